/*
 * Static helpers for the device-control screens. One fills a title bar and two text views from a
 * resource-type key, and one spins a loading image. Three start asynchronous Retrofit calls, so
 * nothing is returned: results reach the caller through the passed views, DismissCallback or
 * DeviceIdCallback. fetchDeviceDetail and fetchCurrentDeviceId read the raw string body as a
 * JSONObject, check its "code" field, and read the payload only when that is "200". Other failures
 * show up as toasts. submitCompileReport sends a result report and hides the shared HttpProgress
 * loading indicator when the call ends.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ellerix.base.p2p.entry.request.P2PCompileRequestDTO;
import com.android.icetech.base.p2p.entry.response.CompileDeviceResponseDTO;
import com.android.icetech.base.p2p.entry.response.FetchP2PDeviceDetailResponseDTO;
import com.android.icetech.base.report.ReportManager;
import com.android.ellerix.base.report.entry.SelectPageReportEnum;
import com.android.ellerix.base.ui.loading.HttpProgress;
import com.android.icetech.base.ui.title.TitleBarView;
import com.android.icetech.base.utils.http.exception.ApiException;
import com.tencent.tpns.baseapi.base.util.Logger;

import app.R;
import com.android.icetech.base.manager.ParkInfoManager;
import app.net.http.CommonHttp;
import app.net.api.CommonApiService;
import base.config2.GlobalConfig2;
import app.util.log.AppLogger;
import app.util.log.ToastUtils;
import app.ui.DeviceUiHelper;
import app.ui.ResourceUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceHelper {

    /**
     * Matches the exact key strings below. Any other key leaves all three views untouched, and a
     * null key throws NullPointerException, as a Java switch on a null String does.
     */
    public static void bindResourceInfo(Context context, String resourceType, TitleBarView titleBar, TextView tvContent, TextView tvSubContent) {
        switch (resourceType) {
            case "RESOURCE_OPEN_BRAKE":
                titleBar.setTitleMessage(ResourceUtils.Companion.getString(context, R.string.str_single_open));
                tvContent.setText(ResourceUtils.Companion.getString(context, R.string.str_single_open));
                tvSubContent.setText(ResourceUtils.Companion.getString(context, R.string.str_p2p_open_brake));
                break;
            case "RESOURCE_REBOOT":
                titleBar.setTitleMessage(ResourceUtils.Companion.getString(context, R.string.str_p2p_reboot));
                tvContent.setText(ResourceUtils.Companion.getString(context, R.string.str_p2p_reboot));
                tvSubContent.setText(ResourceUtils.Companion.getString(context, R.string.is_p2p_reboot));

                //上报选择重启设备功能页面展现
                ReportManager.INSTANCE.put(SelectPageReportEnum.Companion.create("SELECT_DEVICE_REBOOT_PAGE",
                        String.valueOf(ParkInfoManager.Companion.getInstance().getParkId())));
                break;
            // The IOT and WS cut cases share the same title and sub text and differ only in the
            // main text.
            case "RESOURCE_CUT_IOT":
                titleBar.setTitleMessage(ResourceUtils.Companion.getString(context, R.string.str_p2p_cut));
                tvContent.setText(ResourceUtils.Companion.getString(context, R.string.str_p2p_cut_to_iot));
                tvSubContent.setText(ResourceUtils.Companion.getString(context, R.string.str_p2p_cut_communication));
                break;
            case "RESOURCE_CUT_WS":
                titleBar.setTitleMessage(ResourceUtils.Companion.getString(context, R.string.str_p2p_cut));
                tvContent.setText(ResourceUtils.Companion.getString(context, R.string.str_p2p_cut_to_ws));
                tvSubContent.setText(ResourceUtils.Companion.getString(context, R.string.str_p2p_cut_communication));
                break;
        }
    }


    /**
     * 启动旋转动画
     */
    public static void startRotateAnimation(ImageView ivLoading) {
        // Turns from 0 to -360 degrees, so the image spins counter-clockwise, about its own centre
        // (pivot 0.5 of its width and height).
        Animation rotateAnimation = new RotateAnimation(
                0, -360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000); // 设置动画时间
        // Infinite repeats with a linear interpolator give a constant one turn per 2000 ms with no
        // easing at each repeat. The spin lasts until the view's animation is cleared.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        ivLoading.startAnimation(rotateAnimation); // 启动动画
    }

    /**
     * Returns at once after queueing the request. The six views are filled only inside onResponse,
     * when the body carries code "200".
     */
    public static void fetchDeviceDetail(Context context, String deviceSerialNumber,
                                         TextView tvPlace,
                                         TextView tvInOut,
                                         TextView tvType,
                                         TextView tvProtocol,
                                         TextView tvIpAddress,
                                         TextView tvUpdateTime,
                                         DismissCallback dismissCallback
    ) {
        CommonHttp.Companion.getInstance().provideDisasterService(true).getParkDeviceInfo(deviceSerialNumber).enqueue(new Callback<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        try {
                            // dismiss runs first here and also in onFailure, so the caller's
                            // loading UI closes once for every outcome, including parse errors.
                            dismissCallback.dismiss();
                            // requireNonNull turns a missing value into a NullPointerException,
                            // which the handler below also catches.
                            JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()));
                            // If "code" is missing or JSON null, nothing happens: no toast and no
                            // view updates. getString returns numbers in string form, so both 200
                            // and "200" pass the check below.
                            if (!jsonObject.isNull("code")) {
                                if (jsonObject.has("code")) {
                                    if (jsonObject.getString("code").equals("200")) {

                                        // The body is parsed twice: once as a JSONObject for the
                                        // code check, and again by Gson into the DTO.
                                        FetchP2PDeviceDetailResponseDTO fetchDeviceDetailResponseDTO =
                                                new Gson().fromJson(response.body(), FetchP2PDeviceDetailResponseDTO.class);

                                        // A missing data object throws here and ends in the catch
                                        // below, so the lines after it can read getData() without
                                        // further checks.
                                        tvPlace.setText(DeviceUiHelper.Companion.nullToEmpty(Objects.requireNonNull(fetchDeviceDetailResponseDTO.getData()).getParkName()));

                                        tvInOut.setText(DeviceUiHelper.Companion.nullToEmpty(fetchDeviceDetailResponseDTO.getData().getInandoutName()));

                                        // Type codes 0 to 7 each pick a label. Any other value,
                                        // for example 9, leaves tvType with its previous text.
                                        if (fetchDeviceDetailResponseDTO.getData().getType() == 0) {
                                            tvType.setText(ResourceUtils.Companion.getString(context, R.string.str_super_box));
                                        } else if (fetchDeviceDetailResponseDTO.getData().getType() == 1) {
                                            tvType.setText(ResourceUtils.Companion.getString(context, R.string.str_camera));
                                        } else if (fetchDeviceDetailResponseDTO.getData().getType() == 2) {
                                            tvType.setText(ResourceUtils.Companion.getString(context, R.string.str_brake));
                                        } else if (fetchDeviceDetailResponseDTO.getData().getType() == 3) {
                                            tvType.setText(ResourceUtils.Companion.getString(context, R.string.str_show_view));
                                        } else if (fetchDeviceDetailResponseDTO.getData().getType() == 4) {
                                            tvType.setText(ResourceUtils.Companion.getString(context, R.string.str_speak_device));
                                        } else if (fetchDeviceDetailResponseDTO.getData().getType() == 5) {
                                            tvType.setText(ResourceUtils.Companion.getString(context, R.string.str_robot));
                                        } else if (fetchDeviceDetailResponseDTO.getData().getType() == 6) {
                                            tvType.setText(ResourceUtils.Companion.getString(context, R.string.str_see_camera));
                                        } else if (fetchDeviceDetailResponseDTO.getData().getType() == 7) {
                                            tvType.setText(ResourceUtils.Companion.getString(context, R.string.str_speak_ground));
                                        }

                                        // Only protocolType 1 shows the WS label. Every other
                                        // value, 0 included, shows the IOT label.
                                        if (fetchDeviceDetailResponseDTO.getData().getProtocolType() == 1) {
                                            tvProtocol.setText(ResourceUtils.Companion.getString(context, R.string.str_ws));
                                        } else {
                                            tvProtocol.setText(ResourceUtils.Companion.getString(context, R.string.str_iot));
                                        }

                                        tvIpAddress.setText(fetchDeviceDetailResponseDTO.getData().getIp());

                                        if (fetchDeviceDetailResponseDTO.getData() != null) {
                                            // The update time is written only when it is non-null
                                            // and non-empty. Otherwise tvUpdateTime keeps whatever
                                            // text it already had.
                                            if (fetchDeviceDetailResponseDTO.getData().getEndUpdatetime() != null) {
                                                if (ResourceUtils.Companion.isNotEmpty(fetchDeviceDetailResponseDTO.getData().getEndUpdatetime())) {
                                                    tvUpdateTime.setText(DeviceUiHelper.Companion.formatDateSlash(fetchDeviceDetailResponseDTO.getData().getEndUpdatetime()));
                                                }
                                            }
                                        }

                                    } else {
                                        // Shows the server's msg for a non-200 code. If "msg" is
                                        // absent, getString throws JSONException and the catch
                                        // shows the mapped error instead.
                                        ToastUtils.Companion.showToast(context, jsonObject.getString("msg"));
                                    }
                                }
                            }
                        } catch (JSONException | NullPointerException ex) {
                            // handleException receives the exception and the HTTP status code and
                            // returns the text to toast.
                            ToastUtils.Companion.showToast(context, com.android.icetech.base.utils.http.exception.ApiException.handleException(ex, response.code()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        dismissCallback.dismiss();
                        ToastUtils.Companion.showToast(context, com.android.icetech.base.utils.http.exception.ApiException.handleException(t, t.hashCode()));
                    }
                }
        );

    }

    /**
     * P2P 上报设备响应结果
     */
    public static void submitCompileReport(String deviceSerialNumber,
                                           String doErrMsg,
                                           int doErrCode,
                                           String startTime,
                                           String endTime,
                                           int status
    ) {
        // doErrCode is sent as handlerType and doErrMsg as handlerRemarks. startTime and endTime
        // pass through as the strings given.
        P2PCompileRequestDTO fetchDeviceRequestDTO = new P2PCompileRequestDTO();
        fetchDeviceRequestDTO.setSerialNumber(deviceSerialNumber);
        fetchDeviceRequestDTO.setHandlerRemarks(doErrMsg);
        fetchDeviceRequestDTO.setHandlerType(doErrCode);
        fetchDeviceRequestDTO.setExecTime(startTime);
        fetchDeviceRequestDTO.setFinishTime(endTime);
        fetchDeviceRequestDTO.setStatus(status);

        CommonHttp.Companion.getInstance()
                .provideDisasterService(false)
                .compileDevice(fetchDeviceRequestDTO)
                .enqueue(new Callback<CompileDeviceResponseDTO>() {
                    @Override
                    public void onResponse(@NonNull Call<CompileDeviceResponseDTO> call,
                                  @NonNull Response<CompileDeviceResponseDTO> response) {
                        // response.body() is null on a non-2xx reply, and Gson writes that as
                        // "null" in the log.
                        AppLogger.Companion.debug("fetch report device compile state ", " response =" + new Gson().toJson(response.body()));
                        // The indicator is hidden in both callbacks without checking the body.
                        // This method never shows it, so whatever the caller displayed through
                        // HttpProgress closes when the report call ends.
                        HttpProgress.Companion.getLazyInstance().hideLoading();
                    }

                    @Override
                    public void onFailure(@NonNull Call<CompileDeviceResponseDTO> call,
                                  @NonNull Throwable t) {
                        HttpProgress.Companion.getLazyInstance().hideLoading();
                    }
                });
    }


    /**
     * The callback receives the "data" value on success and "" on every handled failure. If the
     * response value is null, the callback receives "".
     */
    public static void fetchCurrentDeviceId(Context context, String deviceSerialNumber, DeviceIdCallback callback) {
        // Builds its own service instance on each call with the platform's base URL, rather than
        // going through CommonHttp.
        new Retrofit.Builder().baseUrl(GlobalConfig2.INSTANCE.getBaseUrl()).addConverterFactory(ScalarsConverterFactory.create()).build()
                .create(CommonApiService.class)
                .getDeviceBySn(deviceSerialNumber).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                        Logger.d("fetch current device id","response = "+response.body());

                        try {
                            // jsonObject stays null when the body is null, which leads to the
                            // final else and an empty result.
                            JSONObject jsonObject = null;
                            if (response.body() != null) {
                                jsonObject = new JSONObject(response.body());
                            }
                            if (jsonObject!=null){
                                // A missing "code" key makes getString throw, so the catch handles
                                // it with a toast and an empty result.
                                if (jsonObject.getString("code").equals("200")){
                                    // data counts as missing when the key is absent or JSON null.
                                    // For example, {"code":"200","data":null,"msg":"x"} toasts "x"
                                    // and passes "".
                                    if (!(jsonObject.has("data") && !jsonObject.isNull("data"))) {
                                        ToastUtils.Companion.showToast(context, jsonObject.getString("msg"));
                                        callback.onDeviceId("");
                                    }else {
                                        // getString gives the value in string form, so a numeric
                                        // data of 15 reaches the callback as "15".
                                        callback.onDeviceId(jsonObject.getString("data"));
                                    }
                                }else {
                                    ToastUtils.Companion.showToast(context, jsonObject.getString("msg"));
                                    callback.onDeviceId("");
                                }
                            } else {
                                callback.onDeviceId("");
                            }

                        } catch (JSONException e) {
                            // Each JSON path ends in exactly one onDeviceId call. A missing "msg"
                            // throws before the callback in its branch, so that branch reaches
                            // this handler's single call instead.
                            e.printStackTrace();
                            ToastUtils.Companion.showToast(context, com.android.icetech.base.utils.http.exception.ApiException.handleException(e, response.code()));
                            callback.onDeviceId("");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        ToastUtils.Companion.showToast(context, com.android.icetech.base.utils.http.exception.ApiException.handleException(t, t.hashCode()));
                        callback.onDeviceId("");
                    }
                });


    }


    /**
     * Receives the value fetched by fetchCurrentDeviceId, or "" when that method hits a handled
     * failure.
     */
    public interface DeviceIdCallback {
        void onDeviceId(String deviceSerialNumber);
    }


    /**
     * Invoked by fetchDeviceDetail once its response or failure arrives, before the body is
     * parsed.
     */
    public interface DismissCallback {
        void dismiss();
    }
}
