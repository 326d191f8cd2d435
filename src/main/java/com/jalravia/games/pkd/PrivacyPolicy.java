/*
 * Shows the privacy policy page in a WebView inside the app, with the screen title set through
 * settitle.
 */
package com.jalravia.games.pkd;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalravia.games.pkd.pdf.BaseActivity;

public class PrivacyPolicy extends BaseActivity {
     WebView webs;
    public String privacy_url = "https://privacy.example/policy";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);


        webs = findViewById(R.id.webs);
        settitle("Privacy Policy");
        load_webview(webs,privacy_url,"no");
    }

    public void load_webview(WebView webView, String link, String type) {
        webView.getSettings().setJavaScriptEnabled(true);


        // A plain WebViewClient keeps pages reached by links inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(link);
    }
}
