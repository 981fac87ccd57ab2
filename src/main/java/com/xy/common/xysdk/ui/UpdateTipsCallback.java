/*
 * Receives the update tips answer, parses it with Gson into UpdateTipsData on the download
 * activity, and copies its tips text to two problem lines. A failed request is only logged, so the
 * lines keep whatever text they had.
 */
package com.xy.common.xysdk.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xy.common.xysdk.data.UpdateTipsData;
import com.xy.common.xysdk.util.LogUtils;
import com.xy.common.xysdk.util.ResourceUtils;

import org.json.JSONObject;

/**
 * Keeps the server's tips for the update screens and shows their text on the problem lines of
 * the downloading and the install views.
 */
class UpdateTipsCallback implements RequestCallback {

    private final DownloadUpActivity activity;

    UpdateTipsCallback(DownloadUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.updateTips = new Gson().fromJson(data.toString(), UpdateTipsData.class);
        // An empty or null tips string leaves both lines untouched, though updateTips has already
        // been replaced.
        if (!TextUtils.isEmpty(activity.updateTips.tips)) {
            activity.problemText.setText(activity.updateTips.tips);
            // The install view's line is looked up by resource name from the same root view as
            // problemText.
            TextView installProblemText = activity.problemText.getRootView().findViewById(
                    ResourceUtils.getResourceId(activity, "id", "xy_tv_problem_install"));
            installProblemText.setText(activity.updateTips.tips);
        }
    }

    @Override
    public void onFail(String msg) {
        LogUtils.log("getUpdateTips failed: " + msg);
    }
}
