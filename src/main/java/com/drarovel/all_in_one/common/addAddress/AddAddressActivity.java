/*
 * Collects house, floor, building and address text, pairs it with coordinates captured
 * asynchronously at start, and posts everything through ApiManagerNew under the tag SAVE_ADDRESS.
 * The activity hands itself to ApiManagerNew as its APIFETCHER. onFetchComplete parses the reply
 * with the shared Gson instance and chooses where to go next. onFetchResultZero shows the server's
 * message and keeps the screen open. The location callback and the save click run independently,
 * so the coordinates sent are whatever the fields hold at the moment the button is pressed.
 */
package com.drarovel.all_in_one.common.addAddress;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.AddAddressResponse;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.searchLocation.viewholder.ShowAddressListItemView;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.android.gms.location.LocationServices;

import java.util.HashMap;

/**
 * Saves a new address at the device's last known location (0,0 when there is none) and returns
 * it as a SelectedAddress under "address"; with a FLAG other than "null" (home-screen mode) it
 * opens the home screen at the saved coordinates instead.
 */
public class AddAddressActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /**
     * Filled in onCreate; their trimmed text becomes the form fields of the save call.
     */
    EditText edt_house_name, edt_floor, edt_building, edt_address;
    /**
     * Both start at 0 and change only when the last-location callback delivers a non-null
     * location, so a save pressed before that sends "0.0" for each.
     */
    double latitude, longitude;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        edt_house_name = findViewById(R.id.edt_house_name);
        edt_floor = findViewById(R.id.edt_floor);
        edt_building = findViewById(R.id.edt_building);
        edt_address = findViewById(R.id.edt_address);
        // Built with this activity as both the context and the APIFETCHER callback target.
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        // getLastLocation answers asynchronously and may yield null, for example when location is
        // off; the listener is tied to this activity's lifecycle.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, location -> {
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        });
        findViewById(R.id.btn_save_address).setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("house_name", edt_house_name.getText().toString().trim());
            map.put("floor", edt_floor.getText().toString().trim());
            map.put("building", edt_building.getText().toString().trim());
            map.put("address", edt_address.getText().toString().trim());
            // String concatenation turns the double into its decimal text, e.g. 0.0 becomes "0.0".
            map.put("latitude", "" + latitude);
            map.put("longitude", "" + longitude);
            apiManagerNew._post("SAVE_ADDRESS", "https://api.example/multi-service-v1/public/api/user/save-address", map, sessionManager);
        });
    }

    @Override
    public void onFetchComplete(Object body, String tag) {
        // The saved address is taken from the first entry of the reply's data list.
        AddAddressResponse.DataBean saved = SingletonGson.getInstance().fromJson("" + body, AddAddressResponse.class).getData().get(0);
        // A missing FLAG extra concatenates to the string "null", so only an intent that carries a
        // FLAG takes the home-screen branch.
        if (!("" + getIntent().getStringExtra("FLAG")).equals("null")) {
            // The saved coordinates go as strings under LAT and LNG, with FLAG set to "1".
            startActivity(new Intent(this, MultiHomeScreenActivity.class)
                    .putExtra("FLAG", "1")
                    .putExtra("LAT", "" + saved.getLatitude())
                    .putExtra("LNG", "" + saved.getLongitude()));
            // Finishing here means going back from the home screen does not return to this form.
            finish();
            return;
        }
        // The numeric id becomes a string, e.g. 42 gives "42", and the display text comes from
        // ShowAddressListItemView.text applied to the saved bean.
        setResult(RESULT_OK, new Intent().putExtra("address", new SelectedAddress("" + saved.getId(), saved.getLatitude(), saved.getLongitude(), ShowAddressListItemView.text(saved))));
        finish();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The concatenation shows "null" instead of failing when the server gives no message.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }
}
