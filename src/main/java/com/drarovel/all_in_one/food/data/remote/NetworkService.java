/*
 * Declares three Retrofit endpoints, each sending the bearer token in Authorization and the
 * language in a locale header and returning an RxJava Single. One is a GET for the saved
 * addresses, one a form-encoded POST whose last path segment is chosen per call, and one a
 * multipart POST that places the order with an optional image part.
 */
package com.drarovel.all_in_one.food.data.remote;

import com.drarovel.all_in_one.common.AddAddressResponse;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;

import java.util.Map;

import io.reactivex.Single;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * The backend's Retrofit calls; the base URL is given by ApplicationModule.
 */
public interface NetworkService {

    /**
     * Returns the user's saved addresses.
     */
    @GET("user/get-address")
    Single<AddAddressResponse> doCallForGetAddress(@Header("Authorization") String token, @Header("locale") String language);

    /** action: checkout, delete-product, apply-coupon or remove-coupon; the fields are GroceryCartViewModel's. */
    @FormUrlEncoded
    @POST("user/grocery/{action}")
    Single<CartResponse> doCallForGroceryCart(@Header("Authorization") String token, @Header("locale") String language, @Path("action") String action, @FieldMap Map<String, String> fields);

    /**
     * Each entry of parts becomes one form part named by its key; when image is null Retrofit
     * leaves that part out.
     */
    @Multipart
    @POST("user/grocery/place-order")
    Single<CartResponse> doCallForPlaceOrder(@Header("Authorization") String token, @Header("locale") String language, @PartMap Map<String, RequestBody> parts, @Part MultipartBody.Part image);
}
