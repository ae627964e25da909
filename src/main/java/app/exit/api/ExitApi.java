/*
 * Sends the app's exit-lane requests and routes every reply to an ExitCallback. Four calls (car
 * info, current exit info, car detail and brake reasons) take plain parameters and receive the
 * body as text. They read only its "code" field before passing that text on. Four others (find
 * free, voice call, cash payment and allow exit) send a request DTO and receive a Gson-typed
 * envelope. Each call is enqueued, so results arrive later. Non-200 codes, missing bodies,
 * unparsable text and transport failures go to fetchCarDetailError. Exceptions caught in the typed
 * handlers only show a toast through the static appContext, which setAppContext must fill first.
 */
package app.exit.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import app.net.http.CommonHttp;
import app.sdk.manager.KeyboardDoneUtil;
import app.util.log.AppLogger;
import app.util.log.ToastUtils;

import com.android.icetech.base.entry.BaseResponseModel;
import com.android.icetech.base.utils.http.exception.ApiException;
import com.android.icetech.main.entry.request.AllowExitRequestDTO;
import com.android.icetech.main.entry.request.FindFreeRequestDTO;
import com.android.icetech.main.entry.request.PayCashRequestDTO;
import com.android.icetech.main.entry.request.VoiceCallRequestDTO;
import com.android.icetech.main.entry.response.ErrorDataResponseDTO;
import com.android.icetech.main.entry.response.FindFreeResponseDTO;
import com.android.icetech.main.entry.response.SuccessResponseDTO;

