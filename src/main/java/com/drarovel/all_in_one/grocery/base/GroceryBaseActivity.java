/*
 * Gives grocery activities a fixed startup and a shared loading dialog. Subclasses supply the
 * layout id, run their own injection on the component built here and set up their views, while
 * bindObserver is an optional hook that runs between injection and view setup. The progress dialog
 * is made on first use and reused, and hideDialog does nothing if it was never made.
 */
package com.drarovel.all_in_one.grocery.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule;
import com.drarovel.all_in_one.grocery.di.components.DaggerGroceryActivityComponent;
import com.drarovel.all_in_one.grocery.di.components.GroceryActivityComponent;
import com.drarovel.all_in_one.grocery.di.modules.GroceryActivityModule;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import javax.inject.Inject;

import butterknife.ButterKnife;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Grocery screens: layout, view binding, injection (the subclass's component call fills viewModel and
 * sessionManager too), then observers and views.
 */
public abstract class GroceryBaseActivity<VM> extends BaseActivity {
    /**
     * Filled only when the subclass's getDependancies hands this activity to the component's
     * injection method, so it is null until then.
     */
    @Inject
    protected VM viewModel;
    @Inject
    protected SessionManager sessionManager;
    /**
     * Made by the first showDialog and reused afterwards.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the views in it.
        setContentView(provideId());
        ButterKnife.bind(this);
        // A new component, with a fresh ApplicationModule and a module holding this activity as
        // its Context, is built on every onCreate, including after the activity is recreated.
        getDependancies(DaggerGroceryActivityComponent.builder()
                .applicationModule(new ApplicationModule(getApplication()))
                .groceryActivityModule(new GroceryActivityModule(this)).build());
        // Runs after injection, so observers can already reach viewModel.
        bindObserver();
        setupView(savedInstanceState);
    }

    /** Hands permission results to EasyPermissions, which then runs the @AfterPermissionGranted method. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Layout resource id passed to setContentView.
     */
    protected abstract int provideId();

    protected abstract void getDependancies(GroceryActivityComponent groceryActivityComponent);

    protected abstract void setupView(Bundle savedInstanceState);

    /**
     * Empty by default; override it to observe viewModel.
     */
    protected void bindObserver() {
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.loading));
            // Not cancelable, so the back key does not close it; only hideDialog does.
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null) {
            // Does nothing if showDialog never ran.
            dialog.dismiss();
        }
    }
}
