/*
 * Deletes a file, or a directory with everything beneath it, depth-first, so each directory is
 * emptied before its own deletion.
 */
package file.delete

import java.io.File

object RecursiveFileDeleter {
    fun deleteRecursively(f: File) {
        if (f.isDirectory) {
            for (file in f.listFiles()) {
                deleteRecursively(file)
                file.delete()
            }
        }
        f.delete()
    }
}
