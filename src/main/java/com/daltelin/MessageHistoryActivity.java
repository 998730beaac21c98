/*
 * Shows the logged-in user's message history as a web page inside a WebView, with a progress bar
 * covering it while loading. onCreate binds the views and installs a WebViewClient that swaps
 * visibility between the bar and the page as loading starts and ends. It then builds the URL from
 * the email stored in shared preferences and loads it. A load error closes the screen, and Back
 * always returns RESULT_OK to the caller.
 */
package com.daltelin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.app.PatioTuercaApp;
import com.daltelin.util.HashGenerator;
import com.daltelin.util.Util;

public class MessageHistoryActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_history);
        ButterKnife.bind(this);
        setTitle("Mensajes");

        // The client must be set before loadUrl so that the first page's start and finish
        // callbacks reach it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressbar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressbar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Any reported load error ends the activity instead of leaving an error page on
                // screen.
                finish();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressbar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });
        // HashGenerator turns the stored email into query parameters, which are appended as they
        // are to the base messages URL.
        String emailId = Util.obtainStringFromSharedPreferences(getApplicationContext(), "loggedUserEmail");
        String query = HashGenerator.getCredentialParamsAsQueryStrings(emailId);
        String userMessagesUrl = PatioTuercaApp.getUserMessages() + query;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(userMessagesUrl);
    }

    @Override
    public void onBackPressed() {
        // Back never steps through the WebView's own page history; it closes the screen at once
        // and hands back RESULT_OK with an empty Intent.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
}
