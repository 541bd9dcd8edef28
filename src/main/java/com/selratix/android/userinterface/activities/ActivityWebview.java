/*
 * Shows one web page in a WebView, taking the URL from the "url" extra and the toolbar title from
 * the "name" extra, with the back button handled by WebviewCloseListener. The progress bar is
 * hidden once loading reaches 80 percent. Links stay inside the WebView, and after each page
 * finishes, a JavaScript URL sets the body margin to zero.
 */
package com.selratix.android.userinterface.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.WebviewCloseListener;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selratix.android.R;

public class ActivityWebview extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public ImageButton backButton;
    public TextView titleText;
    public String url = "", title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        FirebaseAnalytics.getInstance(this);

        // A missing extra yields null, which replaces the "" default of url.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("name");

        setSupportActionBar(findViewById(R.id.toolbar));
        backButton = findViewById(R.id.btn_back);
        titleText = findViewById(R.id.txt_title);

        titleText.setText(title);
        backButton.setOnClickListener(new WebviewCloseListener(ActivityWebview.this));

        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress_bar);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100. At 80 the bar is hidden, and nothing here shows it
                // again for later pages.
                if (progress >= 80) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // JavaScript must be on for the javascript: URL run in onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.loadUrl("javascript:document.body.style.margin=\"0%\"; void 0");
            }
        });
    }
}
