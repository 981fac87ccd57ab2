/*
 * Runs a phone-binding screen that either binds a first security phone or swaps the bound one. It
 * does this by switching three cards (phone entry, SMS code, rebind/result) inside one activity.
 * onCreate picks the starting card from the static StringUtils.bindPhone and the intent extras,
 * then attaches listener objects that each receive this activity. After that, showStep switches
 * cards and records forward moves in navigationStack, which onBackPressed pops to walk back.
 * bindMobile, changeMobile, verifyCode and fetchUserStatus each build a query string and pass it
 * with an endpoint through StringUtils.AESencryption, then send the result with Soul.loopGet and a
 * task/callback pair. currentPhone, verifyId and pendingType are the state those requests read or
 * write.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.BitmapUtil;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.ActivityUtil;
import com.xy.common.xysdk.util.LogUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtil;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.ys.soul.Soul;

import java.util.ArrayList;

/**
 * 功能：绑定手机界面
 */
public class XYIsBindPhoneActivity extends BaseControlActivity {
    private RelativeLayout titleRl;
    private TextView titleTv;
    private ImageView closeimg;
    private ImageView backbtn;
    EditText mobile_input;//手机号
    private Button mobileNextButton;// 绑定手机下一步按钮
    Button sendCodeButton;// 发送验证码按钮
    private Button completeButton;// 完成按钮
    XY_CodeView codeView;


    /**
     * Phone number from the "bindPhone" intent extra; nothing in this class changes it after
     * onCreate, so the back path of step 1 and step 20 use it to show the number that was passed
     * in.
     */
    String bindPhone;

    /**
     * Sent as verifyId by bindMobile, changeMobile and verifyCode; nothing in this class assigns
     * it, so it must be set before those run, otherwise string concatenation sends the text
     * "null".
     */
    String verifyId;

    Button rebindButton;//换绑按钮

    /**
     * Value of the "code" extra; "1" switches the unbound title and explanation to the
     * post-recharge wording, and any other value, null included, gets the default wording.
     */
    String intentCode;
    private LinearLayout backgroundLayout;//背景布局
    private LinearLayout xyyou_lly_inputmobile;//输入手机号布局
    TextView xyyou_tv_explain;//提示文案
    private LinearLayout xyyou_lly_inputcode;//验证码布局
    Context context;//上下文
    private TextView xyyou_tv_verification_code_sent;//提示文案
    private View titleDivider;//分割线
    private LinearLayout lly_xyyou_loginphone;//登录手机号布局
    private TextView xyyou_tv_loginphone;//登录手机号
    private TextView xyyou_tv_inbind_phone;//登录手机号码
    private ImageView xyyou_iv_account_bindphone;//手机图片
    private TextView xyyou_tv_encrypted_loginphone;//登录手机号
    private TextView xyyou_tv_encrypted_phone;//密保手机号
    private TextView xyyou_tv_inbind_phoneone;//密保手机号1
    private TextView xyyou_tv_update_successfully;//更新成功提示文案
    private TextView xyyou_tv_bindphone_successfully;//提示文案
    private RelativeLayout xyyou_rl_gray_input_shape_phone;//手机号布局
    private ImageView xyyou_iv_account_phone;//手机图片
    private LinearLayout titleBarLayout;//标题布局
    private LinearLayout xyyou_lly_input_inbindphone;//换绑手机布局
    private LinearLayout xyyou_ll_inbind_phoneone;//更新成功后的密保手机号布局
    private LinearLayout lly_xyyou_encryptedphone;//密保手机号布局
    private TextView tv_code_phone;
    /**
     * Number the SMS code is requested for and that bindMobile and changeMobile submit as mobile;
     * it starts as the bindPhone extra and is shown masked through StringUtils.getPhone in steps 1
     * and 3.
     */
    String currentPhone;//当前用户密保手机号
    /**
     * True when the static StringUtils.bindPhone is non-empty at onCreate, which selects the
     * rebind card instead of the phone-entry card.
     */
    private Boolean isBound = false;
    
    
    // 复发信息
    int pendingType = 0;

