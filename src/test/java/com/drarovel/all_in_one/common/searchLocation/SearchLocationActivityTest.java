/*
 * Runs the address picker against the local server from Backend, started fresh with a signed-in
 * session before each test and stopped after it. Helpers wait for the list to load, set a device
 * location and geocoder answer, and go through the add-address form. The tests cover returning a
 * saved or current address, going to the home screen when FLAG is "1", the spinner and back button
 * after a failed load, and a new address saved on the server and forwarded to the picker's caller.
 */
package com.drarovel.all_in_one.common.searchLocation;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarovel.all_in_one.Backend;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.addAddress.AddAddressActivity;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchLocationActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, so the address ids checked below start from the same seed
        // data.
        Backend.start();
        // Writes the app config and a signed-in session into the same preferences file
        // SessionManager reads.
        Backend.session(RuntimeEnvironment.getApplication(), "tok-asha");
    }

    @After
    public void tearDown() {
        // Also clears server.url, so a later test can't reach a stopped server.
        Backend.stop();
    }

    private static SearchLocationActivity start(String flag) {
        // Without FLAG the picker returns its choice; with FLAG "1" it opens the home screen
        // instead.
        Intent intent = flag == null ? new Intent() : new Intent().putExtra("FLAG", flag);
        return Robolectric.buildActivity(SearchLocationActivity.class, intent).setup().get();
    }

    /** Waits until the spinner is gone with count rows loaded, and lays the list out. */
    private static RecyclerView rows(Activity a, int count) throws Exception {
        RecyclerView list = a.findViewById(R.id.rv_addresslist);
        SwipeRefreshLayout spinner = a.findViewById(R.id.swipeToRefresh);
        // Both conditions are checked, since the count alone could match while the spinner is
        // still on.
        Backend.await(() -> !spinner.isRefreshing() && list.getAdapter().getItemCount() == count);
        // RecyclerView creates child views only during layout, so getChildAt would find none
        // before this; the 1000x2000 size leaves room for every row.
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String text(RecyclerView list, int row) {
        // The cast means each row's root view is the TextView itself.
        return ((TextView) list.getChildAt(row)).getText().toString();
    }

    private static void click(Activity a, int id) {
        Backend.click(a.findViewById(id));
    }

    /** A last known location on the device and, for a, the geocoder's line for it. */
    private static void locateAt(SearchLocationActivity a, double lat, double lng, String line) {
        // Permission and last known location are set on the application, so they hold for every
        // activity created afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(GPS_PROVIDER, location);
        // With a null activity only the location is set; the geocoder, a field of one activity, is
        // left without addresses.
        if (a != null) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, line);
            shadowOf(a.geocoder).setFromLocation(Collections.singletonList(address));
        }
    }

    private static Intent assertHome(Activity a, String lat, String lng) throws Exception {
        // The started intent is read only once the picker is finishing.
        Backend.await(a::isFinishing);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MultiHomeScreenActivity.class.getName(), home.getComponent().getClassName());
        // The home screen gets FLAG "1" and the chosen coordinates as strings.
        assertEquals("1", home.getStringExtra("FLAG"));
        assertEquals(lat, home.getStringExtra("LAT"));
        assertEquals(lng, home.getStringExtra("LNG"));
        return home;
    }

    private static AddAddressActivity addAddress(SearchLocationActivity a, String house, String address) {
        click(a, R.id.llout_addAddress);
        // Robolectric does not launch started activities, so the intent the picker started is used
        // to build the form by hand.
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.edt_house_name)).setText(house);
        ((EditText) add.findViewById(R.id.edt_address)).setText(address);
        add.findViewById(R.id.btn_save_address).performClick();
        return add;
    }

    private static SelectedAddress result(Activity a) throws Exception {
        Backend.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The chosen address comes back as a Serializable SelectedAddress under "address".
        return (SelectedAddress) shadowOf(a).getResultIntent().getSerializableExtra("address");
    }

    @Test
    public void savedAddressesAreListedAndATapReturnsTheChosenOne() throws Exception {
        SearchLocationActivity a = start(null);
        // A fresh server lists two saved addresses, each row joining its parts with commas.
        RecyclerView list = rows(a, 2);
        assertEquals("Rose Villa, 2, Block A, 12 MG Road, Bengaluru", text(list, 0));
        assertEquals("Tech Park, 5, Tower B, 45 Outer Ring Road, Bengaluru", text(list, 1));

        // Tapping the second row returns its id "2" and its coordinates.
        list.getChildAt(1).performClick();
        SelectedAddress chosen = result(a);
        assertEquals("2", chosen.address_id);
        assertEquals(12.9352, chosen.latitude, 0);
        assertEquals(77.6245, chosen.longitude, 0);
        assertEquals("Tech Park, 5, Tower B, 45 Outer Ring Road, Bengaluru", chosen.address);
    }

    @Test
    public void withFlagASavedAddressOrTheCurrentLocationOpensTheHomeScreen() throws Exception {
        SearchLocationActivity a = start("1");
        rows(a, 2).getChildAt(0).performClick();
        // The home intent also carries app_version, "1.0" here.
        assertEquals("1.0", assertHome(a, "12.9716", "77.5946").getStringExtra("app_version"));

        // A second picker uses the device location instead of a saved row, so LAT and LNG become
        // "12.5" and "77.25".
        SearchLocationActivity b = start("1");
        locateAt(b, 12.5, 77.25, "1 Park Street, Bengaluru");
        click(b, R.id.llout_current_location);
        assertEquals("1.0", assertHome(b, "12.5", "77.25").getStringExtra("app_version"));

        // An address added through the form also reaches the home screen, with the device location
        // set just above.
        assertHome(addAddress(start("1"), "Lake View", "7 Lake Road"), "12.5", "77.25");
    }

    @Test
    public void currentLocationReturnsTheGeocodedLineAndDoesNothingWithoutALocation() throws Exception {
        SearchLocationActivity a = start(null);
        // No permission or location has been set yet, so the tap neither finishes the screen nor
        // starts another.
        click(a, R.id.llout_current_location);
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // A location that the geocoder can't turn into an address shows a toast and keeps the
        // screen open.
        locateAt(null, 12.5, 77.25, null); // the geocoder finds no address
        click(a, R.id.llout_current_location);
        Backend.await(() -> "No address found for your location".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        locateAt(a, 12.5, 77.25, "1 Park Street, Bengaluru");
        click(a, R.id.llout_current_location);
        SelectedAddress here = result(a);
        // A current-location result has an empty address_id, since it is not a saved address.
        assertEquals("", here.address_id);
        assertEquals(12.5, here.latitude, 0);
        assertEquals(77.25, here.longitude, 0);
        assertEquals("1 Park Street, Bengaluru", here.address);
    }

    @Test
    public void theSpinnerShowsWhileLoadingAndAnErrorEndsItAndBackCloses() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            // Overrides the URL Backend set, for this test only; tearDown clears it.
            System.setProperty("server.url", "http://127.0.0.1:" + silent.getLocalPort());
            SearchLocationActivity a = start(null);
            SwipeRefreshLayout spinner = a.findViewById(R.id.swipeToRefresh);
            // The spinner is already on while the request waits for an answer.
            assertTrue(spinner.isRefreshing());
            // Closing the accepted connection without a reply fails the request, which must end
            // the spinner but leave the screen open.
            silent.accept().close();
            silent.close();
            Backend.await(() -> !spinner.isRefreshing());
            assertFalse(a.isFinishing());
            click(a, R.id.img_arrow_back);
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void aNewAddressIsSavedOnTheServerAndGoesToTheCaller() throws Exception {
        SearchLocationActivity a = start(null);
        locateAt(null, 12.5, 77.25, null);
        AddAddressActivity add = addAddress(a, "Lake View", "7 Lake Road");
        // The picker has finished and started the form with FLAG_ACTIVITY_FORWARD_RESULT, so the
        // form's result goes to whoever started the picker.
        assertTrue(a.isFinishing());
        assertTrue((add.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        SelectedAddress saved = result(add);
        // The server gives the new address the next id, 3; its text joins house name and address
        // with a comma, and its coordinates are the device location.
        assertEquals("3", saved.address_id);
        assertEquals(12.5, saved.latitude, 0);
        assertEquals(77.25, saved.longitude, 0);
        assertEquals("Lake View, 7 Lake Road", saved.address);

        // a saved address with empty parts: the caller gets the text its row shows
        SearchLocationActivity b = start(null);
        // A fresh picker now loads three rows from the same server, with the new address last.
        RecyclerView list = rows(b, 3);
        assertEquals("Lake View, 7 Lake Road", text(list, 2));
        list.getChildAt(2).performClick();
        assertEquals("Lake View, 7 Lake Road", result(b).address);
    }
}
