package com.prirera.clean.cleanmore.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirera.clean.R;
import com.prirera.clean.cleanmore.ImmersiveActivity;
import com.prirera.clean.cleanmore.utils.C;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页：顶栏返回 + 标题，WebView 打开 extra "html" 的地址
 */
public class WebHtmlActivity extends ImmersiveActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_html);
        virtualStatusBar(findViewById(R.id.top_menu));
        String name = getIntent().getStringExtra("清理大师手机卫士");
        String name1 = getIntent().getStringExtra("statistics_key");
        if (name != null) {
            Map<String, String> map = new HashMap<>();
            map.put("清理大师手机卫士", name);
            MobclickAgent.onEvent(C.getContext(), name1, map);
        }
        findViewById(R.id.tv_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView title = (TextView) findViewById(R.id.tv_web_title);
        webView = (WebView) findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                title.setText(text);
            }
        });
        String html = getIntent().getStringExtra("html");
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
