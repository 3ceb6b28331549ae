/*
 * Declares each server endpoint for Retrofit: its HTTP method, its path relative to the base URL,
 * and how each argument travels (query, path, form field or JSON body). ApiHelper builds one
 * implementation from this interface with a Gson converter and is its only caller, so bodies and
 * replies are serialized by Gson into the model classes. Nearly every call adds the session token
 * as a query parameter. A null value for a boxed Integer or String query parameter is left out of
 * the URL by Retrofit, which is how optional filters are omitted.
 */
package app.api;

import com.synobex.dlueticket.model.AccountModel;
import com.synobex.dlueticket.model.BankModel;
import com.synobex.dlueticket.model.BookingCreateModel;
import com.synobex.dlueticket.model.BookingListModel;
import com.synobex.dlueticket.model.BookingPrepareModel;
import com.synobex.dlueticket.model.GeneralModel;
import com.synobex.dlueticket.model.LocationModel;
import com.synobex.dlueticket.model.NewsModel;
import com.synobex.dlueticket.model.PassCategoryModel;
import com.synobex.dlueticket.model.PassClassModel;
import com.synobex.dlueticket.model.PassGroupModel;
import com.synobex.dlueticket.model.PassTypeModel;
import com.synobex.dlueticket.model.ProfileModel;
import com.synobex.dlueticket.model.PromoModel;
import com.synobex.dlueticket.model.ScheduleModel;
import com.synobex.dlueticket.model.TaxModel;
import com.synobex.dlueticket.model.UnitModel;
import com.synobex.dlueticket.model.VersionModel;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The booking server's calls. The access token goes as the "access-token" query parameter.
 */
interface ApiService {

    /**
     * Username and password go form-encoded in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("auth/login")
    Call<AccountModel> authenticate(@Field("username") String username, @Field("password") String password);

    /**
     * The whole AccountModel, including its nested profile, is sent as a Gson JSON body.
     */
    @POST("auth/register")
    Call<AccountModel> register(@Body AccountModel account);

    /**
     * Mixes a query token with a form field, so the URL carries the token and the body carries the
     * username.
     */
    @FormUrlEncoded
    @POST("auth/forgot")
    Call<AccountModel> forgotPassword(@Query("access-token") String token, @Field("username") String username);

    /**
     * The id is substituted into the path. Retrofit rejects a null path value before sending.
     */
    @PUT("users/{id}")
    Call<AccountModel> updateUser(@Path("id") Integer id, @Query("access-token") String token, @Body AccountModel account);

    /**
     * The map is serialized as a flat JSON object of string pairs.
     */
    @POST("users/token")
    Call<AccountModel> requestToken(@Query("access-token") String token, @Body HashMap<String, String> params);

    @GET("main/version")
    Call<VersionModel> fetchVersion();

    @GET("promos")
    Call<ArrayList<PromoModel>> fetchPromos(@Query("access-token") String token);

    @GET("locations")
    Call<ArrayList<LocationModel>> fetchLocations(@Query("access-token") String token, @Query("sort") String sort);

    @GET("pass-categories")
    Call<ArrayList<PassCategoryModel>> fetchPassCategories(@Query("access-token") String token, @Query("sort") String sort);

    @GET("pass-classes")
    Call<ArrayList<PassClassModel>> fetchPassClasses(@Query("access-token") String token, @Query("idpasscategory") Integer passCategoryId);

    @GET("pass-types")
    Call<ArrayList<PassTypeModel>> fetchPassTypes(@Query("access-token") String token, @Query("idpasscategory") Integer passCategoryId);

    @GET("pass-groups")
    Call<ArrayList<PassGroupModel>> fetchPassGroups(@Query("access-token") String token, @Query("idpasscategory") Integer passCategoryId);

    /**
     * Every filter here is a primitive or a String, so the int filters are always present in the
     * URL. The schedule type travels as idpasscategory.
     */
    @GET("schedules")
    Call<ArrayList<ScheduleModel>> searchSchedules(@Query("access-token") String token, @Query("idpasscategory") int scheduleType,
                                                   @Query("from") int originId, @Query("to") int destinationId,
                                                   @Query("start") String dateStart, @Query("end") String dateEnd,
                                                   @Query("idpassclass") int passClassId, @Query("idpasstype") int passTypeId);

    /**
     * Gson serializes the Object values of this map by their runtime types.
     */
    @POST("bookings/prepare")
    Call<BookingPrepareModel> prepareBooking(@Query("access-token") String token, @Body HashMap<String, Object> params);

    @GET("banks")
    Call<ArrayList<BankModel>> fetchBanks(@Query("access-token") String token);

    @GET("profiles")
    Call<ArrayList<ProfileModel>> fetchProfiles(@Query("access-token") String token, @Query("idaccount") Integer accountId);

    /**
     * A null passGroupId or scheduleReturnId is omitted, for example for a one-way trip with no
     * return schedule.
     */
    @GET("tax")
    Call<TaxModel> fetchTax(@Query("access-token") String token, @Query("idpasstype") Integer passTypeId, @Query("idpassgroup") Integer passGroupId,
                            @Query("idschedule") String scheduleId, @Query("idschedulereturn") String scheduleReturnId);

    @POST("bookings")
    Call<BookingCreateModel> createBooking(@Query("access-token") String token, @Body HashMap<String, Object> params);

    /**
     * Paging uses per-page and page. The total page count comes back in a response header that
     * ApiHelper.getPageCount reads.
     */
    @GET("bookings")
    Call<ArrayList<BookingListModel>> fetchBookings(@Query("access-token") String token, @Query("status") String status,
                                                    @Query("per-page") int perPage, @Query("page") int page);

    /**
     * The code is URL-encoded into the path segment.
     */
    @GET("bookings/code/{code}")
    Call<ArrayList<BookingListModel>> fetchBookingByCode(@Path("code") String code, @Query("access-token") String token);

    @POST("payments/ovo")
    Call<GeneralModel> payWithOvo(@Query("access-token") String token, @Body HashMap<String, String> params);

    @GET("news")
    Call<ArrayList<NewsModel>> fetchNews(@Query("access-token") String token, @Query("page") int page);

    /**
     * type and branchId are boxed, so null drops them from the query. branchId is sent as
     * idparent.
     */
    @GET("units")
    Call<ArrayList<UnitModel>> fetchUnits(@Query("access-token") String token, @Query("per-page") int perPage, @Query("type") Integer type,
                                          @Query("idparent") Integer branchId, @Query("keyword") String keyword, @Query("page") int page);
}
