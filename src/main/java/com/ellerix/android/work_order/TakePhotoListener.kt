/*
 * Receives the captured photo for the new image slot, decodes it, then compresses and saves a
 * copy. It uploads that copy to OSS with an UploadCallbackListener, which records the resulting
 * path on the activity.
 */
package com.ellerix.android.work_order

import android.graphics.BitmapFactory
import android.net.Uri
import com.android.icetech.base.config.AppConfig
import app.picture.PictureUtils
import com.android.icetech.base.utils.bitmap.PhotoPickerUtils
import app.util.time.DateUtils
import app.image.BitmapUtils
import com.android.icetech.base.utils.oss.OSSUtils
import java.io.File

class TakePhotoListener(val cameraListener: CameraPermissionListener) : PhotoPickerUtils.OnTakePhotoListener {

    override fun takePhoneListener(uri: Uri) {
        val file = File(uri.toString())
        val bitmap = cameraListener.rightClick.activity.contentResolver.openInputStream(PictureUtils.getFileUri(file)).use { BitmapFactory.decodeStream(it) }

        // Compress the photo, save it and upload the saved copy
        val compressedBitmap = BitmapUtils.compressBitmap(bitmap, 20)
        val savedUri = BitmapUtils.saveBitmapToGallery(cameraListener.rightClick.activity, compressedBitmap)

        // If saving returns null, no loading dialog appears and nothing is uploaded.
        savedUri?.let {
            cameraListener.rightClick.activity.showLoadingDialog()
            // The key joins the OSS root path, /image/, the current date directory and work_order_
            // plus the millisecond timestamp, ending in .jpg.
            OSSUtils.uploadFile(AppConfig.getInstance().getOssRootPath() + "/image/" + DateUtils.getCurrentDateDir()
                    + "/work_order_" + System.currentTimeMillis() + ".jpg", savedUri, UploadCallbackListener(this))
        }
    }

}
