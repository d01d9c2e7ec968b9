/*
 * Collects a card's number, holder name, expiry and CVV, and saves the card through a flow chosen
 * by the SLUG intent extra. A tap on the next button checks the fields and then takes one of three
 * routes. It posts the card straight to the server, or it asks the server for a verification page
 * (PAYMAYA slug) whose result comes back through onActivityResult, or it first turns the card into
 * a Stripe token and posts that. Every server reply arrives in onFetchComplete keyed by its
 * request tag. The text-watcher methods keep the card number in dash-separated groups of four and
 * add a "/" after the expiry month while the user types.
 */
package com.drarovel.all_in_one.taxi.activities.enterCardDetails;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.paymentGateways.ModelPaymayaPayment;
import com.drarovel.all_in_one.common.paymentGateways.PayMayaPaymentGateway;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelGetStripeToken;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.HashMap;

/**
 * The activity is its own API listener, click listener and text watcher. One watcher instance
 * serves three fields, so its callbacks check focus to find out which field changed.
 */
public class EnterCardDetailsActivity extends BaseActivity implements ApiManagerNew.APIFETCHER, View.OnClickListener, TextWatcher {

    SessionManager sessionmanager;
    @Bind(R.id.edt_card_number)
    EditText edt_card_number;
    @Bind(R.id.date_edit)
    EditText date_edit;
    @Bind(R.id.cvv_edit)
    EditText cvv_edit;
    @Bind(R.id.btnNext)
    Button btnNext;
    @Bind(R.id.llBack)
    LinearLayout llBack;
    @Bind(R.id.edt_card_name)
    EditText edt_card_name;
    @Bind(R.id.safe_payment)
    LinearLayout safe_payment;
    @Bind(R.id.card_details)
    LinearLayout card_details;
    @Bind(R.id.add_card_btn)
    Button add_card_button;
    @Bind(R.id.bcancel)
    Button bcancel;

