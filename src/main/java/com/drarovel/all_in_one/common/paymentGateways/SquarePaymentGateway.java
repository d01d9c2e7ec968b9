/*
 * Shows a payment page in a WebView with JavaScript enabled, loading the "url" extra, and checks
 * each page when it finishes loading. When a finished page's address contains the "redirect_url"
 * extra, the activity returns that address to the caller as the "url" extra with RESULT_OK and
 * closes.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovel.all_in_one.R;

public class SquarePaymentGateway extends AppCompatActivity {
WebView  webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_payment_gateway);


        webView = findViewById(R.id.webview);
        String url = getIntent().getStringExtra("url");
        String redirect_url = getIntent().getStringExtra("redirect_url");
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebView","h"+url);
                super.onPageFinished(view, url);
                // contains is a substring test, so redirect value "done" matches a finished page
                // "pay/done?id=5", and the whole URL, query included, is returned.
                if (url.contains(redirect_url)){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("url",url);
                    // The caller reads the full finished URL from the "url" extra of this result.
                    setResult(RESULT_OK,returnIntent);
                   finish();
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("when you click on any interlink on webview that time you got url :-" + url);
                // The default implementation returns false, so the WebView itself loads every link
                // that is clicked.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }
}
