/*
 * Sends every request to the booking server and hands each reply back on the main thread. One
 * Retrofit ApiService is built lazily from the current base URL and kept in a static field until
 * setBaseUrl clears it. Each public method forwards its arguments to the matching ApiService call
 * and enqueues it with the caller's Callback, so every method returns at once and the result
 * arrives later. Callers usually pass the Response through checkResponse to turn a non-2xx reply
 * into an Exception with the server's message, and use getPageCount for paged lists.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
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
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's only way to the booking server. Every call takes the Callback of its caller, which
 * runs on the main thread, as on a device.
 */
public class ApiHelper {

    /**
     * Default server root. It is read only when api() builds the service, so a later change takes
     * effect only through setBaseUrl.
     */
    private static String baseUrl = "https://tickets.example/api/";
    /**
     * Null means "not built yet". The first api() call fills it, and setBaseUrl resets it.
     */
    private static ApiService service;

    /**
     * The server's address, ending with "/". A run or a test points it at another server.
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        // Dropping the built service makes the next api() call rebuild Retrofit with the new URL.
        // Calls already enqueued keep the old server.
        service = null;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Synchronized together with setBaseUrl, so two threads can't build two services or see one
     * built from a half-changed URL. Retrofit rejects a base URL that does not end in "/", so the
     * build fails here, on the first request.
     */
    private static synchronized ApiService api() {
        if (service == null) {
            // The handler is bound to the main looper, so every Callback can touch views directly.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Retrofit passes each onResponse and onFailure through this executor,
                            // so each one is posted to the main thread's queue instead of running
                            // on a network thread.
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    /**
     * Throws an exception carrying the server's message when the response is not a success.
     */
    public static void checkResponse(Call<?> call, Response<?> response) throws Exception {
        // Retrofit counts codes 200 to 299 as successful, and those pass silently.
        if (response.isSuccessful()) {
            return;
        }
        String message = null;
        try {
            // For a failed response Retrofit supplies the error body. It is read once here and
            // parsed as a GeneralModel to get the server's message field.
            GeneralModel error = new Gson().fromJson(response.errorBody().string(), GeneralModel.class);
            message = error == null ? null : error.getMessage();
        } catch (Exception e) {
            message = null;
        }
        if (message == null) {
            // For example, a 404 on the bookings path gives "Error 404 /api/bookings", using the
            // encoded path without the query string.
            message = "Error " + response.code() + " " + call.request().url().encodedPath();
        }
        // A plain Exception. Callers catch it in the same try block that reads the body and show
        // or log getMessage().
        throw new Exception(message);
    }

    /**
     * The page count the server sends with a paged list; 1 when it sends none.
     */
    public static int getPageCount(Response<?> response) {
        // The header value is parsed as an int, for example "5" gives 5. A missing header means a
        // single page, and a non-numeric value throws NumberFormatException.
        String count = response.headers().get("X-Pagination-Page-Count");
        return count == null ? 1 : Integer.parseInt(count);
    }

    /**
     * Like every wrapper below, this builds the call from the shared service and enqueues it
     * asynchronously. No request runs on the calling thread.
     */
    public static void authenticate(String username, String password, Callback<AccountModel> callback) {
        api().authenticate(username, password).enqueue(callback);
    }

    public static void register(AccountModel account, Callback<AccountModel> callback) {
        api().register(account).enqueue(callback);
    }

    public static void forgotPassword(String token, String username, Callback<AccountModel> callback) {
        api().forgotPassword(token, username).enqueue(callback);
    }

    public static void updateUser(String token, AccountModel account, Callback<AccountModel> callback) {
        // The path id comes from the account itself, so the account must be non-null and carry its
        // id.
        api().updateUser(account.getIdAccount(), token, account).enqueue(callback);
    }

    public static void requestToken(String token, HashMap<String, String> params, Callback<AccountModel> callback) {
        api().requestToken(token, params).enqueue(callback);
    }

    public static void fetchVersion(Callback<VersionModel> callback) {
        api().fetchVersion().enqueue(callback);
    }

    public static void fetchPromos(String token, Callback<ArrayList<PromoModel>> callback) {
        api().fetchPromos(token).enqueue(callback);
    }

    public static void fetchLocations(String token, String sort, Callback<ArrayList<LocationModel>> callback) {
        api().fetchLocations(token, sort).enqueue(callback);
    }

    public static void fetchPassCategories(String token, String sort, Callback<ArrayList<PassCategoryModel>> callback) {
        api().fetchPassCategories(token, sort).enqueue(callback);
    }

    public static void fetchPassClasses(String token, Integer passCategoryId, Callback<ArrayList<PassClassModel>> callback) {
        api().fetchPassClasses(token, passCategoryId).enqueue(callback);
    }

    public static void fetchPassTypes(String token, Integer passCategoryId, Callback<ArrayList<PassTypeModel>> callback) {
        api().fetchPassTypes(token, passCategoryId).enqueue(callback);
    }

    public static void fetchPassGroups(String token, Integer passCategoryId, Callback<ArrayList<PassGroupModel>> callback) {
        api().fetchPassGroups(token, passCategoryId).enqueue(callback);
    }

    public static void searchSchedules(String token, int scheduleType, int originId, int destinationId, String dateStart, String dateEnd,
                                       int passClassId, int passTypeId, Callback<ArrayList<ScheduleModel>> callback) {
        // scheduleType is the value the service sends as idpasscategory.
        api().searchSchedules(token, scheduleType, originId, destinationId, dateStart, dateEnd, passClassId, passTypeId).enqueue(callback);
    }

    public static void prepareBooking(String token, HashMap<String, Object> params, Callback<BookingPrepareModel> callback) {
        api().prepareBooking(token, params).enqueue(callback);
    }

    public static void fetchBanks(String token, Callback<ArrayList<BankModel>> callback) {
        api().fetchBanks(token).enqueue(callback);
    }

    public static void fetchProfiles(String token, Integer accountId, Callback<ArrayList<ProfileModel>> callback) {
        api().fetchProfiles(token, accountId).enqueue(callback);
    }

    public static void fetchTax(String token, Integer passTypeId, Integer passGroupId, String scheduleId, String scheduleReturnId, Callback<TaxModel> callback) {
        api().fetchTax(token, passTypeId, passGroupId, scheduleId, scheduleReturnId).enqueue(callback);
    }

    public static void createBooking(String token, HashMap<String, Object> params, Callback<BookingCreateModel> callback) {
        api().createBooking(token, params).enqueue(callback);
    }

    public static void fetchBookings(String token, String status, int perPage, int page, Callback<ArrayList<BookingListModel>> callback) {
        api().fetchBookings(token, status, perPage, page).enqueue(callback);
    }

    public static void fetchBookingByCode(String token, String code, Callback<ArrayList<BookingListModel>> callback) {
        // The argument order is swapped here because the service method takes the code first, as a
        // path segment.
        api().fetchBookingByCode(code, token).enqueue(callback);
    }

    public static void payWithOvo(String token, HashMap<String, String> params, Callback<GeneralModel> callback) {
        api().payWithOvo(token, params).enqueue(callback);
    }

    public static void fetchNews(String token, int page, Callback<ArrayList<NewsModel>> callback) {
        api().fetchNews(token, page).enqueue(callback);
    }

    public static void fetchUnits(String token, int perPage, Integer type, Integer branchId, String keyword, int page, Callback<ArrayList<UnitModel>> callback) {
        api().fetchUnits(token, perPage, type, branchId, keyword, page).enqueue(callback);
    }
}
