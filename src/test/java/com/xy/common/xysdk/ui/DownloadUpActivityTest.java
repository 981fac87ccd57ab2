/*
 * Tests the update screen against a served file: the prompt, the download with progress, the
 * install through a FileProvider URI, the failure dialogs, the tip pages and network loss while
 * downloading. Each test opens the screen through open, which waits for the server's update tips,
 * because several dialog texts depend on them. The setup serves the file and registers enough free
 * space for the download to pass the storage check.
 */
package com.xy.common.xysdk.ui;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtalix.connector.AppTestBase;
import com.evtalix.connector.EgretActivity;
import com.evtalix.connector.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TimerTask;

import sdkserver.SdkServer;

public class DownloadUpActivityTest extends AppTestBase {

    /**
     * One 300000-byte buffer is shared; the setup refills it from seed 1, so its bytes and md5
     * stay the same in every test.
     */
    private static final byte[] FILE = new byte[300000];

    @Before
    public void serveUpdate() {
        new java.util.Random(1).nextBytes(FILE);
        server.updateFile = FILE;
        server.updateMd5 = null;
        server.downloadBroken = false;
        server.updateTips = Map.of("tips", "更新有问题点这里", "type", "1", "link", "", "notice_url", "");
        // Registers 100000 total, free and available blocks for the files directory;
        // md5MismatchAndLowStorageFail later registers 10 to make the space check fail.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 100000, 100000);
    }

    /** The update screen as XYSdk.init opens it over the game. */
    private static ActivityController<DownloadUpActivity> openFromGame() {
        EgretActivity game = startGame();
        // With an update file served, init answers "true" and then opens the update screen over
        // the game.
        assertEquals("true", sent(game, "UpdateCallbackOnUpdateStatus"));
        Intent intent;
        // Skips any other activities the game started before the update screen.
        do {
            intent = shadowOf(game).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(DownloadUpActivity.class.getName()));
        assertEquals(server.url() + "/files/game.apk", intent.getStringExtra("downloadUrl"));
        assertEquals(SdkServer.md5(FILE), intent.getStringExtra("fileMd5"));
        return open(intent);
    }

    private static ActivityController<DownloadUpActivity> open(Intent intent) {
        ActivityController<DownloadUpActivity> controller = Robolectric.buildActivity(DownloadUpActivity.class, intent).setup();
        // The screen fetches its tips in the background; waiting for them keeps dialog texts from
        // being read too early.
        waitFor(() -> controller.get().updateTips != null);
        return controller;
    }