    // 页面之间跳转路径
    ArrayList<Integer> navigationStack = new ArrayList<>();


    /**
     * Counts down 60000 ms in 1000 ms ticks, so up to 60 ticks; showStep restarts it on forward
     * entry to step 1 and cancels it on other paths, and onDestroy cancels it.
     */
    CountDownTimer resendTimer = new ResendCountTimer(this, 60000L, 1000L);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Seeds the path with step 20, the initial card, so the first forward step has a parent
        // and onBackPressed never removes this last entry.
        navigationStack.add(20);// 保存页面路径
        // Hides the navigation bar in sticky immersive mode, so it only reappears briefly after a
        // swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Layout and view ids are looked up by name through ResourceUtils, so every name string
        // below must match a resource present at runtime.
        setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_activity_isbind_phone"));
        titleRl = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_rl_payquery_title"));
        titleTv = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_title"));
        closeimg = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_close"));
        titleDivider = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_view"));
        backbtn = this.findViewById(ResourceUtils.getResourceId(this, "id", "iv_query_back"));
        titleDivider.setVisibility(View.GONE);
        titleBarLayout = this.findViewById(ResourceUtils
                .getResourceId(this, "id", "xyyou_ll_tile"));
        backgroundLayout = this
                .findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_isbindphone_bg_shape"));// 夹层
        titleBarLayout.setVisibility(View.VISIBLE);
        //第一个卡片布局
        xyyou_lly_inputmobile = this
                .findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_input_mobile"));// 绑定手机布局
        xyyou_tv_explain = this.findViewById(ResourceUtils.getResourceId(
                this, "id", "xyyou_tv_bindphone_explain"));//提示语
        xyyou_iv_account_phone = this.findViewById(ResourceUtils
                .getResourceId(this, "id", "xyyou_iv_account_phone"));// 手机图标
        xyyou_rl_gray_input_shape_phone = this.findViewById(ResourceUtils.getResourceId(this, "id",
                "xyyou_rl_gray_input_shape_phone"));// 输入手机号布局
        mobile_input = this.findViewById(ResourceUtils.getResourceId(this, "id",
                "xyyou_edit_input_mobile"));// 手机输入
        mobileNextButton = this.findViewById(ResourceUtils.getResourceId(this, "id",
                "xyyou_bt_input_mobile"));// 绑定按钮

        //第二个卡片布局
        xyyou_lly_inputcode = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_inputcode"));// 验证码布局
        xyyou_tv_verification_code_sent = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_verification_code_sent"));// 验证码文案
        tv_code_phone = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_code_phone"));// 验证码手机号
        codeView = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_verificationcodeview"));// 验证码输入
        sendCodeButton = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_bt_send_code"));// 发送验证码按钮
        completeButton = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_bt_complete"));// 完成按钮
        //第三个卡片布局
        xyyou_lly_input_inbindphone = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_inbind_phone"));// 换绑手机布局
        xyyou_ll_inbind_phoneone = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou2_ll_inbind_phoneone"));// 更新后密保手机布局
        lly_xyyou_encryptedphone = this.findViewById(ResourceUtils.getResourceId(this, "id", "lly_xyyou_encryptedphone"));// 密保手机布局
        lly_xyyou_loginphone = this.findViewById(ResourceUtils.getResourceId(this, "id", "lly_xyyou_loginphone"));// 登录手机布局
        xyyou_tv_loginphone = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_loginphone"));// 登录号码文案
        xyyou_iv_account_bindphone = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_account_bindphone"));// 手机图标
        xyyou_tv_inbind_phoneone = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_inbind_phoneone"));// 密保手机号码
        xyyou_tv_encrypted_loginphone = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_encrypted_loginphone"));// 密保手机提示文
        xyyou_tv_encrypted_phone = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_encrypted_phone"));// 密保手机提示文
        xyyou_tv_inbind_phone = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_inbind_phone"));// 登录手机号码
        xyyou_tv_update_successfully = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_bindphone_update_successfully"));// 成功文案
        rebindButton = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_bt_inbind_phone"));// 换绑按钮
        xyyou_tv_bindphone_successfully = this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_bindphone_successfully"));// 绑定文案

