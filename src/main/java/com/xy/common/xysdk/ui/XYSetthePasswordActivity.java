/*
 * Lets the signed-in user set a password. The button passes the typed text to setPassword, which
 * rejects anything shorter than six characters, then sends password, uid and token as one
 * encrypted query and finishes on success. Failures toast the server's message through
 * ScreenCallback, and SdkRequest hides the loading indicator shown before the call.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 设置密码: sets the signed-in account's password at the server.
 */
public class XYSetthePasswordActivity extends BaseControlActivity {

    /**
     * Lengths count Java chars, so "12345" is refused with a toast and "123456" goes on to the
     * request.
     */
    static final int MIN_PASSWORD_LENGTH = 6;

    private EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_activity_setpassword"));
        passwordEditText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_et_password"));
        findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_bt_setpassword")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword(passwordEditText.getText().toString());
            }
        });
    }

    void setPassword(String password) {
        if (password.length() < MIN_PASSWORD_LENGTH) {
            ToastUtils.show(this, "密码至少" + MIN_PASSWORD_LENGTH + "位", 2);
            return;
        }
        showLoading();
        StringBuilder sb = new StringBuilder();
        try {
            // The password is URL-encoded so characters such as & or = cannot split the parameter
            // string before encryption; UTF-8 is always available, so the catch only rethrows.
            sb.append("password=" + URLEncoder.encode(password, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        sb.append("&uid=" + XYSdk.userInfo.id);
        sb.append("&token=" + XYSdk.userInfo.token);
        String url = StringUtils.AESencryption(this, sb, "https://sdk.example/sdkv3/profile/setPassword");
        Soul.loopGet(url).execute(new SdkRequest(this, new ScreenCallback(this) {
            @Override
            public void onSuccess(JSONObject data) {
                ToastUtils.show(XYSetthePasswordActivity.this, "密码设置成功", 2);
                finish();
            }
        }));
    }
}
