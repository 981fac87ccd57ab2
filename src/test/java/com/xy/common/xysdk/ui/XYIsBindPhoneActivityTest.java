/*
 * Robolectric tests of the phone-binding screen, which open() builds with the current
 * StringUtils.bindPhone as the bindPhone extra. SignedInTest clears that field before each test,
 * which gives the first-bind flow; calling bindPhone() first gives the rebind flow, whose first
 * step checks the old number before a new one is asked for. The tests follow the pages by title
 * and count server.sms to see whether a code was sent.
 */
package com.xy.common.xysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.evtalix.connector.R;
import com.xy.common.xysdk.util.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class XYIsBindPhoneActivityTest extends SignedInTest {

    /**
     * The bound phone is read when this is called, so bindPhone() must come before it to reach the
     * rebind flow.
     */
    static XYIsBindPhoneActivity open(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XYIsBindPhoneActivity.class)
                .putExtra("bindPhone", StringUtils.bindPhone).putExtra("code", code);
        return Robolectric.buildActivity(XYIsBindPhoneActivity.class, intent).setup().get();
    }

    private static void next(XYIsBindPhoneActivity activity, String mobile) {
        activity.mobile_input.setText(mobile);
        activity.findViewById(R.id.xyyou_bt_input_mobile).performClick();
    }

    @Test
    public void bindSendsACodeAndShowsTheSuccessCard() {
        XYIsBindPhoneActivity bind = open(null);
        assertEquals("绑定手机", text(bind, R.id.xyyou_tv_title));
        next(bind, "13800001111");
        waitForTitle(bind, "输入短信验证码");
        assertEquals("138****1111", text(bind, R.id.xyyou_tv_code_phone));
        // The resend countdown starts at 60 as soon as the code page appears.
        assertEquals("60s", bind.sendCodeButton.getText().toString());

        typeCode(bind.codeView, "13800001111");
        waitForTitle(bind, "绑定手机更新成功");
        // A successful bind stores the new number in StringUtils.bindPhone.
        assertEquals("13800001111", StringUtils.bindPhone);
        assertEquals("138****1111", text(bind, R.id.xyyou_tv_inbind_phoneone));
        assertEquals("可使用该手机号登录本账号。", text(bind, R.id.xyyou_tv_bindphone_update_successfully));
        // Back is swallowed on the success card; only its button closes the screen.
        assertTrue(bind.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("好的", text(bind, R.id.xyyou_bt_inbind_phone));
        bind.findViewById(R.id.xyyou_bt_inbind_phone).performClick();
        assertTrue(bind.isFinishing());
    }

    @Test
    public void badNumbersSendNothingAndAWrongCodeStays() {
        XYIsBindPhoneActivity bind = open(null);
        int sent = server.sms.size();
        next(bind, "");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        next(bind, "1380000");
        // A seven-digit number shows no asserted toast, so the test idles briefly and then checks
        // that no SMS was sent for either bad number.
        idleFor(10);
        assertEquals(sent, server.sms.size());

        next(bind, "13800001111");
        waitForTitle(bind, "输入短信验证码");
        // Nothing was sent to "none", so 000000 is typed and refused.
        typeCode(bind.codeView, "none");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("输入短信验证码", text(bind, R.id.xyyou_tv_title));
    }

    @Test
    public void rebindVerifiesTheBoundPhoneThenChangesIt() {
        bindPhone("13800002222");
        user.type = "2";
        XYIsBindPhoneActivity rebind = open(null);
        // The rebind flow first shows the bound number masked and asks for it to be verified.
        assertEquals("138****2222", text(rebind, R.id.xyyou_tv_encrypted_phone));
        rebind.findViewById(R.id.xyyou_bt_inbind_phone).performClick();
        waitForTitle(rebind, "输入短信验证码");
        assertEquals("138****2222", text(rebind, R.id.xyyou_tv_code_phone));
        typeCode(rebind.codeView, "13800002222");
        waitForTitle(rebind, "设置新手机");

        next(rebind, "13900003333");
        // Waiting on the shown number rather than the title makes sure the code page shows the new
        // number, not the old one from the first step.
        waitFor(() -> "139****3333".equals(text(rebind, R.id.xyyou_tv_code_phone)));
        typeCode(rebind.codeView, "13900003333");
        waitForTitle(rebind, "绑定手机更新成功");
        assertEquals("139****3333", text(rebind, R.id.xyyou_tv_inbind_phoneone));
        assertEquals("13900003333", StringUtils.bindPhone);
        assertEquals("当前手机可用于登录和密保。", text(rebind, R.id.xyyou_tv_bindphone_update_successfully));
    }

    @Test
    public void resendWaitsForTheCountdown() {
        XYIsBindPhoneActivity bind = open(null);
        next(bind, "13800001111");
        waitForTitle(bind, "输入短信验证码");
        int sent = server.sms.size();
        bind.sendCodeButton.performClick();
        idleFor(10);
        // While the countdown runs, pressing resend sends nothing.
        assertEquals(sent, server.sms.size());

        idleFor(60000);
        assertEquals("重新发送", bind.sendCodeButton.getText().toString());
        bind.sendCodeButton.performClick();
        // After 60 seconds one press sends exactly one code and starts the countdown again.
        waitFor(() -> server.sms.size() == sent + 1);
        waitFor(() -> "60s".equals(bind.sendCodeButton.getText().toString()));
    }

    @Test
    public void backWalksTheStepsAndStopsTheCountdownInStepOne() {
        bindPhone("13800002222");
        XYIsBindPhoneActivity rebind = open(null);
        rebind.findViewById(R.id.xyyou_bt_inbind_phone).performClick();
        waitForTitle(rebind, "输入短信验证码");
        typeCode(rebind.codeView, "13800002222");
        waitForTitle(rebind, "设置新手机");
        next(rebind, "13900003333");
        waitForTitle(rebind, "输入短信验证码");
        assertFalse(rebind.sendCodeButton.isEnabled());

        rebind.onBackPressed();
        assertEquals("设置新手机", text(rebind, R.id.xyyou_tv_title));
        rebind.onBackPressed();
        assertEquals("输入短信验证码", text(rebind, R.id.xyyou_tv_title));
        // Going back to the first code page leaves its countdown stopped, with the button enabled
        // and showing the resend text.
        assertEquals("重新发送", rebind.sendCodeButton.getText().toString());
        assertTrue(rebind.sendCodeButton.isEnabled());
        rebind.onBackPressed();
        assertEquals("手机换绑", text(rebind, R.id.xyyou_tv_title));
        rebind.onBackPressed();
        assertTrue(rebind.isFinishing());
    }

    @Test
    public void afterARechargeTheTitleAsksToUpgrade() {
        // A code extra of "1" gives the upgrade title instead of the bind title.
        assertEquals("充值成功请升级账号", text(open("1"), R.id.xyyou_tv_title));
    }
}
