/*
 * Drives the card-entry screen through Robolectric with several payment slugs and checks what it
 * shows, sends and saves. Before each test Backend is started with a stored session token. After
 * each test any Stripe test token is cleared and Backend is stopped, so one test's token never
 * reaches the next. The helpers below type one character at a time, which lets the screen add its
 * dash and slash separators as the user types. Results are read from toasts, the progress dialog,
 * started intents, the finishing state and, for saved cards, a card list opened afterwards.
 */
package com.drarovel.all_in_one.taxi.activities.enterCardDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.drarovel.all_in_one.Backend;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.paymentGateways.PayMayaPaymentGateway;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class EnterCardDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.session(RuntimeEnvironment.getApplication(), "tok-asha");
    }

    @After
    public void tearDown() {
        // This undoes the "tok_visa" token that the Stripe test sets, so every other test runs the
        // path where no token can be made.
        Stripe.setTestToken(null);
        Backend.stop();
    }

    @Test
    public void addCardFromTheListFormatsAndSavesAPayGateCard() throws Exception {
        // The list screen is opened with the "PayGate" payment type, and its add button is what
        // starts the entry screen.
        ActivityController<CardListActivity> list = Robolectric.buildActivity(CardListActivity.class,
                new Intent().putExtra("PAYMENT_TYPE", "PayGate").putExtra("KEY", "")).setup();
        click(list.get(), R.id.btn_add_card);
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        // The entry screen is built from the exact intent the list started, not through open(), so
        // the extras the list hands over are part of what is tested.
        Activity a = Robolectric.buildActivity(EnterCardDetailsActivity.class, next).setup().get();
        fill(a);
        // The 16 digits typed one at a time come out as four groups of four joined by dashes, and
        // "1225" becomes month 12 and year 25 split by a slash.
        assertEquals("1234-5678-9012-3456", text(a, R.id.edt_card_number));
        assertEquals("12/25", text(a, R.id.date_edit));

        click(a, R.id.btnNext);
        // The toast and the closed dialog are checked only after the screen finishes, because the
        // save completes in the background.
        Backend.await(a::isFinishing);
        assertEquals("Card saved", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());

        // Pausing and resuming the list is what makes it show the new card, and the wait covers
        // the adapter being filled later.
        list.pause().resume();
        ListView cards = list.get().findViewById(R.id.lv_cards);
        Backend.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        // The card is listed masked except for its last four digits, 3456 from 1234567890123456,
        // followed by the expiry.
        assertEquals("XXXX XXXX XXXX 3456   12/25", cards.getAdapter().getItem(0));
    }

    @Test
    public void formTogglesDeletesAsTypedAndAsksForEmptyFields() {
        EnterCardDetailsActivity a = open("PayGate");
        View form = a.findViewById(R.id.card_details), safe = a.findViewById(R.id.safe_payment);
        // The form stays hidden until add_card_btn is pressed, and bcancel hides it again and
        // brings back the safe_payment view.
        assertEquals(View.GONE, form.getVisibility());
        click(a, R.id.add_card_btn);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.GONE, safe.getVisibility());
        click(a, R.id.bcancel);
        assertEquals(View.GONE, form.getVisibility());
        assertEquals(View.VISIBLE, safe.getVisibility());
        click(a, R.id.add_card_btn);

        // Typing the fourth digit already appends the dash, and one delete key removes only that
        // separator, leaving "1234".
        type(a, R.id.edt_card_number, "1234");
        assertEquals("1234-", text(a, R.id.edt_card_number));
        delete(a, R.id.edt_card_number);
        assertEquals("1234", text(a, R.id.edt_card_number));
        type(a, R.id.date_edit, "12");
        assertEquals("12/", text(a, R.id.date_edit));
        delete(a, R.id.date_edit);
        assertEquals("12", text(a, R.id.date_edit));

        // With every field empty, the screen refuses the click.
        click(a, R.id.btnNext);
        assertEquals("Please Enter Details first", ShadowToast.getTextOfLatestToast());
        // a part-typed card number or expiry is refused on every path, not split
        type(a, R.id.edt_card_name, "Asha Rao");
        // Name and CVV are now filled, but the number is still "1234" and the expiry is still
        // "12", so the same refusal is expected.
        type(a, R.id.cvv_edit, "321");
        // Reset so the check reads the toast from this click and not the identical one before it.
        ShadowToast.reset();
        click(a, R.id.btnNext);
        assertEquals("Please Enter Details first", ShadowToast.getTextOfLatestToast());
        // The "STRIPE" slug is checked the same way: a full form whose expiry is cut down to a
        // single character.
        EnterCardDetailsActivity stripe = open("STRIPE");
        fill(stripe);
        ((EditText) stripe.findViewById(R.id.date_edit)).setText("1");
        ShadowToast.reset();
        click(stripe, R.id.btnNext);
        assertEquals("Please Enter Details first", ShadowToast.getTextOfLatestToast());
        // The back control, llBack, is what finishes the screen.
        assertFalse(a.isFinishing());
        click(a, R.id.llBack);
        assertTrue(a.isFinishing());
    }

    @Test
    public void payMayaSavesAfterVerificationAndSquareGoesToMakePayment() throws Exception {
        // While server.url is unset, the "PAYMAYA" path shows its refusal toast and starts no
        // activity. Setting that property is the only change before the next click.
        EnterCardDetailsActivity a = open("PAYMAYA");
        fill(a);
        click(a, R.id.btnNext);
        Backend.await(() -> "PayMaya payments can't be made here".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());

        try (MockWebServer mock = new MockWebServer()) {
            // Responses are queued in the order the requests will arrive: the card token with its
            // verification URL, the save-card answer, then a declined and an accepted make-payment
            // answer for the "SQUARE" screen.
            mock.enqueue(new MockResponse().setBody("{\"result\":\"1\",\"data\":{\"card_token\":\"ct-1\","
                    + "\"customer_id\":\"cu-9\",\"type\":\"VISA\",\"verification_url\":\"https://verify.example/3ds\"}}"));
            mock.enqueue(new MockResponse().setBody("{\"result\":\"1\",\"message\":\"Card kept\"}"));
            mock.enqueue(new MockResponse().setBody("{\"result\":\"0\",\"message\":\"Declined\"}"));
            mock.enqueue(new MockResponse().setBody("{\"result\":\"1\",\"message\":\"Card charged\"}"));
            System.setProperty("server.url", mock.url("/").toString());
            click(a, R.id.btnNext);
            // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity
            // call that follows returns that same intent.
            Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent verify = shadowOf(a).getNextStartedActivity();
            assertEquals(PayMayaPaymentGateway.class.getName(), verify.getComponent().getClassName());
            assertEquals("https://verify.example/3ds", verify.getStringExtra("URL"));

            // A result of "fail" gives the "Payment failed" toast, while "success1" is the value
            // that leads on to the save-card request.
            shadowOf(a).receiveResult(verify, Activity.RESULT_OK, new Intent().putExtra("success", "fail"));
            assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
            shadowOf(a).receiveResult(verify, Activity.RESULT_OK, new Intent().putExtra("success", "success1"));
            Backend.await(a::isFinishing);
            assertEquals("Card kept", ShadowToast.getTextOfLatestToast());
            // The first recorded request is the token request and is skipped.
            mock.takeRequest();
            RecordedRequest save = mock.takeRequest();
            assertEquals("/multi-service-v1/public/api/user/save-card", save.getPath());
            // The card number is sent without dashes, the expiry is sent both split and as cc_exp,
            // and the "/" in cc_exp is URL-encoded as %2F.
            assertFields(save, "payment_option=PAYMAYA", "token=ct-1", "customer_id=cu-9", "card_type=VISA",
                    "cc_number=1234567890123456", "exp_month=12", "exp_year=25", "cc_exp=12%2F25", "cvv=321");

            EnterCardDetailsActivity square = open("SQUARE");
            fill(square);
            click(square, R.id.btnNext);
            // The first answer, result 0 with "Declined", shows only its message. That leaves the
            // screen open for a second click, which gets "Card charged".
            Backend.await(() -> "Declined".equals(ShadowToast.getTextOfLatestToast()));
            RecordedRequest pay = mock.takeRequest();
            assertEquals("/multi-service-v1/public/api/user/online/make-payment", pay.getPath());
            assertFields(pay, "cc_number=1234567890123456", "exp_month=12", "exp_year=25", "cc_exp=12%2F25", "cvv=321", "request_from=USER");
            click(square, R.id.btnNext);
            Backend.await(square::isFinishing);
            assertEquals("Card charged", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void otherSlugsSaveAStripeTokenWhenOneIsMade() throws Exception {
        EnterCardDetailsActivity a = open("STRIPE");
        fill(a);
        // With no Stripe test token, no token is created, the screen shows the message and stays
        // open.
        click(a, R.id.btnNext);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Card tokens can't be created here"));
        assertFalse(a.isFinishing());

        Stripe.setTestToken("tok_visa");
        click(a, R.id.btnNext);
        Backend.await(a::isFinishing);
        assertEquals("Card saved", ShadowToast.getTextOfLatestToast());
        // A new card list, with no extras, shows the saved token as its only entry.
        ListView cards = Robolectric.buildActivity(CardListActivity.class).setup().get().findViewById(R.id.lv_cards);
        Backend.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        assertTrue(cards.getAdapter().getItem(0).toString().startsWith("Token tok_visa"));
    }

    /**
     * Opens the entry screen with the given SLUG and a fixed PUBLIC_KEY extra.
     */
    private static EnterCardDetailsActivity open(String slug) {
        return Robolectric.buildActivity(EnterCardDetailsActivity.class,
                new Intent().putExtra("SLUG", slug).putExtra("PUBLIC_KEY", "pk_test")).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Opens the form first, because its fields stay hidden until add_card_btn is pressed. The
     * values are chosen to produce the formatted strings asserted above.
     */
    private static void fill(Activity a) {
        click(a, R.id.add_card_btn);
        type(a, R.id.edt_card_name, "Asha Rao");
        type(a, R.id.edt_card_number, "1234567890123456");
        type(a, R.id.date_edit, "1225");
        type(a, R.id.cvv_edit, "321");
    }

    /** As the user types: focus, then one character at a time. */
    private static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        field.requestFocus();
        // Appending one character at a time makes the formatting run after each keystroke, whereas
        // setText would hand over the whole string at once.
        for (char c : text.toCharArray()) {
            field.append("" + c);
        }
    }

    private static void delete(Activity a, int id) {
        EditText field = a.findViewById(id);
        field.requestFocus();
        // A single DEL key-down on the focused field removes one character before the cursor,
        // which in the test above is the separator just added.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    private static String text(Activity a, int id) {
        // Concatenating with "" turns the Editable into a String.
        return "" + ((EditText) a.findViewById(id)).getText();
    }

    private static void assertFields(RecordedRequest request, String... fields) {
        // Wrapping the body in "&" on both sides means each field must match a whole key=value
        // pair, so "cvv=321" cannot match inside "cvv=3210". On failure the message is the body.
        String body = "&" + request.getBody().readUtf8() + "&";
        for (String field : fields) {
            assertTrue(body, body.contains("&" + field + "&"));
        }
    }
}
