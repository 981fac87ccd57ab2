/*
 * Static entry point holding the SDK's process-wide state. init requests the settings and any
 * update from the server, stores the settings and reports the update to the registered callback.
 * When there is an update it opens the update screen with the file's URL and MD5. The callback is
 * read inside the answer handler, so it must be registered before the answer arrives to be told.
 * exit clears the signed-in user and finishes the given activity.
 */
package com.xy.common.xysdk;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.xy.common.xysdk.Interface.XYUpdateCallback;
import com.xy.common.xysdk.data.XYSettings;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.DownloadUpActivity;
import com.xy.common.xysdk.ui.RequestCallback;
import com.xy.common.xysdk.ui.SdkRequest;
import com.xy.common.xysdk.ui.XYServiceActivity;
import com.xy.common.xysdk.util.LogUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;

import org.json.JSONObject;

public class XYSdk {

    /** The signed-in user, null when nobody is signed in. */
    public static XYUserInfo userInfo;
    /**
     * Null until the first successful init answer, and replaced on each later one.
     */
    public static XYSettings settings;
    private static XYUpdateCallback updateCallback;

    /**
     * Replaces any earlier callback; passing null stops the reports.
     */
    public static void setUpateCallBack(XYUpdateCallback callback) {
        updateCallback = callback;
    }

    /**
     * Asks the server for the game's settings and for a forced update, tells the update callback
     * whether there is one, and opens the update screen for it.
     */
    public static void init(final Activity activity) {
        // The empty builder means this request carries no parameters of its own.
        String url = StringUtils.AESencryption(activity, new StringBuilder(), "https://sdk.example/sdkv3/sdk/init");
        Soul.loopGet(url).execute(new SdkRequest(new RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString yields "" when "settings" is missing, and Gson returns null for empty
                // input, so settings can become null here.
                settings = new Gson().fromJson(data.optString("settings"), XYSettings.class);
                // optJSONObject is null when the key is missing or not an object, and that null is
                // what counts as no update.
                JSONObject update = data.optJSONObject("update");
                if (updateCallback != null) {
                    updateCallback.onUpdateStatus(update != null);
                }
                if (update != null) {
                    Intent intent = new Intent(activity, DownloadUpActivity.class);
                    // Missing keys arrive at the update screen as "", not null, because optString
                    // never returns null.
                    intent.putExtra("downloadUrl", update.optString("downloadUrl"));
                    intent.putExtra("fileMd5", update.optString("fileMd5"));
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onFail(String msg) {
                // Failure is only logged: the update callback is not told anything in this case.
                LogUtils.log("init failed: " + msg);
            }
        }));
    }

    public static void helpService(Activity activity) {
        activity.startActivity(new Intent(activity, XYServiceActivity.class));
    }

    /** Ends the SDK session and closes the game's activity. */
    public static void exit(Activity activity) {
        // Clearing the user marks that nobody is signed in.
        userInfo = null;
        activity.finish();
    }
}
