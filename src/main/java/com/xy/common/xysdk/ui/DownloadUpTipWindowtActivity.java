/*
 * Shows the notice page whose address arrives as the "url" extra in a windowed layout, hiding the
 * title and query-back views and leaving only a close button, which gets
 * TipWindowCloseClickListener.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.util.ResourceUtils;

public class DownloadUpTipWindowtActivity extends BaseControlActivity {

    private TextView titleText;
    private ImageView queryBackButton;
    private ImageView closeButton;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_download_update_dialog"));
        titleText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_title"));
        queryBackButton=findViewById(ResourceUtils.getResourceId(this, "id", "iv_query_back"));
        closeButton=findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_close"));
        url=getIntent().getStringExtra("url");
        webView=findViewById(ResourceUtils.getResourceId(this, "id", "web_noticeActivity"));
        initDatas();
    }

    @Override
    public void initDatas() {
        titleText.setVisibility(View.GONE);
        queryBackButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        // WebSettings are not changed here, so the page loads with WebView defaults, unlike the
        // web tip page, which turns on JavaScript and storage.
        webView.loadUrl(url);
        setListeners();
    }

    @Override
    public void setListeners() {
        closeButton.setOnClickListener(new TipWindowCloseClickListener(this));
    }
}
