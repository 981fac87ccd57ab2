package com.xy.common.xysdk.ui;

import org.json.JSONObject;

/**
 * Gets what a request read from the server's answer.
 */
public interface RequestCallback {
    void onSuccess(JSONObject data);

    void onFail(String msg);
}
