/*
 * Sends parking-entry requests through the shared CommonHttp service and reports each outcome to
 * an EntryCallback supplied by the caller. Most requests ask for a String body, log it, parse it
 * as JSON and route on its "code" field: "200" goes to that request's own success method, and any
 * other value goes to fetchCarDetailError, with the raw body passed either way. Parse errors and
 * transport failures show a toast built from the static appContext, so setContext must have run
 * before responses arrive. allowEnter reads a typed SuccessResponseDTO instead, and
 * reportCountEquities only logs its outcome. bindScrollOnTouch is a separate keyboard helper that
 * shares the static inputHelper field.
 */
package app.exit.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import app.net.http.CommonHttp;
import app.sdk.manager.KeyboardDoneUtil;
import app.util.log.AppLogger;
import app.util.log.ToastUtils;

import com.android.icetech.base.utils.http.exception.ApiException;
import com.android.icetech.main.entry.request.AllowEnterRequestDTO;
import com.android.icetech.base.voice.entry.response.FetchCountEquitiesRequestDTO;
import com.android.icetech.main.entry.response.SuccessResponseDTO;
import com.google.gson.Gson;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 停车场入场相关的网络请求
 */
public class ParkEntryApi {

    /**
     * Shared by every response handler in this class for toasts. It stays null until some instance
     * calls setContext, and it is read when a response arrives, not when the request is sent.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Returns whatever context the most recent setContext call stored, so a toast uses the context
     * current at response time.
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * A null body shows a toast with the HTTP status. In the other String-body requests of this
     * class a null body runs neither the callback nor a toast, so the caller hears nothing back.
     */
    public static void fetchEnterInfo(String parkCode, String license, EntryCallback callback) {
        // The String-body requests all pass true to provideNormalService. allowEnter and
        // reportCountEquities pass false.
        final CommonHttp http = CommonHttp.Companion.getInstance();

        http.provideNormalService(true)
            .getEnterInfo(parkCode, license)
            .enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                    try {
                        AppLogger.Companion.debug("fetch enter info success", "response = " + response.body());
                        JSONObject json = null;
                        if (response.body() != null) {
                            // Throws JSONException when the body is not a JSON object, for example
                            // an HTML error page. That case goes to the catch block, not to the
                            // callback.
                            json = new JSONObject(response.body());
                        }
                        if (json != null) {
                            // getString also throws JSONException when "code" is absent. A body
                            // such as {"code":"500","msg":"x"} reaches fetchCarDetailError with
                            // the whole text.
                            if (json.getString("code").equals("200")) {
                                callback.fetchEnterCarInfoSuccess(response.body());
                            } else {
                                callback.fetchCarDetailError(response.body());
                            }
                        } else {
                            // Wraps the HTTP reason phrase in an Exception and pairs it with the
                            // status code, e.g. 502, for ApiException to turn into a message.
                            ToastUtils.Companion.showToast(getContext(), ApiException
                                .handleException(new Exception(response.message()), response.code()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        int code = response.code();
                        ToastUtils.Companion
                            .showToast(getContext(), ApiException.handleException(e, code));
                    }
                }

                @Override
                public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                    // Transport failures, such as no network or a cancelled call, produce only a
                    // toast. No EntryCallback method runs, so callers waiting on a result get
                    // none.
                    ToastUtils.Companion.showToast(getContext(),
                        ApiException.handleException(t, t.hashCode()));
                }
            });
    }

    /**
     * Same flow as fetchEnterInfo against getSingleParkVipInfo. A "200" code is reported through
     * fetchSingleParkInfo, whose name lacks the Success suffix but which is still the success
     * path.
     */
    public static void fetchSingleParkInfo(String parkCode, EntryCallback callback) {
        final CommonHttp http = CommonHttp.Companion.getInstance();

        http.provideNormalService(true)
            .getSingleParkVipInfo(parkCode)
            .enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                    try {
                        AppLogger.Companion.debug("fetch single park info success", "response = " + response.body());
                        JSONObject json = null;
                        if (response.body() != null) {
                            json = new JSONObject(response.body());
                        }
                        if (json != null) {
                            if (json.getString("code").equals("200")) {
                                callback.fetchSingleParkInfo(response.body());
                            } else {
                                callback.fetchCarDetailError(response.body());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        int code = response.code();
                        ToastUtils.Companion
                            .showToast(getContext(), ApiException.handleException(e, code));
                    }
                }

                @Override
                public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                    ToastUtils.Companion.showToast(getContext(),
                        ApiException.handleException(t, t.hashCode()));
                }
            });
    }

    /**
     * An instance method that writes a static field. Calling it on any instance sets the context
     * for every static request, and the last call wins.
     */
    public void setContext(Context context) {
        appContext = context;
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void bindScrollOnTouch(FragmentActivity context, EditText view,
        ScrollView scrollView) {
        // Runs on every touch event the EditText receives (down, each move, up), not just the
        // first.
        view.setOnTouchListener((v, event) -> {
            // Each event builds a new KeyboardDoneUtil from the activity and view and replaces the
            // one held in the static inputHelper.
            inputHelper = new KeyboardDoneUtil(context, view);
            inputHelper.hideSoftInputMethod();
            inputHelper.showKeyboard();
            // scrollTo takes an absolute offset, not one relative to the field's position. A field
            // 120 px tall scrolls the ScrollView to y = 420 wherever the field sits.
            scrollView.scrollTo(0, view.getHeight() + 300);
            // Returning false leaves the event unconsumed, so the EditText still takes focus and
            // places its cursor.
            return false;
        });
    }

    /**
     * Holds only the helper made by the latest touch in bindScrollOnTouch. Being static, it
     * outlives the activity and view it was built from until the next touch replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    public static KeyboardDoneUtil inputHelper;

    //停车场进场后获取的各种信息

    /**
     * 查询停车场入场抬杆原因
     * @param parkingCode
     */
    public static void fetchEnterBrakeReason(String parkingCode, EntryCallback callback) {

        final CommonHttp http = CommonHttp.Companion.getInstance();
        // Passes a fixed 1 as the second argument, as fetchEnterCarDetail does with getCarDetail.
        http.provideNormalService(true)
            .getBrakeReason(parkingCode, 1)
            .enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                    try {
                        AppLogger.Companion.debug("fetch brake reason success", "response = "+response.body());
                        JSONObject json = null;
                        if (response.body() != null) {
                            json = new JSONObject(response.body());
                        }
                        // A null body falls through both branches silently. Unlike fetchEnterInfo,
                        // no toast is shown.
                        if (json != null) {
                            if (json.getString("code").equals("200")) {
                                callback.fetchEnterBrakeReasonSuccess(response.body());
                            } else {
                                callback.fetchCarDetailError(response.body());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        int code = response.code();
                        ToastUtils.Companion
                            .showToast(getContext(), ApiException.handleException(e, code));
                    }
                }

                @Override
                public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                    ToastUtils.Companion.showToast(getContext(),
                        ApiException.handleException(t, t.hashCode()));
                }
            });
    }

    /**
     * 停车场入场车辆数据查询
     * @param parkCode
     * @param aisleCode
     * @param plateNumber
     */
    public static void fetchEnterCarDetail(String parkCode, String aisleCode, String plateNumber, EntryCallback callback) {
        final CommonHttp http = CommonHttp.Companion.getInstance();

        // Sends the park, aisle and plate, plus the fixed value 1, and reports a "200" code
        // through fetchEnterCarDetailSuccess.
        http.provideNormalService(true).getCarDetail(parkCode, aisleCode, plateNumber, 1).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                try {
                    AppLogger.Companion.debug("fetch brake reason success", "response =" + response.body());
                    JSONObject json = null;
                    if (response.body() != null) {
                        json = new JSONObject(response.body());
                    }
                    if (json != null) {
                        if (json.getString("code").equals("200")) {
                            callback.fetchEnterCarDetailSuccess(response.body());
                        } else {
                            callback.fetchCarDetailError(response.body());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    int code = response.code();
                    ToastUtils.Companion
                        .showToast(getContext(), ApiException.handleException(e, code));
                }
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                ToastUtils.Companion.showToast(getContext(),
                    ApiException.handleException(t, t.hashCode()));
            }
        });
    }

    /**
     * 停车场查询抬杆车辆
     * @param parkingCode
     */
    public static void fetchCurrentEnterInfo(String parkingCode, String childPlateNumber, EntryCallback callback) {
        final CommonHttp http = CommonHttp.Companion.getInstance();

        // childPlateNumber goes straight through as getCurrEnterInfo's second argument. Success is
        // reported through fetchEnterCurrentInfoSuccess.
        http.provideNormalService(true).getCurrEnterInfo(parkingCode, childPlateNumber).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                try {
                    AppLogger.Companion.debug("fetch current enter info success", "response = "+response.body());
                    JSONObject json = null;
                    if (response.body() != null) {
                        json = new JSONObject(response.body());
                    }
                    if (json != null) {
                        if (json.getString("code").equals("200")) {
                            callback.fetchEnterCurrentInfoSuccess(response.body());
                        } else {
                            callback.fetchCarDetailError(response.body());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    int code = response.code();
                    ToastUtils.Companion
                        .showToast(getContext(), ApiException.handleException(e, code));
                }
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {

                ToastUtils.Companion.showToast(getContext(),
                    ApiException.handleException(t, t.hashCode()));
            }
        });
    }

    /**
     * 进场抬杆，开闸
     * @param parkCode
     * @param aisleCode
     * @param plateNumber
     * @param type
     * @param carType
     * @param specialCar
     * @param recordOrderId
     */
    public static void allowEnter(String parkCode, String aisleCode, String plateNumber,
        int type, int carType, String specialCar, String recordOrderId, EntryCallback callback) {
        final CommonHttp http = CommonHttp.Companion.getInstance();

        // Copies the arguments into the request body one-to-one, except that recordOrderId is
        // stored as orderNum.
        AllowEnterRequestDTO allowEnterRequestDTO = new AllowEnterRequestDTO();
        allowEnterRequestDTO.setParkCode(parkCode);
        allowEnterRequestDTO.setAisleCode(aisleCode);
        allowEnterRequestDTO.setPlateNumber(plateNumber);
        allowEnterRequestDTO.setType(type);
        allowEnterRequestDTO.setCarType(carType);
        allowEnterRequestDTO.setSpecialCar(specialCar);
        allowEnterRequestDTO.setOrderNum(recordOrderId);

        // Retrofit converts the body to SuccessResponseDTO, so this handler has no JSON parsing
        // step and no JSONException path.
        http.provideNormalService(false).allowEnter(allowEnterRequestDTO).enqueue(new Callback<SuccessResponseDTO>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(@NotNull Call<SuccessResponseDTO> call, @NotNull Response<SuccessResponseDTO> response) {
                // Gson serializes a null body as the text "null", so failed HTTP statuses still
                // log a line here.
                AppLogger.Companion.debug("fetch allow enter success", "response = " + new Gson().toJson(response.body()));
                try {
                    String code = null;
                    if (response.body() != null) {
                        code = response.body().getCode();
                    }
                    // Objects.equals tolerates a null code. A null body, for example after a 500
                    // status, sends the string "null" to fetchCarDetailError instead of throwing.
                    if (Objects.equals(code, "200")) {
                        // Only the msg field is forwarded on success, not the full response.
                        callback.fetchEnterAllowSuccess(response.body().getMsg());
                    } else {
                        callback.fetchCarDetailError(new Gson().toJson(response.body()));
                    }
                } catch (Exception e) {
                    // The toast code comes from the body's code text parsed as an integer, e.g.
                    // "403" becomes 403.
                    ToastUtils.Companion.showToast(getContext(), ApiException
                        .handleException(e, Integer.valueOf(Objects
                            .requireNonNull(response.body().getCode()))));
                }
            }

            @Override
            public void onFailure(@NotNull Call<SuccessResponseDTO> call, @NotNull Throwable t) {
                ToastUtils.Companion.showToast(getContext(),
                    ApiException.handleException(t, t.hashCode()));
            }
        });
    }

    /**
     * 授权用户信息查询
     * @param userCode
     * @param callback
     */
    public static void fetchAuthUser(String userCode, EntryCallback callback) {
        final CommonHttp http = CommonHttp.Companion.getInstance();

        http.provideNormalService(true).getAuthUser(userCode).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                try {
                    AppLogger.Companion.debug("fetch auth user success", "response = " + response.body());
                    JSONObject json = null;
                    if (response.body() != null) {
                        json = new JSONObject(response.body());
                    }
                    if (json != null) {
                        if (json.getString("code").equals("200")) {
                            callback.fetchAuthUserSuccess(response.body());
                        } else {
                            callback.fetchCarDetailError(response.body());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    int code = response.code();
                    ToastUtils.Companion
                        .showToast(getContext(), ApiException.handleException(e, code));
                }
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                ToastUtils.Companion.showToast(getContext(), ApiException
                    .handleException(t, t.hashCode()));
            }
        });
    }

    /**
     * 属权上报
     * @param parkCode
     */
    public static void reportCountEquities(String parkCode, String userName) {
        final CommonHttp http = CommonHttp.Companion.getInstance();

        FetchCountEquitiesRequestDTO fetchCountEquitiesRequestDTO = new FetchCountEquitiesRequestDTO();
        fetchCountEquitiesRequestDTO.setParkCode(parkCode);
        fetchCountEquitiesRequestDTO.setUserName(userName);
        // The type is always sent as the string "4". The caller supplies only the park code and
        // user name.
        fetchCountEquitiesRequestDTO.setType("4");
        // Fire-and-forget: the method returns at once and the caller gets no result, error or
        // toast.
        enqueueQuietly(http.provideNormalService(false).countEquities(fetchCountEquitiesRequestDTO));
    }

    /**
     * Takes any Retrofit call and enqueues it with handlers that only log. Both log tags name
     * count equities whatever the request.
     */
    private static <T> void enqueueQuietly(Call<T> request) {
        request.enqueue(new Callback<T>() {
            @Override
            public void onResponse(@NotNull Call<T> call, @NotNull Response<T> response) {
                // Logs the status code for every response, including error statuses. The body is
                // never read.
                AppLogger.Companion.debug("report count equities", "code = " + response.code());
            }

            @Override
            public void onFailure(@NotNull Call<T> call, @NotNull Throwable t) {
                // Failures are logged with the throwable's text only. There is no retry and no
                // user-visible message.
                AppLogger.Companion.debug("report count equities failed", "error = " + t);
            }
        });
    }

    /**
     * Each fetch method calls exactly one success method here on a "200" code. All of them share
     * fetchCarDetailError, whose argument does not say which request failed, so an implementer
     * that runs several requests must tell errors apart from the body itself.
     */
    public interface EntryCallback {

        /**
         * Receives the full JSON text from fetchEnterInfo.
         */
        void fetchEnterCarInfoSuccess(String response);

        void fetchSingleParkInfo(String response);

        /**
         * Receives the full JSON text from fetchAuthUser.
         */
        void fetchAuthUserSuccess(String response);

        void fetchEnterBrakeReasonSuccess(String response);

        void fetchEnterCurrentInfoSuccess(String response);

        void fetchEnterCarDetailSuccess(String response);

        /**
         * Unlike the other success methods, receives only the msg field of allowEnter's response,
         * which may be null.
         */
        void fetchEnterAllowSuccess(String response);

        /**
         * Receives raw JSON text for String-body requests, and Gson's serialization of the body
         * (possibly "null") for allowEnter.
         */
        void fetchCarDetailError(String error);
    }

}
