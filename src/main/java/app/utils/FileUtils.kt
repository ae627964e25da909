package app.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object FileUtils {

    /**
     * The file path behind a picked uri: a file uri's own path, or the media store's DATA column
     * of a content uri. Null when the provider tells none.
     */
    fun getRealPathFromUri(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme || uri.scheme == null) {
            return uri.path
        }
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0) return cursor.getString(index)
            }
        }
        return null
    }
}
