/*
 * Shows a web page in a WebView under a top bar whose title follows the page's title. The address
 * comes from the "html" intent extra. onDestroy destroys the WebView.
 */
package com.prirera.clean.cleanmore.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.ImmersiveActivity;

/**
 * 网页：顶栏返回 + 标题，WebView 打开 extra "html" 的地址
 */
public class WebHtmlActivity extends ImmersiveActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_html);
        sendLabelEvent();
        initTopBar(R.string.app_name);
        final TextView title = (TextView) findViewById(R.id.tv_base_title);
        webView = (WebView) findViewById(R.id.wv_content);
        // JavaScript is enabled so pages that need it work.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                // Each page title received replaces the app_name title set by initTopBar.
                title.setText(text);
            }
        });
        String html = getIntent().getStringExtra("html");
        // With no extra, the WebView stays blank.
        if (html != null) {
            webView.loadUrl(html);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
