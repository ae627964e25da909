package app.camera

import android.net.Uri
import java.io.File

object Utils {

    /**
     * A uri the content resolver can read the file through.
     */
    fun forceGetFileUri(file: File): Uri = Uri.fromFile(file)
}
