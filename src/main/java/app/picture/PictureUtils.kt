package app.picture

import android.net.Uri
import java.io.File

object PictureUtils {

    /**
     * A uri the content resolver can read the picture file through.
     */
    fun getFileUri(file: File): Uri = Uri.fromFile(file)
}
