package me.sysalor.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.Serializable;
import java.util.HashMap;

import me.sysalor.R;
import me.sysalor.components.BaseFragmentActivity;
import me.sysalor.core.XUri;

/**
 * Shows the page at the XUri param "url" in a WebView under the default top bar.
 */
public class WebActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        RelativeLayout topbar = (RelativeLayout) this.findViewById(R.id.base_topbar);
        this.initDefaultTopBar(topbar);

        WebView webView = new WebView(this);
        // Links open in this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        ((FrameLayout) findViewById(R.id.fragment)).addView(webView);

        HashMap<String, Serializable> params = XUri.getParams(getIntent());
        if (params != null) {
            webView.loadUrl((String) params.get("url"));
        }
    }

}
