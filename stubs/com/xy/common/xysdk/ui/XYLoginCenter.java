/*
 * Signs in with a GET to the SDK server and stores the parsed user in XYSdk.userInfo, keeping the
 * last callback passed in. Logout clears that user and calls the kept callback, and switchAccount
 * logs out and signs in again with it. Role reports send URL-encoded name and value pairs to a
 * path named after the report and only log the result.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;

import com.google.gson.Gson;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.LogUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Stand-in for the SDK's sign-in service (not rebuilt): signs the device in at the SDK server,
 * keeps the game's login callback, and sends the game's role reports to the server.
 */
public class XYLoginCenter {

    private static final XYLoginCenter INSTANCE = new XYLoginCenter();

    private XYLoginCallback callback;

    public static XYLoginCenter instance() {
        return INSTANCE;
    }

    public void xyLogin(Activity activity, final XYLoginCallback cb) {
        callback = cb;
        String url = StringUtils.AESencryption(activity, new StringBuilder(), "https://sdk.example/sdkv3/user/login");
        Soul.loopGet(url).execute(new SdkRequest(new RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                XYSdk.userInfo = new Gson().fromJson(data.toString(), XYUserInfo.class);
                cb.onLoginSuccess(XYSdk.userInfo);
            }

            @Override
            public void onFail(String msg) {
                cb.onLoginError(msg);
            }
        }));
    }

    public boolean isLogined() {
        return XYSdk.userInfo != null;
    }

    public XYUserInfo getLoginUser() {
        return XYSdk.userInfo;
    }

    public void logout(Activity activity) {
        XYSdk.userInfo = null;
        if (callback != null) {
            callback.onLogout();
        }
    }

    /** Logs out, then signs in again; a null cb keeps the game's callback. */
    public void switchAccount(Activity activity, XYLoginCallback cb) {
        if (cb != null) {
            callback = cb;
        }
        logout(activity);
        xyLogin(activity, callback);
    }

    public static void loginGame(Activity activity, String uid, String gid, String sid) {
        report(activity, "loginGame", "uid", uid, "gid", gid, "sid", sid);
    }

    public void createRole(Activity activity, String uid, String gid, String sid, String roleId, String roleName) {
        report(activity, "createRole", "uid", uid, "gid", gid, "sid", sid, "roleId", roleId, "roleName", roleName);
    }

    public void playLog(Activity activity, String uid, String gid, String sid, String roleId, String roleName, String level) {
        report(activity, "playLog", "uid", uid, "gid", gid, "sid", sid, "roleId", roleId, "roleName", roleName, "level", level);
    }

    public void updateRoleGrade(Activity activity, String uid, String sid, String level) {
        report(activity, "updateRoleGrade", "uid", uid, "sid", sid, "level", level);
    }

    /** Sends the name and value pairs to the server's role report of this name. */
    private static void report(Activity activity, final String name, String... pairs) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                sb.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String url = StringUtils.AESencryption(activity, sb, "https://sdk.example/sdkv3/role/" + name);
        Soul.loopGet(url).execute(new SdkRequest(new RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtils.log(name + " reported");
            }

            @Override
            public void onFail(String msg) {
                LogUtils.log(name + " failed: " + msg);
            }
        }));
    }
}
