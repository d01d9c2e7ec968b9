// Stand-in for Google Play services' FusedLocationProviderClient: Play services are not on this
// device; getLastLocation() answers from Android's LocationManager last known fixes (newest wins,
// null when there is none or location permission is missing).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

import java.util.List;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        return Task.completed(findLastLocation());
    }

    private Location findLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            List<String> providers = manager.getProviders(true);
            if (providers == null || providers.isEmpty()) {
                providers = manager.getAllProviders();
            }
            Location best = null;
            if (providers != null) {
                for (String provider : providers) {
                    Location fix = manager.getLastKnownLocation(provider);
                    if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                        best = fix;
                    }
                }
            }
            return best;
        } catch (SecurityException e) {
            return null;
        }
    }
}
