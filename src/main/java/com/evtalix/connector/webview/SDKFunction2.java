/*
 * Bridges the Egret native player's JavaScript calls to the XY game SDK and reports SDK events
 * back to the page. The constructor registers one named external interface per operation, each
 * forwarding the message string to a public method. It then calls init(), which builds the shared
 * loginCallback and payCallback and the update listener. These turn each SDK event into a
 * callExternalInterface call named SDK_PREFIX plus a fixed suffix. JSON payloads are read with
 * optString, so absent keys become empty strings; a parse failure is printed and ends the call.
 * Login and account switching are gated by the static SDKConfig flags isInitSDK and isNeedLogin.
 * The page handlers set isNeedLogin before calling through, and the methods clear it once they
 * act.
 */
package com.evtalix.connector.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.evtalix.connector.EgretActivity;
import com.evtalix.connector.GameApplication;
import com.evtalix.connector.R;
import com.evtalix.connector.util.H5GameLog;
import com.xy.common.xysdk.Interface.XYUpdateCallback;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.XYLoginCallback;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYPayCallback;
import com.xy.common.xysdk.ui.XYPayCenter;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKFunction2 {

    /**
     * SDK 方法前缀
     */
    private final String SDK_PREFIX = GameApplication.getJavascriptPrefix();

    /**
     * The owning activity supplies the nativeAndroid interface registry, callExternalInterface for
     * replies to the page, the contentView used by login, and the context passed to the SDK calls.
     */
    private final EgretActivity mAct;
    private final Gson gson = new Gson();

    /**
     * 游戏 SDK 登陆回调
     */
    private XYLoginCallback loginCallback = null;
    /**
     * 游戏 SDK 支付回调
     */
    private XYPayCallback payCallback = null;

    /**
     * init() at the end builds loginCallback and payCallback. Until it has run, both are null,
     * while login, switchAccount and startPayDialog pass them straight to the SDK.
     */
    public SDKFunction2(EgretActivity mAct) {

        this.mAct = mAct;

        this.setInitInterface();
        this.setLoginInterface();
        this.setSwitchAccountInterface();
        this.setLogoutInterface();
        this.setStartPayDialogInterface();
        this.setLoginGameInterface();
        this.setCreateRoleInterface();
        this.setPlayLogInterface();
        this.setUpdateRoleGradeInterface();
        this.setHelpServiceInterface();
        this.setExitInterface();
        this.setExitDialogInterface();
        this.setOpenLinksInterface();

        /**
         * 初始化sdk
         */
        init();
    }


    /**
     * Each set*Interface method binds one name the page can call. Handlers for operations without
     * a payload ignore the msg argument.
     */
    private void setInitInterface() {
        mAct.nativeAndroid.setExternalInterface("init",
                new INativePlayer.INativeInterface() {
                    public void callback(String msg) {
                        // The page may call init again. Each call replaces both callbacks and the
                        // update listener with new instances, and later SDK calls pick up the
                        // newest ones.
                        init();
                    }
                });
    }

    /**
     * Only creates listeners. It does not itself set SDKConfig.isInitSDK, which login and
     * switchAccount both require.
     */
    public void init() {
        H5GameLog.showLogD(this.SDK_PREFIX + ".init");
        //初始化sdk

        /**
         * SDK 登陆回调
         */
        this.loginCallback = new XYLoginCallback() {
            @Override
            public void onLoginSuccess(XYUserInfo userInfo) {
                H5GameLog.showLogD(SDK_PREFIX + " XYLoginCallback.onLoginSuccess() >> userInfo:" + userInfo.toString());
                // JSONException is caught so that the fields put before any failure are still sent
                // to the page.
                JSONObject data = new JSONObject();
                try
                {
                    data.put("id", userInfo.id);
                    data.put("nickName", userInfo.nickName);
                    data.put("sex", userInfo.sex);
                    data.put("headImgUrl", userInfo.headImgUrl);
                    data.put("loginTime", userInfo.loginTime);
                    data.put("token", userInfo.token);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // The page receives the user JSON as a string. The other login events send either
                // an empty string or the SDK's message unchanged.
                mAct.callExternalInterface(SDK_PREFIX + "LoginCallbackOnLoginSuccess", data.toString());
            }

            @Override
            public void onLoginCancel() {
                H5GameLog.showLogD(SDK_PREFIX + " XYLoginCallback.onLoginCancel() >> ");
                mAct.callExternalInterface(SDK_PREFIX + "LoginCallbackOnLoginCancel", "");
            }

            @Override
            public void onLoginError(String msg){
                H5GameLog.showLogD(SDK_PREFIX + " XYLoginCallback.onLoginError() >> msg:" + msg);
                // The SDK's error text is forwarded as-is, with no wrapping.
                mAct.callExternalInterface(SDK_PREFIX + "LoginCallbackOnLoginError", msg);
            }

            @Override
            public void onLogout() {
                H5GameLog.showLogD(SDK_PREFIX + " XYLoginCallback.onLogout() >> ");
                mAct.callExternalInterface(SDK_PREFIX + "LoginCallbackOnLogout", "");
            }

            @Override
            public void refresh(){
                H5GameLog.showLogD(SDK_PREFIX + " XYLoginCallback.refresh() >> ");
                // refresh and indexWeb carry no data; only the prefixed function name tells the
                // page which one fired.
                mAct.callExternalInterface(SDK_PREFIX + "LoginCallbackRefresh", "");
            }

            @Override
            public void indexWeb(){
                H5GameLog.showLogD(SDK_PREFIX + " XYLoginCallback.indexWeb() >> ");
                mAct.callExternalInterface(SDK_PREFIX + "LoginCallbackIndexWeb", "");
            }
        };//end XYLoginCallback()

        /**
         * SDK 支付回调
         */
        this.payCallback = new XYPayCallback() {
            @Override
            public void onPayComplete(String msg) {
                H5GameLog.showLogD(SDK_PREFIX + " XYPayCallback.onPayComplete() >> msg:" + msg);
                // Both pay outcomes pass the SDK's message through unchanged, so any parsing of it
                // happens on the page side.
                mAct.callExternalInterface(SDK_PREFIX + "PayCallbackOnPayComplete", msg);
            }

            @Override
            public void onPayError(String msg) {
                H5GameLog.showLogD(SDK_PREFIX + " XYPayCallback.onPayError() >> msg:" + msg);
                mAct.callExternalInterface(SDK_PREFIX + "PayCallbackOnPayError", msg);
            }
        };//end XYPayCallback()


        /**
         * 游戏更新监听
         */
        XYSdk.setUpateCallBack(new XYUpdateCallback() {
            @Override
            public void onUpdateStatus(boolean isUpdate) {
                H5GameLog.showLogD(SDK_PREFIX + " XYUpdateCallback.onUpdateStatus() >> isUpdate:" + isUpdate);
                // The boolean reaches the page as the text "true" or "false".
                mAct.callExternalInterface(SDK_PREFIX + "UpdateCallbackOnUpdateStatus", String.valueOf(isUpdate));
            }
        });

    }//end init()

    private void setLoginInterface() {
        mAct.nativeAndroid.setExternalInterface("login",
                new INativePlayer.INativeInterface() {
                    public void callback(String msg) {
                        // Setting isNeedLogin before login() marks the request as pending; the
                        // delayed task clears it.
                        SDKConfig.isNeedLogin = true;
                        login();
                    }
                });
    }

    public void login() {
        H5GameLog.showLogD(SDK_PREFIX + ".login");
        // Alpha 1 makes the content view fully opaque. The login work then runs 288 ms later on
        // the view's UI thread.
        mAct.contentView.setAlpha(1);
        mAct.contentView.postDelayed(new Runnable() {
            public void run() {
                // If the SDK is not initialised yet, the task returns without clearing
                // isNeedLogin, so the request stays pending for a later login() call.
                if(!SDKConfig.isInitSDK){
                    return;
                }
                if(!SDKConfig.isNeedLogin){
                    return;
                }
                // Clearing the flag collapses duplicate requests. Two quick login calls from the
                // page post two tasks: the first clears the flag and logs in, and the second sees
                // false and returns.
                SDKConfig.isNeedLogin = false;

                XYUserInfo loginUser;
                // An existing session is reported straight to the page as
                // LoginCallbackOnLoginUser, with the same six fields as onLoginSuccess, without
                // opening the SDK login. Otherwise xyLogin runs and its outcome arrives through
                // loginCallback.
                if(XYLoginCenter.instance().isLogined()
                        && (loginUser = XYLoginCenter.instance().getLoginUser()) != null){
                    JSONObject data = new JSONObject();
                    try
                    {
                        data.put("id", loginUser.id);
                        data.put("nickName", loginUser.nickName);
                        data.put("sex", loginUser.sex);
                        data.put("headImgUrl", loginUser.headImgUrl);
                        data.put("loginTime", loginUser.loginTime);
                        data.put("token", loginUser.token);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    mAct.callExternalInterface(SDK_PREFIX + "LoginCallbackOnLoginUser", data.toString());
                }else{
                    XYLoginCenter.instance().xyLogin(mAct, loginCallback);
                }
                consoleLog("executed" + SDK_PREFIX + ".login");
            }
        }, 288);

    }//end login()

    private void setSwitchAccountInterface() {
        mAct.nativeAndroid.setExternalInterface("switchAccount",
                new INativePlayer.INativeInterface() {
                    public void callback(String msg) {
                        SDKConfig.isNeedLogin = true;
                        switchAccount();
                    }
                });
    }

    /**
     * Uses the same flag gating as login but runs at once, with no delay and no alpha change; the
     * result arrives through loginCallback.
     */
    public void switchAccount() {
        H5GameLog.showLogD(SDK_PREFIX + ".switchAccount");
        if(!SDKConfig.isInitSDK){
            return;
        }
        if(!SDKConfig.isNeedLogin){
            return;
        }
        SDKConfig.isNeedLogin = false;

        XYLoginCenter.instance().switchAccount(mAct, loginCallback);
        consoleLog("executed" + SDK_PREFIX + ".switchAccount");
    }

    private void setLogoutInterface() {
        mAct.nativeAndroid.setExternalInterface("logout",
                new INativePlayer.INativeInterface() {
                    public void callback(String msg) {
                        logout();
                    }
                });
    }

    public void logout() {
        H5GameLog.showLogD(SDK_PREFIX + ".logout");
        // Not gated by any SDKConfig flag, unlike login and switchAccount.
        XYLoginCenter.instance().logout(mAct);
        consoleLog("executed" + SDK_PREFIX + ".logout");
    }

    private void setStartPayDialogInterface() {
        mAct.nativeAndroid.setExternalInterface("startPayDialog",
                new INativePlayer.INativeInterface() {
                    public void callback(String msg) {
                        startPayDialog(msg);
                    }
                });
    }

    /**
     * 调用游戏SDK支付
     * @param jsonString:
     //orderInfo
     {
        appKey: string,
        uid: string,
        sid: string,
        openUid: string,
        appUserName: string,
        productId: string,
        payRmb: string,
        appOrderId: string,
        appCallbackUrl: string,
        extra1: string,
        extra2: string
     }
     */
    public void startPayDialog(String jsonString) {
        H5GameLog.showLogD(SDK_PREFIX + ".startPayDialog >> json:" + jsonString);
        try
        {
            // Malformed JSON throws here. The exception is printed and the method returns before
            // the executed log, so no payment dialog opens.
            JSONObject json = new JSONObject(jsonString);
            String appKey = json.optString("appKey");
            String uid = json.optString("uid");
            String sid = json.optString("sid");
            String openUid = json.optString("openUid");
            String appUserName = json.optString("appUserName");
            String productId = json.optString("productId");
            String payRmb = json.optString("payRmb");
            String appOrderId = json.optString("appOrderId");
            String appCallbackUrl = json.optString("appCallbackUrl");
            String extra1 = json.optString("extra1");
            String extra2 = json.optString("extra2");
            // The SDK takes the fields in its own order (payRmb, uid, appUserName, productId,
            // openUid, sid, appOrderId, appCallbackUrl, appKey, extra1, extra2), not the JSON
            // order, so each value must go in by position. Results return through payCallback.
            XYPayCenter.instance().startPayDialog(mAct, this.payCallback, payRmb, uid, appUserName,
                    productId, openUid, sid, appOrderId, appCallbackUrl, appKey, extra1, extra2);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        consoleLog("executed" + SDK_PREFIX + ".startPayDialog");
    }

    private void setLoginGameInterface() {
        mAct.nativeAndroid.setExternalInterface("loginGame",
                new INativePlayer.INativeInterface() {
                    public void callback(String msg) {
                        loginGame(msg);
                    }
                });
    }

    /**
     {
        uid: string,
        gid: string,
        sid: string,
     }
     */
    public void loginGame(String jsonString) {
        H5GameLog.showLogD(SDK_PREFIX + ".loginGame >> json:" + jsonString);
        try
        {
            JSONObject json = new JSONObject(jsonString);
            String uid = json.optString("uid");
            String gid = json.optString("gid");
            String sid = json.optString("sid");
            // loginGame is called on the class itself rather than on instance(), unlike the other
            // role calls; all three ids go through as strings.
            XYLoginCenter.loginGame(mAct, uid, gid, sid);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        consoleLog("executed" + SDK_PREFIX + ".loginGame");
    }

    private void setCreateRoleInterface() {
        mAct.nativeAndroid.setExternalInterface("createRole",
                new INativePlayer.INativeInterface() {
                    public void callback(String msg) {
                        createRole(msg);
                    }
                });
    }

    /**
     {
        uid: string,
        gid: string,
        sid: string,
        roleId: string,
        roleName: string
     }
     */
    public void createRole(String jsonString) {
        H5GameLog.showLogD(SDK_PREFIX + ".createRole >> json:" + jsonString);
        try
        {
            JSONObject json = new JSONObject(jsonString);
            String uid = json.optString("uid");
            String gid = json.optString("gid");
            String sid = json.optString("sid");
            String roleId = json.optString("roleId");
            String roleName = json.optString("roleName");
            // Fields absent from the JSON reach the SDK as empty strings, because optString never
            // throws for a missing key.
            XYLoginCenter.instance().createRole(mAct, uid, gid, sid, roleId, roleName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        consoleLog("executed" + SDK_PREFIX + ".createRole");
    }

    private void setPlayLogInterface() {
        mAct.nativeAndroid.setExternalInterface("playLog",
                new INativePlayer.INativeInterface() {
                    public void callback(String msg) {
                        playLog(msg);
                    }
                });
    }

    /**
     {
        uid: string,
        gid: string,
        sid: string,
        roleId: string,
        roleName: string,
        level: string
     }
     */
    public void playLog(String jsonString) {
        H5GameLog.showLogD(SDK_PREFIX + ".playLog >> json:" + jsonString);
        try
        {
            JSONObject json = new JSONObject(jsonString);
            String uid = json.optString("uid");
            String gid = json.optString("gid");
            String sid = json.optString("sid");
            String roleId = json.optString("roleId");
            String roleName = json.optString("roleName");
            String level = json.optString("level");
            // level is passed on as text; no numeric check is done here.
            XYLoginCenter.instance().playLog(mAct, uid, gid, sid, roleId, roleName, level);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        consoleLog("executed" + SDK_PREFIX + ".playLog");
    }

    private void setUpdateRoleGradeInterface() {
        mAct.nativeAndroid.setExternalInterface("updateRoleGrade",
                new INativePlayer.INativeInterface() {
                    public void callback(String msg) {
                        updateRoleGrade(msg);
                    }
                });
    }

    /**
     {
        uid: string,
        sid: string,
        level: string
     }
     */
    public void updateRoleGrade(String jsonString) {
        H5GameLog.showLogD(SDK_PREFIX + ".updateRoleGrade >> json:" + jsonString);
        try
        {
            JSONObject json = new JSONObject(jsonString);
            String uid = json.optString("uid");
            String sid = json.optString("sid");
            String level = json.optString("level");
            // Only uid, sid and level are read; any other keys in the JSON are ignored.
            XYLoginCenter.instance().updateRoleGrade(mAct, uid, sid, level);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        consoleLog("executed" + SDK_PREFIX + ".updateRoleGrade");
    }

    private void setHelpServiceInterface() {
        mAct.nativeAndroid.setExternalInterface("helpService",
                new INativePlayer.INativeInterface() {
                    public void callback(String msg) {
                        helpService();
                    }
                });
    }

    public void helpService() {
        H5GameLog.showLogD(SDK_PREFIX + ".helpService >> ");
        // The activity is passed as the context for the SDK's help screen.
        XYSdk.helpService(mAct);
        consoleLog("executed" + SDK_PREFIX + ".helpService");
    }

    private void setExitInterface() {
        mAct.nativeAndroid.setExternalInterface("exit",
                new INativePlayer.INativeInterface() {
                    public void callback(String msg) {
                        exit();
                    }
                });
    }

    public void exit() {
        H5GameLog.showLogD(SDK_PREFIX + ".exit");
        // Any exception from XYSdk.exit is printed, and the executed log still runs.
        try
        {
            XYSdk.exit(mAct);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        consoleLog("executed" + SDK_PREFIX + ".exit");
    }

    private void setExitDialogInterface() {
        mAct.nativeAndroid.setExternalInterface("exitDialog",
                new INativePlayer.INativeInterface() {
                    public void callback(String msg) {
                        exitDialog();
                    }
                });
    }

    public void exitDialog() {
        H5GameLog.showLogD(SDK_PREFIX + ".exitDialog");
        //退出游戏
        AlertDialog.Builder exitBuild = new AlertDialog.Builder(mAct);
        exitBuild.setTitle(R.string.game_name);
        exitBuild.setMessage(R.string.exitgame_tip_text);
        exitBuild.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAct.finish();
                //   exit(0); 的效果是整个进程都被停掉，而 finish() 方法仅仅是把一个Activity销毁掉而已
                System.exit(0);
            }
        });
        // The cancel listener is empty. AlertDialog buttons dismiss the dialog by default, so the
        // game simply continues.
        exitBuild.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog exitAlert = exitBuild.create();
        // A new dialog is built and shown on each call, so repeated calls open one dialog each.
        exitAlert.show();
    }

    private void setOpenLinksInterface() {
        mAct.nativeAndroid.setExternalInterface("openLinks",
                new INativePlayer.INativeInterface() {
                    public void callback(String msg) {
                        openLinks(msg);
                    }
                });
    }

    /**
     {
        pageUrl:string;
     }
     */
    public void openLinks(String jsonString) {
        H5GameLog.showLogD(SDK_PREFIX + ".openLinks");
        JSONObject json;
        try{
            // Unparseable JSON returns silently, with neither a stack trace nor a log line after
            // the initial one.
            json = new JSONObject(jsonString);
        }catch (Exception e){
            return;
        }
        String pageUrl = json.optString("pageUrl");

        try {
            Intent intent = new Intent();
            // ACTION_VIEW with the parsed Uri lets the system choose the app that handles the
            // link. When none can, startActivity throws, and the exception is printed.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(pageUrl);
            intent.setData(content_url);
            mAct.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The SDK-facing methods call this to log "executed" plus their prefixed name at debug level
     * once their work is done. Paths that return early skip it.
     */
    private void consoleLog(String msg){
        H5GameLog.showLogD(msg);
    }

}