import com.google.gson.Gson;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExitApi {

    /**
     * There is one success method per request and a single error sink. fetchCarDetailError
     * receives the failures of all eight requests, so an implementation must tell them apart from
     * its own state or from the payload. The four String success methods get the raw JSON text,
     * which the receiver parses again. The others get the deserialized model.
     */
    public interface ExitCallback {
        void fetchExitCarInfoSuccess(String response);

        void fetchCurrentExitInfoSuccess(String response);

        void fetchExitCarDetailSuccess(String response);

        void fetchExitBrakeReasonSuccess(String response);

        void fetchFindFree(BaseResponseModel<FindFreeResponseDTO> response);

        void fetchVoiceCallSuccess(SuccessResponseDTO response);

        void fetchPayCashSuccess(SuccessResponseDTO response);

        void fetchAllowExitSuccess(SuccessResponseDTO response);

        /**
         * Receives one of two things. It may get the server's envelope for a code other than
         * "200": verbatim for the text calls, re-serialized by Gson for the typed ones. Or it may
         * get a JSON text built by errorBody.
         */
        void fetchCarDetailError(String response);
    }

    /**
     * Static, so one context is shared by all callers. It is read only through getAppContext, for
     * the toasts in the typed calls' catch blocks, and stays null until setAppContext runs.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Holds the keyboard helper made by the latest touch in bindExitInputTouch. Each touch
     * replaces it, and it stays null until the first one.
     */
    @SuppressLint("StaticFieldLeak")
    public static KeyboardDoneUtil inputHelper;
    public static Context getAppContext() {
        return appContext;
    }
    /**
     * An instance method writing a static field, so any instance sets the context for every static
     * call. MonitorApi keeps its own separate appContext, which needs its own setAppContext call.
     */
    public void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * An error in the platform's envelope with an empty code, for fetchCarDetailError when no
     * readable body came back.
     */
    private static String errorBody(String message) {
        ErrorDataResponseDTO error = new ErrorDataResponseDTO();
        error.setCode("");
        error.setMsg(message);
        return new Gson().toJson(error);
    }

    /**
     * The error of a response that came back without a body, carrying its HTTP status.
     */
    private static String errorBody(Response<?> response) {
        // The HTTP reason phrase is wrapped in an Exception so ApiException.handleException can
        // turn it and the status code, for example 502, into the message text that errorBody puts
        // in the envelope.
        return errorBody(ApiException.handleException(new Exception(response.message()), response.code()));
    }


    /**
     * Delivers the body text unchanged to fetchExitCarInfoSuccess only when it parses as a JSON
     * object whose code is "200". The parsed object serves only that check. The third argument is
     * the fixed text "2".
     */
    public static void fetchExitCarInfo(String parkCode, String aisleCode, ExitCallback callback) {
        CommonHttp.Companion.getInstance().provideNormalService(
                true).getPassageWayExitInfo(parkCode, aisleCode, "2")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                        try {
                            // Logs before parsing, so bodies that later fail to parse are still
                            // logged. A null body logs as "response = null" through string
                            // concatenation.
                            AppLogger.getInstance().debug("fetch exit info success", "response = " + response.body());
                            JSONObject jsonObject = null;
                            // A null body goes to fetchCarDetailError as an error carrying the
                            // HTTP status. Retrofit leaves body() null on any non-2xx status and
                            // puts the payload in errorBody().
                            if (response.body() != null) {
                                // Throws JSONException for any text that is not a JSON object,
                                // such as an array or an HTML error page, which sends the call to
                                // the catch below.
                                jsonObject = new JSONObject(response.body());
                            }
                            if (jsonObject != null) {
                                String code = jsonObject.getString("code");
                                // getString coerces the value to text, so both a numeric 200 and
                                // the string "200" match. A missing "code" key throws and ends in
                                // the catch, which reports it through fetchCarDetailError.
                                if (code.equals("200")) {
                                    // Passes the original text, not jsonObject, so the receiver
                                    // parses it a second time.
                                    callback.fetchExitCarInfoSuccess(response.body());
                                } else {
                                    // A parsed reply with any other code, such as "500", is
                                    // forwarded verbatim, keeping whatever fields the server sent.
                                    callback.fetchCarDetailError(response.body());
                                }

                            } else {
                                callback.fetchCarDetailError(errorBody(response));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON goes to fetchCarDetailError as an error whose message
                            // carries the HTTP status.
                            callback.fetchCarDetailError(errorBody(ApiException.handleException(e, response.code())));
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                        // Transport failures reach fetchCarDetailError. The throwable's hashCode
                        // fills the slot that the parse path fills with the HTTP status.
                        callback.fetchCarDetailError(errorBody(ApiException.handleException(t, t.hashCode())));
                    }
                });
    }

    /**
     * Runs on each touch event on the field, not only on a tap. It makes a new KeyboardDoneUtil,
     * hides the system soft input, shows the helper's keyboard and scrolls the ScrollView. One tap
     * with a down and an up event therefore runs the sequence at least twice.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void bindExitInputTouch(FragmentActivity activity, EditText et, ScrollView sl) {
        et.setOnTouchListener((v, event) -> {
            inputHelper = new KeyboardDoneUtil(activity, et);
            inputHelper.hideSoftInputMethod();
            inputHelper.showKeyboard();
            // Scrolls to an absolute y of the field's height plus 700 pixels, regardless of where
            // the field sits. A 120-pixel field gives y = 820.
            sl.scrollTo(0, et.getHeight() + 500 + 200);
            // Returning false leaves the event unconsumed, so the EditText still handles it itself
            // for focus and cursor placement.
            return false;
        });
    }

    /**
     * Same parse-and-route flow as fetchExitCarInfo, with the integer 2 as second argument and
     * success going to fetchExitBrakeReasonSuccess.
     */
    public static void fetchExitBrakeReason(String parkCode, ExitCallback callback) {
        CommonHttp.Companion.getInstance().provideNormalService(
                true).getBrakeReason(parkCode, 2)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                        try {
                            AppLogger.getInstance().debug("fetch brake reason success", "response = " + response.body());
                            JSONObject jsonObject = null;
                            if (response.body() != null) {
                                jsonObject = new JSONObject(response.body());
                            }
                            if (jsonObject != null) {
                                String code = jsonObject.getString("code");
                                if (code.equals("200")) {
                                    callback.fetchExitBrakeReasonSuccess(response.body());
                                } else {
                                    callback.fetchCarDetailError(response.body());
                                }

                            } else {
                                callback.fetchCarDetailError(errorBody(response));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.fetchCarDetailError(errorBody(ApiException.handleException(e, response.code())));
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                        callback.fetchCarDetailError(errorBody(ApiException.handleException(t, t.hashCode())));
                    }
                });
    }

    /**
     * Copies its arguments into a FindFreeRequestDTO and hands the whole typed envelope to
     * fetchFindFree on a "200" code. Other outcomes follow the same routes as in the text calls,
     * except that exceptions only show a toast.
     */
    public static void fetchFindFree2(String parkCode, String aisleCode, String plateNumber, String enterTime, String exitTime, String orderNum, int carType, ExitCallback callback) {
        FindFreeRequestDTO findFreeRequestDTO = new FindFreeRequestDTO();
        findFreeRequestDTO.setParkCode(parkCode);
        findFreeRequestDTO.setAisleCode(aisleCode);
        findFreeRequestDTO.setPlateNumber(plateNumber);
        findFreeRequestDTO.setEnterTime(enterTime);
        findFreeRequestDTO.setExitTime(exitTime);
        findFreeRequestDTO.setOrderNum(orderNum);
        // carType is sent as text here, so 3 becomes "3", while payCash and allowExit pass it as
        // an int.
        findFreeRequestDTO.setCarType(String.valueOf(carType));
        CommonHttp.Companion.getInstance().provideNormalService(
                false).findFree(findFreeRequestDTO).enqueue(new Callback<BaseResponseModel<FindFreeResponseDTO>>() {
            // @RequiresApi KITKAT matches the use of java.util.Objects, which Android offers from
            // API 19.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onResponse(@NotNull Call<BaseResponseModel<FindFreeResponseDTO>> call, @NotNull Response<BaseResponseModel<FindFreeResponseDTO>> response) {
                // Gson turns a null body into the text "null", so the log line still appears when
                // no body came back.
                AppLogger.getInstance().debug("fetch find free success", "response = " + new Gson().toJson(response.body()));
                try {
                    // The null check sends a missing body to the error branch instead of throwing.
                    // There fetchCarDetailError receives an error carrying the HTTP status.
                    if (Objects.equals(response.body() != null ? response.body().getCode() : null, "200")) {
                        callback.fetchFindFree(response.body());
                    } else {
                        // A body with another code is re-serialized by Gson, so
                        // fetchCarDetailError gets only the fields the response model declares,
                        // not the server's text as sent.
                        callback.fetchCarDetailError(response.body() != null ? new Gson().toJson(response.body()) : errorBody(response));
                    }
                } catch (Exception e) {
                    // The try also wraps the callback calls, so an exception thrown inside
                    // fetchFindFree or fetchCarDetailError ends here too. This path calls no
                    // callback method. It shows a toast through getAppContext, with text built
                    // from the body code parsed as an int, so "500" gives 500.
                    ToastUtils.getInstance().showToast(
                            getAppContext(), ApiException.handleException(e, Integer.parseInt(Objects.requireNonNull(response.body().getCode()))));
                }

            }

            @Override
            public void onFailure(@NotNull Call<BaseResponseModel<FindFreeResponseDTO>> call, @NotNull Throwable t) {
                callback.fetchCarDetailError(errorBody(ApiException.handleException(t, t.hashCode())));
            }
        });
    }

    /**
     * Same flow as fetchExitCarInfo, keyed additionally by plate number and car type, with success
     * going to fetchExitCarDetailSuccess.
     */
    public static void fetchExitCarDetail(String parkCode, String aisleCode, String plateNumber, int carType, ExitCallback callback) {
        CommonHttp.Companion.getInstance().provideNormalService(
                true).getCarDetail(parkCode, aisleCode, plateNumber, carType)
                .enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                try {
                    // Shares its log tag with fetchExitCarInfo, so the two calls look alike in the
                    // debug log.
                    AppLogger.getInstance().debug("fetch exit info success", "response = " + response.body());

                    JSONObject jsonObject = null;
                    if (response.body() != null) {
                        jsonObject = new JSONObject(response.body());
                    }
                    if (jsonObject != null) {
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            callback.fetchExitCarDetailSuccess(response.body());
                        } else {
                            callback.fetchCarDetailError(response.body());
                        }

                    } else {
                        callback.fetchCarDetailError(errorBody(response));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.fetchCarDetailError(errorBody(ApiException.handleException(e, response.code())));
                }
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                callback.fetchCarDetailError(errorBody(ApiException.handleException(t, t.hashCode())));
            }
        });
    }

    /**
     * Same flow again with only the park and aisle codes; success goes to
     * fetchCurrentExitInfoSuccess.
     */
    public static void fetchCurrentExitInfo(String parkCode, String aisleCode, ExitCallback callback) {
        CommonHttp.Companion.getInstance().provideNormalService(
                true).getCurrExitInfo(parkCode, aisleCode)
                .enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                try {
                    AppLogger.getInstance().debug("fetch current exit success", "response = " + response.body());
                    JSONObject jsonObject = null;
                    if (response.body() != null) {
                        jsonObject = new JSONObject(response.body());
                    }
                    if (jsonObject != null) {
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            callback.fetchCurrentExitInfoSuccess(response.body());
                        } else {
                            callback.fetchCarDetailError(response.body());
                        }

                    } else {
                        callback.fetchCarDetailError(errorBody(response));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.fetchCarDetailError(errorBody(ApiException.handleException(e, response.code())));
                }
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                callback.fetchCarDetailError(errorBody(ApiException.handleException(t, t.hashCode())));
            }
        });
    }

    /**
     * Sends the DTO and routes the reply like fetchFindFree2, with success going to
     * fetchVoiceCallSuccess.
     */
    public static void requestVoiceCall(String parkCode, String aisleCode, String plateNumber, Long parkTime, String fee, String orderNum, ExitCallback callback) {
        VoiceCallRequestDTO voiceCallRequestDTO = new VoiceCallRequestDTO();
        voiceCallRequestDTO.setParkCode(parkCode);
        voiceCallRequestDTO.setAisleCode(aisleCode);
        voiceCallRequestDTO.setPlateNumber(plateNumber);
        voiceCallRequestDTO.setParkTime(parkTime);
        voiceCallRequestDTO.setFee(fee);
        voiceCallRequestDTO.setOrderNum(orderNum);
        CommonHttp.Companion.getInstance().provideNormalService(
                false).voiceCall(voiceCallRequestDTO).enqueue(new Callback<SuccessResponseDTO>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(@NotNull Call<SuccessResponseDTO> call, @NotNull Response<SuccessResponseDTO> response) {
                AppLogger.getInstance().debug("fetch voice call success", "response = " + new Gson().toJson(response.body()));
                try {
                    if (Objects.equals(response.body() != null ? response.body().getCode() : null, "200")) {
                        callback.fetchVoiceCallSuccess(response.body());
                    } else {
                        callback.fetchCarDetailError(response.body() != null ? new Gson().toJson(response.body()) : errorBody(response));
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().showToast(
                            getAppContext(), ApiException.handleException(e, Integer.parseInt(Objects.requireNonNull(response.body().getCode()))));
                }

            }

            @Override
            public void onFailure(@NotNull Call<SuccessResponseDTO> call, @NotNull Throwable t) {
                callback.fetchCarDetailError(errorBody(ApiException.handleException(t, t.hashCode())));
            }
        });
    }

    /**
     * Same typed flow, with success going to fetchPayCashSuccess. The DTO names the plate field
     * plateNum, unlike the plateNumber used by the other requests.
     */
    public static void payCash(String parkCode, String aisleCode, String plateNum, String orderNum, int carType, ExitCallback callback) {
        PayCashRequestDTO payCashRequestDTO = new PayCashRequestDTO();
        payCashRequestDTO.setParkCode(parkCode);
        payCashRequestDTO.setAisleCode(aisleCode);
        payCashRequestDTO.setPlateNum(plateNum);
        payCashRequestDTO.setOrderNum(orderNum);
        payCashRequestDTO.setCarType(carType);
        CommonHttp.Companion.getInstance().provideNormalService(
                false).payCash(payCashRequestDTO).enqueue(new Callback<SuccessResponseDTO>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(@NotNull Call<SuccessResponseDTO> call, @NotNull Response<SuccessResponseDTO> response) {
                AppLogger.getInstance().debug("fetch pay cash success", "response = " + new Gson().toJson(response.body()));
                try {
                    if (Objects.equals(response.body() != null ? response.body().getCode() : null, "200")) {
                        callback.fetchPayCashSuccess(response.body());
                    } else {
                        callback.fetchCarDetailError(response.body() != null ? new Gson().toJson(response.body()) : errorBody(response));
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().showToast(
                            getAppContext(), ApiException.handleException(e, Integer.parseInt(Objects.requireNonNull(response.body().getCode()))));
                }

            }

            @Override
            public void onFailure(@NotNull Call<SuccessResponseDTO> call, @NotNull Throwable t) {
                callback.fetchCarDetailError(errorBody(ApiException.handleException(t, t.hashCode())));
            }
        });
    }

    /**
     * Copies all thirteen request values one-to-one into the DTO; the four amounts are boxed
     * Doubles passed through as given. Routing matches the other typed calls, with success
     * reaching fetchAllowExitSuccess.
     */
    public static void allowExit(String parkCode, String aisleCode, String plateNumber, int type, int carType, String specialCar, String enterTime, String exitTime, Double totalPrice, Double paidPrice, Double discountPrice, Double needPayPrice, String orderNum, ExitCallback callback) {
        AllowExitRequestDTO allowExitRequestDTO = new AllowExitRequestDTO();
        allowExitRequestDTO.setParkCode(parkCode);
        allowExitRequestDTO.setAisleCode(aisleCode);
        allowExitRequestDTO.setPlateNumber(plateNumber);
        allowExitRequestDTO.setType(type);
        allowExitRequestDTO.setCarType(carType);
        allowExitRequestDTO.setSpecialCar(specialCar);
        allowExitRequestDTO.setEnterTime(enterTime);
        allowExitRequestDTO.setExitTime(exitTime);
        allowExitRequestDTO.setTotalPrice(totalPrice);
        allowExitRequestDTO.setPaidPrice(paidPrice);
        allowExitRequestDTO.setDiscountPrice(discountPrice);
        allowExitRequestDTO.setNeedPayPrice(needPayPrice);
        allowExitRequestDTO.setOrderNum(orderNum);
        CommonHttp.Companion.getInstance().provideNormalService(
                false).allowExit(allowExitRequestDTO).enqueue(new Callback<SuccessResponseDTO>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(@NotNull Call<SuccessResponseDTO> call, @NotNull Response<SuccessResponseDTO> response) {
                AppLogger.getInstance().debug("fetch allow exit success", "response = " + new Gson().toJson(response.body()));
                try {
                    if (Objects.equals(response.body() != null ? response.body().getCode() : null, "200")) {
                        callback.fetchAllowExitSuccess(response.body());
                    } else {
                        callback.fetchCarDetailError(response.body() != null ? new Gson().toJson(response.body()) : errorBody(response));
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().showToast(
                            getAppContext(), ApiException.handleException(e, Integer.parseInt(Objects.requireNonNull(response.body().getCode()))));
                }
            }

            @Override
            public void onFailure(@NotNull Call<SuccessResponseDTO> call, @NotNull Throwable t) {
                callback.fetchCarDetailError(errorBody(ApiException.handleException(t, t.hashCode())));
            }
        });
    }

}
