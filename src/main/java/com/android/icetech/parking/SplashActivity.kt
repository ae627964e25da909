/*
 * Shows a full-screen splash screen. Once the stored privacy flag is set, it waits three seconds
 * and then opens the main screen if a non-empty token is stored, or LoginActivity if not, and
 * finishes itself either way. onCreate may finish early after checking the launch intent. The
 * delayed route runs in a GlobalScope job kept in routeJob, which onDestroy cancels. Without
 * privacy consent, only the privacy dialog is shown.
 */
package com.android.icetech.parking

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.config.AppConfig
import com.android.icetech.parking.login.LoginActivity
import parking.ui.PrivacyFragmentDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("Registered")
class SplashActivity : FragmentActivity() {

    /**
     * Holds the pending delayed route. It is null before a route is scheduled and after onDestroy.
     */
    private var routeJob: Job? = null

    private fun checkIntent() {
        if (isIntentNotNullAndIsTaskRoot()) {
            finish()
        }
    }

    // True when the activity was started without extras and is not the task root
    private fun isIntentNotNullAndIsTaskRoot(): Boolean {
        return if (this@SplashActivity.intent != null && intent.extras != null) {
            false
        } else !isTaskRoot
    }

    @SuppressLint("WrongConstant")
    private fun setActivity() {
        when {
            // An empty token fails length > 0 and routes to login. The !! relies on the second
            // getToken() call still returning non-null.
            AppConfig.mParkInfoManager.getToken() != null && AppConfig.mParkInfoManager.getToken()!!.length > 0 -> {
                ARouter.getInstance().build("/main/mainActivity").navigation()
                finish()
            }
            else -> {
                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                finish()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // GlobalScope is not tied to this activity. Without this cancel, leaving within the 3 s
        // delay could still navigate and finish after destruction.
        routeJob?.cancel()
        routeJob = null
        super.onDestroy()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        checkIntent()
        // checkIntent may already have called finish(). Returning here stops a route or dialog
        // being started for a closing activity.
        if (isFinishing) return
        if (AppConfig.mParkInfoManager.isPrivacyAgreed()) {
            routeJob = GlobalScope.launch(Dispatchers.Main) {
                delay(3000L)
                setActivity()
            }
        } else {
            PrivacyFragmentDialog.newInstance().show(supportFragmentManager, "PrivacyFragmentDialog")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Other keys return false without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK//屏蔽返回键
    }
}
