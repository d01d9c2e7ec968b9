/*
 * Tests the payment web view screen, which loads the page from its url extra and watches
 * navigation through its WebViewClient. When a visited URL is the redirecturl extra, with or
 * without a query, the screen posts the transid and pyamnetoptionid extras to the payment-status
 * endpoint. On a paid answer it either credits the wallet and opens WalletActivity (empty type) or
 * opens the card list (type paymnet). A MockWebServer answers the status call, reached by pointing
 * the server.url system property at it.
 */
package com.drarovel.all_in_one.multiService.customization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.drarovel.all_in_one.Backend;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.NewCardListActivity;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DPOPaymentWebviewTest {
    /**
     * Status answer with result 1 and payment_status true, which both tests treat as paid.
     */
    private static final String PAID = "{\"result\":\"1\",\"message\":\"Paid\",\"data\":{\"payment_status\":true}}";
    /**
     * Each test uses a fresh server, shut down in tearDown.
     */
    private final MockWebServer mock = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.session(RuntimeEnvironment.getApplication(), "tok-asha");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
        Backend.stop();
    }

    private DPOPaymentWebview open(String type) {
        // Every screen here uses transaction T1, amount 100 and option id 3. The type extra
        // selects what happens after payment.
        Intent intent = new Intent().putExtra("url", "https://dpo.example/pay?ID=T1")
                .putExtra("redirecturl", "https://shop.example/dpo-return").putExtra("transid", "T1")
                .putExtra("amount", "100").putExtra("pyamnetoptionid", "3").putExtra("type", type);
        return Robolectric.buildActivity(DPOPaymentWebview.class, intent).setup().get();
    }

    private static void visit(DPOPaymentWebview page, String url) {
        WebView webView = page.findViewById(R.id.webView);
        // Calls the installed WebViewClient directly, as a navigation inside the page would.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void theRedirectAsksThePaymentStatusThenCreditsAndOpensTheWallet() throws Exception {
        // Keeps the earlier server URL so the dispatcher can restore it as soon as the status call
        // arrives. Later calls, such as the wallet credit, then go back there, which is why the
        // mock counts a single request.
        String standIn = System.getProperty("server.url");
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                System.setProperty("server.url", standIn); // the credit goes to the stand-in
                return new MockResponse().setBody(PAID);
            }
        });
        System.setProperty("server.url", mock.url("/").toString());
        DPOPaymentWebview page = open("");
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("https://dpo.example/pay?ID=T1", shadowOf(webView).getLastLoadedUrl());

        visit(page, "https://dpo.example/card");
        visit(page, "https://shop.example/dpo-return?TransID=T1");
        // The return URL is also loaded into the view, not only handled.
        assertEquals("https://shop.example/dpo-return?TransID=T1", shadowOf(webView).getLastLoadedUrl());
        Backend.await(page::isFinishing);
        RecordedRequest status = mock.takeRequest();
        assertEquals("/multi-service-v1/public/api/user/online/payment-status", status.getPath());
        String form = status.getBody().readUtf8();
        assertTrue(form.contains("transaction_id=T1") && form.contains("payment_option_id=3"));
        assertEquals(1, mock.getRequestCount());
        // The credit of the 100 amount is reported together with the new balance.
        assertEquals("Money added to wallet. Balance: 600.00", ShadowToast.getTextOfLatestToast());
        assertEquals(WalletActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpaidStatusLeavesThePageAndAPaidCardPaymentOpensTheCardList() throws Exception {
        mock.enqueue(new MockResponse().setBody("{\"result\":\"0\",\"message\":\"Not paid yet\"}"));
        mock.enqueue(new MockResponse().setBody(PAID));
        System.setProperty("server.url", mock.url("/").toString());
        DPOPaymentWebview page = open("paymnet");

        visit(page, "https://shop.example/dpo-return");
        Backend.await(() -> mock.getRequestCount() == 1);
        assertFalse(page.isFinishing());

        visit(page, "https://shop.example/dpo-return");
        Backend.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent cards = shadowOf(page).getNextStartedActivity();
        assertEquals(NewCardListActivity.class.getName(), cards.getComponent().getClassName());
        assertTrue(cards.hasCategory("FROM_CHECKOUT"));
        assertEquals("DPO", cards.getStringExtra("PAYMENT_TYPE"));
        assertEquals("DPO", cards.getStringExtra("slug"));
        assertNull(shadowOf(page).getNextStartedActivity()); // the unpaid answer opened nothing
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
