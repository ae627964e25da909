/*
 * Filename filter that matches by literal prefix or suffix, chosen by isPrefix; the directory
 * argument is ignored.
 */
package file.delete

import java.io.File
import java.io.FilenameFilter

/**
 * 功能描述：
 *      1）文件名过滤器
 */
class RegexFilenameFilter(
    var isPrefix: Boolean,
    private val regEx: String
) : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean {
        return if (isPrefix) name.startsWith(regEx) else name.endsWith(regEx)

    }
}
