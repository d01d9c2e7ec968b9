/*
 * Dagger component scoped @Singleton over ApplicationModule; its one method injects the module's
 * providers into SearchLocationActivity's fields.
 */
package com.drarovel.all_in_one.common.di.components;

import com.drarovel.all_in_one.common.di.modules.ApplicationModule;
import com.drarovel.all_in_one.common.searchLocation.SearchLocationActivity;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    void injection(SearchLocationActivity searchLocationActivity);
}
