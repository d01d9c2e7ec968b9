/*
 * Dagger component that combines ApplicationModule and GroceryActivityModule; its injection method
 * fills the @Inject fields of a GroceryCartActivity, including the ones it inherits.
 */
package com.drarovel.all_in_one.grocery.di.components;

import com.drarovel.all_in_one.common.di.modules.ApplicationModule;
import com.drarovel.all_in_one.grocery.di.modules.GroceryActivityModule;
import com.drarovel.all_in_one.grocery.ui.cart.GroceryCartActivity;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {ApplicationModule.class, GroceryActivityModule.class})
public interface GroceryActivityComponent {
    void injection(GroceryCartActivity groceryCartActivity);
}
