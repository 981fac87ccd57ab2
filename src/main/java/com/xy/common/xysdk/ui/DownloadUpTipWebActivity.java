/*
 * Shows the update-tip web page whose address arrives as the "url" extra from
 * DownloadUpActivity.openTipPage, in a WebView set up for JavaScript, DOM storage, zooming and
 * mixed http/https content.
 */
package com.xy.common.xysdk.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.xy.common.xysdk.util.ResourceUtils;

public class DownloadUpTipWebActivity extends BaseControlActivity {

    private WebView webView;
    private ImageView backButton;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_activity_updatetip"));
        webView = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_useragreementprivacy_webview"));
        backButton = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_useragreementprivacy_back"));
        url = getIntent().getStringExtra("url");
        initDatas();
    }

    @Override
    public void initDatas() {
        WebSettings settings = webView.getSettings();
        //设置WebView的属性，让WebView支持JavaScript脚本
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Local file access is turned off while JavaScript stays on, so the page can run scripts
        // but cannot load file URLs.
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);

        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);  //支持缩放
        settings.setBuiltInZoomControls(true);   //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);   //是否使用缓存
        settings.setMediaPlaybackRequiresUserGesture(false);    //播放音频，多媒体不需要用户手动

        // 不阻止加载网络图片
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0(Api Level为21)以上允许混合加载http/https内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The page loads before the listeners are set; the back button listener comes last, from
        // setListeners.
        webView.loadUrl(url);
        setListeners();
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(new TipPageBackClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and does nothing, so the page is left only through the
        // on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
