package com.xy.common.xysdk.ui;

import com.ys.soul.Soul;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answer {code, msg, data}: code 0 hands data to the callback, any other code
 * the message, and so does a request that got no answer. The waiting screen's loading indicator
 * hides on the answer.
 */
public class SdkRequest implements Soul.Callback {

    private final BaseControlActivity activity;
    final RequestCallback callback;

    public SdkRequest(RequestCallback callback) {
        this(null, callback);
    }

    SdkRequest(BaseControlActivity activity, RequestCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String body) {
        JSONObject answer;
        try {
            answer = new JSONObject(body);
        } catch (JSONException e) {
            onError(e.getMessage());
            return;
        }
        hideLoading();
        if (answer.optInt("code", -1) == 0) {
            JSONObject data = answer.optJSONObject("data");
            onData(data == null ? new JSONObject() : data);
        } else {
            callback.onFail(answer.optString("msg"));
        }
    }

    /** Hands the answer's data on; a request that keeps some of it first does so here. */
    void onData(JSONObject data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        callback.onFail(msg);
    }

    private void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }
}
