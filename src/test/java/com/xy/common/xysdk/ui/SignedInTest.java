package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.evtalix.connector.AppTestBase;
import com.evtalix.connector.EgretActivity;
import com.evtalix.connector.R;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.widget.XY_CodeView;

import org.junit.Before;

import sdkserver.SdkServer;

/**
 * The account screens' tests: the user signed in through the game first.
 */
public abstract class SignedInTest extends AppTestBase {

    EgretActivity game;
    SdkServer.User user;

    @Before
    public void signIn() {
        game = startGameSignedIn();
        user = server.users.get(XYSdk.userInfo.id);
        StringUtils.bindPhone = "";
    }

    /** The user's phone is bound, as the account page knows it from the user status. */
    void bindPhone(String mobile) {
        user.mobile = mobile;
        StringUtils.bindPhone = mobile;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitForTitle(Activity activity, String title) {
        waitFor(() -> title.equals(text(activity, R.id.xyyou_tv_title)));
    }

    /** Types the last code the server sent to this phone, or a wrong one when it sent none. */
    static void typeCode(XY_CodeView codeView, String mobile) {
        String code = "000000";
        for (String[] sms : server.sms) {
            code = sms[0].equals(mobile) ? sms[1] : code;
        }
        for (int i = 0; i < code.length(); i++) {
            ((EditText) codeView.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }
}
