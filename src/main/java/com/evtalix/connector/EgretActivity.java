/*
 * Loads the game page into the engine's root view over a generated background bitmap, then
 * registers the SDK bridge and starts the SDK's init. Storage permission is asked for last, and
 * only when it isn't already held. The engine instance and its root view are public fields, and
 * callExternalInterface forwards values to the page through that engine.
 */
package com.evtalix.connector;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.evtalix.connector.util.BackgroundUtil;
import com.evtalix.connector.util.PermissionUtil;
import com.evtalix.connector.webview.SDKConfig;
import com.evtalix.connector.webview.SDKFunction2;
import com.xy.common.xysdk.XYSdk;

import org.egret.egretnativeandroid.EgretNativeAndroid;

/**
 * Runs the HTML5 game in the engine view and connects it to the SDK through SDKFunction2.
 */
public class EgretActivity extends Activity {

    private static final String GAME_URL = "https://game.example/index.html";
    private static final int STORAGE_REQUEST_CODE = 1;

    public EgretNativeAndroid nativeAndroid;
    public View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the window background first means the bitmap is what shows while the engine view
        // is at alpha 0.
        getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), BackgroundUtil.makeGameMainBackgroundBitmap(this)));

        nativeAndroid = new EgretNativeAndroid(this);
        nativeAndroid.initialize(GAME_URL);
        contentView = nativeAndroid.getRootFrameLayout();
        // The game stays hidden over the background until it asks to log in.
        contentView.setAlpha(0);
        setContentView(contentView);

        new SDKFunction2(this);
        XYSdk.init(this);
        // The flag is raised as soon as init has been started, not when its answer comes, since
        // XYSdk.init only queues an asynchronous request.
        SDKConfig.isInitSDK = true;

        // The request is tagged with STORAGE_REQUEST_CODE (1), the value a permission result for
        // it carries back.
        if (!PermissionUtil.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtil.requestPermissions(this, STORAGE_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Forwards a named value to the page through the engine; nativeAndroid is only set in
     * onCreate, so this must not be called before it.
     */
    public void callExternalInterface(String name, String value) {
        nativeAndroid.callExternalInterface(name, value);
    }
}
