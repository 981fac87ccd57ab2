/*
 * Runs the SDK's account-management screen inside one activity: it shows the current account, and
 * from it the user can switch account, bind a phone, set a password, view the real-name record or
 * rename the login account through an SMS check. Sub-pages are integer IDs kept in pageStack.
 * openPage and showPage hide the five swappable layouts and reveal at most one, while
 * onBackPressed pops the stack and replays the previous ID with isBack set. The status, verify and
 * upgrade requests build a query string, encrypt it with StringUtils.AESencryption and run it
 * through Soul.loopGet, handing the result to request and callback objects that are given this
 * activity. The flow shares verifyId, sendCodeType, newLoginName, codeTimer and the code view:
 * submitVerifyCode sends whatever verifyId holds, and both page 6 and upgradeAccount read
 * newLoginName, so those fields need values before those steps.
 */
package com.xy.common.xysdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.LogUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtil;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.ys.soul.Soul;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Extends BaseControlActivity, from which it takes sendSmsCode, showLoading and the hideKeyboard
 * hook it overrides. Most fields are package-private, so the listener and callback classes in this
 * package, each built with this activity, can read and change them.
 */
public class XYAccountManagementActivity extends BaseControlActivity {

    TextView triangleOneText;
    TextView uidText;
    TextView wordAccountText;
    TextView inbindPhoneText;
    TextView modifyPasswordText;
    private TextView switchAccountText;
    private TextView identityNameText;
    private TextView identityIdText;
    private TextView realnameText;
    private TextView idNumberText;
    private TextView loginAccountText;
    //设置或修改登录账号说明
    private TextView setLoginExplainText;
    //原用户名
    private TextView originalUsernameText;
    private TextView newLoginAccountText;
    private TextView modifyAccountExplainText;
    private TextView newLoginNameText;
    //新登录账号值
    private TextView newLoginAccountValueText;
    private TextView automationText;
    private ImageView accountPhoneIcon;
    private ImageView switchAccountIcon;
    private ImageView setPasswordIcon;
    private ImageView inbindPhoneIcon;
    ImageView realnameIcon;
    private ImageView closeIcon;
    private ImageView backIcon;
    ImageView usernameIcon;
    //短信验证ID
    String verifyId;
    /**
     * Type of the last SMS request. requestSmsCode stores it before the request leaves, so it is
     * already set when any response is handled.
     */
    int sendCodeType;
    String bindHint;
    //修改用户名图标
    ImageView modifyUsernameIcon;
    ImageView triangleIcon;
    //用户头像
    ImageView headIcon;
    ImageView phoneNameIcon;
    ImageView triangleOneIcon;
    ImageView serverIcon;
    private Button completeButton;
    Button sendCodeButton;
    private Button inbindPhoneButton;
    Button switchAccountButton;
    private Button newAccountLoginButton;
    //新登录账号输入框
    EditText newLoginEditText;
    /**
     * Set to this in onCreate and used as the Context for requests, resource lookups and dialogs;
     * it is null until onCreate runs.
     */
    Context context;
    //新用户名
    String newLoginName;
    XY_CodeView codeView;
    String accountHint;
    String nameHint;
    String loginHint;
    private LinearLayout inputCodeLayout;
    LinearLayout validationPhoneLayout;
    private LinearLayout backgroundLayout;
    private LinearLayout titleBarLayout;
    LinearLayout contentLayout;
    LinearLayout managementLayout;
    private LinearLayout inbindPhoneLayout;
    private LinearLayout modifyPasswordLayout;
    private LinearLayout switchAccountLayout;
    LinearLayout identityCardLayout;
    LinearLayout setLoginLayout;
    private LinearLayout newLoginLayout;
    private LinearLayout inputBgLayout;
    private RelativeLayout titleRelativeLayout;
    private RelativeLayout newLoginInputLayout;
    private TextView codePhoneText;
    private TextView codeSentText;
    private TextView inbindPhoneAccountText;
    //安全提示
    private TextView safetyExplainText;
    TextView titleText;
    private TextView nameText;
    //用户名
    TextView usernameText;
    TextView triangleText;
    TextView phoneAccountText;
    TextView phoneAccountNameText;
    boolean isCounting = false;
    boolean isBusy = false;
    //是否编辑用户名
    boolean isEditingUsername = false;
    private boolean isVerified = false;
    private boolean isUpgrading = false;
    private boolean isAutoStart = true;
    boolean isLoadingStatus = false;
    //页面栈, 20 为账号管理主页
    ArrayList<Integer> pageStack = new ArrayList<>();
    //短信间隔倒计时
    CountDownTimer codeTimer = new CodeCountdownTimer(this, 60000L, 1000L);

