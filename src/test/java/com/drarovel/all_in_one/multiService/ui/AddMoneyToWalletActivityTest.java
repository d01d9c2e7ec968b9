/*
 * Tests the wallet top-up screen under Robolectric against the test backend, with location
 * permission granted by default. Screens are opened through open(), which types an amount and
 * records the controller so tearDown can destroy any screen still alive. Payment outcomes arrive
 * through onActivityResult request codes, onFetchComplete, the payment-method dialog or a posted
 * CustomMessageEB event, and each success is checked with assertCredited. The balances asserted
 * here start from 500 in each test: a credit of 25 reads 525.00, 50 reads 550.00 and 200 reads
 * 700.00.
 */
package com.drarovel.all_in_one.multiService.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarovel.all_in_one.Backend;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.paymentGateways.CustomMessageEB;
import com.drarovel.all_in_one.multiService.customization.cinetpay.MyCinetPayActivity;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;
import com.telr.mobile.sdk.activity.WebviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddMoneyToWalletActivityTest {
    /**
     * Every screen opened in the current test, in order, so screens.get(0) is the first one.
     */
    private final List<ActivityController<AddMoneyToWalletActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.session(RuntimeEnvironment.getApplication(), "tok-asha");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        for (ActivityController<AddMoneyToWalletActivity> screen : screens) {
            // Screens already destroyed inside a test are skipped, so no controller goes through
            // destroy twice.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        Backend.stop();
    }

    private AddMoneyToWalletActivity open(String typed) {
        // The field is set after setup; an empty string leaves it blank for tests that take the
        // amount from elsewhere.
        screens.add(Robolectric.buildActivity(AddMoneyToWalletActivity.class).setup());
        AddMoneyToWalletActivity screen = screens.get(screens.size() - 1).get();
        ((EditText) screen.findViewById(R.id.ed_enter_money)).setText(typed);
        return screen;
    }

    /** The wallet credit: the server's message (with the new balance), then RESULT_OK "ok" and the screen closes. */
    private void assertCredited(AddMoneyToWalletActivity screen, String balance) throws Exception {
        // Waiting on isFinishing means the server's credit answer has been handled before the
        // toast and the result are read.
        Backend.await(screen::isFinishing);
        assertEquals("Money added to wallet. Balance: " + balance, ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Done", shadowOf(screen).getResultIntent().getStringExtra("ok"));
    }

    /**
     * Result intent carrying the amount, as the result paths 1010 and 1111 use it.
     */
    private static Intent topUp(String amount) {
        return new Intent().putExtra("TOP_UP_AMOUNT", amount);
    }

    private static AlertDialog choose(AddMoneyToWalletActivity screen, int option) {
        // Opens the method dialog through the screen's public handler and taps the item at index
        // option. The dialog is returned so its list can be read.
        screen.onSelectMethodPaymentMethod();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(option);
        return list;
    }

    /**
     * With location denied, the three package labels still show. Each tap adds its amount to the
     * field: 100 gives 100.0, then 500 more gives 600.0.
     */
    @Test
    public void packageAmountsAddToTheField() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AddMoneyToWalletActivity screen = open("");
        TextView first = screen.findViewById(R.id.am_first_txt);
        TextView third = screen.findViewById(R.id.am_third_txt);
        assertEquals("$100", first.getText().toString());
        assertEquals("$200", ((TextView) screen.findViewById(R.id.am_second_txt)).getText().toString());
        assertEquals("$500", third.getText().toString());
        first.performClick();
        assertEquals("100.0", ((EditText) screen.findViewById(R.id.ed_enter_money)).getText().toString());
        third.performClick();
        assertEquals("600.0", ((EditText) screen.findViewById(R.id.ed_enter_money)).getText().toString());
    }

    private static ListView cardList(Intent intent) throws Exception {
        // Opens the saved-card list with the given intent and waits until its adapter holds
        // exactly one card.
        ListView cards = Robolectric.buildActivity(CardListActivity.class, intent).setup().get().findViewById(R.id.lv_cards);
        Backend.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        return cards;
    }

    @Test
    public void aTopUpThroughTheCardListPaysWithTheTappedCardAndCreditsOnlyWhenPaid() throws Exception {
        Backend.saveCard();
        AddMoneyToWalletActivity screen = open("200");
        screen.findViewById(R.id.txt_add_money).performClick();
        assertTrue(screen.isFinishing());
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), started.getComponent().getClassName());
        ListView cards = cardList(started);
        CardListActivity list = (CardListActivity) cards.getContext();
        cards.performItemClick(null, 0, 0);
        Backend.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Online payments can't be made here", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());

        Backend.paid();
        cards.performItemClick(null, 0, 0);
        Backend.await(list::isFinishing);
        assertEquals("Money added to wallet. Balance: 700.00", ShadowToast.getTextOfLatestToast());
        assertEquals(WalletActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        ListView pick = cardList(new Intent().putExtra("FLAG", "0").addCategory("FROM_CHECKOUT"));
        pick.performItemClick(null, 0, 0);
        CardListActivity checkout = (CardListActivity) pick.getContext();
        assertTrue(checkout.isFinishing());
        assertEquals("1", shadowOf(checkout).getResultIntent().getStringExtra("card_id"));
    }

    @Test
    public void successResultsCreditTheWalletAndFailuresCreditNothing() throws Exception {
        AddMoneyToWalletActivity screen = open("25");
        screen.onActivityResult(112, Activity.RESULT_OK, new Intent().putExtra("success", "fail").putExtra("failed", "failed"));
        screen.onActivityResult(201, Activity.RESULT_OK, new Intent().putExtra("STATUS", "FAILED"));
        screen.onActivityResult(1010, Activity.RESULT_CANCELED, topUp("25"));
        // Only the newest toast is checked, which here is the cancelled 1010 result.
        assertEquals("Something went wrong please try again later", ShadowToast.getTextOfLatestToast());
        screen.onFetchComplete("{\"statusCode\":2}", "PAYPHONE");
        assertEquals("Payment is getting Failed", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // no request: the loading dialog never showed
        assertFalse(screen.isFinishing());

        screen.onActivityResult(1010, Activity.RESULT_OK, topUp("25"));
        assertCredited(screen, "525.00");
        screen = open("");
        // The field is blank here, so the 25 credited comes from the TOP_UP_AMOUNT extra.
        screen.onActivityResult(1111, Activity.RESULT_OK, topUp("25"));
        assertCredited(screen, "550.00");
        screen = open("25");
        screen.onActivityResult(112, Activity.RESULT_OK, new Intent().putExtra("success", "success"));
        assertCredited(screen, "575.00");
        screen = open("25");
        screen.onActivityResult(201, Activity.RESULT_OK, new Intent().putExtra("STATUS", "SUCCESS"));
        assertCredited(screen, "600.00");
        screen = open("25");
        screen.onActivityResult(202, Activity.RESULT_OK, new Intent().putExtra("STATUS", "SUCCESS")); // PAYBOX
        assertCredited(screen, "625.00");
        screen = open("25");
        screen.onFetchComplete("{\"statusCode\":3}", "PAYPHONE");
        assertCredited(screen, "650.00");
    }

    @Test
    public void thePaymentEventCreditsOnceAndNotOnAClosedScreen() throws Exception {
        AddMoneyToWalletActivity closed = open("");
        closed.findViewById(R.id.back).performClick();
        assertTrue(closed.isFinishing());
        screens.get(0).pause().stop().destroy();

        AddMoneyToWalletActivity screen = open("");
        screen.sendMessage("50");
        Intent telr = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), telr.getComponent().getClassName());
        assertEquals("50", telr.getStringExtra("wallet_amount"));
        EventBus.getDefault().post(new CustomMessageEB(1));
        assertCredited(screen, "550.00");
        assertEquals(1, ShadowToast.shownToastCount());

        EventBus.getDefault().post(new CustomMessageEB(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no second request
    }

    @Test
    public void aRefusedPaymentStatusShowsItsMessageAndCreditsNothing() throws Exception {
        AddMoneyToWalletActivity screen = open("25");
        choose(screen, 3); // Square: make-payment answers unpaid
        Backend.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Online payments can't be made here", ShadowToast.getTextOfLatestToast());

        screen.onActivityResult(2033, Activity.RESULT_OK, new Intent().putExtra("url", "https://pay.example/done?transactionId=77"));
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Online payments can't be made here", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.onActivityResult(1010, Activity.RESULT_OK, topUp("25"));
        assertCredited(screen, "525.00");
    }

    @Test
    public void thePaymentChoiceListsTheConfiguredOptionsAndRunsTheChosenOne() throws Exception {
        AddMoneyToWalletActivity screen = open("50");
        AlertDialog list = choose(screen, 9); // CinetPay, under 100
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getListView().getAdapter().getCount(); i++) {
            names.append(list.getListView().getAdapter().getItem(i)).append(',');
        }
        assertEquals("Stripe,PayGate,DPO,Square,Payphone,ProxyPay,MoMo Pay,M-Pesa,PayPal,CinetPay,IllicoCash,", names.toString());
        assertEquals("please enter minimum amount 100", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        choose(screen, 2); // DPO
        Intent cards = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewCardListActivity.class.getName(), cards.getComponent().getClassName());
        assertTrue(cards.hasCategory("FROM_WALLET"));
        assertEquals("DPO", cards.getStringExtra("slug"));
        assertEquals("DPO", cards.getStringExtra("PAYMENT_TYPE"));
        assertEquals("3", cards.getStringExtra("PAYMENT_ID"));
        assertEquals("50", cards.getStringExtra("TOP_UP_AMOUNT"));
        assertTrue(screen.isFinishing());

        screen = open("");
        screen.findViewById(R.id.am_first_txt).performClick(); // a package amount: "100.0"
        // With the package amount 100.0 in the field, index 9 passes its check and starts its own
        // activity with the amount as an int, 100.
        choose(screen, 9);
        Intent cinetPay = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyCinetPayActivity.class.getName(), cinetPay.getComponent().getClassName());
        assertEquals(100, cinetPay.getIntExtra("amount", 0));
    }
}
