/*
 * Lets the user pick a location in one of two ways: from saved addresses fetched from the server,
 * or from the device's last known position, which Geocoder turns into an address. The user can
 * also go on to add a new address. The "FLAG" extra decides how a choice is delivered. When the
 * caller sent one, the home screen starts with the chosen latitude and longitude; when it sent
 * none, the choice goes back to the caller as a SelectedAddress result. Network and geocoder work
 * run as RxJava chains on the io scheduler, held in one CompositeDisposable that is cleared on
 * destroy.
 */
package com.drarovel.all_in_one.common.searchLocation;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.AddAddressResponse;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.addAddress.AddAddressActivity;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.di.components.DaggerApplicationComponent;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule;
import com.drarovel.all_in_one.common.searchLocation.viewholder.ShowAddressListItemView;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class SearchLocationActivity extends BaseActivity implements RecyclerViewAdapter.OnItemClickListener {
    /**
     * Set by the current-location action and read again on getAddress's success path, so it must
     * be set before getAddress runs.
     */
    LatLng latLng;
    Geocoder geocoder;
    FusedLocationProviderClient mFusedLocationClient;
    RecyclerViewAdapter recyclerViewAdapter;
    /**
     * FLAG holds the "FLAG" extra as a string, and every check below compares it with "null".
     * appVersionName is forwarded to the home screen.
     */
    String FLAG = null, appVersionName;
    CompositeDisposable compositeDisposable;
    @Inject
    NetworkService networkService;
    @Inject
    SessionManager sessionManager;
    @Bind(R.id.rv_addresslist)
    RecyclerView rv_addresslist;
    @Bind(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @Bind(R.id.llout_current_location)
    LinearLayout llout_current_location;
    @Bind(R.id.llout_addAddress)
    LinearLayout llout_addAddress;
    @Bind(R.id.txt_toolbar)
    TextView txt_toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        ButterKnife.bind(this);
        compositeDisposable = new CompositeDisposable();
        // Injection has to come before getSavedAddress, which uses the injected networkService and
        // sessionManager.
        DaggerApplicationComponent.builder().applicationModule(new ApplicationModule(getApplication())).build().injection(this);
        // Concatenating "" with a missing extra gives the string "null", so FLAG is never null and
        // its equals calls cannot throw.
        FLAG = "" + getIntent().getStringExtra("FLAG");
        geocoder = new Geocoder(this, Locale.getDefault());
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Pull-to-refresh is off; the layout only shows the spinner driven by onChanged.
        swipeToRefresh.setEnabled(false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rv_addresslist.setLayoutManager(new LinearLayoutManager(this));
        rv_addresslist.addItemDecoration(itemDecoration);
        recyclerViewAdapter = new RecyclerViewAdapter(this);
        rv_addresslist.setAdapter(recyclerViewAdapter);
        getSavedAddress();
        getAppVersionName();

    }

    /**
     * Reads this app's version name from PackageManager so it can be sent to the home screen.
     */
    private void getAppVersionName() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersionName = info.versionName;
    }

    @OnClick(R.id.img_arrow_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.llout_current_location)
    void oncurrentLocationClick() {
        // Uses the fused client's last known location; when none is known the location is null,
        // nothing happens and the tap has no visible effect.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, location -> {
                    if (location != null) {
                        latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        getAddress(latLng.latitude, latLng.longitude, geocoder);
                    }
                });
    }

    @OnClick(R.id.llout_addAddress)
    void onaddAddressClick() {
        // FLAG_ACTIVITY_FORWARD_RESULT together with finish() lets AddAddressActivity's result go
        // to whoever started this screen; FLAG is forwarded as it is, "null" included.
        startActivity(new Intent(this, AddAddressActivity.class).setType("addLocation").putExtra("FLAG", "" + FLAG).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
    }

    @Override
    public void onItemClick(@NonNull ListItemViewModel listItem) {

        // Only ShowAddressListItemView items built from AddAddressResponse.DataBean entries are
        // put in this list, so the cast holds.
        AddAddressResponse.DataBean dataBean = (AddAddressResponse.DataBean) listItem.payload();
        // The address text is the one its list row shows: the non-empty parts joined in their order.
        // For example, house "A", floor "2", building "B" and address "X St" give "A, 2, B, X St";
        // house "A", no floor or building and address "X St" give "A, X St".
        String address = ShowAddressListItemView.text(dataBean);
        // Any FLAG other than "null" opens the home screen with FLAG "1" and the saved address's
        // coordinates as strings. Otherwise the id, coordinates and address text are returned to
        // the caller.
        if (!FLAG.equals("null")) {
            startActivity(new Intent(this, MultiHomeScreenActivity.class)
                    .putExtra("app_version", appVersionName)
                    .putExtra("FLAG", "1")
                    .putExtra("LAT", "" + dataBean.getLatitude())
                    .putExtra("LNG", "" + dataBean.getLongitude()));

        } else {
            setResult(RESULT_OK, new Intent().putExtra("address", new SelectedAddress("" + dataBean.getId(), dataBean.getLatitude(), dataBean.getLongitude(), address)));
        }
        // The screen closes in both branches.
        finish();
    }

    /**
     * Fetches saved addresses using the session's access token and language, and maps each entry
     * to a ShowAddressListItemView on the io thread. The list is swapped in on the main thread. A
     * failure only stops the spinner and leaves the list as it was.
     */
    public void getSavedAddress() {
        onChanged(Status.FETCHING);
        compositeDisposable.add(networkService.doCallForGetAddress(sessionManager.getAccessToken(), sessionManager.getLanguage())
                .map(new Function<AddAddressResponse, List<ListItemViewModel>>() {
                    @Override
                    public List<ListItemViewModel> apply(AddAddressResponse addAddressResponse) throws Exception {
                        List<ListItemViewModel> items = new ArrayList<>();
                        // An empty data list gives an empty item list, which clears the shown
                        // rows.
                        for (int i = 0; i < addAddressResponse.getData().size(); i++) {
                            items.add(new ShowAddressListItemView(addAddressResponse.getData().get(i)));
                        }
                        return items;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<ListItemViewModel>>() {
                    @Override
                    public void onSuccess(List<ListItemViewModel> listItemViewModels) {
                        onChanged(Status.COMPLETED);
                        recyclerViewAdapter.swapItemsAndNotify(listItemViewModels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onChanged(Status.COMPLETED);
                    }
                }));
    }

    /**
     * Only FETCHING and COMPLETED change the spinner; any other status is ignored.
     */
    public void onChanged(Status status) {
        if (status.equals(Status.COMPLETED)) {
            swipeToRefresh.setRefreshing(false);
        } else if (status.equals(Status.FETCHING)) {
            swipeToRefresh.setRefreshing(true);
        }
    }

    /**
     * Looks up one address line for the given coordinates. On success it delivers the choice the
     * same way onItemClick does, but with the coordinates of the latLng field. On any error it
     * shows a toast and the screen stays open.
     */
    public void getAddress(double lat, double lng, Geocoder geocoder) {
        SingleOnSubscribe<String> stringSingleOnSubscribe = new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    // Geocoder lookup blocks, so it runs on the io scheduler. An empty result
                    // makes get(0) throw, and the error is passed to the emitter and shown.
                    Address address = geocoder.getFromLocation(lat, lng, 1).get(0);
                    emitter.onSuccess(address.getAddressLine(0));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        };
        compositeDisposable.add(Single.create(stringSingleOnSubscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> {
                    if (!FLAG.equals("null")) {
                        startActivity(new Intent(this, MultiHomeScreenActivity.class)
                                .putExtra("app_version", appVersionName)
                                .putExtra("FLAG", "1")
                                .putExtra("LAT", "" + latLng.latitude)
                                .putExtra("LNG", "" + latLng.longitude));

                    } else {
                        // The id is empty because this location comes from the device, not from a
                        // saved entry.
                        setResult(RESULT_OK, new Intent().putExtra("address", new SelectedAddress("", latLng.latitude, latLng.longitude, address)));
                    }
                    finish();
                }, error -> Toast.makeText(this, R.string.no_address_found, Toast.LENGTH_SHORT).show()));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending fetches and geocoder lookups, so their callbacks no longer
        // reach this destroyed activity.
        compositeDisposable.clear();
    }
}
