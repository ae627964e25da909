/*
 * Reacts to a granted permission request for one image slot of WorkOrderCreateActivity. A position
 * equal to imageList.size takes a photo through TakePhotoListener, and a lower position opens the
 * image detail route with the whole list.
 */
package com.ellerix.android.work_order

import android.annotation.SuppressLint
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.permission.PermissionModule
import com.android.icetech.base.utils.bitmap.PhotoPickerUtils
import java.io.Serializable

class CameraPermissionListener(val rightClick: CameraPermissionRightClickListener) : PermissionModule.OnPermissionListener {

    @SuppressLint("NewApi")
    override fun onPermissionGranted() {
        // The slot after the last image takes a new photo
        if (rightClick.position == (rightClick.activity.imageList.size)) {
            PhotoPickerUtils.takePhoto(rightClick.activity, TakePhotoListener(this))
        } else if (rightClick.activity.imageList.isNotEmpty()) {
            ARouter.getInstance().build("/aisle/imageDetailActivity")
                    .withSerializable("IMAGE_LIST", rightClick.activity.imageList as Serializable).navigation()
        }
    }

    override fun onPermissionDenied() {}

}
