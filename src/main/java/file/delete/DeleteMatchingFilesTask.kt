/*
 * Runnable that deletes the plain files directly inside one directory whose names start or end
 * with a literal string, logging each outcome. It does nothing when the path or pattern is empty
 * or the directory is missing. The matching is plain text comparison done by RegexFilenameFilter.
 */
package file.delete

import android.text.TextUtils
import app.util.log.AppLogger
import java.io.File

class DeleteMatchingFilesTask(
    private val dirPath: String,
    private val isPrefix: Boolean,
    mRegEx: String
) : Runnable {

    private var mRegEx: String? = mRegEx

    // 系统提供的静态方法来获取类的名称，文件名也要随着类名改变（重构）
    companion object {
        private val TAG = DeleteMatchingFilesTask::class.java.simpleName
    }

    private fun deleteMatchingFiles() {
        if (!TextUtils.isEmpty(dirPath)) {
            val dir = File(dirPath)
            // Only direct children are listed; subdirectories are never entered.
            if (dir.exists() && dir.isDirectory && !TextUtils.isEmpty(mRegEx)) {
                val files = dir.listFiles(RegexFilenameFilter(isPrefix, mRegEx!!))
                // A null listing skips deletion entirely.
                files?.run {
                    if (isNotEmpty()) {
                        for (file in files) {
                            // Matching directories are skipped; only files get deleted.
                            if (file.isFile && file.exists()) {
                                val deleted = file.delete()
                                AppLogger.d(
                                    TAG, "删除符合条件的文件" + if (deleted) "成功~" else "失败！"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun run() {
        deleteMatchingFiles()
    }
}
