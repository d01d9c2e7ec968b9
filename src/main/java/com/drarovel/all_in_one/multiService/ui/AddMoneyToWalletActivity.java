/*
 * Lets the user top up a wallet balance. The amount is typed or built up from three configured
 * package buttons, then handed to a card screen or to a gateway flow chosen by the payment
 * option's slug. A gateway flow works in one of three ways: it launches a screen and finishes so
 * the result goes to this screen's caller, it calls the backend and reacts in onFetchComplete, or
 * it starts a screen for a result that onActivityResult handles. Most successful paths end in an
 * ADD_MONEY_IN_WALLET request, whose response sets RESULT_OK and closes the screen. Shared fields
 * carry state between steps: SLUG_NEW routes the shared online-payment response, ID stops guarded
 * credit paths from posting twice, and amount feeds the Telr request and the EventBus credit.
 */
package com.drarovel.all_in_one.multiService.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.AamarPayGatewayActivity;
import com.drarovel.all_in_one.common.ModelPayPhone;
import com.drarovel.all_in_one.common.ModelPayphoneOnline;
import com.drarovel.all_in_one.common.PayphoneLoadingActivity;
import com.drarovel.all_in_one.common.paymentGateways.CustomMessageEB;
import com.drarovel.all_in_one.common.paymentGateways.ModelMomopay;
import com.drarovel.all_in_one.common.paymentGateways.ModelProxypay;
import com.drarovel.all_in_one.common.paymentGateways.MpesaModel;
import com.drarovel.all_in_one.common.paymentGateways.PayFastPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.PayboxPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.ProxyPayPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.SquarePaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.SquarePaymentModel;
import com.drarovel.all_in_one.common.paymentGateways.SquarePaymentStatusModel;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.customization.CCAvenue.CcVenueModel;
import com.drarovel.all_in_one.multiService.customization.DPOPaymentWebview;
import com.drarovel.all_in_one.multiService.customization.FlutterWavePaymentGatewaySDK;
import com.drarovel.all_in_one.multiService.customization.MaxicashPay;
import com.drarovel.all_in_one.multiService.customization.Ozow;
import com.drarovel.all_in_one.multiService.customization.cinetpay.MyCinetPayActivity;
import com.drarovel.all_in_one.multiService.customization.mpesa.MainMpesa;
import com.drarovel.all_in_one.multiService.customization.paygate.PayGateActivity;
import com.drarovel.all_in_one.multiService.customization.paypalwebview.Paypal_WebView;
import com.drarovel.all_in_one.multiService.customization.paytm.PaytmPayment;
import com.drarovel.all_in_one.multiService.model.ModelAddMoney;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.multiService.walletTransfer.WalletTransferActivityNew;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.telr.mobile.sdk.activity.WebviewActivity;
import com.telr.mobile.sdk.entity.request.payment.Address;
import com.telr.mobile.sdk.entity.request.payment.App;
import com.telr.mobile.sdk.entity.request.payment.Billing;
import com.telr.mobile.sdk.entity.request.payment.MobileRequest;
import com.telr.mobile.sdk.entity.request.payment.Name;
import com.telr.mobile.sdk.entity.request.payment.Tran;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the ApiManagerNew callback target. Each _post call names a service code, and
 * onAPIRunningState, onFetchComplete and onFetchResultZero are called back with that same code so
 * each handler can tell responses apart.
 */
