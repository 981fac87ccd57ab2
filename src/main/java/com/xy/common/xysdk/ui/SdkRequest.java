package com.xy.common.xysdk.ui;

import com.ys.soul.Soul;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answer {code, msg, data}: code 0 hands data to the callback, any other code
 * the message, and so does a request that got no answer.
 */
public class SdkRequest implements Soul.Callback {

    final RequestCallback callback;

    public SdkRequest(RequestCallback callback) {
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
        if (answer.optInt("code", -1) == 0) {
            JSONObject data = answer.optJSONObject("data");
            callback.onSuccess(data == null ? new JSONObject() : data);
        } else {
            callback.onFail(answer.optString("msg"));
        }
    }

    @Override
    public void onError(String msg) {
        callback.onFail(msg);
    }
}