    private static Intent updateIntent(String fileMd5) {
        return new Intent(RuntimeEnvironment.getApplication(), DownloadUpActivity.class)
                .putExtra("downloadUrl", server.url() + "/files/game.apk").putExtra("fileMd5", fileMd5);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    private static void assertInstalls(DownloadUpActivity up) throws Exception {
        click(up.dialog, R.id.xy_btn_action_update);
        Intent install = shadowOf(up).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a FileProvider content URI; its last segment names the downloaded
        // file in the files directory.
        assertEquals("content://com.evtalix.connector.fileprovider/files/game.apk", install.getData().toString());
        File file = new File(up.getFilesDir(), install.getData().getLastPathSegment());
        // The installed file must hold exactly the served bytes.
        assertArrayEquals(FILE, Files.readAllBytes(file.toPath()));
    }

    private static void waitForInstallView(DownloadUpActivity up) {
        // Waits until the action button shows the install label, which marks a finished download.
        waitFor(() -> "点击安装".equals(text(up.dialog, R.id.xy_btn_action_update)));
    }

    @Test
    public void promptNamesTheNetwork() {
        DownloadUpActivity up = openFromGame().get();
        assertTrue(up.dialog.isShowing());
        assertEquals("游戏更新提示", text(up.dialog, R.id.xy_tv_title_update));
        // Robolectric reports a mobile network by default, so the prompt advises Wi-Fi; after
        // switching to Wi-Fi below, the text changes.
        assertEquals("当前为移动网络，建议连WIFI后立即更新，畅玩新版。", text(up.dialog, R.id.xy_tv_context_update));
        assertEquals("立即更新", text(up.dialog, R.id.xy_btn_action_update));

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DownloadUpActivity onWifi = open(updateIntent(SdkServer.md5(FILE))).get();
        assertEquals("发现游戏新版本，立即更新即刻畅玩。", text(onWifi.dialog, R.id.xy_tv_context_update));
    }

    @Test
    public void updateDownloadsShowsProgressAndInstalls() throws Exception {
        grantStorage();
        DownloadUpActivity up = openFromGame().get();
        click(up.dialog, R.id.xy_btn_action_update);
        assertEquals("游戏正在更新中", text(up.dialog, R.id.xy_tv_title_update));
        waitForInstallView(up);
        assertEquals("100%", up.percentText.getText().toString());
        assertEquals(100f, up.progressView.getCurrentCount(), 0f);
        // 300000 bytes / 1048576 = 0.286 MB, shown rounded as 0.29M.
        assertEquals("0.29M/0.29M", up.sizeText.getText().toString());
        assertEquals("游戏下载完毕", text(up.dialog, R.id.xy_tv_title_update));
        assertEquals("大人久等啦，赶紧安装更新开启新征程吧！\n本游戏适合16岁以上玩家", text(up.dialog, R.id.xy_tv_context_update));
        assertEquals("更新有问题点这里", text(up.dialog, R.id.xy_tv_problem_install));
        assertInstalls(up);
    }

    @Test
    public void withoutPermissionItIsAskedAndTheDownloadStartsOnceGranted() {
        DownloadUpActivity up = open(updateIntent(SdkServer.md5(FILE))).get();
        click(up.dialog, R.id.xy_btn_action_update);
        // Without the storage permission, the click requests it instead of starting a download.
        assertEquals(4098, shadowOf(up).getLastRequestedPermission().requestCode);
        assertFalse(up.isDownloading);

        grantStorage();
        // Robolectric delivers no permission answer itself, so the test calls the callback with a
        // grant.
        up.onRequestPermissionsResult(4098, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitForInstallView(up);
    }

    @Test
    public void tipLineChangesEveryFourSecondsUntilTheScreenCloses() {
        ActivityController<DownloadUpActivity> controller = open(updateIntent(SdkServer.md5(FILE)));
        DownloadUpActivity up = controller.get();
        // The first tip shows, and the second must take longer than 3.5 s to follow.
        waitFor(() -> up.tipMessages[0].equals(up.contentText.getText().toString()));
        long start = System.currentTimeMillis();
        waitFor(() -> up.tipMessages[1].equals(up.contentText.getText().toString()));
        assertTrue(System.currentTimeMillis() - start > 3500);

        // Destroying the screen must cancel its tip timer.
        controller.pause().stop().destroy();
        // A cancelled Timer takes no more tasks, and its thread has ended.
        assertThrows(IllegalStateException.class, () -> up.progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void failedDownloadShowsTheErrorDialogAndRetryDownloadsAgain() {
        grantStorage();
        // With the download broken, the first attempt fails and shows the error dialog.
        server.downloadBroken = true;
        DownloadUpActivity up = open(updateIntent(SdkServer.md5(FILE))).get();
        click(up.dialog, R.id.xy_btn_action_update);
        waitFor(() -> up.cancelDialog != null);
        Dialog failure = up.cancelDialog;
        assertTrue(failure.isShowing());
        assertEquals("下载失败，请检查下载环境或联系客服", text(failure, R.id.xy_tv_context_update));
        assertEquals("更新有问题点这里", text(failure, R.id.xy_tv_download_try));

        click(failure, R.id.xy_btn_action_update);
        // Retry dismisses the old dialog; the download fails again and builds a new dialog, not
        // the same one.
        assertFalse(failure.isShowing());
        waitFor(() -> up.cancelDialog != null);
        assertNotSame(failure, up.cancelDialog);
        assertTrue(up.cancelDialog.isShowing());
    }

    @Test
    public void md5MismatchAndLowStorageFail() {
        grantStorage();
        // This md5 does not match the served file, so the finished download is rejected.
        DownloadUpActivity up = open(updateIntent("0123456789abcdef0123456789abcdef")).get();
        click(up.dialog, R.id.xy_btn_action_update);
        waitFor(() -> up.cancelDialog != null);
        assertEquals("下载失败，请检查下载环境或联系客服", text(up.cancelDialog, R.id.xy_tv_context_update));

        // Ten blocks leave too little room for the file, so the storage message is shown instead.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 10, 10, 10);
        DownloadUpActivity full = open(updateIntent(SdkServer.md5(FILE))).get();
        click(full.dialog, R.id.xy_btn_action_update);
        waitFor(() -> full.cancelDialog != null);
        assertEquals("可用存储空间不足，请检查存储", text(full.cancelDialog, R.id.xy_tv_context_update));
    }

    /**
     * Serves the given tips, opens the screen, clicks the problem line and checks which page opens
     * and its url extra.
     */
    private static void assertProblemLineOpens(Map<String, String> tips, Class<? extends Activity> page, String url) {
        server.updateTips = tips;
        DownloadUpActivity up = open(updateIntent(SdkServer.md5(FILE))).get();
        assertEquals(tips.get("tips"), up.problemText.getText().toString());
        up.problemText.performClick();
        Intent intent = shadowOf(up).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void problemLinesOpenThePageOfTheTipsType() {
        assertProblemLineOpens(Map.of("tips", "网页", "type", "2", "link", "https://sdk.example/help", "notice_url", ""),
                DownloadUpTipWebActivity.class, "https://sdk.example/help");
        assertProblemLineOpens(Map.of("tips", "公告", "type", "3", "link", "", "notice_url", "https://sdk.example/notice"),
                DownloadUpTipWindowtActivity.class, "https://sdk.example/notice");
        assertProblemLineOpens(Map.of("tips", "客服", "type", "1", "link", "", "notice_url", ""),
                XYServiceActivity.class, null);
        // Tips with no type fall back to the service page, as type 1 does.
        assertProblemLineOpens(Map.of("tips", "没有类型"), XYServiceActivity.class, null);

        // Type 2 with an empty link cannot open a page, so a toast is shown and nothing starts.
        server.updateTips = Map.of("tips", "网页", "type", "2", "link", "", "notice_url", "");
        DownloadUpActivity up = open(updateIntent(SdkServer.md5(FILE))).get();
        up.problemText.performClick();
        assertEquals("跳转页面异常，请联系客服", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(up).getNextStartedActivity());
    }

    @Test
    public void webTipPageLoadsWithScriptAndOnlyItsBackButtonCloses() {
        Intent intent = new Intent().putExtra("url", "https://sdk.example/help");
        DownloadUpTipWebActivity page = Robolectric.buildActivity(DownloadUpTipWebActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.xyyou_useragreementprivacy_webview);
        assertEquals("https://sdk.example/help", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The back key is consumed without finishing; only the page's back button closes it.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());
        page.findViewById(R.id.xyyou_iv_useragreementprivacy_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void noticeWindowLoadsAndShowsOnlyItsCloseButton() {
        Intent intent = new Intent().putExtra("url", "https://sdk.example/notice");
        DownloadUpTipWindowtActivity page = Robolectric.buildActivity(DownloadUpTipWindowtActivity.class, intent).setup().get();
        assertEquals("https://sdk.example/notice", shadowOf((WebView) page.findViewById(R.id.web_noticeActivity)).getLastLoadedUrl());
        // The notice window hides the title and back views, so the close button is its only way
        // out.
        assertEquals(View.GONE, page.findViewById(R.id.xyyou_tv_title).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_query_back).getVisibility());
        page.findViewById(R.id.xyyou_iv_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void losingTheNetworkWhileDownloadingWarns() {
        grantStorage();
        DownloadUpActivity up = open(updateIntent(SdkServer.md5(FILE))).get();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network before the download starts, the broadcast gives no toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        up.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(10);
        assertNull(ShadowToast.getTextOfLatestToast());

        click(up.dialog, R.id.xy_btn_action_update);
        // Once downloading, the same broadcast shows the network warning.
        up.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(10);
        assertEquals("网络异常，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoredAfterTheDownloadItStillInstalls() throws Exception {
        grantStorage();
        ActivityController<DownloadUpActivity> controller = open(updateIntent(SdkServer.md5(FILE)));
        click(controller.get().dialog, R.id.xy_btn_action_update);
        waitForInstallView(controller.get());

        // Recreated after the download, the screen shows the finished dialog again and fetches its
        // tips anew.
        DownloadUpActivity restored = controller.recreate().get();
        assertTrue(restored.dialog.isShowing());
        assertEquals("游戏下载完毕", text(restored.dialog, R.id.xy_tv_title_update));
        waitFor(() -> restored.updateTips != null);
        assertEquals("更新有问题点这里", text(restored.dialog, R.id.xy_tv_problem_install));
        // The restored screen still installs the file downloaded before the restore.
        assertInstalls(restored);
    }
}