    /**
     * Binds every view by resource name, styles it from XYTheme, seeds the page stack with the
     * main page, starts the status request and wires the click listeners; the main page is visible
     * when it returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建页面栈
        context = this;
        // Page 20 is the root entry. onBackPressed only pops while more than one entry remains, so
        // this one is never removed, and a back press from the main page reaches the default
        // handling.
        pageStack.add(20);
        View decorView = getWindow().getDecorView();
        // Hides the navigation bar in sticky immersive mode, so a swipe shows it only briefly over
        // the dialog.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
        // Layouts, IDs and images are looked up by name at runtime through ResourceUtils and
        // BitmapUtil rather than generated constants, so a renamed resource shows up only when the
        // screen runs, not at build time.
        setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_activity_account_management"));
        backgroundLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_account_management_bg"));
        titleBarLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_account_management_titlbg"));
        titleRelativeLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_rl_payquery_title"));
        titleText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_title"));
        closeIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_close"));
        backIcon = findViewById(ResourceUtils.getResourceId(this, "id", "iv_query_back"));
        contentLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_account_management"));
        backIcon.setVisibility(View.GONE);
        closeIcon.setVisibility(View.VISIBLE);
        headIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_head"));
        nameText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_name"));
        usernameText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_username"));
        usernameIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_username_icon"));
        modifyUsernameIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_modify_username"));
        triangleIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_triangle"));
        triangleText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_triangle"));
        phoneAccountText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_iphoneaccount"));
        phoneAccountNameText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_iphoneaccount_name"));
        phoneNameIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_iphoneaccount_name_icon"));
        triangleOneIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_triangleone"));
        triangleOneText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_triangleone"));
        uidText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_uid"));
        switchAccountButton = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_bt_switch_account"));
        wordAccountText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_wordaccount"));

        serverIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_server_icon"));
        realnameIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_haverealname"));
        switchAccountIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou2_iv_switch_account"));
        setPasswordIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou2_iv_setup_password"));
        inbindPhoneIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou2_iv_inbind_phone"));
        managementLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_management"));
        inbindPhoneText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_xyyou_inbind_phone"));
        inbindPhoneLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_xyyou_inbind_phone"));
        modifyPasswordText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_modify_password"));
        modifyPasswordLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_modify_password"));
        switchAccountLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_switch_account"));
        switchAccountText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_switchaccount"));
        identityCardLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_identitycard"));
        identityNameText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_identitycard_name"));
        identityIdText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_identitycard_id"));

        realnameText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_realname"));
        idNumberText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_idnumber"));
        validationPhoneLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_validation_phone_account"));
        safetyExplainText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_accountsafety_explain_account"));
        accountPhoneIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_iphoneicon_account"));
        inbindPhoneAccountText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_inbind_phone_account"));
        inbindPhoneButton = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_bt_inbind_phone_account"));
        inputCodeLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_inputcode_account"));
        codeSentText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_verificationcodesent_account"));
        codePhoneText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_code_phone_account"));
        codeView = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_verificationcodeview_account"));
        sendCodeButton = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_bt_send_code_account"));
        completeButton = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_bt_complete_account"));
        setLoginLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_setlogin_account"));
        loginAccountText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_loginaccount"));
        setLoginExplainText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_setloginaccount_explain"));
        originalUsernameText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_originalusername"));
        newLoginAccountText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_newloginaccount"));
        newLoginEditText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_et_newloginaccount"));
        newLoginInputLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_rl_newloginaccount"));
        newAccountLoginButton = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_bt_newaccount_login"));
        newLoginLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_newlogin_account"));
        inputBgLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_orange_input_shape_bg"));


        modifyAccountExplainText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_modifyaccount_explain"));
        newLoginNameText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_new_loginname"));
        newLoginAccountValueText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_new_loginaccount"));
        automationText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_automation"));

        accountPhoneIcon.setImageBitmap(BitmapUtil.getBitmap(this, "xyyou2_account_bindphone.png"));
        realnameIcon.setImageBitmap(BitmapUtil.getBitmap(this, "xyyou2_haverealname.png"));
        closeIcon.setImageBitmap(BitmapUtil.getBitmap(this, "xyyou2_new_cloes.png"));
        backIcon.setImageBitmap(BitmapUtil.getBitmap(this, "xyyou2_gray_back.png"));
        usernameIcon.setImageBitmap(BitmapUtil.getBitmap(this, "xyyou2_safety.png"));
        modifyUsernameIcon.setImageBitmap(BitmapUtil.getBitmap(this, "xyyou2_modify_username.png"));
        headIcon.setImageBitmap(BitmapUtil.getBitmap(this, "xyyou2_account_head.png"));
        phoneNameIcon.setImageBitmap(BitmapUtil.getBitmap(this, "xyyou2_account_phone.png"));
        serverIcon.setImageBitmap(BitmapUtil.getBitmap(this, "xyyou2_server_icon.png"));
        switchAccountIcon.setImageBitmap(BitmapUtil.getBitmap(this, "xyyou2_switch_account.png"));
        setPasswordIcon.setImageBitmap(BitmapUtil.getBitmap(this, "xyyou2_lock.png"));
        inbindPhoneIcon.setImageBitmap(BitmapUtil.getBitmap(this, "xyyou2_inbind_phone.png"));
        triangleIcon.setImageBitmap(BitmapUtil.getBitmap(this, "xyyuo2_triangle_icon.png"));
        triangleOneIcon.setImageBitmap(BitmapUtil.getBitmap(this, "xyyuo2_triangle_icon.png"));
        // The content area is as tall as the dialog minus the title bar and has a radius on its
        // last two corners only, while the title bar gets a radius on its first two only; stacked,
        // they make one rounded card of full dialog height. With dialogHeight 300 and titleHeight
        // 40, the content part is 260 high.
        contentLayout.setBackground(ViewStyleUtil.createCornerBackground(this, contentLayout, XYTheme.dialogWidth, XYTheme.dialogHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));
        // Both tip labels get a 1 dp stroke filled with the main colour and corner 5; any touch
        // that reaches onTouchEvent hides them again.
        triangleText.setBackground(ViewStyleUtil.createStrokeBackground(context, DensityUtils.dpToPx(context, 1.0F), XYTheme.mainColor, XYTheme.mainColor, 5.0F));
        triangleOneText.setBackground(ViewStyleUtil.createStrokeBackground(context, DensityUtils.dpToPx(context, 1.0F), XYTheme.mainColor, XYTheme.mainColor, 5.0F));
        //实名认证
        identityCardLayout.setBackground(ViewStyleUtil.createCornerBackground(this, identityCardLayout, XYTheme.systemWidth, XYTheme.systemHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));
        //手机验证
        validationPhoneLayout.setBackground(ViewStyleUtil.createCornerBackground(this, validationPhoneLayout, XYTheme.UIWidth, XYTheme.UIHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));
        // Every sub-page layout uses the UI size minus the title height, so each fills the same
        // space under the title bar when showPage swaps them. The real-name layout above uses the
        // system size instead.
        inputCodeLayout.setBackground(ViewStyleUtil.createCornerBackground(this, inputCodeLayout, XYTheme.UIWidth, XYTheme.UIHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));
        setLoginLayout.setBackground(ViewStyleUtil.createCornerBackground(this, setLoginLayout, XYTheme.UIWidth, XYTheme.UIHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));
        newLoginLayout.setBackground(ViewStyleUtil.createCornerBackground(this, newLoginLayout, XYTheme.UIWidth, XYTheme.UIHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));
        titleBarLayout.setBackground(ViewStyleUtil.createCornerBackground(this, titleBarLayout, XYTheme.UIWidth, XYTheme.titleHeight, XYTheme.titleColor, XYTheme.UIRadius, XYTheme.UIRadius, 0, 0));
        ViewStyleUtil.setTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtil.setTextStyle(nameText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtil.setTextStyle(usernameText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtil.setTextStyle(phoneAccountText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtil.setTextStyle(phoneAccountNameText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtil.setTextStyle(uidText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtil.setTextStyle(inbindPhoneText, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtil.setTextStyle(modifyPasswordText, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtil.setTextStyle(switchAccountText, XYTheme.buttonSize, XYTheme.highlightColor);
        // The new-login input box uses a packaged image as its background rather than a drawn
        // shape.
        ViewStyleUtil.setImageBackground(this, newLoginInputLayout, "xyyou2_inputbox_bg.png");

        ViewStyleUtil.setTextStyle(triangleText, 12, XYTheme.buttonColor);
        ViewStyleUtil.setTextStyle(triangleOneText, 12, XYTheme.buttonColor);
        ViewStyleUtil.setTextStyle(wordAccountText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtil.setTextStyle(setLoginExplainText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtil.setTextStyle(originalUsernameText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtil.setTextStyle(newLoginAccountText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtil.setTextStyle(loginAccountText, XYTheme.buttonSize, XYTheme.secondaryColor);
        loginAccountText.setHintTextColor(Color.parseColor(XYTheme.supportColor));
        ViewStyleUtil.setTextStyle(newLoginEditText, XYTheme.buttonSize, XYTheme.secondaryColor);
        newLoginEditText.setHintTextColor(Color.parseColor(XYTheme.supportColor));
        inputBgLayout.setBackground(ViewStyleUtil.createRoundBackground(context, inputBgLayout, 260, 30, XYTheme.selectorbackgroundColor, 5.0F));
        ViewStyleUtil.setTextStyle(modifyAccountExplainText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtil.setTextStyle(newLoginNameText, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtil.setTextStyle(newLoginAccountValueText, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtil.setTextStyle(automationText, XYTheme.loginTipSize, XYTheme.mainColor);
        ViewStyleUtil.setTextStyle(safetyExplainText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtil.setTextStyle(inbindPhoneAccountText, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtil.setTextStyle(codeSentText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtil.setTextStyle(codePhoneText, XYTheme.buttonSize, XYTheme.secondaryColor);
        //有按钮图片资源时使用图片, 否则使用主题色
        if (BitmapUtil.findImage(this, "xyyou2_clickbutton.png") != null) {
            // The four main buttons all follow the same branch, so they always look alike.
            // sendCodeButton is not among them.
            ViewStyleUtil.setSizedImageBackground(this, completeButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
            ViewStyleUtil.setSizedImageBackground(this, inbindPhoneButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
            ViewStyleUtil.setSizedImageBackground(this, newAccountLoginButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
            ViewStyleUtil.setSizedImageBackground(this, switchAccountButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        } else {
            switchAccountButton.setBackground(ViewStyleUtil.createRoundBackground(this, switchAccountButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
            inbindPhoneButton.setBackground(ViewStyleUtil.createRoundBackground(this, inbindPhoneButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
            completeButton.setBackground(ViewStyleUtil.createRoundBackground(this, completeButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
            newAccountLoginButton.setBackground(ViewStyleUtil.createRoundBackground(this, newAccountLoginButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        }
        // Button text uses the theme button colour. sendCodeButton, which gets no background here,
        // uses the main colour instead.
        ViewStyleUtil.setTextStyle(switchAccountButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtil.setTextStyle(inbindPhoneButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtil.setTextStyle(completeButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtil.setTextStyle(newAccountLoginButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtil.setTextStyle(sendCodeButton, XYTheme.buttonSize, XYTheme.mainColor);
        // Shows the loading indicator for this first status request. onResume runs right after
        // onCreate and sends a second request without the indicator, so two status requests go out
        // when the screen first opens.
        fetchUserStatus(true);
        //加载用户信息
        contentLayout.setVisibility(View.VISIBLE);
        // Starts on the main page with the real-name layout hidden; the title set next is the same
        // text that page 20 restores.
        identityCardLayout.setVisibility(View.GONE);
        titleText.setText("\u8d26\u53f7\u7ba1\u7406");
        // Each listener is its own class constructed with this activity rather than an anonymous
        // class, so its behaviour lives in that class and reaches this activity through its
        // package-visible members.
        backIcon.setOnClickListener(new BackClickListener(this));
        closeIcon.setOnClickListener(new CloseClickListener(this));
        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
        switchAccountLayout.setOnClickListener(new SwitchAccountClickListener(this));
        switchAccountButton.setOnClickListener(new SwitchButtonClickListener(this));
        serverIcon.setOnClickListener(new ServerIconClickListener(this));
        inbindPhoneLayout.setOnClickListener(new InbindPhoneClickListener(this));
        modifyPasswordLayout.setOnClickListener(new ModifyPasswordClickListener(this));
        usernameIcon.setOnClickListener(new UsernameIconClickListener(this));
        phoneNameIcon.setOnClickListener(new PhoneIconClickListener(this));
        headIcon.setOnClickListener(new HeadClickListener(this));
        realnameIcon.setOnClickListener(new RealnameClickListener(this));
        modifyUsernameIcon.setOnClickListener(new ModifyUsernameClickListener(this));
        inbindPhoneButton.setOnClickListener(new BindPhoneButtonClickListener(this));
        completeButton.setOnClickListener(new CompleteClickListener(this));
        newAccountLoginButton.setOnClickListener(new NewLoginClickListener(this));
        // User type "3" hides the password row with INVISIBLE, which keeps its space, so the rows
        // below do not shift. Every other type, including a null type, shows the row.
        if (TextUtils.equals(XYSdk.userInfo.type, "3")) {
            modifyPasswordLayout.setVisibility(View.INVISIBLE);
        } else {
            modifyPasswordLayout.setVisibility(View.VISIBLE);
        }
        codeView.setOnCodeFinishListener(new CodeFinishListener(this));
        // Re-applies the content and title backgrounds set above and picks the outer background,
        // plain or image, for the main page.
        setDialogStyle(0);
    }

    /**
     * Chooses the outer frame for a page: 0 for the main page at dialog size, 1 at the system size
     * with a white fill, and 2 at the UI size used by the sub-pages. Any other value changes
     * nothing, and style 1 leaves the content background as it was.
     */
    public void setDialogStyle(int dialogStyle) {
        switch (dialogStyle) {
            case 0:
                contentLayout.setBackground(ViewStyleUtil.createCornerBackground(this, contentLayout, XYTheme.dialogWidth, XYTheme.dialogHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));
                titleBarLayout.setBackground(ViewStyleUtil.createCornerBackground(this, titleBarLayout, XYTheme.UIWidth, XYTheme.titleHeight, XYTheme.titleColor, XYTheme.UIRadius, XYTheme.UIRadius, 0, 0));
                // The theme's custom image is used unless both of its sizes are 0. With width 0
                // and height 200, for example, the image branch still runs and gets width 0.
                if (0 == XYTheme.littledialogbackgroundColorWidth && 0 == XYTheme.littledialogbackgroundColorHeight) {
                    backgroundLayout.setBackground(ViewStyleUtil.createRoundBackground(this, backgroundLayout, XYTheme.dialogWidth, XYTheme.dialogHeight, XYTheme.backgroundColor, 10f));
                } else {
                    //设置自定义背景
                    ViewStyleUtil.setSizedImageBackground(this, backgroundLayout, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, "xyyou2_littledialogbackground.png");
                }
                break;
            case 1:
                backgroundLayout.setBackground(ViewStyleUtil.createRoundBackground(this, backgroundLayout, XYTheme.systemWidth, XYTheme.systemHeight,
                        "#FFFFFF", XYTheme.UIRadius));
                titleBarLayout.setBackground(ViewStyleUtil.createCornerBackground(this, titleBarLayout, XYTheme.systemWidth, XYTheme.titleHeight, XYTheme.titleColor, XYTheme.UIRadius, XYTheme.UIRadius, 0, 0));
                break;
            case 2:
                titleBarLayout.setBackground(ViewStyleUtil.createCornerBackground(this, titleBarLayout, XYTheme.UIWidth, XYTheme.titleHeight, XYTheme.titleColor, XYTheme.UIRadius, XYTheme.UIRadius, 0, 0));
                // Same rule as style 0, using the big-dialog sizes and image and the UI size for
                // the plain fallback.
                if (0 == XYTheme.bigdialogbackgroundColorWidth && 0 == XYTheme.bigdialogbackgroundColorHeight) {
                    backgroundLayout.setBackground(ViewStyleUtil.createRoundBackground(this, backgroundLayout, XYTheme.UIWidth, XYTheme.UIHeight,
                            XYTheme.backgroundColor, 10f));
                } else {
                    ViewStyleUtil.setSizedImageBackground(this, backgroundLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
                }
                break;

        }
    }

    /**
     * 手动触发短信, 如果进行短信认证
     */
    public void requestSmsCode(int smsType) {
        // Sends an SMS for the account to the phone in StringUtils.bindPhone, passing the user ID,
        // the token and two empty strings. The type is saved first so it is in place before any
        // response arrives, and SmsCodeCallback receives this activity to act on the answer.
        sendCodeType = smsType;
        sendSmsCode(XYSdk.userInfo.account, StringUtils.bindPhone, smsType, "", "", XYSdk.userInfo.id, XYSdk.userInfo.token, new SmsCodeCallback(this));
    }


    /**
     * Goes back one page. With stack [20, 3, 4] it reads 3, removes 4 to leave [20, 3], hides the
     * keyboard and redraws page 3 with isBack true, so showPage does not push it again. With only
     * [20] left it falls through to the default back handling, which closes the activity. On page
     * 6, onKeyDown consumes the back key before it gets here.
     */
    @Override
    public void onBackPressed() {
        if (pageStack != null && pageStack.size() > 1) {
            int i = pageStack.get(pageStack.size() - 2);
            LogUtils.log("way : " + i);
            pageStack.remove(pageStack.size() - 1);
            // The keyboard is hidden before the swap so it does not stay over the previous page.
            ActivityUtil.hideKeyboard(this);
            showPage(i, true);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Forward navigation: the page is pushed unless it is already on top of the stack.
     */
    protected void openPage(int page) {
        showPage(page, false);
    }

    /**
     * 页面跳转
     *
     * @param page   数据
     * @param isBack 回退事件
     */
    protected void showPage(int page, boolean isBack) {
        // Forward calls compare the page with the top of the stack, so calling openPage(4) twice
        // in a row leaves a single 4 on it. Back calls leave the stack alone because onBackPressed
        // has already popped it.
        if (!isBack) {
            int i = pageStack.get(pageStack.size() - 1);
            LogUtils.log("config : " + page + "    i : " + i);
            if (i != page) {
                LogUtils.log("add : " + page);
                pageStack.add(page);
            }
        } else {
            LogUtils.log("isBack : " + page);
        }
        // The five swappable layouts are all hidden first, so each case must show its own layout
        // again, even on the back path.
        contentLayout.setVisibility(View.GONE);
        validationPhoneLayout.setVisibility(View.GONE);
        inputCodeLayout.setVisibility(View.GONE);
        setLoginLayout.setVisibility(View.GONE);
        newLoginLayout.setVisibility(View.GONE);
        switch (page) {
            //切换账号确认
            case 0:
                // Pages 0, 1 and 2 show a dialog or start another activity instead of a layout,
                // but they are pushed like the others. The extra for page 1 carries the bound
                // phone from StringUtils.
                showSwitchAccountDialog();
                break;
            //绑定手机
            case 1:
                startActivity(new Intent(this, XYIsBindPhoneActivity.class).putExtra("bindPhone", StringUtils.bindPhone));
                break;
            //设置密码
            case 2:
                startActivity(new Intent(this, XYSetthePasswordActivity.class));
                break;
            //显示修改用户名页面
            case 3:
                // Forward entry sets the larger style 2 frame, marks username editing and shows
                // the bound phone through StringUtils.getPhone. The back path comes from the code
                // page and puts the close icon back.
                titleText.setText("\u4fee\u6539\u7528\u6237\u540d");
                if (!isBack) {
                    setDialogStyle(2);
                    isEditingUsername = true;
                    inbindPhoneAccountText.setText(StringUtils.getPhone(StringUtils.bindPhone));
                    validationPhoneLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    validationPhoneLayout.setVisibility(View.VISIBLE);
                    inputCodeLayout.setVisibility(View.GONE);
                    closeIcon.setVisibility(View.VISIBLE);
                    backIcon.setVisibility(View.GONE);
                }
                break;
            //显示手机短信页面
            case 4:
                titleText.setText("\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801");
                if (!isBack) {
                    codePhoneText.setText(StringUtils.getPhone(StringUtils.bindPhone));
                    // Cancelling before starting makes a running timer restart from the full 60
                    // seconds, counted in 1-second ticks, instead of continuing from its current
                    // count.
                    codeTimer.cancel();
                    codeTimer.start();
                    // Focus goes to the first code box, and the back button replaces the close
                    // icon while the code is entered.
                    codeView.setFocus(0);
                    validationPhoneLayout.setVisibility(View.GONE);
                    inputCodeLayout.setVisibility(View.VISIBLE);
                    closeIcon.setVisibility(View.GONE);
                    backIcon.setVisibility(View.VISIBLE);
                } else {
                    // Returning from page 5 resets the focus of the code boxes but keeps the code
                    // already typed.
                    codeView.resetFocus();
                    inputCodeLayout.setVisibility(View.VISIBLE);
                    setLoginLayout.setVisibility(View.GONE);
                    closeIcon.setVisibility(View.GONE);
                    backIcon.setVisibility(View.VISIBLE);
                }
                break;
            //显示设置登录账号
            case 5:
                titleText.setText("\u8bbe\u7f6e\u767b\u5f55\u8d26\u53f7");
                // Picks the login name to show. For user type "0" it is the raw account; otherwise
                // it is uname when that is non-empty, else the account passed through
                // StringUtils.getPhone. The name is set on both the forward and back paths.
                if (TextUtils.equals(XYSdk.userInfo.type, "0")) {
                    loginAccountText.setText(XYSdk.userInfo.account);
                } else {
                    if (!TextUtils.isEmpty(XYSdk.userInfo.uname)) {
                        loginAccountText.setText(XYSdk.userInfo.uname);
                    } else {
                        loginAccountText.setText(StringUtils.getPhone(XYSdk.userInfo.account));
                    }
                }
                if (!isBack) {
                    codeView.resetFocus();
                    inputCodeLayout.setVisibility(View.GONE);
                    setLoginLayout.setVisibility(View.VISIBLE);
                    closeIcon.setVisibility(View.VISIBLE);
                    backIcon.setVisibility(View.GONE);
                } else {
                    setLoginLayout.setVisibility(View.VISIBLE);
                    newLoginLayout.setVisibility(View.GONE);
                    closeIcon.setVisibility(View.VISIBLE);
                    backIcon.setVisibility(View.GONE);
                }
                break;
            case 6:
                // The success page has a forward path only. Its close icon is hidden, and
                // onKeyDown swallows the back key while this title is shown. newLoginName must
                // hold the new name before this page opens.
                if (!isBack) {
                    titleText.setText("\u767b\u5f55\u7528\u6237\u540d\u66f4\u65b0\u6210\u529f");
                    setLoginLayout.setVisibility(View.GONE);
                    newLoginAccountValueText.setText(newLoginName);
                    newLoginLayout.setVisibility(View.VISIBLE);
                    closeIcon.setVisibility(View.GONE);
                }
                break;
            //返回账号管理主页
            case 20:
                // Returning to the main page resets the rename flow: style 0, an empty new-login
                // input, cleared code boxes, a stopped countdown and isEditingUsername set to
                // false.
                setDialogStyle(0);
                newLoginEditText.setText("");
                codeView.clearCode();
                codeView.resetFocus();
                codeTimer.cancel();
                backIcon.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.VISIBLE);
                titleText.setText("\u8d26\u53f7\u7ba1\u7406");
                validationPhoneLayout.setVisibility(View.GONE);
                isEditingUsername = false;
                identityCardLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Matches the title against the exact text that page 6 sets, so the two strings must change
     * together. While they match, the back key is consumed and never reaches onBackPressed; other
     * keys, and back on any other page, go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (titleText.getText().toString().equals("\u767b\u5f55\u7528\u6237\u540d\u66f4\u65b0\u6210\u529f")) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取用户信息
     */
    private void fetchUserStatus(Boolean nextAccountManagement) {
        // With no user info it returns before showing any indicator, so no request is sent. The
        // flag decides whether the loading indicator appears and is also handed to
        // UserStatusRequest. Because the parameter is a Boolean, a null argument would throw when
        // unboxed in the check below.
        if (XYSdk.userInfo == null) {
            return;
        }
        if (nextAccountManagement) {
            showLoading();
        }
        // Values are appended as they are, without URL encoding, and the whole string is then
        // encrypted together with the endpoint by AESencryption.
        StringBuilder sb = new StringBuilder();
        sb.append("bd_vid=" + StringUtils.bdVid);
        sb.append("&design_id=" + StringUtils.desginId);
        sb.append("&token=" + XYSdk.userInfo.token);
        sb.append("&uid=" + XYSdk.userInfo.id);
        String encryption = StringUtils.AESencryption(context, sb, "https://www.gamesdk.example/sdkv3/profile/getUserStatus");
        // Soul.loopGet runs the encrypted request. UserStatusRequest wraps UserStatusCallback and
        // also receives this activity and the flag.
        Soul.loopGet(encryption).execute(new UserStatusRequest(this, new UserStatusCallback(this), context, nextAccountManagement));
    }

    /**
     * Refreshes the status on every return, for example after the bind-phone or password activity
     * closes, without a loading indicator. Any exception from building the request is printed and
     * swallowed, so resuming still goes on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            fetchUserStatus(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the real-name record in a separate dialog, with the name passed through
     * StringUtils.stringName and the ID number masked.
     */
    public void showIdentityCardDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show comes before setContentView because an AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier. The views are then found through
        // the dialog window.
        dialog.show();
        dialog.setContentView(ResourceUtils.getResourceId(context, "layout", "xyyou_dialog_identitycard"));
        ImageView closeImageView = dialog.getWindow().findViewById(ResourceUtils.getResourceId(context, "id", "xyyou_iv_close"));
        TextView nameTextView = dialog.getWindow().findViewById(ResourceUtils.getResourceId(context, "id", "xyyou_tv_identitycard_name"));
        TextView idTextView = dialog.getWindow().findViewById(ResourceUtils.getResourceId(context, "id", "xyyou_tv_identitycard_id"));
        // Marks username editing while the dialog is up; showPage(20) is where this class sets the
        // flag back to false.
        isEditingUsername = true;
        if (!TextUtils.isEmpty(StringUtils.realname)) {
            nameTextView.setText(StringUtils.stringName(StringUtils.realname));
        }
        if (!TextUtils.isEmpty(StringUtils.realcard)) {
            // The mask length follows the card length: 14 stars for an 18-character number and 11
            // for any other length. With 2 and 2 as the last arguments, 2 + 14 + 2 = 18 and 2 + 11
            // + 2 = 15. An empty name or number leaves the layout's own text in place.
            if (StringUtils.realcard.length() == 18) {
                idTextView.setText(StringUtils.getString(StringUtils.realcard, "**************", 2, 2));
            } else {
                idTextView.setText(StringUtils.getString(StringUtils.realcard, "***********", 2, 2));
            }
        }
        closeImageView.setOnClickListener(new IdentityDialogCloseListener(
                XYAccountManagementActivity.this, dialog
        ));
    }

    /**
     * Asks the user to confirm switching to another account. The dialog is built in the same
     * show-then-setContentView order as the real-name dialog.
     */
    public void showSwitchAccountDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setContentView(ResourceUtils.getResourceId(context, "layout", "xyyou_dialog_select"));
        TextView contentTextView = dialog.getWindow().findViewById(ResourceUtils.getResourceId(context, "id", "xyyou_tv_content_dialog"));
        TextView confirmTextView = dialog.getWindow().findViewById(ResourceUtils.getResourceId(context, "id", "xyyou_tv_ok_dialog"));
        TextView cancelTextView = dialog.getWindow().findViewById(ResourceUtils.getResourceId(context, "id", "xyyou_tv_cancel_dialog"));
        confirmTextView.setText("\u53d6\u6d88");
        cancelTextView.setText("\u786e\u5b9a");
        // Only cancelTextView is restyled: it gets the button text colour and a main-colour fill
        // with only its last corner rounded.
        ViewStyleUtil.setTextStyle(cancelTextView, XYTheme.buttonSize, XYTheme.buttonColor);
        cancelTextView.setBackground(ViewStyleUtil.createCornerBackground(this, cancelTextView, 0, 0, XYTheme.mainColor, 0, 0, 0, XYTheme.UIRadius));
        contentTextView.setText("\u786e\u5b9a\u5207\u6362\u5176\u4ed6\u8d26\u53f7\uff1f");
        // The view that reads 确定 confirms the switch, and the one that reads 取消 only closes
        // the dialog.
        cancelTextView.setOnClickListener(new SwitchConfirmListener(XYAccountManagementActivity.this, dialog));
        confirmTextView.setOnClickListener(new SwitchCancelListener(XYAccountManagementActivity.this, dialog));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        triangleText.setVisibility(View.GONE);
        triangleIcon.setVisibility(View.GONE);
        triangleOneText.setVisibility(View.GONE);
        triangleOneIcon.setVisibility(View.GONE);
        if (this.getCurrentFocus() != null)
            return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        return super.onTouchEvent(event);
    }

    ///验证码提交
    public void submitVerifyCode(int needType) {
        //提交验证码到服务器
        showLoading();
        // Sends the stored verifyId, the code typed in codeView, the user ID, the token, the
        // caller's type and the bound phone. The loading indicator is shown first, and
        // VerifyCodeCallback gets the answer. Values are not URL-encoded here either.
        StringBuilder sb = new StringBuilder();
        sb.append("verifyId=" + verifyId);
        sb.append("&verifyToken=" + codeView.getCodeText());
        sb.append("&uid=" + XYSdk.userInfo.id);
        sb.append("&token=" + XYSdk.userInfo.token);
        sb.append("&type=" + needType);
        sb.append("&mobile=" + StringUtils.bindPhone);
        String encryption = StringUtils.AESencryption(context, sb, "https://www.gamesdk.example/sdkv3/profile/verifyCode");
        Soul.loopGet(encryption).execute(new VerifyCodeRequest(this, new VerifyCodeCallback(this), context));
    }

    //升级帐号
    public void upgradeAccount(int needType) {
        // Asks the server to rename the account to newLoginName. The new name is the only value
        // that is URL-encoded, so characters such as & or = in it cannot break the query; for
        // example, a&b is sent as a%26b.
        String newAccount;
        try {
            newAccount = URLEncoder.encode(newLoginName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            newAccount = "";
        }
        showLoading();
        StringBuilder sb = new StringBuilder();
        sb.append("account=" + XYSdk.userInfo.account);
        sb.append("&newAccount=" + newAccount);
        sb.append("&uid=" + XYSdk.userInfo.id);
        sb.append("&token=" + XYSdk.userInfo.token);
        sb.append("&type=" + needType);
        sb.append("&mobile=" + StringUtils.bindPhone);
        String encryption = StringUtils.AESencryption(context, sb, "https://www.gamesdk.example/sdkv3/profile/upgradeAccount");
        Soul.loopGet(encryption).execute(new UpgradeRequest(this, new UpgradeCallback(this), context));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the code countdown, so it does not tick on a destroyed screen.
        codeTimer.cancel();
    }

    /**
     * Besides the base behaviour, asks the input method to close for each code box's window token.
     * Every child of codeView is cast to EditText, so a child of another type would throw
     * ClassCastException.
     */
    @Override
    protected void hideKeyboard(IBinder token) {
        super.hideKeyboard(token);
        int childCount = codeView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            EditText editText = (EditText) codeView.getChildAt(i);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
