/*
 * Shows the installed version name and, on a tap, checks the server for a newer build. The view
 * model answers through four LiveData streams: the version reply as JSON, an error body, an error
 * message and the path of a downloaded APK. A newer version opens an upgrade popup. Its buttons
 * either open the download link or have the view model download the APK, and the returned path
 * triggers installation.
 */
package com.android.icetech.mine.setting.about

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo
import app.ui.popup.upgrade.VersionUpgradePopUpWindow
import app.util.log.ToastUtils
import app.version.VersionChecker
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.main.entry.response.ErrorDataResponseDTO
import com.android.icetech.main.entry.response.UpdateVersionResponseDTO
import com.android.icetech.mine.R
import com.android.icetech.mine.viewmodel.AboutAppVM
import com.google.gson.Gson
import java.io.File

/**
 * 关于停车: the installed version and the check for a newer one (Settings opens it by class).
 */
class AboutAppActivity : BaseMVVMActivity<AboutAppVM>(), OnTitleClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mLinRoot: LinearLayout
    private lateinit var mTvVersion: TextView
    private lateinit var mRelCheckUpdate: RelativeLayout

    override val layoutId: Int
        get() = R.layout.activity_about_app

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mLinRoot = findViewById(R.id.lin_root)
        mTvVersion = findViewById(R.id.tv_version)
        mRelCheckUpdate = findViewById(R.id.rel_check_update)
        mTvVersion.text = ResourceUtils.getFormattedString(this, R.string.str_update_version, DeviceInfo.getVersionName(this).toString())
    }

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mRelCheckUpdate.setOnClickListener(this)
    }

    override fun vmAfterCreate() {
        // The loading dialog shown in viewClick is hidden on every outcome, success included.
        mViewModel.fetchVersionSuccess.observe(this, Observer {
            hideLoading()
            val version = Gson().fromJson(it, UpdateVersionResponseDTO::class.java)?.data
            val newVersion = version?.apkVersion
            // A missing version, or one VersionChecker does not judge newer than the installed
            // build, ends with a latest-version toast and no popup.
            if (newVersion == null || !VersionChecker.isNewerVersion(this, newVersion)) {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_mine_latest_version))
                return@Observer
            }
            // version is non-null here, because the check above returned when newVersion, read
            // from it, was null.
            val apkPath = version.apkPath.toString()
            // isWeakUpdate gets the negation of forceUpdate, so a forced version is never marked
            // weak.
            VersionUpgradePopUpWindow(this, mLinRoot).build()
                .isWeakUpdate(!version.forceUpdate)
                .setOnBrowserDownLoadListener(object : VersionUpgradePopUpWindow.OnBrowserDownLoadListener {
                    override fun onBrowserDownLoad() {
                        // Opens apkPath through DeviceInfo instead of downloading it here, so
                        // installApk is not reached on this path.
                        DeviceInfo.openUrl(this@AboutAppActivity, apkPath)
                    }
                })
                .setStartUpdateListener(object : VersionUpgradePopUpWindow.OnStartUpdateListener {
                    // The start and weak-update buttons run the same download. Its finished path
                    // comes back through fetchDownloadApkSuccess.
                    override fun onStartUpdate() {
                        mViewModel.downloadApk(this@AboutAppActivity, this@AboutAppActivity, apkPath)
                    }
                })
                .setOnWeakUpdateListener(object : VersionUpgradePopUpWindow.OnWeakUpdateListener {
                    override fun onWeakUpdate() {
                        mViewModel.downloadApk(this@AboutAppActivity, this@AboutAppActivity, apkPath)
                    }
                })
                .setUpdateContent(ArrayList(version.remarks ?: emptyList()))
                .setNewVersion(newVersion).show()
        })
        // a non-200 answer comes as its raw body
        mViewModel.fetchDataError.observe(this, Observer {
            hideLoading()
            // The error body is parsed for its msg. A body without a msg shows nothing.
            Gson().fromJson(it, ErrorDataResponseDTO::class.java)?.msg?.let { msg -> ToastUtils.showToast(this, msg) }
        })
        mViewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            it?.let { msg -> ToastUtils.showToast(this, msg) }
        })
        mViewModel.fetchDownloadApkSuccess.observe(this, Observer {
            // A null path is ignored. Otherwise installation goes ahead only if the file exists.
            it?.let { path -> installApk(File(path)) }
        })
    }

    override fun viewClick(view: View) {
        // Only the check-update row reacts. The loading dialog stays until one of the observers
        // above hides it.
        if (view.id == R.id.rel_check_update) {
            showLoadingDialog()
            mViewModel.requestVersion()
        }
    }

    override fun leftReturnOnClick() {
        finish()
    }

    private fun installApk(file: File) {
        // A missing file returns silently, with no message.
        if (!file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            intent.setDataAndType(FileProvider.getUriForFile(this, "com.android.icetech.main.fileProvider", file), "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(android.net.Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        startActivity(intent)
    }
}
