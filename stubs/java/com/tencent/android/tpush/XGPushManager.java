// Stand-in for the Tencent push SDK: registration and the bound accounts are kept on this device; no push server is reached.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    public enum AccountType {
        UNKNOWN(0), CUSTOM(1), IMEI(1000), EMAIL(1001), PHONE_NUMBER(1002);

        private final int value;

        AccountType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class AccountInfo {
        public final int accountType;
        public final String accountName;

        public AccountInfo(int accountType, String accountName) {
            this.accountType = accountType;
            this.accountName = accountName;
        }
    }

    private static String token;
    private static final Set<String> ACCOUNTS = new LinkedHashSet<>();

    private static void answer(XGIOperateCallback callback, Object data) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(data, 0));
        }
    }

    /** Registers this device; the callback gets the device token. */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        synchronized (XGPushManager.class) {
            if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        }
        answer(callback, token);
    }

    /** Unregisters this device; the callback gets the token it had ("" when it had none). */
    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        String old;
        synchronized (XGPushManager.class) {
            old = token;
            token = null;
        }
        answer(callback, old != null ? old : "");
    }

    public static void upsertAccounts(Context context, List<AccountInfo> accounts, XGIOperateCallback callback) {
        synchronized (XGPushManager.class) {
            for (AccountInfo account : accounts) ACCOUNTS.add(account.accountName);
        }
        answer(callback, null);
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        synchronized (XGPushManager.class) {
            ACCOUNTS.remove(account);
        }
        answer(callback, null);
    }

    public static synchronized String getToken(Context context) {
        return token;
    }

    /** The accounts bound to this device. */
    public static synchronized List<String> getAccounts() {
        return new ArrayList<>(ACCOUNTS);
    }
}
