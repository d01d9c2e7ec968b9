/*
 * Moves wallet money to another account. The user chooses whether the recipient is a user or a
 * driver, picks a country, enters a phone number, looks the recipient up and then sends an amount.
 * A successful lookup stores the server's id in receiver_id, and every lookup records a key made
 * of type, country index and number in lookedUp. Sending is allowed only while receiver_id is
 * non-zero and that key still matches the form. Any result-zero response clears receiver_id and
 * hides the recipient card, so a fresh lookup is then needed. Both requests report back through
 * the ApiManagerNew callbacks, tagged GET_USER_DETAILS and SEND_AMOUNT.
 */
package com.drarovel.all_in_one.taxi.activities.walletTransfer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WalletTransferActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    @Bind(R.id.edt_phone_login)
    EditText edt_phone_login;
    @Bind(R.id.btn_GetDetails)
    Button btn_GetDetails;
    @Bind(R.id.iv_user)
    ImageView iv_user;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.tv_email)
    TextView tv_email;
    @Bind(R.id.tv_number)
    TextView tv_number;
    @Bind(R.id.ed_enter_money)
    EditText ed_enter_money;
    @Bind(R.id.btn_send)
    Button btn_send;
    @Bind(R.id.cardView_user_details)
    CardView cardView_user_details;

    @Bind(R.id.user_type)
    Spinner user_type;
    private ApiManagerNew api_manager;
    SessionManager sessionManager;

    String countryIso;
    /**
     * Replaced by the selected country's maximum phone length whenever a country is matched.
     */
    private int MAX_PHONE_LENGTH = 10;
    CountryCodePicker country_code;

    /**
     * Zero means no recipient; only a successful lookup sets it.
     */
    int receiver_id;
    /** The type, country and number of the last lookup; the receiver holds only while they are unchanged. */
    String lookedUp = "";
    /**
     * "USER", "DRIVER" or empty, recomputed from the spinner on each button tap.
     */
    String VALUE = "";
    /**
     * Index into the app config's country list; its default of 0 matches the first country the
     * picker starts on.
     */
    int SelectedCountryCodeId;

    /**
     * Not cancelable, so the user cannot dismiss it while a request runs.
     */
    ProgressDialog progressDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transfer);
        ButterKnife.bind(this);

        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        sessionManager = new SessionManager(this);
        api_manager = new ApiManagerNew(this, this);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Compared later against each configured country code to preselect the SIM's country.
        countryIso = tm.getSimCountryIso().toUpperCase();

        country_code = findViewById(R.id.country_code);
        country_code.showNameCode(false);
        setCountrieCode();

        findViewById(R.id.back).setOnClickListener(view -> finish());

        List<String> userTypes = new ArrayList<>();
        // Entry 0 is only a prompt; choosing it leaves VALUE empty.
        userTypes.add("" + getResources().getString(R.string.Please_select_who_u_want_to_transfer_money));
        userTypes.add("" + getResources().getString(R.string.User));
        userTypes.add("" + getResources().getString(R.string.driver));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_item,
                userTypes
        );
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        user_type.setAdapter(dataAdapter);

        btn_GetDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The prompt entry leaves VALUE empty, and the server asks for a type.
                if (user_type.getSelectedItem().equals(getString(R.string.User))) {
                    VALUE = "USER";
                }
                else if (user_type.getSelectedItem().equals(getString(R.string.driver))) {
                    VALUE = "DRIVER";
                } else {
                    VALUE = "";
                }

                // Only an empty number is rejected; its length is not checked here.
                if (edt_phone_login.getText().toString().equals("")) {
                    Toast.makeText(WalletTransferActivity.this, "Please enter phone number", Toast.LENGTH_SHORT).show();
                } else {
                    // Records the form state at request time, e.g. "DRIVER" + 2 + "5550100" gives
                    // "DRIVER25550100"; send compares against a string built the same way.
                    lookedUp = VALUE + SelectedCountryCodeId + edt_phone_login.getText();
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("type", "" + VALUE);
                    // search_by joins the selected country's phone code and the typed number, e.g.
                    // "44" and "7700900123" give "447700900123".
                    hashMap.put("search_by", "" + (sessionManager.getAppConfig().getData().getCountries().get(SelectedCountryCodeId).getPhonecode() + edt_phone_login.getText().toString()));
                    try {
                        api_manager._post("GET_USER_DETAILS", "https://api.example/multi-service-v1/public/api/user/check-user", hashMap, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type is read again from the spinner rather than taken from the lookup, so
                // switching the spinner after a lookup changes the key checked below.
                if (user_type.getSelectedItem().equals(getString(R.string.User))) {
                    VALUE = "USER";
                }
                else if (user_type.getSelectedItem().equals(getString(R.string.driver))) {
                    VALUE = "DRIVER";
                } else {
                    VALUE = "";
                }

                if (ed_enter_money.getText().toString().equals("")) {
                    Toast.makeText(WalletTransferActivity.this, "Please enter amount", Toast.LENGTH_SHORT).show();
                } else if (receiver_id == 0 || !lookedUp.equals(VALUE + SelectedCountryCodeId + edt_phone_login.getText())) {
                    Toast.makeText(WalletTransferActivity.this, "Please select valid user", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("receiver_id", "" + receiver_id);
                    hashMap.put("type", "" + VALUE);
                    // The amount is trimmed here, but the emptiness check above uses the untrimmed
                    // text.
                    hashMap.put("amount", ed_enter_money.getText().toString().trim());

                    try {
                        api_manager._post("SEND_AMOUNT", "https://api.example/multi-service-v1/public/api/user/transfer-money", hashMap, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Limits the picker to the configured countries and starts it on the first one. Its listener
     * keeps SelectedCountryCodeId in step with manual changes, and the last step preselects the
     * country matching the SIM, if there is one.
     */
    private void setCountrieCode() {

        String countryNameCode = "";
        String firstNameCode = "";
        String[] country_codes = new String[sessionManager.getAppConfig().getData().getCountries().size()];

        for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
            // Always reads index 0, so after the loop this holds the first country's code, or
            // stays empty when the list is empty.
            firstNameCode = sessionManager.getAppConfig().getData().getCountries().get(0).getCountry_code();
            String NameCode = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
            // Builds a comma-separated list with a trailing comma, e.g. "AA,BB,".
            countryNameCode = countryNameCode + NameCode + ",";
            country_codes[i] = NameCode;
        }

        ////////List Of Countrie Code/////////////
        country_code.setCustomMasterCountries(countryNameCode);
        ////////List Of Countrie Code/////////////

        ////////Set Country Code For Starting/////////////
        country_code.setCountryForNameCode(firstNameCode);
        ////////Set Country Code For Starting/////////////

        ////////Set Country Code When Changed Manual/////////////
        country_code.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {

                // Scans every country without stopping, so if two countries share a code the later
                // index wins.
                for (int i = 0; i < country_codes.length; i++) {

                    if (country_code.getSelectedCountryNameCode().equalsIgnoreCase("" + sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                        setCountryCodeWithValidation(i);
                        SelectedCountryCodeId = i;
                    }
                }
            }
        });


        // Same matching, now for the SIM country; when nothing matches, this loop changes neither
        // the picker nor the index.
        for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
            if (countryIso.equalsIgnoreCase(sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                country_code.setCountryForNameCode(country_codes[i]);
                setCountryCodeWithValidation(i);
                SelectedCountryCodeId = i;
            }
        }

    }

    /**
     * Callers pass an index taken from a loop over this same list; the value is turned into a
     * string before it is parsed as an int.
     */
    private void setCountryCodeWithValidation(int posotion) {
        if (sessionManager.getAppConfig().getData().getCountries().size() > 0) {
            MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(posotion).getMaxNumPhone());
        }
    }


    @Override
    public void onAPIRunningState(int isRunning, String from) {
        try {
            if (isRunning == 0) {
                progressDialog.show();
            } else if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onFetchComplete(Object result, String from) {
        // A response whose result is not "1" changes nothing, and parse errors are swallowed.
        try {
            switch (from) {
                case "GET_USER_DETAILS":
                    ModelNewUserDetails searchResponse = SingletonGson.getInstance().fromJson(result + "", ModelNewUserDetails.class);
                    if (searchResponse.getResult().equals("1")) {
                        // The only place a recipient is set; the card shows the server's name,
                        // email and phone so the user can confirm them.
                        receiver_id = searchResponse.getData().getId();
                        cardView_user_details.setVisibility(View.VISIBLE);
                        tv_user_name.setText(searchResponse.getData().getFirst_name() + " " + searchResponse.getData().getLast_name());
                        tv_email.setText(searchResponse.getData().getEmail());
                        tv_number.setText(searchResponse.getData().getUserPhone());
                    }
                    break;

                case "SEND_AMOUNT":
                    ModelTransferMoney sendMoneyResponse = SingletonGson.getInstance().fromJson(result + "", ModelTransferMoney.class);
                    if (sendMoneyResponse.getResult().equals("1")) {
                        Toast.makeText(this, "" + sendMoneyResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        // The screen closes only after a successful transfer.
                        finish();
                    }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFetchResultZero(String errormsg, String from) {
        Toast.makeText(this, errormsg, Toast.LENGTH_SHORT).show();
        cardView_user_details.setVisibility(View.GONE);
        receiver_id =0;
    }

}
