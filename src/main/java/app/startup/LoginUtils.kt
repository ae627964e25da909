package app.startup

/**
 * 登录状态: leaving the account (a 401 answer, a logout) clears the same state as AppCleaner.
 */
object LoginUtils {

    val instance: LoginUtils get() = this

    fun logout() {
        AppCleaner.resetAll()
    }

    fun clearLoginInfo() {
        AppCleaner.resetAll()
    }
}
