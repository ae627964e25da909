/*
 * Builds PhotoPick options rooted in the public Downloads folder and passes them to PhotoPick.init
 * when registerPhotoPicker is called. ARouter finds the class by its route path.
 */
package com.android.icetech.base.impl

import android.content.Context
import android.os.Environment

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.impl.router.PhotoPickerSDKConfigService

import com.android.icetech.base.R
import com.rain.library.PhotoPick
import com.rain.library.PhotoPickOptions

@Route(path = "/base/photoPickerSDKConfigService")
class PhotoPickerSDKConfigImpl : PhotoPickerSDKConfigService {

    override fun init(context: Context?) {

    }

    override fun registerPhotoPicker(context: Context) {
        PhotoPick.init(context, getPhotoPickOptions())
    }

    private fun getPhotoPickOptions(): PhotoPickOptions? {
        val options = PhotoPickOptions()
        val externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The trailing slash lets imagePath append directly. A Downloads path D gives filePath
        // D/ParkingManager/ and imagePath D/ParkingManager/LocalPicture/.
        options.filePath = externalStoragePublicDirectory.absolutePath + "/ParkingManager/"
        options.imagePath = options.filePath.toString() + "LocalPicture/"
        // This must match a FileProvider authority declared in the manifest, or content URIs for
        // picked files cannot be built.
        options.photoPickAuthority = "com.android.icetech.main.fileProvider"
        options.photoPickThemeColor = R.color.color_blue_0070CC
        return options
    }
}