public class AddMoneyToWalletActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    @Bind(R.id.back)
    ImageView back;
    /**
     * Holds the TOP_UP_AMOUNT extra of the latest returned result. It is overwritten on every
     * onActivityResult and is null when the result carried no data.
     */
    String amout_data;
    @Bind(R.id.ed_enter_money)
    EditText edEnterMoney;
    @Bind(R.id.am_first_txt)
    TextView amFirstTxt;
    @Bind(R.id.am_second_txt)
    TextView amSecondTxt;
    @Bind(R.id.am_third_txt)
    TextView amThirdTxt;
    @Bind(R.id.txt_add_money)
    Button txtAddMoney;
    private SessionManager sessionManager;
    /**
     * Created in onCreate with this activity as both context and listener; every backend request
     * on this screen goes through it.
     */
    ApiManagerNew apiManagerNew;
    /**
     * onAPIRunningState shows and hides it around requests, and the DPO result path also shows it
     * directly before its credit request.
     */
    ProgressDialog progressDialog;
    /**
     * Filled asynchronously by the last-location listener set up in onCreate. It stays null if
     * permission is missing, if the location is null, or if the user acts before the listener
     * fires.
     */
    String latiude;
    String longitude;
    @Bind(R.id.root)
    LinearLayout root;
    CcVenueModel ccVenueModel;
    /**
     * Stored when a PAYPHONE, AAMARPAY or PAYBOX online-payment response arrives. timer() later
     * reads its URL and token, so it must be set before timer() runs.
     */
    ModelPayphoneOnline modelPayphoneOnline;
    SquarePaymentModel squarePaymentModel;
    /**
     * DPO link response kept by the DPO branches of onFetchComplete.
     */
    ModelDPOLink modelDPOLink;

    /**
     * Position in the payment option list, set only when the SQUARE slug is picked. The Square
     * result handler unboxes it, so it must be set before request code 2033 returns.
     */
    Integer selectedPaymentIndex;
    /**
     * Set by sendMessage and posted as the credit amount by both the request-code-101 result and
     * the EventBus handler. It stays empty until sendMessage runs.
     */
    String amount = "";
    /**
     * One-shot guard for credit requests. The value 1 means no credit has been sent yet. The
     * guarded paths (result 101, result 1010 and onEvent) set it to 2 right before posting
     * ADD_MONEY_IN_WALLET, so a second success signal from any of them posts nothing.
     */
    int ID = 1;
    /**
     * Sent to the Telr web view as the securityEnabled extra.
     */
    public static final boolean isSecurityEnabled = true;
    /**
     * Store id and key copied into every MobileRequest that getMobileRequest builds.
     */
    public static final String STORE_ID = "YOUR_TELR_STORE_ID";
    public static final String KEY = "YOUR_TELR_AUTH_KEY";

    private FusedLocationProviderClient mFusedLocationClient;
    private final String TAG = AddMoneyToWalletActivity.class.getSimpleName();
    /**
     * Id of the payment option last picked in the dialog. Only the DPO web view launch reads it,
     * as the pyamnetoptionid extra.
     */
    String PAYMENT_ID = "";
    /**
     * Slug of the option whose request went to the shared ONLINE_PAYMENT_WALLET service code.
     * onFetchComplete reads it to choose which gateway screen to open, so it must be set before
     * that request is posted.
     */
    String SLUG_NEW = "";

    /**
     * Wires the screen: binds views, registers for EventBus delivery, builds the session and API
     * helpers, starts a location lookup, fills the three package labels and attaches click
     * handlers.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_to_wallet);
        ButterKnife.bind(this);
        // Needed for onEvent to receive CustomMessageEB posts; the unregister in onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);

        progressDialog = new ProgressDialog(this);
        // The loading text comes from string resources, so it follows the device language.
        progressDialog.setMessage("" + getResources().getString(R.string.loading));
        Log.e("##", sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().toString());

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Without a location permission the screen still works; only the position stays unset.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            // The last known location can be null even when permission is granted, and the
            // callback runs after onCreate has returned, so the coordinates may still be unset
            // when the user first picks a gateway.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
                if (location != null) {
                    latiude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                }
            });
        }
        // Each label shows the currency symbol followed by the package amount; for example,
        // currency "$" and amount 50 give "$50". If the package list has fewer than three entries,
        // get throws and the catch leaves the remaining labels with their layout text.
        try {
            if (sessionManager.getAppConfig().getData().getRide_config().isCategory_vehicle_type_module()) {
                amFirstTxt.setText(sessionManager.getUserDetails().get("currency") + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(0).getAmount());
                amSecondTxt.setText(sessionManager.getUserDetails().get("currency") + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(1).getAmount());
                amThirdTxt.setText(sessionManager.getUserDetails().get("currency") + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(2).getAmount());
            } else {
                amFirstTxt.setText(sessionManager.getUserDetails().get("currency") + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(0).getAmount());
                amSecondTxt.setText(sessionManager.getUserDetails().get("currency") + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(1).getAmount());
                amThirdTxt.setText(sessionManager.getUserDetails().get("currency") + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(2).getAmount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closes the screen without setting a result.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each package label adds its amount to what is already typed rather than replacing it. If
        // the typed text fails to parse, the exception is logged and the field is left unchanged.
        amFirstTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setAmount(Double.valueOf(sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(0).getAmount() + ""));

                } catch (Exception e) {
                    DrarovelLog.logE(TAG,e.getMessage()+"");
                }
            }
        });
        amSecondTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setAmount(Double.valueOf(sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(1).getAmount() + ""));
                } catch (Exception e) {
                    DrarovelLog.logE(TAG,e.getMessage()+"");
                }
            }
        });
        amThirdTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setAmount(Double.valueOf(sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(2).getAmount() + ""));
                } catch (Exception e) {
                    DrarovelLog.logE(TAG,e.getMessage()+"");
                }
            }
        });
        // The Add button goes straight to the card screen as a STRIPE payment with the typed
        // amount.
        txtAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stripepay();
            }
        });
    }


    /**
     * Checks for an empty amount, then opens the CinetPay screen and closes this one. That screen
     * is started without FLAG_ACTIVITY_FORWARD_RESULT, so its result does not reach this screen's
     * caller.
     */
    private void doCinetPay(){
    String amount = edEnterMoney.getText().toString();
    if (amount.isEmpty()) {
        Toast.makeText(this, "Veuillez entrer un montant SVP", Toast.LENGTH_SHORT).show();

    } else {
        // The transaction id is the current time in milliseconds since the epoch, written as a
        // decimal string.
        String trans_id = String.valueOf(new Date().getTime());

        Intent intent = new Intent(this, MyCinetPayActivity.class);
        intent.putExtra("api_key", "YOUR_CINETPAY_API_KEY");
        // CinetPay site id
        intent.putExtra("site_id", 0);
        intent.putExtra("notify_url", "");
        intent.putExtra("trans_id", trans_id);
        // The amount is parsed as a double and then cast to int, which drops any fraction:
        // "150.75" becomes 150. A non-numeric entry throws here.
        intent.putExtra("amount", (int) Double.parseDouble(amount));
        intent.putExtra("currency", "XOF");
        intent.putExtra("designation", "Achat test");
        intent.putExtra("custom", "");
        startActivity(intent);
        // Because this screen closes, the user returns to this screen's caller when the payment
        // screen ends.
        finish();
    }
}

    /**
     * Routes the results of screens started for a result, by request code: 101 is the Telr web
     * view, 1111 the DPO web view, 1010 the wallet transfer, 2033 Square, 201 and 202 the hosted
     * gateway pages, and 112 the M-PESA, Paytm and FlutterWave screens. A success leads to an
     * ADD_MONEY_IN_WALLET or payment-status request; the screen closes later in onFetchComplete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Read before any request-code check, so it is set for every result. When data is null it
        // becomes null instead of throwing.
        amout_data = data != null ? data.getStringExtra("TOP_UP_AMOUNT") : null;
        // Telr result: the "success" extra must equal "success". If that extra is missing, equals
        // throws and the catch returns without crediting. The credit uses the amount field set by
        // sendMessage, not the text field.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            try {
                if (data.getStringExtra("success").equals("success")) {
                    // Shares the ID guard with onEvent, so whichever of the two reports success
                    // first posts the credit, and the other then does nothing.
                    if (ID == 1) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("amount", "" + amount);
                        ID = 2;
                        try {

                            apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://backend.example/multi-service-v1/public/api/user/wallet/addMoney", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (data.getStringExtra("failed").equals("failed")) {
                }
            } catch (Exception e) {
                return;
            }

        }else if (requestCode == 1111 && resultCode == RESULT_OK) {
            // DPO result: credits the TOP_UP_AMOUNT extra that the DPO web view returns. Setting
            // ID to 2 here stops a later guarded path from posting a second credit.
            try {
                progressDialog.show();
                HashMap<String, String> map = new HashMap<>();
                map.put("amount", "" + data.getStringExtra("TOP_UP_AMOUNT"));
                ID = 2;
                try {

                    apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://backend.example/multi-service-v1/public/api/user/wallet/addMoney", map, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    return;
                }
            }
        }


        // These checks run on their own, apart from the 101/1111 chain above. A null data on any
        // of them throws a NullPointerException that the empty catch absorbs, so nothing is
        // credited.
        try {
            // Wallet-transfer result for the YOPayments slug. It is guarded by ID and credits the
            // TOP_UP_AMOUNT extra returned by that screen.
            if (requestCode == 1010 && resultCode == RESULT_OK) {
                if (ID == 1) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("amount", "" + data.getStringExtra("TOP_UP_AMOUNT"));
                    ID = 2;
                    try {

                        apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://backend.example/multi-service-v1/public/api/user/wallet/addMoney", map, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Square result: the returned URL carries the transaction id after its last "=". That
            // id is sent with the chosen option id to the payment-status endpoint, and the
            // SQUARE_PAYMENT branch of onFetchComplete credits the wallet if the status comes back
            // true.
            if (requestCode == 2033 && resultCode == RESULT_OK) {
                if (data.getStringExtra("url")!=null){
                    String cards_resume_url = data.getStringExtra("url");

                    HashMap<String, String> map = new HashMap<>();
                    // For a URL ending "?transactionId=abc123" this yields "abc123". With no "="
                    // in the URL, lastIndexOf gives -1, the +1 makes the start index 0, and the
                    // whole URL is sent.
                    String validation_id_one = cards_resume_url.substring(cards_resume_url.lastIndexOf("=")+1);
                    map.put("transaction_id", ""+validation_id_one);
                    // Needs selectedPaymentIndex from the SQUARE pick. A null index fails on
                    // unboxing and lands in the outer catch.
                    map.put("payment_option_id", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(selectedPaymentIndex).getId());
                    map.put("calling_from", "USER");
                    Log.d("transaction_id", ""+validation_id_one);
                    try {

                        apiManagerNew._post("SQUARE_PAYMENT", "https://backend.example/multi-service-v1/public/api/user/online/payment-status", map, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            // Code 201 comes from the PAYFAST, PAYPHONE and AAMARPAY screens and 202 from PAYBOX.
            // STATUS is compared without regard to case, and any value other than FAILED or
            // SUCCESS does nothing.
            if ((requestCode == 201 || requestCode == 202) && resultCode == RESULT_OK) {
                if (data.getStringExtra("STATUS").equalsIgnoreCase("FAILED")) {
                    Toast.makeText(this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                } else if (data.getStringExtra("STATUS").equalsIgnoreCase("SUCCESS")) {

                    HashMap<String, String> map = new HashMap<>();
                    // These paths credit whatever the amount field holds now, so the field must
                    // still contain the paid amount when the gateway returns.
                    map.put("amount", "" + edEnterMoney.getText().toString());
                    try {

                        apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://backend.example/multi-service-v1/public/api/user/wallet/addMoney", map, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Result of the M-PESA, Paytm and FlutterWave screens. Only a "success" extra equal to
            // "success" credits the wallet; a missing extra throws into the outer catch.
            if (requestCode == 112 && resultCode == RESULT_OK) {
                if (data.getStringExtra("success").equals("success")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("amount", "" + edEnterMoney.getText().toString());
                    try {

                        apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://backend.example/multi-service-v1/public/api/user/wallet/addMoney", map, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (data.getStringExtra("failed").equals("failed")) {
                }
            }
        } catch (Exception e) {

        }


    }

    /**
     * Adds a package amount to the typed value as doubles and writes the sum back. For example,
     * "20" plus 50 gives "70.0", and an empty field counts as 0, so 50 alone gives "50.0".
     * Non-numeric text throws to the caller, whose catch logs it.
     */
    private void setAmount(Double settingamount) throws Exception {
        double amount=0;
        if (!edEnterMoney.getText().toString().equals("")){
            amount = Double.parseDouble(""+edEnterMoney.getText().toString());
        }
        double actAmount = amount+settingamount;
        edEnterMoney.setText(""+actAmount);
    }
    /**
     * Integer version of setAmount: "12" plus 5 writes "17" and an empty field counts as 0. Text
     * with a decimal point, such as "12.5", makes parseInt throw to the caller.
     */
    private void setAmountKuiq(int settingamount) throws Exception {
        int amount=0;
        if (!edEnterMoney.getText().toString().equals("")){
            amount = Integer.parseInt(""+edEnterMoney.getText().toString());
        }
        int actAmount = amount+settingamount;
        edEnterMoney.setText(""+actAmount);
    }

    /**
     * Posts a fixed order id to the configuration endpoint under the CCVENUE service code;
     * failures while posting are only printed.
     */
    private void calLApiForGetCCAvenueDetails(){
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", "65790");

        try {
            apiManagerNew._post("CCVENUE", "https://backend.example/multi-service-v1/public/api/ccavenue-config", map, sessionManager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   /*
    Method is used to select Payment method
     */
    private void onSelectMethod(){
        // An empty field stops here with a toast; otherwise the typed text is passed on as the
        // top-up amount.
        if (edEnterMoney.getText().toString().equals("")){
            Toast.makeText(this, R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
        }else{
            String[] paymentMethods = {"Credit Card"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("" + getResources().getString(R.string.select_payment_method));
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < paymentMethods.length; i++) {
                arrayAdapter.add("" + paymentMethods[i]);
            }
            builder.setNegativeButton("" + getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // The list holds one entry, so only position 0 acts. It opens the card list with the
            // amount and currency and closes this screen, and FLAG_ACTIVITY_FORWARD_RESULT hands
            // the card screen's result to whoever started this activity.
            builder.setAdapter(arrayAdapter, (dialog, which) -> {
                if (which == 0) {
                    startActivity(new Intent(AddMoneyToWalletActivity.this, NewCardListActivity.class).addCategory("FROM_WALLET").putExtra("TOP_UP_AMOUNT",""+edEnterMoney.getText().toString()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                    finish();

                }
                dialog.dismiss();
            });
            builder.show();
        }
    }

    /**
     * Sends the typed amount to the card list as a STRIPE payment with PAYMENT_ID "1" and an empty
     * KEY, then closes. Because of FLAG_ACTIVITY_FORWARD_RESULT and the finish call, the card
     * screen's result goes to this activity's caller, and onActivityResult here is not involved.
     */
    public void stripepay() {
        startActivity(new Intent(this, CardListActivity.class).addCategory("FROM_WALLET")
                .putExtra("PAYMENT_TYPE", "STRIPE")
                .putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString())
                .putExtra("PAYMENT_ID", "1")
                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                .putExtra("KEY", "")
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
    }


    /**
     * Lists every payment option from the app config by name. On a pick it dispatches on the
     * option's slug, or on its name for M-PESA and PAYTM. Each branch either hands off to another
     * screen and closes, posts a request handled in onFetchComplete, or starts a screen for a
     * result handled in onActivityResult.
     */
    public void onSelectMethodPaymentMethod() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.payment);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        // Adapter positions follow the order of the config list, so the which value in the click
        // handler indexes the same option.
        for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
            arrayAdapter.add("" + sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName());
        }

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Log.e("DPO", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug());
                    // Saved on every pick before branching; only the DPO web view launch reads it
                    // later.
                    PAYMENT_ID = "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId();
                    // Branches are tested top to bottom and the first match wins. For example, an
                    // option whose slug is MPESA takes the request branch even if its name is
                    // M-PESA, and an unmatched option falls through to the plain card list at the
                    // end.
                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("CONEKTA")) {
                        startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug()).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).putExtra("KEY", "").addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        System.out.println("PaymentType" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug());
                        System.out.println("PaymentID" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("STRIPE")) {
                        // CONEKTA and STRIPE launch the card list the same way, passing the option
                        // slug as PAYMENT_TYPE along with its id, then close so the result is
                        // forwarded to this activity's caller.
                        startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug()).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).putExtra("KEY", "").addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));

                        System.out.println("PaymentType" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug());
                        System.out.println("PaymentID" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                        finish();

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PROXYPAY")) {


                        // Posted under PROXY_PAY; onFetchComplete then opens the ProxyPay screen
                        // with the returned reference, entity and amount.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("request_from", "USER");
                        map.put("amount", "" + edEnterMoney.getText().toString());
                        try {

                            apiManagerNew._post("PROXY_PAY", "https://backend.example/multi-service-v1/public/api/user/proxy_pay/initiate_transaction", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MOMOPAY")) {
                        // The phone number is the stored dial code and number joined with no
                        // separator. The response message is shown in a dialog whose OK button
                        // closes the screen.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                        map.put("amount", "" + edEnterMoney.getText().toString());
                        map.put("phone", "" + sessionManager.getUserDetails().get("user_phone_code") + "" + sessionManager.getUserDetails().get("user_phone_number"));
                        map.put("type", "1");
                        try {

                            apiManagerNew._post("MOMOPAY", "https://backend.example/multi-service-v1/public/api/user/momopay/make-payment", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAYPHONE")) {
                        // PAYPHONE, CASHFREE, PAYBOX, AAMARPAY and SQUARE all post to the same
                        // make-payment endpoint under ONLINE_PAYMENT_WALLET. SLUG_NEW is set first
                        // so the shared response can be routed to the right gateway screen.
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                        HashMap<String, String> map = new HashMap<>();
                        // These slugs send the same request fields; only the option id and the
                        // amount vary.
                        map.put("payment_method_id", "4");
                        map.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                        map.put("calling_from", "USER");
                        map.put("amount", "" + edEnterMoney.getText().toString());
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/multi-service-v1/public/api/user/online/make-payment", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("CASHFREE")) {

                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("payment_method_id", "4");
                        map.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                        map.put("calling_from", "USER");
                        map.put("amount", "" + edEnterMoney.getText().toString());
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/multi-service-v1/public/api/user/online/make-payment", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAYBOX")) {

                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("payment_method_id", "4");
                        map.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                        map.put("calling_from", "USER");
                        map.put("amount", "" + edEnterMoney.getText().toString());
                        try {

                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/multi-service-v1/public/api/user/online/make-payment", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MPESA")) {


                        // Posted under MPESA_ADD_MONEY. Its response only shows a fixed dialog
                        // asking the user to approve the payment, and OK closes the screen.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("phone", "" + sessionManager.getUserDetails().get("user_phone_code") + "" + sessionManager.getUserDetails().get("user_phone_number"));
                        map.put("amount", "" + edEnterMoney.getText().toString());
                        map.put("type", "1");
                        try {

                            apiManagerNew._post("MPESA_ADD_MONEY", "https://backend.example/multi-service-v1/public/api/user/mpessaAddmoney", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAYFAST")) {
                        // Result code 201 is checked in onActivityResult on the STATUS extra.
                        startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PayFastPaymentGateway.class).putExtra("amount", "" + edEnterMoney.getText().toString()), 201);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("CINETPAY") ||
                            sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("Cinetpay") ||
                            sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("CinetPay")) {
                        // CinetPay needs at least 100: 99.5 is rejected with a toast and 100
                        // proceeds to doCinetPay. An empty or non-numeric field throws here, and
                        // the outer catch only logs it.
                        double amount = Double.parseDouble(edEnterMoney.getText().toString());
                        if (amount<100){
                            Toast.makeText(AddMoneyToWalletActivity.this, "please enter minimum amount 100", Toast.LENGTH_SHORT).show();
                        } else {
                            doCinetPay();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("AAMARPAY")) {

                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("payment_method_id", "4");
                        map.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                        map.put("calling_from", "USER");
                        map.put("amount", "" + edEnterMoney.getText().toString());
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/multi-service-v1/public/api/user/online/make-payment", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("SQUARE")) {
                            // Recorded so the Square result handler can look up the same option
                            // id.
                            selectedPaymentIndex = which;
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("payment_method_id", "4");
                        map.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                        map.put("calling_from", "USER");
                        map.put("amount", "" + edEnterMoney.getText().toString());
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/multi-service-v1/public/api/user/online/make-payment", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("M-PESA")) {
                            // Matched on the option name, not the slug, and returns under request
                            // code 112.
                            Intent intent = new Intent(AddMoneyToWalletActivity.this, MainMpesa.class)
                                    .putExtra("amount", ""+edEnterMoney.getText().toString()).putExtra("phone", ""+sessionManager.getUserDetails().get("user_phone_number"));
                        startActivityForResult(intent, 112);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PayGate")) {
                            // PayGate opens the card list with FLAG "1" and the amount, without
                            // forwarding the result, then closes.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).putExtra("TOP_UP_AMOUNT", ""+edEnterMoney.getText().toString()).putExtra("FLAG", "1"));
                            finish();

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("DPO") ) {
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                        // DPO opens the new card list with its slug, an empty type, the option id
                        // and the currency, forwarding the result to this activity's caller.
                        startActivity(new Intent(AddMoneyToWalletActivity.this, NewCardListActivity.class).addCategory("FROM_WALLET").putExtra("slug", SLUG_NEW).putExtra("type", "").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug()).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).putExtra("KEY", "").addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        finish();

                    } else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("OZOH")){
                            // For OZOH a whole-number amount is sent without its fraction, so
                            // "50.0" becomes "50" while "50.5" stays "50.5". The option's params
                            // are passed along and the result is forwarded.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, Ozow.class)
                                    .addCategory("FROM_WALLET")
                                    .putExtra("TOP_UP_AMOUNT", (Double.parseDouble(""+edEnterMoney.getText().toString())%1==0)?""+(int)Double.parseDouble(""+edEnterMoney.getText().toString()):edEnterMoney.getText().toString())
                                    .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                    .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams())
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                            finish();
                        } else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MaxiCash")){
                            // MaxiCash receives the typed amount and the option params unchanged,
                            // and its result is forwarded.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, MaxicashPay.class)
                                    .addCategory("FROM_WALLET")
                                    .putExtra("TOP_UP_AMOUNT", ""+edEnterMoney.getText().toString())
                                    .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                    .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams())
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                            finish();
                        } else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("IllicoCash")){
                            // IllicoCash posts the amount, the type and the coordinates. The
                            // response carries an invoice id and a reference number that feed the
                            // OTP dialog.
                            if (edEnterMoney.getText().toString().equals("")) {
                                Toast.makeText(AddMoneyToWalletActivity.this, R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
                            } else {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("amount", edEnterMoney.getText().toString());
                                map.put("type", "1");
                                // "" + null gives "null", so without a location fix the
                                // coordinates are sent as that text.
                                map.put("latitude", "" + latiude);
                                map.put("longitude", "" + longitude);
                                try {
                                    apiManagerNew._post("illiocash", "https://backend.example/multi-service-v1/public/api/user/illicocash/payment", map, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("PAYTM")) {

                            // Paytm shares request code 112 with M-PESA and FlutterWave.
                            Intent intent = new Intent(AddMoneyToWalletActivity.this, PaytmPayment.class)
                                    .putExtra("amount", ""+edEnterMoney.getText().toString());
                            startActivityForResult(intent, 112);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("FLUTTERWAVE")) {

                            // FlutterWave receives the public key, the encrypted key and the
                            // gateway condition from the option's params_arr.
                            Intent intent = new Intent(AddMoneyToWalletActivity.this, FlutterWavePaymentGatewaySDK.class)
                                    .putExtra("amount", ""+edEnterMoney.getText().toString())
                                    .putExtra("PUBLICK_KEY", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_public_key())
                                    .putExtra("ENCRIPTED_KEY", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_encrypted_key())
                                    .putExtra("PAYMENT_MODE", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getGateway_condition());
                            startActivityForResult(intent, 112);
                        } else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("YOPayments")){

                            // YOPayments checks for an empty field before starting the wallet
                            // transfer screen for result 1010.
                            if (!edEnterMoney.getText().toString().equals("")) {
                                startActivityForResult(new Intent(AddMoneyToWalletActivity.this, WalletTransferActivityNew.class).putExtra("TOP_UP_AMOUNT", ""+edEnterMoney.getText().toString()), 1010);
                            } else {
                                Toast.makeText(AddMoneyToWalletActivity.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                            }

                        }else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYSTACK")){
                            // PAYSTACK opens the card list with the slug and the public key,
                            // without forwarding the result, then closes.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class)
                                    .putExtra("TOP_UP_AMOUNT", ""+edEnterMoney.getText().toString())
                                    .putExtra("FLAG", "1")
                                    .putExtra("SLUG", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                    .putExtra("PUBLICK_KEY", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_public_key()));
                            finish();

                        } else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYPAL")){

                            // PAYPAL posts the currency, the amount and segment WALLET.
                            // onFetchComplete then opens the PayPal web view with the returned
                            // data.
                            if (!edEnterMoney.getText().toString().equals("")) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                                map.put("amount", "" + edEnterMoney.getText().toString());
                                map.put("for", "1");
                                map.put("segment_type", "WALLET");

                                try {
                                    apiManagerNew._post("PAYPAL", "https://backend.example/multi-service-v1/public/api/user/paypal", map, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(AddMoneyToWalletActivity.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                            }

                        }else  {
                            // Any option not matched above opens the card list with FLAG "1" and
                            // the amount.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).putExtra("FLAG", "1").putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()));
                            finish();
                        }
                    dialog.dismiss();
                } catch (Exception e) {
                    // Any exception in the branches, including a parse failure of the typed
                    // amount, ends here and is only logged.
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                }
                    dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * State 0 shows the progress dialog and any other value hides it; exceptions thrown while
     * doing so are ignored.
     */
    @Override
    public void onAPIRunningState(int loadingstate, String serviceCode) {
        try {
            if (loadingstate == 0) {
                progressDialog.show();
            } else {
                progressDialog.hide();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Dispatches a successful response by the service code given to _post, parsing the response's
     * string form with Gson into the model for that code. The first chain handles gateway setup
     * and status replies; the three checks after it handle OTP verification, the final credit and
     * PayPal.
     */
    @Override
    public void onFetchComplete(Object object, String serviceCode) {

        // Opens the OTP dialog with the invoice id and reference number; the code the user enters
        // is confirmed under illiocash_verify.
        if (serviceCode.equals("illiocash")) {
            ModelIllOtpResponse verifyIllio = SingletonGson.getInstance().fromJson(object + "", ModelIllOtpResponse.class);
            showDialogForOtp(verifyIllio.getData().getInvoice_id(), verifyIllio.getData().getReference_number());

        } else if (serviceCode.equals("ONLINE_PAYMENT_WALLET")) {
            // The gateway screen that opens depends on SLUG_NEW from the last pick. A slug with no
            // branch here, or a DPO result other than "1", opens nothing.
            if (SLUG_NEW.equals("PAYPHONE")) {
                modelPayphoneOnline = SingletonGson.getInstance().fromJson(object + "", ModelPayphoneOnline.class);
                // The Payphone loading screen gets the payment URL and token, and its result is
                // handled as request code 201.
                startActivityForResult(new Intent(this, PayphoneLoadingActivity.class)
                        .putExtra("url", "" + modelPayphoneOnline.getData().getUrl())
                        .putExtra("token", "" + modelPayphoneOnline.getData().getToken()), 201);

            } else if (SLUG_NEW.equals("AAMARPAY")) {

                modelPayphoneOnline = SingletonGson.getInstance().fromJson(object + "", ModelPayphoneOnline.class);
                startActivityForResult(new Intent(this, AamarPayGatewayActivity.class)
                        .putExtra("url", "" + modelPayphoneOnline.getData().getUrl()), 201);
            } else if (SLUG_NEW.equals("PAYBOX")) {

                modelPayphoneOnline = SingletonGson.getInstance().fromJson(object + "", ModelPayphoneOnline.class);
                // PAYBOX uses request code 202; PAYPHONE and AAMARPAY use 201.
                startActivityForResult(new Intent(this, PayboxPaymentGateway.class)
                        .putExtra("url", "" + modelPayphoneOnline.getData().getUrl()), 202);

            } else if (SLUG_NEW.equals("SQUARE")) {

                // Square returns a payment URL and redirect URLs, and request code 2033 handles
                // the outcome.
                squarePaymentModel = SingletonGson.getInstance().fromJson(object + "", SquarePaymentModel.class);

                startActivityForResult(new Intent(this, SquarePaymentGateway.class)
                        .putExtra("url", "" + squarePaymentModel.getData().getUrl())
                        .putExtra("redirect_url", "" + squarePaymentModel.getData().getRedirect_urls()), 2033);

            } else if (SLUG_NEW.equals("DPO")) {


                modelDPOLink = SingletonGson.getInstance().fromJson("" + object, ModelDPOLink.class);
                // The transaction id is what remains of the URL once a fixed prefix text is
                // removed; if that text is absent, the URL is kept whole.
                String transid = modelDPOLink.getData().getUrl().replace("https://secure.3gdirectpay.com/dpopayment.php?ID=", "");

                // Only result "1" opens the DPO web view, which returns under 1111 and is credited
                // there.
                if (modelDPOLink.getResult().equals("1")) {
                    startActivityForResult(new Intent(this, DPOPaymentWebview.class)
                            .putExtra("url", modelDPOLink.getData().getUrl())
                            .putExtra("redirecturl",modelDPOLink.getData().getRedirect_url())
                            .putExtra("transid", transid)
                            .putExtra("amount", "" + edEnterMoney.getText().toString())
                            .putExtra("pyamnetoptionid", PAYMENT_ID), 1111);


                }
            }

        } else if (serviceCode.equals("MOMOPAY")) {
            // The server's message is shown in a dialog that cannot be cancelled; OK closes the
            // screen.
            ModelMomopay model = SingletonGson.getInstance().fromJson("" + object, ModelMomopay.class);
            infodialogmomopay("" + model.getMessage());
        } else if (serviceCode.equals("MPESA_ADD_MONEY")) {
            MpesaModel model = SingletonGson.getInstance().fromJson("" + object, MpesaModel.class);
            infodialog();
        } else if (serviceCode.equals("PROXY_PAY")) {
            // The ProxyPay screen is started without closing this one, so the user comes back here
            // afterwards.
            ModelProxypay model = SingletonGson.getInstance().fromJson("" + object, ModelProxypay.class);
            startActivity(new Intent(AddMoneyToWalletActivity.this, ProxyPayPaymentGateway.class)
                    .putExtra("Refernces", "" + model.getData().getReference_id())
                    .putExtra("Entity", "" + model.getData().getEntity_code())
                    .putExtra("Amount", "" + model.getData().getAmount()));
        } else if (serviceCode.equals("SQUARE_PAYMENT")) {

            // Credits the typed amount only when the status is true; a false status does nothing.
            SquarePaymentStatusModel statusModel = SingletonGson.getInstance().fromJson("" + object, SquarePaymentStatusModel.class);
            if (statusModel.getData().getPayment_status()){
                HashMap<String, String> map = new HashMap<>();
                map.put("amount", "" + edEnterMoney.getText().toString());
                try {

                    apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://backend.example/multi-service-v1/public/api/user/wallet/addMoney", map, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (serviceCode.equals("PAYPHONE")) {
            // Polling reply for Payphone. Status 3 credits the wallet, status 2 shows a failure
            // toast, status 1 starts another 20-second wait before asking again, and any other
            // code does nothing.
            ModelPayPhone model = SingletonGson.getInstance().fromJson("" + object, ModelPayPhone.class);
            if (model.getStatusCode() == 3) {

                showDailogPaymentPending(1);
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("amount", "" + edEnterMoney.getText().toString());
                    try {

                        apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://backend.example/multi-service-v1/public/api/user/wallet/addMoney", map, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                }
            } else if (model.getStatusCode() == 2) {
                showDailogPaymentPending(1);

                Toast.makeText(this, "Payment is getting Failed", Toast.LENGTH_SHORT).show();
            }else if (model.getStatusCode() == 1){

               timer();
            }
        } else if(serviceCode.equals("REDIRECT_URL")){


        // Double quotes are removed from the web view URL before it is handed to the PayGate
        // screen with the amount, and this screen closes.
        ModelRedirectResponse redirectResponse = SingletonGson.getInstance().fromJson("" + object, ModelRedirectResponse.class);
            startActivity(new Intent(AddMoneyToWalletActivity.this, PayGateActivity.class).
                    putExtra("data", "" + redirectResponse.getData().getWebview_url().replace("\"", ""))
                    .putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()));
            finish();
        } else if (serviceCode.equals("DPO_CREATE_URL")) {

            // Opens the DPO web view with only the URL, under request code 1111.
            modelDPOLink = SingletonGson.getInstance().fromJson("" + object, ModelDPOLink.class);
            if (modelDPOLink.getResult().equals("1")) {
                startActivityForResult(new Intent(this, DPOPaymentWebview.class)
                        .putExtra("url", modelDPOLink.getData().getUrl()), 1111);
            }


        } else if (serviceCode.equals("DPO_VERIFICATION")) {
            // Ends the screen with RESULT_OK and "ok" set to "Done", the same result that the
            // wallet credit sets.
            progressDialog.hide();
            progressDialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("ok", "Done");
            setResult(RESULT_OK, intent);
            finish();

        }
        // These checks sit outside the chain above, but each service code matches only one branch,
        // so each response is still handled once.
        if (serviceCode.equals("illiocash_verify")) {
            ModelOtpResponsee verifyIllio = SingletonGson.getInstance().fromJson(object + "", ModelOtpResponsee.class);
            Toast.makeText(this, "" + verifyIllio.getMessage(), Toast.LENGTH_SHORT).show();
            // Result "1" closes the screen; any other result leaves it open after the toast.
            if (verifyIllio.getResult().equals("1")) {
                finish();
            }
        }
        // Final step of the credit paths: shows the server message, returns RESULT_OK with "ok"
        // set to "Done" to the caller, and closes.
        if (serviceCode.equals("ADD_MONEY_IN_WALLET")) {
            ModelAddMoney model = SingletonGson.getInstance().fromJson("" + object, ModelAddMoney.class);
            Toast.makeText(AddMoneyToWalletActivity.this, "" + model.getMessage(), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("ok", "Done");
            setResult(RESULT_OK, intent);
            finish();


        }
        if (serviceCode.equals("PAYPAL")) {
            // Hands the returned web view data and the typed amount to the PayPal web view, then
            // closes.
            Model_Paypal_Webview model_paypal_webview = SingletonGson.getInstance().fromJson("" + object, Model_Paypal_Webview.class);
            startActivity(new Intent(AddMoneyToWalletActivity.this, Paypal_WebView.class).
                    putExtra("data", model_paypal_webview.getData().getWeb_view_data())
                    .putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()));
            finish();
        }
    }

    /**
     * Waits once for 10 seconds, then asks for the ProxyPay transaction status of the given
     * reference; the ticks do nothing.
     */
    public void timer(String refernces_id) {
        new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                try {
                    fetchtransaction(refernces_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }

    /**
     * Posts the reference under TRANSACTION_STATUS_PROXY_PAY; failures while posting are only
     * printed.
     */
    public void fetchtransaction(String refernces_id) {

        HashMap<String, String> map = new HashMap<>();
        map.put("reference_id", "" + refernces_id);
        try {
            apiManagerNew._post("TRANSACTION_STATUS_PROXY_PAY", "https://backend.example/multi-service-v1/public/api/user/proxy_pay/transaction_status", map, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A request that the server answers with a zero result only shows its message as a toast, and
     * the screen stays open.
     */
    @Override
    public void onFetchResultZero(String errorMessage, String serviceCode) {

        Toast.makeText(this, "" + errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Waits once for 20 seconds, then asks Payphone again using the URL and token from
     * modelPayphoneOnline. The answer arrives as PAYPHONE in onFetchComplete, which starts this
     * timer again while the status stays 1.
     */
    public void timer() {
        new CountDownTimer(20 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                try {

                    // Throws into the catch if modelPayphoneOnline was never set.
                    apiManagerNew._postpayphone("PAYPHONE", modelPayphoneOnline.getData().getUrl(), modelPayphoneOnline.getData().getToken(),
                            null, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }

    /**
     * Starts the Telr payment web view for the given amount under request code 101. The amount is
     * stored first because getMobileRequest and the later credit both read the field.
     */
    public void sendMessage(String Amount) {
        amount = Amount;

        Intent standardIntegrationIntent = new Intent(AddMoneyToWalletActivity.this, WebviewActivity.class);
        standardIntegrationIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        //Create the request object to pass to the standard integration activity
        standardIntegrationIntent.putExtra("com.telr.mobile.sdk.MESSAGE", getMobileRequest());
        // The SDK receives the success and failure screens as class-name strings, so renaming
        // those classes requires updating these strings.
        standardIntegrationIntent.putExtra("successClass", "com.drarovel.all_in_one.common.paymentGateways.SuccessTransationActivity");
        standardIntegrationIntent.putExtra("failedClass", "com.drarovel.all_in_one.common.paymentGateways.FailedTransationActivity");

        //Set security enabled flag
        standardIntegrationIntent.putExtra("securityEnabled", isSecurityEnabled);
        // The amount is also passed as a plain extra next to the request object.
        standardIntegrationIntent.putExtra("wallet_amount", "" + amount);

        //Run the standard integration activity activity
        startActivityForResult(standardIntegrationIntent, 101);

    }

    /**
     * Builds a full-screen dialog that cannot be cancelled, with a transparent background and the
     * showdailog layout; type 1 dismisses it.
     */
    private void showDailogPaymentPending(int type) {

        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();

        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setTitle(null);
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.showdailog);
        if (type == 1) {
            dialog.dismiss();
        }
    }


    /**
     * OK is the only way out of the dialog, and it also closes the screen.
     */
    public void infodialogmomopay(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("" + getResources().getString(R.string.alert));
        builder.setMessage("" + message)
                .setPositiveButton("" + getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Uses the same pattern as infodialogmomopay, with a fixed approval message.
     */
    public void infodialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage("Please approve payment from MPESA notfication")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Assembles the Telr request from the store id and key, app details including the session user
     * id, the transaction, and billing details with the user's name and email from the session.
     */
    private MobileRequest getMobileRequest() {

        //Request object
        MobileRequest mobileRequest = new MobileRequest();

        //Set the store ID
        mobileRequest.setStore(STORE_ID);

        //Set the authentication key
        mobileRequest.setKey(KEY);

        //Set the App Details
        App app = new App();
        app.setId("123456789");
        app.setName("DemoApp");
        app.setUser("" + sessionManager.getUserDetails().get("user_id"));
        app.setVersion("0.0.1");
        app.setSdk("123");

        mobileRequest.setApp(app);

        //Set the transaction details
        Tran tran = new Tran();
        // An auth-type paypage transaction using the amount field as set by sendMessage.
        tran.setTest("0");
        tran.setType("auth");
        tran.setClazz("paypage");
        // A new random non-negative integer below 2^128 is drawn for each request and written in
        // decimal, up to 39 digits long.
        BigInteger cartId = new BigInteger(128, new Random());
        tran.setCartid(String.valueOf(cartId));
        tran.setDescription("Test Mobile API");
        // The session language is passed through unchanged; a null language becomes the text
        // "null".
        String lang = sessionManager.getLanguage();
        tran.setLanguage(""+lang);
        tran.setCurrency("SAR");
        tran.setAmount(amount);

        mobileRequest.setTran(tran);

        //Set the billing details
        Billing bill = new Billing();

        //Set the billing address
        Address address = new Address();
        address.setCity("Riyadh");
        address.setCountry("SA");
        address.setRegion("Saudi Arabia");
        address.setLine1("Riyadh");

        bill.setAddress(address);

        //Set the name details
        Name name = new Name();
        // Name parts come from the session user details, and missing values become "null" through
        // string concatenation.
        name.setFirst("" + sessionManager.getUserDetails().get("user_first_name"));
        name.setLast("" + sessionManager.getUserDetails().get("user_last_name"));
        name.setTitle("Miss");

        bill.setName(name);

        bill.setEmail(sessionManager.getUserDetails().get("user_email"));
        bill.setPhone("966000000000");

        mobileRequest.setBilling(bill);

        return mobileRequest;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown; without this the bus would keep a reference to the
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. It credits the amount field at most once, guarded by ID, so it
     * cannot repeat a credit already posted by the 101 result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CustomMessageEB event) {
        if (ID == 1) {
            ID = event.getId();
            HashMap<String, String> map = new HashMap<>();
            map.put("amount", "" + amount);
            ID = 2;
            try {

                apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://backend.example/multi-service-v1/public/api/user/wallet/addMoney", map, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a numeric input. Submit posts the invoice id, reference number and entered OTP to the
     * confirm endpoint, and the response is handled under illiocash_verify.
     */
    private void showDialogForOtp(String invoice_id, String refer_no) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText edittext = new EditText(this);
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        alert.setMessage("Enter Otp");
        alert.setView(edittext);

        alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The OTP is read when Submit is pressed, and the text is sent as typed, with an
                // empty field sent as an empty string.
                String otp = edittext.getText().toString();
                HashMap<String, String> map = new HashMap<>();
                map.put("invoice_id", "" + invoice_id);
                map.put("reference_number", "" + refer_no);
                map.put("otp", "" + otp);
                try {
                    apiManagerNew._post("illiocash_verify", "https://backend.example/multi-service-v1/public/api/user/illicocash/payment/confirm", map, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        alert.show();
    }
}
