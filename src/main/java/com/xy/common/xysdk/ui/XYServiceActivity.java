/*
 * Shows customer service in a WebView that loads a fixed service page with JavaScript on, using a
 * layout found by resource name.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.xy.common.xysdk.util.ResourceUtils;

/**
 * 客服页面
 */
public class XYServiceActivity extends Activity {

    static final String SERVICE_URL = "https://www.gamesdk.example/sdkv3/service/index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_activity_service"));
        // The ids are looked up by name at run time, so a renamed layout or view makes
        // getResourceId return 0.
        WebView webView = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_service_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(SERVICE_URL);
    }
}
