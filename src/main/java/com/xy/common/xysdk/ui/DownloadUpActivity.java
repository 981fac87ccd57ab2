/*
 * Drives a forced game-update flow inside one non-cancelable AlertDialog whose single inflated
 * view is switched between three states: the update prompt, a download progress panel and an
 * install prompt. onCreate builds and styles the dialog once through initViews, then either
 * restores the install state or shows the prompt. Tapping update goes through the storage
 * permission check into startDownload, whose DownloadTask reports back through
 * DownloadProgressListener; a finished download leads to showDownloadCompleteView and a failure to
 * showDownloadErrorDialog. Update tips are fetched after the first view is shown, so the
 * view-building methods check updateTips for null. A connectivity receiver is registered only
 * between onResume and onPause, and a timer posts to the main thread every four seconds.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.DownloadTask;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.UpdateTipsData;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.LogUtils;
import com.xy.common.xysdk.util.PermissionUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtil;
import com.xy.common.xysdk.widget.XY_SpringProgressView;
import com.ys.soul.Soul;

import java.util.Timer;

/**
 * The dialog widgets below all come from the one dialogView inflated in initViews; the error
 * dialog inflates its own copies and does not touch these fields.
 */
public class DownloadUpActivity extends BaseControlActivity {

    private RelativeLayout mainLayout;
    private View bgView;
    private RelativeLayout downloadingLayout;
    private RelativeLayout showTextLayout;
    private TextView titleText;
    TextView percentText;
    TextView contentText;
    TextView problemText;
    XY_SpringProgressView progressView;
    TextView sizeText;

    private TextView messageText;
    private TextView installProblemText;

    private TextView actionButton;

    /**
     * Non-static inner receiver, so it can read isDownloading on this activity.
     */
    NetworkListeningBroadcastReceiver networkReceiver = new NetworkListeningBroadcastReceiver();
    Context context;
    public DownloadTask downloadTask;
    /**
     * Set only in startDownload; the network receiver reads it to decide whether losing
     * connectivity deserves a toast.
     */
    public boolean isDownloading = false;
    /**
     * Static, so the value outlives this instance and is shared by every instance of the screen.
     */
    static long downloadStartTime;

    String[] tipMessages = {"马不停蹄更新中，快乐游戏马上来！", "建议wifi环境更新下载游戏~", "更新遇到问题，可以联系客服哦！"};

