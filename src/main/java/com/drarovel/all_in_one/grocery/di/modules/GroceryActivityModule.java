/*
 * Dagger module that keeps the Context it was built with and, because the provider has no scope,
 * hands out a new vertical LinearLayoutManager on that Context for each request.
 */
package com.drarovel.all_in_one.grocery.di.modules;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import dagger.Module;
import dagger.Provides;

@Module
public class GroceryActivityModule {
    private final Context context;

    public GroceryActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    LinearLayoutManager provideLinearLayoutManager() {
        return new LinearLayoutManager(context);
    }
}
