/*
 * Drives the web checkout screen: it must load the url extra, stay open on pages away from the
 * redirect, and finish with RESULT_OK and the full finished URL once the redirect page loads.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarovel.all_in_one.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SquarePaymentGatewayTest {

    @Test
    public void finishedRedirectReturnsTheUrlAndOtherPagesKeepTheScreenOpen() {
        Intent intent = new Intent().putExtra("url", "https://pay.example/checkout").putExtra("redirect_url", "https://shop.example/done");
        SquarePaymentGateway activity = Robolectric.buildActivity(SquarePaymentGateway.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://pay.example/checkout", shadowOf(webView).getLastLoadedUrl());
        // The client's onPageFinished is called directly, with no real page loading.
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.onPageFinished(webView, "https://pay.example/card-form");
        assertFalse(activity.isFinishing());

        // A redirect URL with an added query still counts as finished, and the query is kept in
        // the returned URL.
        client.onPageFinished(webView, "https://shop.example/done?transactionId=77");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://shop.example/done?transactionId=77", shadowOf(activity).getResultIntent().getStringExtra("url"));
    }
}
