/*
 * Keeps open activities in a stack held by the companion object, so every instance shares it, and
 * getInstance lazily builds one instance under a lock. addActivity and removeActivity create the
 * stack on first use; removeAllActivity finishes each activity not already finishing, then clears
 * the stack.
 */
package app.ui.activity

import android.app.Activity
import java.util.Stack

/** 页面管理 */
class ActivityPageManager {

    fun removeActivity(activity: Activity?) {
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack!!.remove(activity)
    }

    fun addActivity(activity: Activity?) {
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack!!.add(activity)
    }

    companion object {

        var activityStack: Stack<Activity?>? = null

        private var instance: ActivityPageManager? = null
        @Synchronized
        fun getInstance(): ActivityPageManager {
            if (instance == null) {
                instance = ActivityPageManager()
            }
            return instance!!
        }
    }

    /**
     * 释放所有Activity
     */

    fun removeAllActivity() {
        activityStack?.let {
            for (i in 0 until it.size) {
                if (!activityStack!![i]!!.isFinishing) {

                    activityStack!![i]!!.finish()

                }
            }
            activityStack?.removeAll(it)
        }

    }
}
