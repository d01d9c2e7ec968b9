/*
 * Loads the saved cards each time the screen resumes and either hands a tapped card back to the
 * caller or spends it on a wallet top-up. Requests go through ApiManagerNew, and onFetchComplete
 * tells the answers apart by tag. MAKE_PAYMENT is followed by ADD_MONEY_IN_WALLET, which ends on
 * the wallet screen, and any other tag fills the list. Both top-up requests send the same
 * TOP_UP_AMOUNT extra.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAddMoney;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.enterCardDetails.EnterCardDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the user's saved cards; a tap returns its id as "card_id" (RESULT_OK). In a wallet top-up
 * (category FROM_WALLET or FLAG "1") a tap pays TOP_UP_AMOUNT with the card and credits the wallet.
 * "Add card" opens the card form for the PAYMENT_TYPE (or SLUG) extra with the KEY extra as its public key.
 */
public class CardListActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    ListView lv_cards;
    /**
     * Kept in list order, so a tapped position indexes straight into it; replaced whenever a
     * card-list answer arrives.
     */
    List<ModelCardList.DataBean> cards = new ArrayList<>();
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        setTitle(R.string.title_saved_cards);
        // The activity serves as both listener and context.
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        lv_cards = findViewById(R.id.lv_cards);
        lv_cards.setOnItemClickListener((parent, view, position, id) -> {
            if (getIntent().hasCategory("FROM_WALLET") || "1".equals(getIntent().getStringExtra("FLAG"))) {
                HashMap<String, String> map = new HashMap<>();
                map.put("payment_method_id", "2");
                // The "" + prefix sends "null" when PAYMENT_ID or TOP_UP_AMOUNT was not passed.
                map.put("payment_option_id", "" + getIntent().getStringExtra("PAYMENT_ID"));
                map.put("calling_from", "USER");
                map.put("amount", "" + getIntent().getStringExtra("TOP_UP_AMOUNT"));
                map.put("card_id", "" + cards.get(position).getId());
                apiManagerNew._post("MAKE_PAYMENT", "https://backend.example/multi-service-v1/public/api/user/online/make-payment", map, sessionManager);
                // The screen stays open; the next step happens when the payment answer reaches
                // onFetchComplete.
                return;
            }
            // The id goes back as a String, so id 7 becomes "7".
            setResult(RESULT_OK, new Intent().putExtra("card_id", "" + cards.get(position).getId()));
            finish();
        });
        findViewById(R.id.btn_add_card).setOnClickListener(v -> {
            String slug = getIntent().getStringExtra("PAYMENT_TYPE");
            // PAYMENT_TYPE wins when both extras are set; with neither, an empty slug is sent.
            if (slug == null) {
                slug = getIntent().getStringExtra("SLUG");
            }
            startActivity(new Intent(this, EnterCardDetailsActivity.class)
                    .putExtra("SLUG", slug == null ? "" : slug)
                    .putExtra("PUBLIC_KEY", getIntent().getStringExtra("KEY")));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume reloads the list after the add-card form closes, so a newly added
        // card shows up.
        apiManagerNew._post("CARD_LIST", "https://api.example/multi-service-v1/public/api/user/cards", new HashMap<>(), sessionManager);
    }

    @Override
    public void onFetchComplete(Object body, String tag) {
        // The wallet is credited only after the payment succeeded.
        if (tag.equals("MAKE_PAYMENT")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("amount", "" + getIntent().getStringExtra("TOP_UP_AMOUNT"));
            apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://backend.example/multi-service-v1/public/api/user/wallet/addMoney", map, sessionManager);
            return;
        } else if (tag.equals("ADD_MONEY_IN_WALLET")) {
            // The toast text comes from the add-money answer; the card screen then replaces itself
            // with the wallet screen.
            Toast.makeText(this, "" + SingletonGson.getInstance().fromJson("" + body, ModelAddMoney.class).getMessage(), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, WalletActivity.class));
            finish();
            return;
        }
        // CARD_LIST lands here, and the adapter is rebuilt from scratch on each answer.
        cards = SingletonGson.getInstance().fromJson("" + body, ModelCardList.class).getData();
        List<String> rows = new ArrayList<>();
        for (ModelCardList.DataBean card : cards) {
            // A row reads as the card number, three spaces, then month/year, such as "12/30".
            rows.add(card.getCard_number() + "   " + card.getExp_month() + "/" + card.getExp_year());
        }
        lv_cards.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // A failure of any of the three requests only shows its message; the screen stays as it
        // was.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }
}
