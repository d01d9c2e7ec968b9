/*
 * Posts the typed code together with the cart details from the launching intent, under the tag
 * APPLY_COUPON, and acts on the reply through its APIFETCHER callbacks. A successful reply is read
 * as a CartResponse. Its receipt is wrapped in a CartReceiptItemView row so the caller can put it
 * back into its list at the passed position. A zero result only shows the server's message and
 * leaves the screen open for another try.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.coupan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartReceiptItemView;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

/**
 * Applies a coupon code to the cart (extras cart_id, segment_id, latitude, longitude, position) and
 * returns "coupan", "position" and "result" (the new receipt row).
 */
public class ApplyCoupan extends BaseActivity implements ApiManagerNew.APIFETCHER {
    EditText edt_coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_coupan);
        edt_coupon = findViewById(R.id.edt_coupon);
        findViewById(R.id.btn_apply).setOnClickListener(v -> {
            Intent intent = getIntent();
            HashMap<String, String> params = new HashMap<>();
            // Missing extras fall back to 0 and are sent as "0" for ids and "0.0" for coordinates.
            params.put("cart_id", "" + intent.getIntExtra("cart_id", 0));
            params.put("segment_id", "" + intent.getIntExtra("segment_id", 0));
            params.put("latitude", "" + intent.getDoubleExtra("latitude", 0));
            params.put("longitude", "" + intent.getDoubleExtra("longitude", 0));
            params.put("promo_code", edt_coupon.getText().toString().trim());
            // Each tap creates a new ApiManagerNew and SessionManager, with this activity as the
            // callback target.
            new ApiManagerNew(this, this)._post("APPLY_COUPON", ApplicationModule.BASE_URL + "user/grocery/apply-coupon", params, new SessionManager(this));
        });
    }

    @Override
    public void onAPIRunningState(int requestState, String tag) {
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        // Only the data part is used; the receipt row is rebuilt from its receipt, its time-charge
        // flag and its label.
        CartResponse.DataBean data = SingletonGson.getInstance().fromJson("" + response, CartResponse.class).getData();
        // The returned code is the field's trimmed text, read again at this point, sent together
        // with the row position that was passed in.
        setResult(RESULT_OK, new Intent()
                .putExtra("coupan", edt_coupon.getText().toString().trim())
                .putExtra("position", getIntent().getIntExtra("position", 0))
                .putExtra("result", new CartReceiptItemView(data.getReceipt(), data.isTime_charges_enable(), data.getTime_charges_label())));
        finish();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The message is shown as given, without the null guard used elsewhere.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