    ApiManagerNew apiManagerNew;
    ProgressDialog progressDialog;
    /**
     * Length of the expiry field taken just before each edit, so the slash logic can tell a
     * deletion back to two characters from typing.
     */
    public int pos = 0;
    /**
     * Set to 1 by the card field's key listener when delete is pressed. The next text change then
     * adds no dash and resets it to 0.
     */
    int keyDel;
    /**
     * The last accepted card-number text, put back when a group grows past four digits.
     */
    String previousCardNumber;
    /**
     * The PAYMAYA_PAYMENT reply, kept so that onActivityResult can read its card token, customer
     * id and card type after verification returns.
     */
    ModelPaymayaPayment modelPaymayaPayment;
    /**
     * Both are replaced in initialization from the launching intent. SLUG picks the save flow in
     * onClick, and PUBLIC_KEY is the Stripe publishable key.
     */
    String PUBLIC_KEY = "",SLUG="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_card_details);
        initialization();
    }


    private void initialization() {
        // Must run after setContentView in onCreate so the @Bind fields resolve, because every
        // listener registered below uses those fields.
        ButterKnife.bind(this);
        sessionmanager = new SessionManager(EnterCardDetailsActivity.this);
        // This activity is passed as the callback, so replies come back to onFetchComplete and
        // onFetchResultZero.
        apiManagerNew = new ApiManagerNew(this, this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        PUBLIC_KEY = getIntent().getStringExtra("PUBLIC_KEY");
        SLUG = getIntent().getStringExtra("SLUG");

        btnNext.setOnClickListener(this);
        add_card_button.setOnClickListener(this);
        llBack.setOnClickListener(this);
        bcancel.setOnClickListener(this);
        // The cvv field gets no watcher, so it is never reformatted.
        edt_card_number.addTextChangedListener(this);
        date_edit.addTextChangedListener(this);
        edt_card_name.addTextChangedListener(this);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the request code used when the verification screen is opened from the
        // PAYMAYA_PAYMENT reply. Only a RESULT_OK return with that code carries on.
        if (requestCode == 101 && resultCode == RESULT_OK) {

            try {
                // The verification screen reports "success1" or "fail" in its success extra. On
                // success the card fields, still on screen, are parsed again and saved together
                // with the token from modelPaymayaPayment.
                if (data.getStringExtra("success").equals("success1")) {

                    String mCardNumber = edt_card_number.getText().toString();
                    String mMonth = date_edit.getText().toString();
                    String mCvc = cvv_edit.getText().toString();
                    final String[] outFinalCard = mCardNumber.split("-");
                    // For example, "4242-4242-4242-4242" splits into four groups and joins back to
                    // "4242424242424242".
                    mCardNumber = outFinalCard[0] + outFinalCard[1] + outFinalCard[2] + outFinalCard[3];

                    String mMonth2 = mMonth;
                    // "12/25" gives exp_month "12" and exp_year "25", while cc_exp keeps the whole
                    // "12/25".
                    final String[] outFinal = mMonth2.split("/");
                    mMonth2 = outFinal[0];
                    String mYear = outFinal[1];



                    HashMap<String,String> body = new HashMap<>();
                    body.put("payment_option","PAYMAYA");
                    body.put("token",modelPaymayaPayment.getData().getCard_token()+"");
                    body.put("customer_id",modelPaymayaPayment.getData().getCustomer_id()+"");
                    body.put("cc_exp",mMonth+"");
                    body.put("cvv",mCvc+"");
                    body.put("exp_year",mYear+"");
                    body.put("exp_month",mMonth2+"");
                    body.put("cc_number",mCardNumber+"");
                    body.put("card_type",modelPaymayaPayment.getData().getType()+"");

                    try {
                        progressDialog.show();
                        // The SEND_STRIPE_TOKEN tag sends the reply to the shared save handler in
                        // onFetchComplete, which dismisses this dialog.
                        apiManagerNew._post("SEND_STRIPE_TOKEN", "https://services.example/multi-service-v1/public/api/user/save-card", body, sessionmanager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (data.getStringExtra("success").equals("fail")) {
                    Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
    }



    @Override
    public void onFetchComplete(Object response, String tag) {
        // SEND_STRIPE_TOKEN is the final save call for the PayGate, Stripe and PayMaya paths, and
        // ONLINE_PAYMENT_WALLET the Square one. A result of "1" closes the screen.
        switch (tag){

            case "ONLINE_PAYMENT_WALLET":
            case "SEND_STRIPE_TOKEN":
                progressDialog.dismiss();
                // Both tags reply in the same result/message shape. The message is shown either
                // way, and only a result of "1" closes the screen.
                ModelGetStripeToken modelGetStripeToken = SingletonGson.getInstance().fromJson(response+"", ModelGetStripeToken.class);
                if (modelGetStripeToken.getResult().equals("1")){
                    Toast.makeText(EnterCardDetailsActivity.this, ""+modelGetStripeToken.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    Toast.makeText(EnterCardDetailsActivity.this, ""+modelGetStripeToken.getMessage(), Toast.LENGTH_SHORT).show();
                }

                break;
            case "PAYMAYA_PAYMENT":

                modelPaymayaPayment = SingletonGson.getInstance().fromJson(response+"", ModelPaymayaPayment.class);
                // On result "1" the verification URL opens with request code 101, and saving
                // continues in onActivityResult.
                if (modelPaymayaPayment.getResult().equals("1")){
                    Intent intent = new Intent(EnterCardDetailsActivity.this, PayMayaPaymentGateway.class).putExtra("URL",""+modelPaymayaPayment.getData().getVerification_url());
                    startActivityForResult(intent,101);

                }else {
                    Toast.makeText(EnterCardDetailsActivity.this, ""+modelPaymayaPayment.getMessage(), Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    @Override
    public void onFetchResultZero(String msg, String tag) {
        try {
            progressDialog.hide();
            Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onAPIRunningState(int state, String APICode) {

    }
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnNext:
                // The dialog is shown before validation, so the failure branch at the end hides it
                // again.
                progressDialog.show();

                String mCardNumber = edt_card_number.getText().toString();
                String mMonth = date_edit.getText().toString();
                String mCvc = cvv_edit.getText().toString();
                String name = edt_card_name.getText().toString();
                // Besides empty fields, the expiry must be "MM/YY" for every path, and the card
                // number four dash groups for the paths that split it (all but Stripe).
                if (!mCardNumber.equals("") && !mMonth.equals("") && !mCvc.equals("") && !name.equals("")
                        && mMonth.matches("\\d+/\\d+") && (mCardNumber.split("-").length == 4 || !SLUG.matches("(?i)PayGate|PAYMAYA|SQUARE"))) {

                    // The slug is compared case-insensitively. PayGate sends only the joined
                    // number and the split expiry, with an empty token, straight to the save
                    // endpoint.
                    if (SLUG.equalsIgnoreCase("PayGate")){

                        final String[] outFinalCard = mCardNumber.split("-");
                        mCardNumber = outFinalCard[0] + outFinalCard[1] + outFinalCard[2] + outFinalCard[3];

                        String mMonth2 = mMonth;
                        final String[] outFinal = mMonth2.split("/");
                        mMonth2 = outFinal[0];
                        String mYear = outFinal[1];

                        HashMap<String,String> body = new HashMap<>();
                        body.put("payment_option","PayGate");
                        body.put("token","");
                        body.put("exp_year",mYear+"");
                        body.put("exp_month",mMonth2+"");
                        body.put("card_number",mCardNumber+"");

                        try {
                            progressDialog.show();
                            apiManagerNew._post("SEND_STRIPE_TOKEN", "https://services.example/multi-service-v1/public/api/user/save-card", body, sessionmanager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    }else if (SLUG.equalsIgnoreCase("PAYMAYA")) {


                        final String[] outFinalCard = mCardNumber.split("-");
                        mCardNumber = outFinalCard[0] + outFinalCard[1] + outFinalCard[2] + outFinalCard[3];

                        String mMonth2 = mMonth;
                        final String[] outFinal = mMonth2.split("/");
                        mMonth2 = outFinal[0];
                        String mYear = outFinal[1];

                        HashMap<String,String> body = new HashMap<>();
                        body.put("cc_exp",mMonth+"");
                        body.put("cvv",mCvc+"");
                        body.put("exp_year",mYear+"");
                        body.put("exp_month",mMonth2+"");
                        body.put("cc_number",mCardNumber+"");
                        body.put("request_from","USER");

                        try {
                            progressDialog.show();
                            apiManagerNew._post("PAYMAYA_PAYMENT", "https://services.example/multi-service-v1/public/api/user/paymaya/save-card", body, sessionmanager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (SLUG.equalsIgnoreCase("SQUARE")) {
                        final String[] outFinalCard = mCardNumber.split("-");
                        mCardNumber = outFinalCard[0] + outFinalCard[1] + outFinalCard[2] + outFinalCard[3];

                        String mMonth2 = mMonth;
                        final String[] outFinal = mMonth2.split("/");
                        mMonth2 = outFinal[0];
                        String mYear = outFinal[1];

                        HashMap<String,String> body = new HashMap<>();
                        body.put("cc_exp",mMonth+"");
                        body.put("cvv",mCvc+"");
                        body.put("exp_year",mYear+"");
                        body.put("exp_month",mMonth2+"");
                        body.put("cc_number",mCardNumber+"");
                        body.put("request_from","USER");

                        try {
                            progressDialog.show();
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://services.example/multi-service-v1/public/api/user/online/make-payment", body, sessionmanager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {

                        String mMonth2 = mMonth;
                        final String[] outFinal = mMonth2.split("/");
                        mMonth2 = outFinal[0];
                        String mYear = outFinal[1];


                        // Month and year are parsed as integers, so "12/25" gives 12 and 25.
                        Card card = new Card(mCardNumber, Integer.parseInt(mMonth2), Integer.parseInt(mYear), mCvc);
                        try {
                            // createToken reports through the callback below. Only the token id is
                            // then sent to the save endpoint, with the STRIPE option.
                            Stripe stripe = new Stripe(getApplicationContext(), PUBLIC_KEY);
                            stripe.createToken(card, new TokenCallback() {
                                @Override
                                public void onError(Exception error) {
                                    progressDialog.hide();
                                    Toast.makeText(EnterCardDetailsActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
                                    DrarovelLog.logE("err", "" + error.toString());

                                }

                                @Override
                                public void onSuccess(Token token) {
                                    DrarovelLog.logE("Id  ", "" + token.getId());
                                    progressDialog.hide();

                                    HashMap<String,String> body = new HashMap<>();
                                    body.put("payment_option","STRIPE");
                                    body.put("token",""+token.getId());

                                    try {
                                        progressDialog.show();
                                        apiManagerNew._post("SEND_STRIPE_TOKEN", "https://services.example/multi-service-v1/public/api/user/save-card", body, sessionmanager);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } catch (Exception e) {
                            // Errors thrown while creating the Stripe client or requesting the
                            // token hide the dialog and are shown and logged.
                            progressDialog.hide();
                            Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                            DrarovelLog.logE("exception ", "" + e.toString());
                        }

                    }


                } else {
                    progressDialog.hide();
                    Toast.makeText(this, "Please Enter Details first", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.llBack:
                // Closes the screen without saving.
                finish();

                break;
            case R.id.add_card_btn:
                // The card form is only visible after this tap; bcancel below swaps it back for
                // the safe_payment panel.
                card_details.setVisibility(View.VISIBLE);
                safe_payment.setVisibility(View.GONE);

                break;
            case R.id.bcancel:
                card_details.setVisibility(View.GONE);
                safe_payment.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // findViewById returns the same view as the bound date_edit field.
        EditText ed_month = findViewById(R.id.date_edit);
        pos = ed_month.getText().length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        EditText ed_card = findViewById(R.id.edt_card_number);
        EditText ed_month = findViewById(R.id.date_edit);
        onTextChangedEditText(ed_card, ed_month);
    }

    /**
     * Reformats only the focused field. Its own setText calls run this watcher again, and the
     * length and split checks stop that from adding a second character. For example, "1234"
     * becomes "1234-", and the new length of 5 gives 6, which is not a multiple of 5.
     */
    private void onTextChangedEditText(EditText ed_card, EditText ed_month) {

        // card_number: groups of four digits separated by "-"
        if (ed_card.hasFocus()) {

            String string = ed_card.getText().toString();
            String[] parts = string.split("-");
            boolean valid = true;
            for (int i = 0; i < parts.length; i++) {
                // A group of more than four digits, such as "12345" typed without a dash, marks
                // the text invalid.
                if (parts[i].length() > 4) {
                    valid = false;
                }
            }
            if (valid) {

                // Each change installs a fresh key listener. It only flags delete and returns
                // false, so the key still reaches the field.
                ed_card.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            keyDel = 1;
                        }
                        return false;
                    }
                });

                if (keyDel == 0) {

                    // len is the length after one more character. With "1234" typed, len is 5, so
                    // a dash follows the fourth digit; "1234-5678" gives 10 and becomes
                    // "1234-5678-".
                    int len = ed_card.getText().length() + 1;

                    if (len % 5 == 0) {
                        // At most three parts stops a dash after the last group. "1234-5678-9012"
                        // gets one, but "1234-5678-9012-3456" gives len 20 with four parts and
                        // gets none.
                        if (ed_card.getText().toString().split("-").length <= 3) {
                            ed_card.setText(ed_card.getText() + "-");
                            ed_card.setSelection(ed_card.getText().length());
                        }
                    }
                    previousCardNumber = ed_card.getText().toString();
                } else {
                    // After a delete, no dash is added for this change, and the shortened text
                    // becomes the new fallback.
                    previousCardNumber = ed_card.getText().toString();
                    keyDel = 0;
                }
            } else {
                // Putting back the previous text runs this watcher again, this time with valid
                // text.
                ed_card.setText(previousCardNumber);
            }
        }


        // date: insert "/" after the month
        else if (ed_month.hasFocus()) {
            // Typing "1" then "2" gives length 2 with pos 1, so "/" is added and the cursor moves
            // after it. Deleting from "12/" also leaves length 2 but with pos 3, so the slash is
            // not put back.
            if (ed_month.getText().length() == 2 && pos != 3) {
                ed_month.setText(ed_month.getText().toString() + "/");
                ed_month.setSelection(3);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
