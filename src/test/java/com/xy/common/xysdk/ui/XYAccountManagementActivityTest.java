/*
 * Robolectric tests of the account management screen for a user already signed in through the
 * game, driving its pages by clicks and back presses and checking the title text to see which page
 * is shown. Each test changes the server's record in user and the shared XYSdk.userInfo or
 * StringUtils fields, then calls open(), which builds the activity and waits for the status
 * answer. ShadowDialog and ShadowToast expose dialogs and toasts, and sentNames(game) lists what
 * the app passed to the game, so account switches can be checked end to end.
 */
package com.xy.common.xysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evtalix.connector.R;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.util.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class XYAccountManagementActivityTest extends SignedInTest {

    /**
     * Kept so a test can pause and resume the same activity to make it reload the status; each
     * open() replaces it with the newest activity.
     */
    private ActivityController<XYAccountManagementActivity> controller;

    private XYAccountManagementActivity open() {
        controller = Robolectric.buildActivity(XYAccountManagementActivity.class).setup();
        XYAccountManagementActivity account = controller.get();
        // The UID label is read as the sign that the status has been filled in, so callers can
        // assert on the other status fields straight away.
        waitFor(() -> account.uidText.getText().length() > 0);
        return account;
    }

    private static void assertStarted(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent it returns, so each check consumes one started
        // screen, in the order they were started.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens page 4 through the modify icon and page 3's button. */
    private XYAccountManagementActivity openCodePage() {
        // Binding must happen before open(), so that the modify icon leads to the bound-phone page
        // here instead of starting XYIsBindPhoneActivity as it does when no phone is bound.
        bindPhone("13800002222");
        XYAccountManagementActivity account = open();
        account.modifyUsernameIcon.performClick();
        assertEquals("修改用户名", text(account, R.id.xyyou_tv_title));
        // Masking keeps the first three and last four digits: 13800002222 gives 138****2222.
        assertEquals("138****2222", text(account, R.id.xyyou_tv_inbind_phone_account));
        account.findViewById(R.id.xyyou_bt_inbind_phone_account).performClick();
        waitForTitle(account, "输入短信验证码");
        return account;
    }

    @Test
    public void mainPageShowsTheStatusLoadingOnlyFirstAndRefreshesOnResume() {
        // Set on the server's record before opening, so the first status load returns them.
        user.mobile = "13800002222";
        user.realname = "张三丰";
        XYAccountManagementActivity account = open();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Exactly one dialog, the loading one, has been shown, and it is already closed once the
        // status is on screen.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(loading.isShowing());
        assertEquals(user.account, account.usernameText.getText().toString());
        assertEquals("UID：" + user.id, account.uidText.getText().toString());
        assertEquals("138****2222", account.phoneAccountNameText.getText().toString());
        assertEquals(View.VISIBLE, account.realnameIcon.getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.xyyou_lly_modify_password).getVisibility());

        user.mobile = "13900003333";
        // Pause and resume reload the status; the wait covers the server round trip, and the
        // unchanged dialog count shows the reload opens no second loading dialog.
        controller.pause().resume();
        waitFor(() -> "139****3333".equals(account.phoneAccountNameText.getText().toString()));
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        XYSdk.userInfo.type = "3";
        // With user type "3" the password row becomes INVISIBLE rather than GONE; the fresh open()
        // also replaces controller.
        assertEquals(View.INVISIBLE, open().findViewById(R.id.xyyou_lly_modify_password).getVisibility());
    }

    @Test
    public void switchDialogCancelsOrSwitchesTheAccount() {
        XYAccountManagementActivity account = open();
        account.findViewById(R.id.xyyou_lly_switch_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定切换其他账号？", text(dialog, R.id.xyyou_tv_content_dialog));
        assertEquals("取消", text(dialog, R.id.xyyou_tv_ok_dialog));
        // The view with the ok id carries the cancel label, so clicking it only closes the dialog
        // and leaves the main page as it was.
        dialog.findViewById(R.id.xyyou_tv_ok_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("账号管理", text(account, R.id.xyyou_tv_title));
        assertEquals(View.VISIBLE, account.contentLayout.getVisibility());

        // Saved so the test can show that signing in again yields a different user id.
        String before = XYSdk.userInfo.id;
        account.findViewById(R.id.xyyou_lly_switch_account).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定", text(dialog, R.id.xyyou_tv_cancel_dialog));
        dialog.findViewById(R.id.xyyou_tv_cancel_dialog).performClick();
        assertTrue(account.isFinishing());
        // lastIndexOf gives -1 for a missing name, so a login success after no logout would also
        // pass; the next assert checks separately that a logout was sent.
        waitFor(() -> sentNames(game).lastIndexOf("LoginCallbackOnLoginSuccess") > sentNames(game).lastIndexOf("LoginCallbackOnLogout"));
        assertTrue(sentNames(game).contains("LoginCallbackOnLogout"));
        assertFalse(before.equals(XYSdk.userInfo.id));
    }

    /**
     * Dialog form of the inherited text helper, which only takes an Activity.
     */
    private static String text(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void loginNameChangesThroughTheBoundPhone() {
        XYAccountManagementActivity account = openCodePage();
        assertEquals("138****2222", text(account, R.id.xyyou_tv_code_phone_account));
        assertEquals("60s", account.sendCodeButton.getText().toString());
        // No code was sent to "none", so typeCode enters 000000, which the server rejects and the
        // page stays put.
        typeCode(account.codeView, "none");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("输入短信验证码", text(account, R.id.xyyou_tv_title));

        typeCode(account.codeView, "13800002222");
        waitForTitle(account, "设置登录账号");
        assertEquals(user.account, text(account, R.id.xyyou_tv_loginaccount));
        account.findViewById(R.id.xyyou_bt_newaccount_login).performClick();
        // No wait is needed here: the empty name is refused on the device, before any request.
        assertEquals("请输入新的登录用户名", ShadowToast.getTextOfLatestToast());

        account.newLoginEditText.setText(user.account);
        account.findViewById(R.id.xyyou_bt_newaccount_login).performClick();
        // The current account name is refused by the server, so the toast arrives only after the
        // reply.
        waitFor(() -> "该用户名已被占用".equals(ShadowToast.getTextOfLatestToast()));
        account.newLoginEditText.setText("新名字88");
        account.findViewById(R.id.xyyou_bt_newaccount_login).performClick();
        waitForTitle(account, "登录用户名更新成功");
        // The new name reaches the server record as uname, not account.
        assertEquals("新名字88", user.uname);
        assertEquals("新名字88", text(account, R.id.xyyou_tv_new_loginaccount));
        assertEquals(View.GONE, account.findViewById(R.id.xyyou_iv_close).getVisibility());
        // onKeyDown returning true shows that back is swallowed on the success page, whose close
        // icon is also gone.
        assertTrue(account.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        account.switchAccountButton.performClick();
        assertTrue(account.isFinishing());
        // Switching from the success page ends with a fresh login sent to the game, as the dialog
        // path does.
        waitFor(() -> sentNames(game).lastIndexOf("LoginCallbackOnLoginSuccess") > sentNames(game).lastIndexOf("LoginCallbackOnLogout"));
    }

    @Test
    public void identityDialogMasksNameAndCard() {
        user.realname = "张三丰";
        user.realcard = "110101199003071234";
        XYAccountManagementActivity account = open();
        account.realnameIcon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The name keeps its first character, with one star for each other character: three
        // characters give 张**.
        assertEquals("张**", text(dialog, R.id.xyyou_tv_identitycard_name));
        // The card keeps two characters at each end with stars between: 18 characters give 2 + 14
        // stars + 2.
        assertEquals("11**************34", text(dialog, R.id.xyyou_tv_identitycard_id));
        dialog.findViewById(R.id.xyyou_iv_close).performClick();
        assertFalse(dialog.isShowing());

        user.realcard = "110101900307123";
        controller.pause().resume();
        // Waiting on StringUtils.realcard ensures the reloaded status is in place before the
        // dialog is opened again.
        waitFor(() -> "110101900307123".equals(StringUtils.realcard));
        account.realnameIcon.performClick();
        // A 15-character card gives 2 + 11 stars + 2.
        assertEquals("11***********23", text(ShadowDialog.getLatestDialog(), R.id.xyyou_tv_identitycard_id));
    }

    @Test
    public void rowsAndIconsOpenTheirScreensAndTooltips() {
        XYAccountManagementActivity account = open();
        account.modifyUsernameIcon.performClick();
        assertStarted(account, XYIsBindPhoneActivity.class);
        account.onBackPressed();

        // StringUtils.bindPhone is read when the row is clicked, so binding after open() still
        // reaches the bindPhone extra.
        bindPhone("13800002222");
        account.findViewById(R.id.xyyou_lly_xyyou_inbind_phone).performClick();
        Intent bind = shadowOf(account).getNextStartedActivity();
        assertEquals("13800002222", bind.getStringExtra("bindPhone"));
        account.onBackPressed();
        account.serverIcon.performClick();
        assertStarted(account, XYServiceActivity.class);

        account.usernameIcon.performClick();
        account.phoneNameIcon.performClick();
        assertEquals(View.VISIBLE, account.triangleText.getVisibility());
        assertEquals(View.VISIBLE, account.triangleOneText.getVisibility());
        // A down touch anywhere on the screen hides both tooltips that the icons opened.
        account.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, account.triangleText.getVisibility());
        assertEquals(View.GONE, account.triangleOneText.getVisibility());

        account.findViewById(R.id.xyyou_lly_modify_password).performClick();
        assertStarted(account, XYSetthePasswordActivity.class);
        // Robolectric does not launch the started intent, so the password screen is built on its
        // own.
        XYSetthePasswordActivity password = Robolectric.buildActivity(XYSetthePasswordActivity.class).setup().get();
        EditText input = password.findViewById(R.id.xyyou_et_password);
        input.setText("12345");
        password.findViewById(R.id.xyyou_bt_setpassword).performClick();
        assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
        // Five characters are refused on the device, so nothing reaches the server record.
        assertNull(user.password);
        input.setText("secret66");
        password.findViewById(R.id.xyyou_bt_setpassword).performClick();
        waitFor(password::isFinishing);
        assertEquals("secret66", user.password);
    }

    @Test
    public void backWalksThePagesAndClearsTheCode() {
        XYAccountManagementActivity account = openCodePage();
        ((EditText) account.codeView.getChildAt(0)).setText("1");
        account.onBackPressed();
        assertEquals("修改用户名", text(account, R.id.xyyou_tv_title));
        account.onBackPressed();
        assertEquals("账号管理", text(account, R.id.xyyou_tv_title));
        // Leaving the code page clears the digit typed into the code view.
        assertEquals("", account.codeView.getCodeText());
        idleFor(61000);
        // Even 61 seconds later the button still reads 60s, so going back also stopped the
        // countdown and reset its text.
        assertEquals("60s", account.sendCodeButton.getText().toString());
        account.onBackPressed();
        assertTrue(account.isFinishing());
    }
}
