/*
 * Shows a payment page in a WebView and watches each navigation for the redirect URL passed in the
 * launching Intent. When that URL appears, it posts a payment-status request. Its callback either
 * opens the card list screen or posts a wallet add-money request. That second callback shows the
 * server message and opens the wallet screen. The Intent extras read in onCreate are kept in
 * fields and reused by these later callbacks.
 */
package com.drarovel.all_in_one.multiService.customization;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.model.ModelAddMoney;
import com.drarovel.all_in_one.multiService.ui.NewCardListActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;

import java.util.HashMap;

public class DPOPaymentWebview extends AppCompatActivity implements ApiManagerNew.APIFETCHER {
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    private WebView webView;
    /**
     * These are filled from Intent extras in onCreate: redirecturl is matched against navigations,
     * transid goes to the status request, and amount goes to the add-money request.
     */
    private String redirecturl, amount, transid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_p_o_payment_webview);
        webView = findViewById(R.id.webView);
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);

        // Without this client, navigations would not pass through MyBrowser, so the redirect would
        // never trigger the status request.
        this.webView.setWebViewClient(new MyBrowser());

        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        this.webView.loadUrl(getIntent().getStringExtra("url"));
        redirecturl = getIntent().getStringExtra("redirecturl");
        amount = getIntent().getStringExtra("amount");
        transid = getIntent().getStringExtra("transid");

    }

    @Override
    public void onFetchComplete(Object body, String tag) {

        // The tag names the post that finished, so PAYMENTSTATUS feeds into ADD_MONEY_IN_WALLET as
        // a two-step chain.
        switch (tag) {
            case "PAYMENTSTATUS":
                HashMap<String, String> param = new HashMap<>();
                param.put("amount", "" + amount);
                String type = getIntent().getStringExtra("type");
                // Only the exact literal "paymnet" leads to checkout; any other type value takes
                // the wallet top-up branch.
                if (type.equals("paymnet")) {
                    startActivity(new Intent(DPOPaymentWebview.this, NewCardListActivity.class).addCategory("FROM_CHECKOUT").putExtra("PAYMENT_TYPE", "DPO").putExtra("slug", "DPO"));
                } else {
                    try {
                        apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://api.example/multi-service-v1/public/api/user/wallet/addMoney", param, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "ADD_MONEY_IN_WALLET":
                // The body is turned back into text and parsed into ModelAddMoney, and only its
                // message is shown.
                Toast.makeText(this, "" + SingletonGson.getInstance().fromJson("" + body, ModelAddMoney.class).getMessage(), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(DPOPaymentWebview.this, WalletActivity.class));
                // Finishing removes the payment page, so back navigation from the wallet does not
                // return to it.
                finish();
                break;
        }

    }

    /**
     * Nothing is done here, so the flow moves forward only from onFetchComplete.
     */
    @Override
    public void onFetchResultZero(String message, String tag) {

    }

    @Override
    public void onAPIRunningState(int state, String tag) {

    }

    private class MyBrowser extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("uurrll" + url);
            // Loading the URL here and returning true keeps the WebView inside the app instead of
            // handing the link elsewhere.
            view.loadUrl(url);
            // Reaching the redirect URL means the payment flow ended; ask the server for its status
            if (url.contains(redirecturl)) {
                HashMap<String, String> param = new HashMap<>();
                param.put("transaction_id", "" + transid);
                // The extra key is read as "pyamnetoptionid", so a sender must use that exact
                // spelling.
                param.put("payment_option_id", "" + getIntent().getStringExtra("pyamnetoptionid"));
                param.put("calling_from", "USER");

                try {
                    apiManagerNew._post("PAYMENTSTATUS", "https://api.example/multi-service-v1/public/api/user/online/payment-status", param, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

}
