/*
 * Exercises the wallet transfer screen with Robolectric against Backend, signed in with a stored
 * session token. find() picks the recipient type in the spinner, types a phone number and presses
 * Get details; it checks that the progress dialog opens and waits until it closes. send() types an
 * amount, clears earlier toasts and waits for a new one. A found receiver counts only while the
 * type and number it was found with stay unchanged. The first test uses two screen instances so
 * the second one sees the balance left by the first transfer. The last test checks the country
 * picker's starting country and its list.
 */
package com.drarovel.all_in_one.taxi.activities.walletTransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.Backend;
import com.drarovel.all_in_one.R;
import com.hbb20.CountryCodePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTransferActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.session(RuntimeEnvironment.getApplication(), "tok-asha");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static WalletTransferActivity open() {
        return Robolectric.buildActivity(WalletTransferActivity.class).setup().get();
    }

    private static String text(WalletTransferActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the type (1 User, 2 Driver), types the number, clicks "Get details": progress shows until the answer. */
    private static void find(WalletTransferActivity a, int type, String phone) throws Exception {
        ((Spinner) a.findViewById(R.id.user_type)).setSelection(type);
        ((EditText) a.findViewById(R.id.edt_phone_login)).setText(phone);
        a.findViewById(R.id.btn_GetDetails).performClick();
        // The dialog is read right after the click, while the request is still running. The wait
        // is for it to close rather than for a toast, because a successful lookup shows no toast.
        Dialog progress = ShadowProgressDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Backend.await(() -> !progress.isShowing());
    }

    private static void send(WalletTransferActivity a, String amount) throws Exception {
        ((EditText) a.findViewById(R.id.ed_enter_money)).setText(amount);
        // Without this reset, a toast left from earlier would satisfy the wait at once.
        ShadowToast.reset();
        a.findViewById(R.id.btn_send).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void findsADriverAndSendsHimMoneyFromTheWallet() throws Exception {
        WalletTransferActivity a = open();
        // Selection 2 is Driver and 1 is User; position 0 is the spinner's prompt entry.
        find(a, 2, "9123456780");
        assertEquals(View.VISIBLE, a.findViewById(R.id.cardView_user_details).getVisibility());
        assertEquals("Dev Kumar", text(a, R.id.tv_user_name));
        assertEquals("dev@example.com", text(a, R.id.tv_email));
        assertEquals("9123456780", text(a, R.id.tv_number));

        send(a, "100");
        // The amount "100" is shown with two decimals.
        assertEquals("Amount transferred: 100.00 to Dev Kumar", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertTrue(a.isFinishing());

        // The server kept the move: 400.00 is left, so 400.01 is refused and the screen stays.
        WalletTransferActivity b = open();
        find(b, 2, "9123456780");
        send(b, "400.01");
        assertEquals("Insufficient wallet balance: 400.00", ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());
    }

    @Test
    public void emptyFieldsUnknownNumbersAndNoReceiverAreToldAndBackCloses() throws Exception {
        WalletTransferActivity a = open();
        a.findViewById(R.id.btn_GetDetails).performClick();
        // An empty phone number is caught before any lookup. On send, a missing amount is reported
        // before a missing receiver.
        assertEquals("Please enter phone number", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_enter_money)).setText("10");
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("Please select valid user", ShadowToast.getTextOfLatestToast());

        // Asha is a user, not a driver: found as User, unknown as Driver; the receiver is forgotten.
        find(a, 1, "9876543210");
        assertEquals("Asha Rao", text(a, R.id.tv_user_name));
        // the receiver holds only for the type and number it was found with
        ShadowToast.reset();
        ((Spinner) a.findViewById(R.id.user_type)).setSelection(2);
        // Changing only the type drops the receiver found a moment ago.
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("Please select valid user", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((Spinner) a.findViewById(R.id.user_type)).setSelection(1);
        ((EditText) a.findViewById(R.id.edt_phone_login)).setText("9876543211");
        // Changing only the number by one digit drops it too.
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("Please select valid user", ShadowToast.getTextOfLatestToast());
        find(a, 0, "9876543210"); // the prompt entry sends no stale type
        assertEquals("Please select who you want to transfer money to", ShadowToast.getTextOfLatestToast());
        find(a, 2, "9876543210");
        // The same number looked up as Driver finds no one, hides the details card and leaves no
        // receiver.
        assertEquals("No user found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.cardView_user_details).getVisibility());
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("Please select valid user", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickerHoldsTheConfiguredCountriesAndStartsOnTheSimsOne() throws Exception {
        CountryCodePicker first = open().findViewById(R.id.country_code);
        // Before a SIM country is set, the picker starts on IN.
        assertEquals("IN", first.getSelectedCountryNameCode());

        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is set in lower case, yet the picker reports "US".
        shadowOf(tm).setSimCountryIso("us");
        WalletTransferActivity a = open();
        CountryCodePicker picker = a.findViewById(R.id.country_code);
        assertEquals("US", picker.getSelectedCountryNameCode());
        find(a, 1, "2025550123");
        assertEquals("Ben Carter", text(a, R.id.tv_user_name));

        picker.launchCountrySelectionDialog();
        // Only 2 countries are offered in the picker's dialog.
        RecyclerView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * Searches the dialog's view tree depth first and returns the first RecyclerView, or null if
     * there is none, so no view id inside the picker's dialog is needed.
     */
    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
