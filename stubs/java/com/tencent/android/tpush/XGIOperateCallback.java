// Stand-in for the Tencent push SDK (not served by the registries): the result callback of its calls.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