    private String placeholderText = "";
    /**
     * Holds the action button label restored from a saved state; it stays empty on a fresh start,
     * which sends onCreate to the update prompt.
     */
    private String action = "";
    static AlertDialog updateDialog;
    AlertDialog dialog = null;
    AlertDialog cancelDialog = null;
    /**
     * Stays null until a tips response assigns it; every reader checks for null before using it.
     */
    UpdateTipsData updateTips = null;
    int counter = 0;
    private View dialogView;
    Timer progressTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "activity_download_up"));
        context = this;
        // The MD5 always comes from the launching intent, while the URL below prefers the saved
        // state, so a recreated screen keeps the URL it already used.
        StringUtils.fileMd5 = getIntent().getStringExtra("fileMd5");

        if (savedInstanceState != null) {
            action = savedInstanceState.getString("action");
            StringUtils.downloadUrl = savedInstanceState.getString("downloadUrl");
        } else {
            StringUtils.downloadUrl = getIntent().getStringExtra("downloadUrl");
        }

        initViews();

        // A saved label equal to the one set in showDownloadCompleteView means the download had
        // finished. The install view is rebuilt and a DownloadTask is constructed without a
        // listener and without start(). Any other label, including the one left in place while a
        // download runs, leads back to the update prompt.
        if (TextUtils.equals("点击安装", action)) {
            showDownloadCompleteView();
            downloadTask = new DownloadTask(context, StringUtils.downloadUrl, context.getResources().getString(ResourceUtils.getResourceId(context, "string", "xyyou_download_title")), "", StringUtils.fileMd5);
            if (dialog != null) {
                dialog.show();
                // The content view is set after show() so that it replaces the layout AlertDialog
                // installs when it is first shown; showUpdateDialog follows the same order.
                dialog.setContentView(dialogView);
            }
        } else {
            showUpdateDialog(StringUtils.downloadUrl, StringUtils.fileMd5);
        }

        //读取强制更新相关提示信息
        fetchUpdateTips();

        LogUtils.log("DownloadUpActivity is onCreate");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The button label is the only UI state saved, and onCreate uses it as the marker for a
        // completed download.
        outState.putString("action", actionButton.getText().toString());
        outState.putString("downloadUrl", StringUtils.downloadUrl);
        super.onSaveInstanceState(outState);
    }


    /**
     * 取得所有的控件，加载合适的背景
     */
    private void initViews() {
        // The null guard makes the whole build run once per activity instance.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
            dialog.setCancelable(false);//点击外部不可dismiss
            // 使布局背景透明化
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // 加载布局
            dialogView = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context, "layout", "xyyou2_update"), null);

            bgView = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_view_bg_update"));
            mainLayout = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_rl_mainUI_update"));
            downloadingLayout = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_rl_downloading_update"));
            showTextLayout = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_rl_showtext_update"));

            percentText = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_tv_percent_update"));
            progressView = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_progress_update"));

            titleText = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_tv_title_update"));
            contentText = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_tv_content_update"));
            problemText = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_tv_problem_update"));
            sizeText = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_tv_size_update"));

            messageText = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_tv_context_update"));
            installProblemText = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_tv_problem_install"));
            actionButton = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_btn_action_update"));

            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // The network type is read once, when the dialog is built; later connectivity changes
            // go only to the receiver and do not change this message.
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 判断移动网络
                messageText.setText("当前为移动网络，建议连WIFI后立即更新，畅玩新版。");
            } else {
                messageText.setText("发现游戏新版本，立即更新即刻畅玩。");
            }

            //加载背景图色和UI颜色
            ViewStyleUtil.setBackgroundImage(context, bgView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");

            mainLayout.setBackground(ViewStyleUtil.createBackground(context, mainLayout, XYTheme.dialogWidth, XYTheme.dialogHeight, XYTheme.backgroundColor, XYTheme.UIRadius));

            ViewStyleUtil.setTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
            ViewStyleUtil.setTextStyle(contentText, XYTheme.buttonSize, XYTheme.supportColor);
            ViewStyleUtil.setTextStyle(messageText, XYTheme.accountSize, XYTheme.secondaryColor);
            ViewStyleUtil.setTextStyle(percentText, XYTheme.buttonSize, XYTheme.secondaryColor);
            ViewStyleUtil.setTextStyle(problemText, XYTheme.buttonSize, XYTheme.secondaryColor);
            ViewStyleUtil.setTextStyle(sizeText, XYTheme.buttonSize, XYTheme.secondaryColor);

            ViewStyleUtil.setTextStyle(actionButton, XYTheme.buttonSize, XYTheme.buttonColor);
            actionButton.setBackground(ViewStyleUtil.createBackground(context, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
            // Caps the progress bar at 100, so the value shown is a percentage of the download.
            progressView.setMaxCount(100);

            //启动定时任务
            startProgressTimer();

            problemText.setOnClickListener(new ProblemClickListener(this));

        }
    }

    /**
     * 显示升级提示对话框
     */
    private void showUpdateDialog(final String url, final String fileMd5) {
        LogUtils.log("dialog is showUpdateDialog");
        // Guards against showing the prompt twice and against replacing the listener of a dialog
        // that is already visible.
        if (dialog.isShowing()) {
            return;
        }
        LogUtils.log("dialog is not showing");
        //加载背景图色和UI颜色
        ViewStyleUtil.setBackgroundImage(context, bgView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
        // 背景图用代码设置
        mainLayout.setBackground(ViewStyleUtil.createBackground(context, mainLayout, XYTheme.dialogWidth, XYTheme.dialogHeight, XYTheme.backgroundColor, XYTheme.UIRadius));

        titleText.setText("游戏更新提示");

        actionButton.setText("立即更新");

        // The listener keeps this call's url and fileMd5; the permission callback path uses the
        // StringUtils fields instead.
        actionButton.setOnClickListener(new UpdateNowClickListener(this, url, fileMd5));

        dialog.show();
        dialog.setContentView(dialogView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A zero result for the request made with code 4098 starts the download with the URL and
        // MD5 held in StringUtils, the same values onCreate stored there.
        if (PermissionUtils.checkPermissionResult(this, requestCode, permissions, grantResults) == 0) {
            startDownload(StringUtils.downloadUrl, StringUtils.fileMd5);
        }
    }

    /**
     * A zero return starts the download at once; any other return starts nothing here, and the
     * download can then begin from onRequestPermissionsResult.
     */
    final void requestStoragePermission(Activity activity, final String url, final String fileMd5) {
        if (PermissionUtils.checkOrRequestPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE",
                4098)
                == 0) {
            startDownload(url, fileMd5);
        }
    }


    /**
     * 开始下载游戏apk，显示下载进度条
     */
    private void startDownload(String url, String fileMd5) {
        // Flagged before the task starts so a connectivity loss at any later point is reported to
        // the user.
        isDownloading = true;
        downloadStartTime = System.currentTimeMillis();
        // Shows the progress panel and hides the text panel inside the same dialog view;
        // showDownloadCompleteView reverses both.
        downloadingLayout.setVisibility(View.VISIBLE);
        showTextLayout.setVisibility(View.GONE);

        titleText.setText("游戏正在更新中");
        //加载背景图色和UI颜色
        ViewStyleUtil.setBackgroundImage(this.context, bgView, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
        mainLayout.setBackground(ViewStyleUtil.createBackground(this.context, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        // A new task is built on each call, including each retry, so state from an earlier attempt
        // is not reused.
        downloadTask = new DownloadTask(context, url, context.getResources().getString(ResourceUtils.getResourceId(context, "string", "xyyou_download_title")), "", fileMd5);
        // The listener is attached before start() so that no progress or completion callback is
        // missed.
        downloadTask.listener = new DownloadProgressListener(this, url,fileMd5);
        downloadTask.start();
    }


    /**
     * 显示下载完成的界面，提示用户安装
     */
    final void showDownloadCompleteView() {
        downloadingLayout.setVisibility(View.GONE);
        showTextLayout.setVisibility(View.VISIBLE);
        installProblemText.setVisibility(View.VISIBLE);
        //加载背景图色和UI颜色
        ViewStyleUtil.setBackgroundImage(context, bgView, XYTheme.littledialogbackgroundColorWidth, 200, "xyyou2_bigdialogbackground.png");
        ViewStyleUtil.setTextStyle(installProblemText, XYTheme.buttonSize, XYTheme.secondaryColor);
        mainLayout.setBackground(ViewStyleUtil.createBackground(context, mainLayout, XYTheme.dialogWidth, 200, XYTheme.backgroundColor, XYTheme.UIRadius));
        titleText.setText("游戏下载完毕");
        // This label is what onSaveInstanceState stores and what onCreate compares against to
        // restore this view.
        actionButton.setText("点击安装");

        //如果服务器有消息推送，设置文字为消息内容
        if (updateTips != null) {
            // Server tips, when present and non-empty, replace the layout's default
            // install-problem text.
            if (!TextUtils.isEmpty(updateTips.tips)) {
                installProblemText.setText(updateTips.tips);
            }
        }

        // 游戏分级
        if (XYSdk.settings != null && !TextUtils.isEmpty(XYSdk.settings.game_age_notice) && !TextUtils.equals(XYSdk.settings.game_age_notice, "0")) {
            messageText.setText("大人久等啦，赶紧安装更新开启新征程吧！\n本游戏适合" + XYSdk.settings.game_age_notice + "岁以上玩家");
        } else {
            messageText.setText("大人久等啦，赶紧安装更新开启新征程吧！");
        }

        // Both click listeners are replaced, so the button no longer starts a download from here
        // on.
        actionButton.setOnClickListener(new InstallClickListener(this));
        installProblemText.setOnClickListener(new InstallProblemClickListener(this));
    }


    /**
     * 下载失败弹窗提示
     */
    final void showDownloadErrorDialog(final String url, final String fileMd5, final int retryCode, final int errorType) {
        // Everything, show() included, sits inside this null check, so only the first call on an
        // instance builds and shows the dialog, and the retry listener keeps that first call's
        // url, retryCode and errorType.
        if (cancelDialog == null) {
            cancelDialog = new AlertDialog.Builder(context).create();
            cancelDialog.setCancelable(false);//点击外部不可dismiss
            // 使布局背景透明化
            cancelDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // 加载布局
            View dialogView = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context, "layout", "xyyou2_update_cancel"), null);

            // These locals shadow the fields of the same names; they belong to the separate error
            // layout.
            View bgView = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_view_bg_update"));
            RelativeLayout mainLayout = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_rl_mainUI_update"));
            RelativeLayout showTextLayout = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_rl_showtext_update"));

            TextView titleText = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_tv_title_update"));
            TextView messageText = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_tv_context_update"));
            TextView actionButton = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_btn_action_update"));
            TextView problemText = dialogView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_tv_download_try"));

            //加载背景图色和UI颜色
            ViewStyleUtil.setBackgroundImage(context, bgView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
            mainLayout.setBackground(ViewStyleUtil.createBackground(context, mainLayout, XYTheme.dialogWidth, 200, XYTheme.backgroundColor, XYTheme.UIRadius));

            ViewStyleUtil.setTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
            ViewStyleUtil.setTextStyle(messageText, XYTheme.accountSize, XYTheme.secondaryColor);
            ViewStyleUtil.setTextStyle(actionButton, XYTheme.buttonSize, XYTheme.buttonColor);
            actionButton.setBackground(ViewStyleUtil.createBackground(context, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));

            //加载背景图色和UI颜色
            ViewStyleUtil.setBackgroundImage(context, bgView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
            // 背景图用代码设置

            mainLayout.setBackground(ViewStyleUtil.createBackground(context, mainLayout, XYTheme.dialogWidth, XYTheme.dialogHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
            ViewStyleUtil.setTextStyle(problemText, XYTheme.buttonSize, XYTheme.secondaryColor);

            titleText.setText("游戏更新提示");

            actionButton.setText("重新尝试");

            //如果服务器有消息推送，设置文字为消息内容
            if (updateTips != null) {
                if (!TextUtils.isEmpty(updateTips.tips)) {
                    problemText.setText(updateTips.tips);
                }
            }

            // errorType 1 is reported as low storage; every other value, 0 included, gets the
            // general download-failure message.
            if (errorType == 1) {
                messageText.setText("可用存储空间不足，请检查存储");
            } else {
                //默认是下载失败
                messageText.setText("下载失败，请检查下载环境或联系客服");
            }


            if (!cancelDialog.isShowing()) {
                actionButton.setOnClickListener(new RetryClickListener(this, errorType, retryCode, url, fileMd5));

                problemText.setOnClickListener(new DismissClickListener(this));
                cancelDialog.show();
                cancelDialog.setContentView(dialogView);
            }

        }
    }

    public class NetworkListeningBroadcastReceiver extends BroadcastReceiver {
        Context context;
        boolean networkStatus = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log("onReceive...");
            // The context must be stored before checkNetworkState runs, because that method reads
            // this field instead of taking a parameter.
            this.context = context;
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkNetworkState();
            }
        }

        /**
         * 检查网络状态
         */
        private void checkNetworkState() {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // 获取网络连接对象
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            // 判断有无网络
            if (activeNetworkInfo == null) {
                // 无网络
                LogUtils.log("Network is inavailable");
                // A lost connection is reported only while a download is marked as running; the
                // mobile and WiFi branches below only log.
                if (isDownloading) {
                    ToastUtils.show(context, "网络异常，请检查网络连接", 2);
                }
            } else {
                // 有网络
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 判断移动网络
                    LogUtils.log("Network is TYPE_MOBILE " + " isDownLoadStart:" + isDownloading + "||networkStatus:" + networkStatus);
                }
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    LogUtils.log("Network is TYPE_WIFI");
                }
            }
        }
    }

    /**
     * 监听网络变化
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("onResume...");
        //网络监听
        //android.net.conn.CONNECTIVITY_CHANGE
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on every resume and unregistered in onPause, so the pair stays balanced and
        // the receiver only hears changes while the screen is in the foreground.
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.log("onPause...");
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tip rotation, so the timer's thread ends with this screen.
        progressTimer.cancel();
    }


    /**
     * 敬请期待跳转页面
     */
    final void openTipPage() {
        // Type "2" opens the link in the full web page and type "3" opens notice_url in the window
        // page; an empty address shows a toast and opens nothing. Null tips or any other type fall
        // through to the customer service screen.
        if (updateTips != null && updateTips.type.equals("2")) {
            Intent intent = new Intent(context, DownloadUpTipWebActivity.class);
            intent.putExtra("url", updateTips.link);
            if (TextUtils.isEmpty(updateTips.link)) {
                ToastUtils.show(context, "跳转页面异常，请联系客服", 2);
            } else {
                context.startActivity(intent);
            }
        } else if (updateTips != null && updateTips.type.equals("3")) {
            Intent intent = new Intent(context, DownloadUpTipWindowtActivity.class);
            intent.putExtra("url", updateTips.notice_url);
            if (TextUtils.isEmpty(updateTips.notice_url)) {
                ToastUtils.show(context, "跳转页面异常，请联系客服", 2);
            } else {
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, XYServiceActivity.class);
            context.startActivity(intent);
        }

    }

    /**
     * 获取版本更新中的推送内容
     */
    public void fetchUpdateTips() {

        String url = "https://update.example/sdkv3/forcedupdate/getUpdateTips";
        StringBuilder requestSb = new StringBuilder();
        // The plain URL is replaced by the result of StringUtils.AESencryption, called with an
        // empty builder, before the request is sent.
        url = StringUtils.AESencryption(context, requestSb, url);
        // The tips response is handled by UpdateTipsRequest together with UpdateTipsCallback, both
        // given this activity.
        Soul.loopGet(url).execute(new UpdateTipsRequest(this, new UpdateTipsCallback(this), context));
    }


    /**
     * 启动定时任务，通过Handler回到主线程处理
     */
    private void startProgressTimer() {
        // The Handler is created on the main thread, so messages the timer task posts from its
        // background thread are handled on the UI thread by ProgressHandlerCallback.
        Handler handler = new Handler(new ProgressHandlerCallback(this));
        progressTimer = new Timer();
        // The first run comes after 5 ms and later runs every 4000 ms, i.e. at about 5, 4005 and
        // 8005 ms.
        progressTimer.schedule(new ProgressTimerTask(this, handler), 5, 4000);
    }

}
