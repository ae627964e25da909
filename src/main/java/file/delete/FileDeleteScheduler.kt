package file.delete

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object FileDeleteScheduler {
    /**
     * One worker thread runs deletions one at a time, in the order they were submitted, off the
     * caller's thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * 将指定文件夹(dirPath文件夹)下符合匹配规则的文件进行删除
     *
     * @param dirPath  文件夹路径
     * @param isPrefix true-前缀 false-后缀
     * @param regEx    匹配规则
     */
    fun scheduleDelete(dirPath: String?, isPrefix: Boolean, regEx: String?) {
        // A null path or pattern throws NullPointerException on the caller's thread, before
        // anything is queued.
        executor.execute(DeleteMatchingFilesTask(dirPath!!, isPrefix, regEx!!))
    }
}
