// Stand-in for the video recorder library (not served by the registries): this host has no camera to record with, so a recording request ends in onFailure.
package com.mingyuechunqiu.recordermanager.framework;

import androidx.fragment.app.FragmentActivity;

import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoRequestOption;
import com.mingyuechunqiu.recordermanager.data.exception.RecorderManagerException;

public final class RecorderManagerFactory {

    private RecorderManagerFactory() {
    }

    /** The recorder the app asks to record a clip. */
    public static RecordVideoRequest a() {
        return new RecordVideoRequest();
    }

    public static final class RecordVideoRequest {
        public void a(FragmentActivity activity, RecordVideoRequestOption option, RMRecordVideoResultCallback callback) {
            callback.onFailure(new RecorderManagerException("no camera to record with"));
        }
    }
}
