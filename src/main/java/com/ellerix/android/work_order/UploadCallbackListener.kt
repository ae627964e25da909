/*
 * Receives the outcome of one photo upload. A success records the uploaded path in the activity's
 * uploadedImagePaths and through its view model. A failure hides the loading indicator and shows
 * the error text in a toast.
 */
package com.ellerix.android.work_order

import com.android.icetech.base.utils.oss.OSSUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils

class UploadCallbackListener(val takePhoto: TakePhotoListener) : OSSUtils.UpLoadListener {

    override fun onSuccess(opsFilePath: String) {
        takePhoto.cameraListener.rightClick.activity.uploadedImagePaths.add(opsFilePath)
        takePhoto.cameraListener.rightClick.activity.mViewModel.addImagePath(opsFilePath)
    }

    override fun onFailure(opsFilePath: String, errorMsg: String) {
        takePhoto.cameraListener.rightClick.activity.hideLoading()
        ToastUtils.showToast(takePhoto.cameraListener.rightClick.activity, ResourceUtils
                .getFormattedString(takePhoto.cameraListener.rightClick.activity, R.string.str_upload_file_error, errorMsg))
    }

}
