/*
 * Finishes sign-up by collecting an answer for each security question in the app config and
 * sending them with the registration fields handed over by the previous screen. Submit turns the
 * answers into a JSON array, adds it to the intent's "data" map and posts a REGISTER request. A
 * successful REGISTER response stores the access token and starts a USER_DETAILS request. That
 * response creates the login session and opens either the document screen or the main screen. The
 * two requests always run in that order, because the second one is only sent from the first one's
 * success callback.
 */
package com.drarovel.all_in_one.taxi.activities.securityques;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelSignupLogin;
import com.drarovel.all_in_one.multiService.model.ModelUserDetails;
import com.drarovel.all_in_one.multiService.ui.docpackage.DocumentActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.LoginActivity;
import com.drarovel.all_in_one.taxi.activities.MainActivity;
import com.google.gson.JsonArray;
import com.sam.placer.PlaceHolderView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityQuestion extends BaseActivity implements ApiManagerNew.APIFETCHER{
    Button submit_ques;

    ApiManagerNew apimanager;
    SessionManager sessionManager;
    JsonArray jsonArray;
    String answer;
    /**
     * Sent as player_id in the details request, and always as the empty string, because no code in
     * this class assigns this private field.
     */
    private String PLAYER_ID= "";
    PlaceHolderView security_placeholder;
    JSONArray jsonArray1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);

        security_placeholder = findViewById(R.id.security_placeholder);
        submit_ques=findViewById(R.id.submit_ques);
        apimanager=new ApiManagerNew(this,SecurityQuestion.this);
        sessionManager=new SessionManager(this);
         // Adds one question view per configured question, in config order; the submit handler
         // relies on that order to pair view i with question i.
         for (int i=0;i<sessionManager.getAppConfig().getData().getGeneral_config().getSecurity_questions().size();i++){
             security_placeholder.addView(new Question_layout(this,sessionManager.getAppConfig().getData().getGeneral_config().getSecurity_questions().get(i),sessionManager.getAppConfig().getData().getGeneral_config().getSecurity_questions()));
         }

         submit_ques.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                // Both arrays are rebuilt on each tap, so a repeated submit sends only the current
                // answers; only the org.json array is filled and sent.
                jsonArray=new JsonArray();
                 jsonArray1=new JSONArray();

                for (int i=0;i<sessionManager.getAppConfig().getData().getGeneral_config().getSecurity_questions().size();i++){
                // Resolver i is cast to Question_layout, which relies on the placeholder holding
                // exactly the views added in onCreate, in the same order.
                Question_layout question_layout = (Question_layout) security_placeholder.getAllViewResolvers().get(i);
                    JSONObject jsonObject=new JSONObject();

                    try {
                        // Ids and answers are turned into text with "" +, so each entry looks like
                        // {"question_id":"3","answer":"blue"}, and a null answer becomes the text
                        // "null".
                        jsonObject.put("question_id",""+sessionManager.getAppConfig().getData().getGeneral_config().getSecurity_questions().get(i).getId());
                        jsonObject.put("answer",""+question_layout.ANSWER_VALUE);
                        jsonArray1.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }}

                 // only the count is logged, the answers stay out of the log
                 Log.e("Final Answers",""+jsonArray1.length());

                 // Holds the registration fields gathered by the previous screen; the questions
                 // entry is added to this same map before posting.
                 HashMap<String,String> data= (HashMap<String, String>) getIntent().getSerializableExtra("data");

                 // The whole array goes in as one string value, e.g.
                 // [{"question_id":"3","answer":"blue"}].
                 data.put("questions",String.valueOf(jsonArray1));
                 // Logs only the field names, never their values.
                 Log.e("Data",""+data.keySet());

                 try {
                     // The response comes back under the tag REGISTER, in onFetchComplete or
                     // onFetchResultZero.
                     apimanager._post_with_secreteonly("REGISTER", "https://api.example/multi-service-v1/public/api/user/normal-reg", data,sessionManager );
                 } catch (Exception e) {
                     e.printStackTrace();
                 }


             }
         });

    }


    @Override
    public void onFetchComplete(Object result, String from) {
        try {
            switch (from) {
                case "USER_DETAILS":
                    ModelUserDetails modelUserDetails = SingletonGson.getInstance().fromJson(result + "", ModelUserDetails.class);
                    // Saves the returned profile as the logged-in session; the empty argument is
                    // passed as it stands.
                    sessionManager.createLoginSession(
                            modelUserDetails.getData().getId() + "",
                            modelUserDetails.getData().getFirst_name(),
                            modelUserDetails.getData().getLast_name(),
                            modelUserDetails.getData().getEmail(),
                            modelUserDetails.getData().getPassword(),
                            modelUserDetails.getData().getUserPhone(),
                            modelUserDetails.getData().getPhone_code() + "",
                            modelUserDetails.getData().getUserProfileImage() + "",
                            modelUserDetails.getData().getUser_gender() + "",
                            modelUserDetails.getData().getSmoker_type() + "",
                            modelUserDetails.getData().getAllow_other_smoker() + "",
                            modelUserDetails.getData().getUserSignupType() + "",
                            "",
                            modelUserDetails.getData().getIsoCode()
                    );

                    // The app-config flag decides whether the user must upload documents before
                    // reaching the main screen.
                    if (sessionManager.getAppConfig().getData().getGeneral_config().isUser_document()) {
                        startActivity(new Intent(this, DocumentActivity.class));
                    } else {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    sessionManager.setcountryid(Integer.parseInt(modelUserDetails.getData().getCountry_id()));
                    // Runs last, so the next screen has already been started before this screen
                    // and the login screen are closed.
                    finilalizeActivity();
                    break;

                case "REGISTER": {
                    ModelSignupLogin signupLogin = SingletonGson.getInstance().fromJson(result + "", ModelSignupLogin.class);
                    // Stored before the details request is sent, and that request is given the
                    // same sessionManager.
                    sessionManager.setAccessToken(signupLogin.getData().getAccess_token() + "");
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("player_id", "" + PLAYER_ID);
                    hashMap.put("apk_version", "2.2");
                    hashMap.put("device", "1");
                    hashMap.put("operating_system", "" + Build.VERSION.SDK_INT);
                    hashMap.put("manufacture", "" + Build.MANUFACTURER);
                    hashMap.put("model", "" + Build.MODEL);
                    // Device fields sent with the details request; unique_no is the platform's
                    // ANDROID_ID.
                    hashMap.put("unique_no", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    hashMap.put("package_name", "com.samplerides.user");
                    apimanager._post("USER_DETAILS", "https://api.example/multi-service-v1/public/api/user/UserDetail", hashMap, sessionManager);
                }
                break;

                default:
                    break;
            }
        } catch (Exception e) {
        }
    }


    /**
     * Hides the keyboard, closes the login screen once a session exists, then closes itself; the
     * try keeps a failure in closing the login screen from skipping this.finish().
     */
    private void finilalizeActivity(){
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        try {
            if(sessionManager.isLoggedIn()){
                LoginActivity.activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.finish();
    }

    @Override
    public void onFetchResultZero(String errormsg, String from) {
        try {
            switch (from) {
                    case "REGISTER":
                    Toast.makeText(this, ""+errormsg, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Neither request shows a progress indicator.
     */
    @Override
    public void onAPIRunningState(int isRunning, String from) {

    }

}
