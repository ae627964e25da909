/*
 * Issues device and video requests and hands their raw JSON text to one-method listeners, plus one
 * UI helper that spins an ImageView. Most calls go through the shared CommonHttp service.
 * fetchDeviceId and fetchStuckVehicleList2 each build a one-off Retrofit on GlobalConfig2's base
 * URL with the scalars converter, so the body arrives as a String. Handlers read the "code" field
 * and call their listener only on "200". Most other outcomes show a toast through the static
 * appContext, which setAppContext must fill first, and leave the listener uncalled. fetchDeviceId
 * answers its listener on every path, and sendDeviceState ignores its result.
 */
package app.exit.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.android.icetech.base.utils.http.exception.ApiException;

import app.net.api.CommonApiService;
import app.net.http.CommonHttp;
import app.net.http.HttpClientFactory;
import app.util.log.AppLogger;
import app.util.log.ToastUtils;
import base.config2.GlobalConfig2;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MonitorApi {

    public interface DeviceIdListener {
        void onDeviceId(String deviceId);
    }

    /**
     * Each String listener here receives the whole response text, not just its data field, so the
     * receiver parses it again.
     */
    public interface VideoUrlListener {
        void fetchVideoUrl(String response);
    }

    public interface WsVideoUrlListener {
        void fetchWSVideoUrl(String response);
    }

    public interface StuckVehicleCountListener {
        void fetchStuckVehicleCount(String response);
    }

    public interface StuckVehicleListListener {
        void fetchStuckVehicleList(String response);
    }

    /**
     * Separate from ExitApi.appContext. Every toast in this class reads it, and it stays null
     * until setAppContext is called on some instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public static Context getAppContext() {
        return appContext;
    }
    public void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Turns the image from 0 to -360 degrees, counterclockwise, about its own center (0.5 of width
     * and height). It makes one turn per 2000 ms at constant speed, without end. It stops only
     * when the view's animation is cleared or replaced.
     */
    public static void startRotateAnimation(ImageView imageView) {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, -360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotateAnimation);
    }

    /**
     * A fire-and-forget status report. Both callback bodies are empty, so neither a reply nor a
     * failure reaches the caller.
     */
    public static void sendDeviceState(String serialNO,String status) {
        CommonHttp.Companion.getInstance().provideNormalService(
                true).handleChannelAlarm(serialNO, status).enqueue(new Callback<Void>() {
                    @Override
                    public void onFailure(@NotNull Call<Void> call, @NotNull Throwable t) {
                    }

                    @Override
                    public void onResponse(@NotNull Call<Void> call, @NotNull Response<Void> response) {
                    }
                });
    }

    /**
     * Calls the listener only when code is "200" and data is present and not JSON null. A null
     * body does nothing at all, with neither a toast nor a listener call. The third argument is
     * the fixed text "1".
     */
    public static void fetchVideoUrl2(String deviceId, String channelCode, VideoUrlListener listener) {
        CommonHttp.Companion.getInstance().provideNormalService(
                true).getVideoUrl(deviceId, channelCode, "1").enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                AppLogger.getInstance().debug("fetch current video url", "response = " + response.body());
                JSONObject jsonObject = null;
                try {
                    if (response.body() != null) {
                        jsonObject = new JSONObject(response.body());
                    }
                    if (jsonObject != null) {
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            // has alone would accept "data": null; isNull treats that the same as
                            // a missing key.
                            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                                listener.fetchVideoUrl(response.body());
                            } else {
                                // getString throws when msg is absent, which swaps this toast for
                                // the handleException text from the catch.
                                String msg = jsonObject.getString("msg");
                                ToastUtils.getInstance().showToast(getAppContext(), msg);
                            }

                        } else {
                            String msg = jsonObject.getString("msg");
                            ToastUtils.getInstance().showToast(getAppContext(), msg);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast(getAppContext(), ApiException.handleException(e, response.code()));
                }

            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                ToastUtils.getInstance().showToast(getAppContext(), ApiException.handleException(t, t.hashCode()));
            }
        });
    }

    /**
     * Every parsed outcome, a null body and every transport failure report "" to the listener, so
     * the caller can treat an empty id as not found.
     */
    public static void fetchDeviceId(String sn, DeviceIdListener listener) {

        // Device lookup goes to its own host instead of the shared service
        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(GlobalConfig2.INSTANCE.getBaseUrl())
            .callbackExecutor(HttpClientFactory.INSTANCE.getCallbackExecutor())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build();
        // No client is set on this builder, so Retrofit falls back to a default OkHttpClient
        // rather than the factory client used by fetchStuckVehicleList2. The callback executor
        // decides which thread the handlers run on. A new Retrofit is built on every call.
        CommonApiService api = retrofit.create(CommonApiService.class);
        // Each branch below ends in exactly one onDeviceId call.
        api.getDeviceBySn(sn).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                AppLogger.getInstance().debug("fetch current device id", "response = " + response.body());
                JSONObject jsonObject = null;
                try {
                if (response.body() != null) {
                    jsonObject = new JSONObject(response.body());
                }
                if (jsonObject != null) {
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        if (jsonObject.has("data") &&  !jsonObject.isNull("data")) {
                            // getString coerces data to text, so a numeric id 42 arrives as "42"
                            // and an object arrives as its JSON text.
                            listener.onDeviceId(jsonObject.getString("data"));
                        } else {
                            String msg = jsonObject.getString("msg");
                            ToastUtils.getInstance().showToast(getAppContext(), msg);
                            listener.onDeviceId("");
                        }

                    } else {
                        String msg = jsonObject.getString("msg");
                        ToastUtils.getInstance().showToast(getAppContext(), msg);
                        listener.onDeviceId("");

                    }

                } else {
                    // A null body reports "" without a toast, unlike the other branches that
                    // report "".
                    listener.onDeviceId("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.getInstance().showToast(getAppContext(), ApiException.handleException(e, response.code()));
                listener.onDeviceId("");
            }

            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                ToastUtils.getInstance().showToast(getAppContext(), ApiException.handleException(t, t.hashCode()));
                listener.onDeviceId("");
            }
        });
    }

    /**
     * Passes an empty argument to the count query. The whole reply text reaches the listener on
     * "200", a non-200 code shows msg, and a null body is dropped silently.
     */
    public static void fetchStuckVehicleCount2(StuckVehicleCountListener listener) {
        CommonHttp.Companion.getInstance().provideNormalService(
                true).fetchStuckVehicleCount("").enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                AppLogger.getInstance().debug("fetch stuck vehicle count", "response = " + response.body());
                JSONObject jsonObject = null;
                try {
                    if (response.body() != null) {
                        jsonObject = new JSONObject(response.body());
                    }
                    if (jsonObject != null) {
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            listener.fetchStuckVehicleCount(response.body());
                        } else {
                            ToastUtils.getInstance().showToast(getAppContext(), jsonObject.getString("msg"));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast(getAppContext(), ApiException.handleException(e,response.code()));
                }

            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                ToastUtils.getInstance().showToast(getAppContext(), ApiException.handleException(t, t.hashCode()));
            }
        });
    }

    /**
     * Asks for page 1 with a page size of 1000 in a single request, so entries past the first 1000
     * are not loaded. Unlike fetchDeviceId, this builder uses HttpClientFactory's OkHttpClient.
     */
    public static void fetchStuckVehicleList2(StuckVehicleListListener listener) {
        HashMap<String, String> paramMap = new HashMap<>();
        // Map values are Strings, so the numbers go in as text, e.g. "1000".
        paramMap.put("pageSize", "1000");
        paramMap.put("pageNo", "1");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalConfig2.INSTANCE.getBaseUrl())
                .client(HttpClientFactory.INSTANCE.createOkHttpClient())
                .callbackExecutor(HttpClientFactory.INSTANCE.getCallbackExecutor())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        CommonApiService api = retrofit.create(CommonApiService.class);
        api.getEnexAlarm(paramMap).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                try {
                    AppLogger.getInstance().debug("fetch stuck vehicle success", "response = " + response.body());
                    // Returns before any parsing, so a missing body yields neither a listener call
                    // nor a toast.
                    if (response.body() == null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response.body());
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        listener.fetchStuckVehicleList(response.body());
                    } else {
                        ToastUtils.getInstance().showToast(getAppContext(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Passes the exception's own hashCode where the other parsers pass the HTTP
                    // status, and prints no stack trace.
                    ToastUtils.getInstance().showToast(getAppContext(), ApiException.handleException(e, e.hashCode()));
                }
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                ToastUtils.getInstance().showToast(getAppContext(), ApiException.handleException(t, t.hashCode()));
            }
        });
    }

    /**
     * Same flow as fetchVideoUrl2 for the H5 video address, with no channel code and the fixed
     * second argument "1". The listener gets the whole text only when code is "200" and data is
     * non-null.
     */
    public static void fetchWsVideoUrl(String deviceId, WsVideoUrlListener listener) {
        CommonHttp.Companion.getInstance().provideNormalService(true).getVideoH5Url(deviceId, "1")
                .enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                AppLogger.getInstance().debug("fetch current h5 video url", "response = " + response.body());
                JSONObject jsonObject = null;
                try {
                    if (response.body() != null) {
                        jsonObject = new JSONObject(response.body());
                    }
                    if (jsonObject != null) {
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                                listener.fetchWSVideoUrl(response.body());
                            } else {
                                String msg = jsonObject.getString("msg");
                                ToastUtils.getInstance().showToast(getAppContext(), msg);
                            }

                        } else {
                            String msg = jsonObject.getString("msg");
                            ToastUtils.getInstance().showToast(getAppContext(), msg);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast(getAppContext(), ApiException.handleException(e, response.code()));
                }

            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                ToastUtils.getInstance().showToast(getAppContext(), ApiException.handleException(t, t.hashCode()));
            }
        });
    }
}
