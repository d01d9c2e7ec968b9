/*
 * Dagger module that holds the Application. It supplies one Retrofit NetworkService per component,
 * built with Gson and RxJava2 adapters, and a fresh SessionManager every time one is requested.
 */
package com.drarovel.all_in_one.common.di.modules;

import android.app.Application;

import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class ApplicationModule {
    /**
     * Callers such as ApplyCoupan also append paths to this directly to build full endpoint URLs.
     */
    public static final String BASE_URL = "https://api.example/multi-service-v1/public/api/";
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    NetworkService provideNetworkService() {
        // The base URL passes through ApiManagerNew.serverUrl before Retrofit receives it.
        return new Retrofit.Builder()
                .baseUrl(ApiManagerNew.serverUrl(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(NetworkService.class);
    }

    /**
     * Not scoped, so each injection gets a new SessionManager over the same Application.
     */
    @Provides
    SessionManager provideSessionManager() {
        return new SessionManager(application);
    }
}
