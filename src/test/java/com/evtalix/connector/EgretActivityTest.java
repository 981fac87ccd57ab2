/*
 * Drives the game activity through the names its JavaScript bridge exposes, then checks three
 * things: the callbacks sent back to the game, what the server recorded, and the SDK's static
 * state. Each test starts the game with the AppTestBase helpers. sent returns the last value under
 * a name, so assertions read the most recent callback.
 */
package com.evtalix.connector;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;

import com.evtalix.connector.util.BackgroundUtil;
import com.evtalix.connector.util.PermissionUtil;
import com.evtalix.connector.webview.SDKConfig;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.ui.XYPayCenter;
import com.xy.common.xysdk.ui.XYServiceActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

public class EgretActivityTest extends AppTestBase {

    @Test
    public void startShowsBackgroundHidesGameRegistersNamesAndInitsSdk() {
        // Read before the start so the check is the increase by one, not an absolute count.
        int asked = PermissionUtil.getRequestPermissionCount(WRITE_EXTERNAL_STORAGE);
        EgretActivity game = startGame();

        BitmapDrawable background = (BitmapDrawable) game.getWindow().getDecorView().getBackground();
        // Robolectric's draw descriptions stand in for pixels: the window background must be drawn
        // exactly as makeGameMainBackgroundBitmap draws it.
        assertEquals(shadowOf(BackgroundUtil.makeGameMainBackgroundBitmap(game)).getDescription(),
                shadowOf(background.getBitmap()).getDescription());
        // The game's content stays hidden, at alpha 0, until a login succeeds.
        assertEquals(0f, game.contentView.getAlpha(), 0f);
        for (String name : Arrays.asList("init", "login", "switchAccount", "logout", "startPayDialog", "loginGame",
                "createRole", "playLog", "updateRoleGrade", "helpService", "exit", "exitDialog", "openLinks")) {
            assertTrue(name, game.nativeAndroid.hasExternalInterface(name));
        }
        assertTrue(SDKConfig.isInitSDK);
        // The update status is "false" because the base setup clears the server's update file.
        assertEquals("false", sent(game, "UpdateCallbackOnUpdateStatus"));
        // Settings come from the init answer, so a matching notice shows that init reached the
        // server.
        assertEquals(server.gameAgeNotice, XYSdk.settings.game_age_notice);
        assertEquals(asked + 1, PermissionUtil.getRequestPermissionCount(WRITE_EXTERNAL_STORAGE));
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void startAsksNothingWhenStorageIsHeld() {
        // Granted before the start, so the activity finds storage held and makes no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        int asked = PermissionUtil.getRequestPermissionCount(WRITE_EXTERNAL_STORAGE);
        EgretActivity game = startGame();
        assertEquals(asked, PermissionUtil.getRequestPermissionCount(WRITE_EXTERNAL_STORAGE));
        assertNull(shadowOf(game).getLastRequestedPermission());
    }

    @Test
    public void loginWaitsForInitThenSignsInOnce() throws Exception {
        EgretActivity game = startGame();
        // Clearing the flag after the start makes init look unfinished; login then only records
        // that a login is wanted.
        SDKConfig.isInitSDK = false;
        play(game, "login", "");
        idleFor(300);
        assertNull(sent(game, "LoginCallbackOnLoginSuccess"));
        assertTrue(SDKConfig.isNeedLogin);

        SDKConfig.isInitSDK = true;
        // Two login calls in a row must create one account, so the server's user count grows by
        // exactly one.
        int users = server.users.size();
        play(game, "login", "");
        play(game, "login", "");
        idleFor(300);
        waitFor(() -> sent(game, "LoginCallbackOnLoginSuccess") != null);
        assertEquals(users + 1, server.users.size());
        // A successful login makes the content fully visible.
        assertEquals(1f, game.contentView.getAlpha(), 0f);
        SdkServer.User user = server.lastLogin;
        // Each field of the success callback's JSON must equal the server's last login.
        JSONObject data = new JSONObject(sent(game, "LoginCallbackOnLoginSuccess"));
        assertEquals(user.id, data.getString("id"));
        assertEquals(user.nickName, data.getString("nickName"));
        assertEquals(user.sex, data.getString("sex"));
        assertEquals(user.headImgUrl, data.getString("headImgUrl"));
        assertEquals(user.loginTime, data.getString("loginTime"));
        assertEquals(user.token, data.getString("token"));
    }

    @Test
    public void loginWhileSignedInReportsTheUserAfterInitAgain() throws Exception {
        EgretActivity game = startGameSignedIn();
        // After init runs again, a login while signed in reports the current user under
        // LoginCallbackOnLoginUser instead of signing in anew.
        play(game, "init", "");
        play(game, "login", "");
        idleFor(300);
        assertEquals(server.lastLogin.token, new JSONObject(sent(game, "LoginCallbackOnLoginUser")).getString("token"));
    }

    @Test
    public void switchAccountLogsOutThenSignsInAgain() {
        EgretActivity game = startGameSignedIn();
        String before = server.lastLogin.id;
        play(game, "switchAccount", "");
        // Waits until a login success is sent after the first logout callback.
        waitFor(() -> sentNames(game).lastIndexOf("LoginCallbackOnLoginSuccess") > sentNames(game).indexOf("LoginCallbackOnLogout"));
        assertTrue(sentNames(game).contains("LoginCallbackOnLogout"));
        // A different id from before the switch shows that a new account signed in.
        assertFalse(before.equals(XYSdk.userInfo.id));
    }

    @Test
    public void logoutTellsTheGame() {
        EgretActivity game = startGameSignedIn();
        play(game, "logout", "");
        // The logout callback is sent at once, so it is already the last name sent.
        assertEquals("LoginCallbackOnLogout", sentNames(game).get(sentNames(game).size() - 1));
        assertNull(XYSdk.userInfo);
    }

    @Test
    public void payAnswersUnpaidUnlessPaidAndIgnoresInvalidJson() {
        EgretActivity game = startGame();
        play(game, "startPayDialog", "{\"payRmb\":\"6\",\"appOrderId\":\"A1\"}");
        // Unpaid, the error callback carries this message; once paid, the complete callback
        // carries the appOrderId.
        assertEquals("未支付", sent(game, "PayCallbackOnPayError"));

        XYPayCenter.instance().setPaid(true);
        play(game, "startPayDialog", "{\"payRmb\":\"6\",\"appOrderId\":\"A1\"}");
        assertEquals("A1", sent(game, "PayCallbackOnPayComplete"));

        int count = game.nativeAndroid.sent.size();
        // Text that is not JSON sends nothing back, so the list of sent calls keeps its size.
        play(game, "startPayDialog", "not json");
        assertEquals(count, game.nativeAndroid.sent.size());
    }

    @Test
    public void roleReportsReachTheServerWithTheGamesFields() {
        EgretActivity game = startGame();
        // The server's report list carries over from earlier calls, so only entries after this
        // count are checked.
        int before = server.reports.size();
        play(game, "loginGame", "{\"uid\":\"7\",\"gid\":\"g1\",\"sid\":\"s1\"}");
        // The role name mixes non-ASCII letters with &, so the check covers how fields are encoded
        // on the way to the server.
        play(game, "createRole", "{\"uid\":\"7\",\"gid\":\"g1\",\"sid\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"剑客&1\"}");
        play(game, "playLog", "{\"uid\":\"7\",\"gid\":\"g1\",\"sid\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"剑客&1\",\"level\":\"3\"}");
        play(game, "updateRoleGrade", "{\"uid\":\"7\",\"sid\":\"s1\",\"level\":\"4\"}");
        // Reports are checked with contains rather than by position, since only their count is
        // awaited.
        waitFor(() -> server.reports.size() == before + 4);

        List<Map<String, String>> reports = server.reports.subList(before, before + 4);
        assertTrue(reports.contains(Map.of("report", "loginGame", "uid", "7", "gid", "g1", "sid", "s1")));
        assertTrue(reports.contains(Map.of("report", "createRole", "uid", "7", "gid", "g1", "sid", "s1",
                "roleId", "r1", "roleName", "剑客&1")));
        assertTrue(reports.contains(Map.of("report", "playLog", "uid", "7", "gid", "g1", "sid", "s1",
                "roleId", "r1", "roleName", "剑客&1", "level", "3")));
        assertTrue(reports.contains(Map.of("report", "updateRoleGrade", "uid", "7", "sid", "s1", "level", "4")));
    }

    @Test
    public void helpServiceOpensTheServicePage() {
        EgretActivity game = startGame();
        play(game, "helpService", "");
        // helpService starts the service activity; the test builds it from that intent and checks
        // the page its WebView loads.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(XYServiceActivity.class.getName(), intent.getComponent().getClassName());
        XYServiceActivity service = Robolectric.buildActivity(XYServiceActivity.class, intent).setup().get();
        WebView webView = (WebView) service.findViewById(R.id.xyyou_service_webview);
        assertEquals("https://www.gamesdk.example/sdkv3/service/index", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void exitEndsTheSessionAndFinishes() {
        EgretActivity game = startGameSignedIn();
        play(game, "exit", "");
        // Exit clears the signed-in user before the activity finishes.
        assertNull(XYSdk.userInfo);
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitDialogAsksAndCancelKeepsPlaying() {
        EgretActivity game = startGame();
        play(game, "exitDialog", "");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals(game.getString(R.string.game_name), shadow.getTitle().toString());
        assertEquals(game.getString(R.string.exitgame_tip_text), shadow.getMessage().toString());
        // Cancel dismisses the dialog; idleFor lets the dismissal run before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(10);
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void openLinksViewsThePageAndIgnoresInvalidJson() {
        EgretActivity game = startGame();
        play(game, "openLinks", "{\"pageUrl\":\"https://game.example/news\"}");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://game.example/news", intent.getDataString());

        // Clearing the started activities makes the null below show that the invalid JSON started
        // nothing.
        shadowOf(game).clearNextStartedActivities();
        play(game, "openLinks", "{pageUrl");
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