        //绑定背景
        ViewStyleUtil.setSizedImageBackground(this, backgroundLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");

        ViewStyleUtil.setImageBackground(this, xyyou_rl_gray_input_shape_phone, "xyyou2_inputbox_bg.png");
        //绑定图标
        backbtn.setImageBitmap(BitmapUtil.getAssetBitmap(this, "xyyou2_gray_back.png"));
        closeimg.setImageBitmap(BitmapUtil.getAssetBitmap(this, "xyyou2_new_cloes.png"));
        xyyou_iv_account_phone.setImageBitmap(BitmapUtil.getAssetBitmap(this, "xyyou2_account_bindphone.png"));
        xyyou_iv_account_bindphone.setImageBitmap(BitmapUtil.getAssetBitmap(this, "xyyou2_account_bindphone.png"));
        //布局背景
        xyyou_lly_inputmobile.setBackground(ViewStyleUtil.createCornerBackground(this, xyyou_lly_inputmobile, XYTheme.UIWidth, XYTheme.UIHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));

        xyyou_lly_inputcode.setBackground(ViewStyleUtil.createCornerBackground(this, xyyou_lly_inputcode, XYTheme.UIWidth, XYTheme.UIHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));

        xyyou_lly_input_inbindphone.setBackground(ViewStyleUtil.createCornerBackground(this, xyyou_lly_input_inbindphone, XYTheme.UIWidth, XYTheme.UIHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));

        titleBarLayout.setBackground(ViewStyleUtil.createCornerBackground(this, titleBarLayout, XYTheme.UIWidth, XYTheme.titleHeight, XYTheme.titleColor, XYTheme.UIRadius, XYTheme.UIRadius, 0, 0));
        //按钮样式
        ViewStyleUtil.setTextStyle(mobileNextButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtil.setTextStyle(completeButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtil.setTextStyle(rebindButton, XYTheme.buttonSize, XYTheme.buttonColor);
        //展示文案
        ViewStyleUtil.setTextStyle(titleTv, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtil.setTextStyle(xyyou_tv_explain, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtil.setTextStyle(mobile_input, XYTheme.buttonSize, XYTheme.primaryColor);
        mobile_input.setHintTextColor(Color.parseColor(XYTheme.supportColor));
        ViewStyleUtil.setTextStyle(xyyou_tv_verification_code_sent, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtil.setTextStyle(tv_code_phone, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtil.setTextStyle(sendCodeButton, XYTheme.buttonSize, XYTheme.mainColor);
        ViewStyleUtil.setTextStyle(xyyou_tv_loginphone, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtil.setTextStyle(xyyou_tv_inbind_phone, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtil.setTextStyle(xyyou_tv_encrypted_loginphone, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtil.setTextStyle(xyyou_tv_encrypted_phone, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtil.setTextStyle(xyyou_tv_inbind_phoneone, XYTheme.accountSize, XYTheme.secondaryColor);

        // Uses the shared button image, sized to the theme button dimensions, when the asset
        // loads; if it is missing, each button gets a rounded drawable in XYTheme.mainColor
        // instead.
        if (BitmapUtil.getAssetImage(this, "xyyou2_clickbutton.png") != null) {
            ViewStyleUtil.setSizedImageBackground(this, mobileNextButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
            ViewStyleUtil.setSizedImageBackground(this, completeButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
            ViewStyleUtil.setSizedImageBackground(this, rebindButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");

        } else {
            //绑定手机号
            mobileNextButton.setBackground(ViewStyleUtil.createRoundBackground(this, mobileNextButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
            //完成
            completeButton.setBackground(ViewStyleUtil.createRoundBackground(this, completeButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
            //换绑密保手机
            rebindButton.setBackground(ViewStyleUtil.createRoundBackground(this, rebindButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        }
        ViewStyleUtil.setTextStyle(xyyou_tv_update_successfully, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtil.setTextStyle(xyyou_tv_bindphone_successfully, XYTheme.giftSize, XYTheme.supportColor);
        Intent intent = getIntent();
        bindPhone = intent.getStringExtra("bindPhone");// 手机号
        intentCode=intent.getStringExtra("code");
        // currentPhone starts equal to the extra, so a code requested before a new number is
        // entered goes to the number that was passed in.
        currentPhone=bindPhone;
        // Binding state comes from the static StringUtils.bindPhone rather than from the extra
        // just read, so the two can differ; the extra is what gets displayed and sent.
        isBound = !TextUtils.isEmpty(StringUtils.bindPhone);// 绑定安全保障手机号标识
        Boolean isLoginPhone=!TextUtils.isEmpty(StringUtils.loginPhone);
        // Unbound opens on the phone-entry card with close and no back arrow. Bound opens on the
        // rebind card and masks the login phone when one exists. Otherwise it makes the login row
        // INVISIBLE, which keeps its space in the layout.
        if (!isBound) {
            closeimg.setVisibility(View.VISIBLE);
            backbtn.setVisibility(View.GONE);
            xyyou_lly_inputmobile.setVisibility(View.VISIBLE);
            if (TextUtils.equals(intentCode, "1")) {
                titleTv.setText("充值成功请升级账号");
                xyyou_tv_explain.setText("请绑定手机，以防账号遗失，确保资金安全。");
            }else {
                titleTv.setText("绑定手机");
                xyyou_tv_explain.setText("绑定手机不怕忘记密码，给账号多一道保护。");
            }
        }else{
            //手机换绑
            backbtn.setVisibility(View.GONE);
            xyyou_lly_inputmobile.setVisibility(View.GONE);
            closeimg.setVisibility(View.VISIBLE);
            titleTv.setText("换绑手机");
            xyyou_lly_input_inbindphone.setVisibility(View.VISIBLE);
            if(isLoginPhone){
                xyyou_tv_inbind_phone.setText(StringUtils.getPhone(StringUtils.loginPhone));
            }else{
                //隐藏手机登录号码
                lly_xyyou_loginphone.setVisibility(View.INVISIBLE);
            }
            xyyou_tv_encrypted_phone.setText(StringUtils.getPhone(bindPhone));
            String strHint = "请输入新手机号";
            SpannableString spannableString = new SpannableString(strHint);
            mobile_input.setHint(spannableString);
            rebindButton.setText("换绑密保手机");
            xyyou_tv_bindphone_successfully.setText("如何修改登录手机：当您修改的密保手机为全新手机号（未绑定其他账号）时，会同步更新登录手机。");
        }


        backbtn.setOnClickListener(new BindPhoneBackClickListener(this));

        closeimg.setOnClickListener(new BindPhoneCloseClickListener(this));

        mobileNextButton.setOnClickListener(new MobileNextClickListener(this));// 绑定手机下一步
        sendCodeButton.setOnClickListener(new BindPhoneSendCodeClickListener(this));// 发送验证码
        completeButton.setOnClickListener(new BindPhoneCompleteClickListener(this));// 完成
        codeView.setOnCodeFinishListener(new BindPhoneCodeFinishListener(this));// 验证码输入完成
        rebindButton.setOnClickListener(new RebindClickListener(this));// 换绑密保手机
    }




    @Override
    public void onBackPressed() {
        // Steps back one page while more than one remains. Example: path [20, 1, 2] gives way = 1,
        // the path becomes [20, 1], and showStep(1, true) redisplays the code card without
        // pushing. With only [20] left, back goes to the superclass.
        if (navigationStack != null && navigationStack.size() > 1) {
            int way = navigationStack.get(navigationStack.size() - 2);// 取出上级页面
            LogUtils.log("way : " + way);
            // 删除当前页面在路径末尾
            navigationStack.remove(navigationStack.size() - 1);
            // 隐藏输入法
            ActivityUtil.hideSoftInput(this);
            showStep(way, true);
        } else // 如果没有上级页面
        {
            super.onBackPressed();
        }
    }


    /**
     * 根据状态进入
     *
     * @param intentstate
     */
    protected void goToStep(int intentstate) {
        // Forward move: isBack false makes showStep push the step onto navigationStack.
        showStep(intentstate, false);// 顺序执行
    }

    /**
     * 展示步骤
     *
     * @param step
     * @param isBack 是否后退
     */
    protected void showStep(int step, boolean isBack) {
        // 页面跳转时记录跳转路径
        if (!isBack) {
            // A forward move pushes only when the step differs from the current top, so calling
            // goToStep(1) twice at [20, 1] keeps [20, 1] and one back press still leaves the step.
            // Back moves never touch the path here because onBackPressed has already popped it.
            int i = navigationStack.get(navigationStack.size() - 1);
            LogUtils.log("config : " + step + "    i : " + i);
            if (i != step) {
                LogUtils.log("add : " + step);
                navigationStack.add(step);
            }
        } else {
            LogUtils.log("isBack : " + step);
        }
        // Entry and code cards are reset to hidden first, so each case turns on only what it
        // needs; the rebind card is not in this reset and each case sets it itself.
        xyyou_lly_inputmobile.setVisibility(View.GONE);
        xyyou_lly_inputcode.setVisibility(View.GONE);

        switch (step) {
            case 1:// 输入短信验证码
                tv_code_phone.setText(StringUtils.getPhone(currentPhone));
                closeimg.setVisibility(View.GONE);
                backbtn.setVisibility(View.VISIBLE);
                xyyou_lly_inputcode.setVisibility(View.VISIBLE);
                titleTv.setText("输入短信验证码");
                // Forward entry clears the code, focuses the first box and restarts the countdown;
                // cancelling before start makes it begin again from the full 60 s.
                if (!isBack) {
                    codeView.clearCode();
                    xyyou_lly_input_inbindphone.setVisibility(View.GONE);
                    codeView.setFocus(0);// 设置验证码跳着输入
                    resendTimer.cancel();
                    resendTimer.start();
                } else {
                    // Coming back to step 1 stops the countdown and calls its finish handler at
                    // once instead of waiting out the rest. The masked number shown is bindPhone,
                    // not currentPhone.
                    resendTimer.cancel();
                    resendTimer.onFinish();
                    codeView.clearCode();
                    tv_code_phone.setText(StringUtils.getPhone(bindPhone));
                    codeView.clearInputFocus();
                    xyyou_tv_update_successfully.setVisibility(View.GONE);
                    xyyou_lly_input_inbindphone.setVisibility(View.GONE);
                    rebindButton.setText("发送验证码");
                    xyyou_tv_explain.setText("绑定手机不怕忘记密码，给账号多一道保护。");
                }
                break;
            case 2:// 设置新手机
                // The two branches differ only in the timer: forward entry cancels the countdown
                // and calls its finish handler, while back entry leaves the timer alone. Both
                // re-enable focus on the phone field and request it.
                if (!isBack) {
                    xyyou_lly_inputmobile.setVisibility(View.VISIBLE);
                    titleTv.setText("设置新手机");
                    xyyou_tv_explain.setText("短信验证通过后，即自动绑定成功。");
                    resendTimer.cancel();
                    resendTimer.onFinish();
                    codeView.clearCode();
                    xyyou_lly_inputcode.setVisibility(View.GONE);
                    closeimg.setVisibility(View.VISIBLE);
                    backbtn.setVisibility(View.GONE);
                    mobile_input.setFocusable(true);
                    mobile_input.setFocusableInTouchMode(true);
                    mobile_input.requestFocus();
                } else {
                    xyyou_lly_inputmobile.setVisibility(View.VISIBLE);
                    titleTv.setText("设置新手机");
                    xyyou_tv_explain.setText("短信验证通过后，即自动绑定成功。");
                    codeView.clearCode();
                    xyyou_lly_inputcode.setVisibility(View.GONE);
                    closeimg.setVisibility(View.VISIBLE);
                    backbtn.setVisibility(View.GONE);
                    mobile_input.setFocusable(true);
                    mobile_input.setFocusableInTouchMode(true);
                    mobile_input.requestFocus();
                }
                break;

            // Success reuses the rebind card with its login and security rows hidden and the
            // masked currentPhone shown; this title text is exactly what onKeyDown matches to
            // block back.
            case 3: // 绑定手机号成功
                titleTv.setText("绑定手机更新成功");
                lly_xyyou_loginphone.setVisibility(View.GONE);
                lly_xyyou_encryptedphone.setVisibility(View.GONE);
                xyyou_ll_inbind_phoneone.setVisibility(View.VISIBLE);
                xyyou_tv_inbind_phoneone.setText(StringUtils.getPhone(currentPhone));
                rebindButton.setText("好的");
                xyyou_lly_input_inbindphone.setVisibility(View.VISIBLE);
                closeimg.setVisibility(View.VISIBLE);
                backbtn.setVisibility(View.GONE);
                xyyou_tv_loginphone.setVisibility(View.GONE);
                xyyou_tv_update_successfully.setVisibility(View.VISIBLE);
                xyyou_tv_bindphone_successfully.setVisibility(View.GONE);
                // Message choice: type "1" with islogin "1" gives the login message, while type
                // "1" with any other islogin leaves the text as it was. Any other type gives
                // login-and-security when islogin is "1", and security only otherwise.
                if(TextUtils.equals(XYSdk.userInfo.type,"1")){
                    if(TextUtils.equals(StringUtils.islogin,"1")){
                        xyyou_tv_update_successfully.setText("可使用该手机号登录本账号。");
                    }
                }else{
                    if(TextUtils.equals(StringUtils.islogin,"1")){
                        xyyou_tv_update_successfully.setText("当前手机可用于登录和密保。");
                    }else{
                        xyyou_tv_update_successfully.setText("当前手机号可用于密保。");
                    }
                }
                break;

            case 20:// 手机号换绑
                // TextUtils.equals(null, null) is true, so this rejects both null and empty
                // bindPhone; in that case the plain bind card is shown instead.
                if(!TextUtils.equals(bindPhone,null)&&!TextUtils.equals(bindPhone,"")) {
                    xyyou_lly_inputmobile.setVisibility(View.GONE);
                    closeimg.setVisibility(View.VISIBLE);
                    backbtn.setVisibility(View.GONE);
                    titleTv.setText("手机换绑");
                    xyyou_lly_input_inbindphone.setVisibility(View.VISIBLE);
                    xyyou_tv_inbind_phone.setText(StringUtils.getPhone(bindPhone));
                }else{
                    //未绑定密保手机
                    titleTv.setText("绑定手机");
                    closeimg.setVisibility(View.VISIBLE);
                    backbtn.setVisibility(View.GONE);
                    titleBarLayout.setVisibility(View.VISIBLE);
                    xyyou_lly_inputmobile.setVisibility(View.VISIBLE);
                }
                // Every arrival at step 20 wipes the entered code and its input focus.
                codeView.clearCode();
                codeView.clearInputFocus();

                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the title holds the step-3 success text, the back key is consumed by returning
        // true, so onBackPressed never runs. The match is on the exact string, so changing the
        // text set in case 3 means changing it here as well.
        if (this.titleTv.getText().toString().equals("绑定手机更新成功")) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 请求发送验证码
     *
     * @param type 验证码类型
     */
    public void requestVerifyCode(int type) {
        // The type is stored in the shared field before the asynchronous request starts; the
        // callback object receives only this activity.
        pendingType = type;

        // Requests a code for currentPhone with account, id and token from XYSdk.userInfo; the two
        // empty strings are passed as they are.
        requestSmsCode(XYSdk.userInfo.account, currentPhone, type, "", "", XYSdk.userInfo.id, XYSdk.userInfo.token, new SendCodeCallback(this));

    }


    // 绑定手机号到未绑定手机号的账号
    /**
     * 绑定手机号
     *
     * @param type
     */
    public void bindMobile(final int type) {
        // Loading is shown before the request is built; nothing in this method hides it again.
        showLoading();// 显示菊花框
        // Values are concatenated without encoding, e.g.
        // verifyId=v1&code=1234&uid=7&token=t&type=2&mobile=<currentPhone>&account=a, and any null
        // value becomes the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append("verifyId=" + verifyId);
        sb.append("&code=" + codeView.getCodeText());
        sb.append("&uid=" + XYSdk.userInfo.id);
        sb.append("&token=" + XYSdk.userInfo.token);
        sb.append("&type=" + type);
        sb.append("&mobile=" + currentPhone);
        sb.append("&account=" + XYSdk.userInfo.account);
        // StringUtils.AESencryption combines the parameter string and the endpoint into one
        // request string, which Soul.loopGet issues; the task is given the callback and the
        // context.
        String bindMobileString = StringUtils.AESencryption(context, sb, "https://sdk.example/sdkv3/profile/bindMobile");
        Soul.loopGet(bindMobileString).execute(new BindMobileTask(this, new BindMobileCallback(this), context));
    }

    /**
     * 手机换绑
     *
     * @param type
     */
    public void changeMobile(final int type) {
        showLoading();// 显示菊花框
        // Same parameters in the same order as bindMobile; only the endpoint, task and callback
        // classes differ.
        StringBuilder sb = new StringBuilder();
        sb.append("verifyId=" + verifyId);
        sb.append("&code=" + codeView.getCodeText());
        sb.append("&uid=" + XYSdk.userInfo.id);
        sb.append("&token=" + XYSdk.userInfo.token);
        sb.append("&type=" + type);
        sb.append("&mobile=" + currentPhone);
        sb.append("&account=" + XYSdk.userInfo.account);
        String changeMobileString = StringUtils.AESencryption(context, sb, "https://sdk.example/sdkv3/profile/changeMobile");
        Soul.loopGet(changeMobileString).execute(new ChangeMobileTask(this, new ChangeMobileCallback(this), context));
    }


    public void verifyCode(int type) {
        showLoading();// 显示菊花框
        StringBuilder sb = new StringBuilder();
        sb.append("verifyId=" + verifyId);
        // Unlike bindMobile, the entered code is sent as verifyToken, account is left out, and
        // mobile is the static StringUtils.bindPhone rather than currentPhone.
        sb.append("&verifyToken=" + codeView.getCodeText());
        sb.append("&uid=" + XYSdk.userInfo.id);
        sb.append("&token=" + XYSdk.userInfo.token);
        sb.append("&type=" + type);
        sb.append("&mobile=" + StringUtils.bindPhone);
        String verifyCodeString = StringUtils.AESencryption(context, sb, "https://sdk.example/sdkv3/profile/verifyCode");

        Soul.loopGet(verifyCodeString).execute(new VerifyCodeTask(this, new BindPhoneVerifyCodeCallback(this), context));
    }

    /**
     * 获取用户状态
     *
     * @param fromActivity
     */
    final void fetchUserStatus(final int fromActivity) {
        // Sends bdVid and desginId from StringUtils with the session token and uid; fromActivity
        // is not in the query and is only handed to the task.
        StringBuilder sb = new StringBuilder();
        sb.append("bd_vid=" + StringUtils.bdVid);
        sb.append("&design_id=" + StringUtils.desginId);
        sb.append("&token=" + XYSdk.userInfo.token);
        sb.append("&uid=" + XYSdk.userInfo.id);
        String userStatusString = StringUtils.AESencryption(this, sb, "https://sdk.example/sdkv3/profile/getUserStatus");
        Soul.loopGet(userStatusString).execute(new UserStatusTask(this, new BindPhoneUserStatusCallback(this), context, fromActivity));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops any pending ticks from running after the activity is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    @Override
    protected void hideInputMethods(IBinder windowToken) {
        super.hideInputMethods(windowToken);
        // After the base behaviour, hides the keyboard for every child of codeView; each child is
        // cast to EditText, so a child of any other type throws ClassCastException.
        final int count = codeView.getChildCount();
        for (int i = 0; i < count; i++) {
            final EditText editText = (EditText) codeView.getChildAt(i);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
