/*
 * Turns a network or parsing Throwable into a localized message for display. handleException
 * checks the exception type in a fixed order and returns a string resource looked up through the
 * static mContext. That context is null until the two-argument constructor has run at least once.
 * For a NullPointerException with HTTP code 500 or 502 it may also open the contingency-plan
 * screen through ARouter, but it still returns the server-error message.
 */
package com.android.icetech.base.utils.http.exception;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.icetech.parking.R;
import app.ui.ResourceUtils;
import com.android.icetech.base.manager.ParkInfoManager;
import com.google.gson.stream.MalformedJsonException;

import java.io.InterruptedIOException;
import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * Carries its text in mMessage rather than passing it to the superclass, so the getMessage
 * override below is what supplies it.
 */
public class ApiException extends Exception {
    public String mMessage;

    @SuppressLint("StaticFieldLeak")
    public static Context mContext;

    public ApiException(String message) {
        this.mMessage = message;
    }

    public ApiException(String message, Context context) {
        this.mMessage = message;
        mContext = context;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }


    /**
     * The first matching instanceof wins, so subclasses must be tested before their parents. For
     * example, SocketTimeoutException extends InterruptedIOException, so a socket timeout reaches
     * the time-out branch and not the post-error one. Likewise JsonSyntaxException extends
     * JsonParseException and is tested first. The code argument is read only in the
     * NullPointerException branch.
     */
    public static String handleException(Throwable e, final int code) {
        ApiException ex;
        if (e instanceof HttpRetryException) {
            HttpRetryException httpRetryException = (HttpRetryException) e;
            // Uses the exception's own message and no resource, so the result can be null.
            ex = new ApiException(httpRetryException.getMessage());
            return ex.getMessage();
        } else if (e instanceof JsonSyntaxException) {
            ex = new ApiException(ResourceUtils.instance.getString(mContext, R.string.str_http_server_response_error));
            return ex.getMessage();
        }else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof MalformedJsonException
                || e instanceof NotSerializableException
                || e instanceof ParseException) {
            ex = new ApiException(ResourceUtils.instance.getString(mContext, R.string.str_http_json_type_error));
            return ex.getMessage();
        } else if (e instanceof ClassCastException) {
            ex = new ApiException(ResourceUtils.instance.getString(mContext, R.string.str_http_type_error));
            return ex.getMessage();
        } else if (e instanceof ConnectException) {
            ex = new ApiException(ResourceUtils.instance.getString(mContext, R.string.str_http_client_error));
            return ex.getMessage();
        } else if (e instanceof SSLHandshakeException) {
            ex = new ApiException(ResourceUtils.instance.getString(mContext, R.string.str_http_ssl_error));
            return ex.getMessage();
        } else if (e instanceof ConnectTimeoutException
                || e instanceof SocketTimeoutException) {
            ex = new ApiException(ResourceUtils.instance.getString(mContext, R.string.str_http_time_out_error));
            return ex.getMessage();
        } else if (e instanceof InterruptedIOException) {
            ex = new ApiException(ResourceUtils.instance.getString(mContext, R.string.str_http_post_error));
            return ex.getMessage();
        } else if (e instanceof UnknownHostException) {
            ex = new ApiException(ResourceUtils.instance.getString(mContext, R.string.str_http_json_error));
            return ex.getMessage();
        } else if (e instanceof NullPointerException) {
            // Traced: with status 0, code 502 and park code "P1", the contingency plan opens. With
            // code 404, or with status 1, it does not open. Either way the server-error message is
            // returned.
            if (ParkInfoManager.Companion.getInstance().getStatus() != 1 && (code == 502 || code == 500) && ParkInfoManager.Companion.getInstance().getParkCode() != null && !TextUtils.isEmpty(ParkInfoManager.Companion.getInstance().getParkCode()))
                openContingencyPlan();

            ex = new ApiException(ResourceUtils.instance.getString(mContext, R.string.str_http_server_error));
            return ex.getMessage();
        } else {
            // Any throwable not matched above, including a plain IOException, ends here with the
            // unknown-error text.
            ex = new ApiException(ResourceUtils.instance.getString(mContext, R.string.exception_unknown));
            return ex.getMessage();
        }

    }

    public static void openContingencyPlan() {
        ARouter.getInstance().build("/disaster/contingencyPlanActivity").navigation();
    }
}
