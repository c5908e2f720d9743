/*
 * Shows the page at the "url" extra in a WebView with JavaScript on, and keeps link taps inside
 * that view. Back closes the screen; when it was opened with the AppRating request code, it first
 * sets AppRatingFinish as the result code.
 */
package com.norlavex.platform.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlavex.agp.R;
import com.norlavex.support.base.Constants;

public class AGPBrowserAcitivity extends Activity
{
    private WebView webView;
    private int requestCode;
    private String url;

    private void readIntentExtras()
    {
        Intent intent = getIntent();
        // A missing requestCode reads as SDKAction.none.
        requestCode = intent.getIntExtra("requestCode", Constants.SDKAction.none.ordinal());
        url = intent.getStringExtra("url");
    }

    private void bindWebView()
    {
        webView = findViewById(R.id.wv_browser);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        readIntentExtras();
        setContentView(R.layout.egls_agp_browser_layout);
        // This must run after setContentView, because findViewById searches the inflated layout
        // and would return null before it.
        bindWebView();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(url);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        //进入、退出时候的过渡特效
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Checking repeat count 0 makes a held Back key finish only once. Other keys go on to the
        // system.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            // AGPOperationActivity's onActivityResult reports rating completion only when it sees
            // this result code.
            if (requestCode == Constants.SDKAction.AppRating.ordinal())
            {
                setResult(Constants.SDKAction.AppRatingFinish.ordinal());
            }

            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
