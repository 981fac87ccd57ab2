package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;

/**
 * Base of the SDK screens: the loading indicator, the keyboard, and asking for SMS codes.
 */
public class BaseControlActivity extends Activity {

    /** SMS code types: bind a phone, verify the bound phone, change to a new phone. */
    static final int SMS_BIND = 1;
    static final int SMS_VERIFY = 2;
    static final int SMS_CHANGE = 3;

    private ProgressDialog loading;

    /** Fills the screen's views. */
    public void initDatas() {
    }

    /** Sets the screen's listeners. */
    public void setListeners() {
    }

    protected void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage("请稍候...");
            loading.setCancelable(false);
        }
        loading.show();
    }

    protected void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /** A touch outside the focused input field hides the keyboard. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focus = getCurrentFocus();
        if (ev.getAction() == MotionEvent.ACTION_DOWN && focus instanceof EditText) {
            Rect rect = new Rect();
            focus.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                hideKeyboard(focus.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void hideKeyboard(IBinder token) {
        hideInputMethods(token);
    }

    protected void hideInputMethods(IBinder token) {
        if (token != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, 0);
        }
    }

    public void requestSmsCode(String account, String mobile, int type, String captcha, String captchaId,
                               String uid, String token, RequestCallback callback) {
        sendSmsCode(account, mobile, type, captcha, captchaId, uid, token, callback);
    }

    /** Asks the server to send a code of this type to the phone; the answer carries its verifyId. */
    public void sendSmsCode(String account, String mobile, int type, String captcha, String captchaId,
                            String uid, String token, RequestCallback callback) {
        showLoading();
        StringBuilder sb = new StringBuilder();
        sb.append("account=" + account);
        sb.append("&mobile=" + mobile);
        sb.append("&type=" + type);
        sb.append("&captcha=" + captcha);
        sb.append("&captchaId=" + captchaId);
        sb.append("&uid=" + uid);
        sb.append("&token=" + token);
        String url = StringUtils.AESencryption(this, sb, "https://sdk.example/sdkv3/sms/sendCode");
        Soul.loopGet(url).execute(new SdkRequest(this, callback));
    }
}
