/*
 * Lists which of the app's runtime permissions are currently granted and links to the system
 * app-details screen where the user can change them. initView binds the rows and runs the first
 * visibility pass. initListener then wires the back button and the settings link. onResume repeats
 * the pass, so the screen catches changes the user made in system settings. Every permission check
 * goes through PermissionHelper.hasPermissions, and the row views held in the fields are the state
 * these methods share.
 */
package com.android.icetech.mine.setting.permission

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import app.common.permission.PermissionHelper
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.mine.R

class SystemPermissionActivity : BaseMVVMActivity<BaseNoneVM>(),
    OnTitleClickListener {
    /**
     * All views are lateinit and only assigned in initView, so reading any of them before initView
     * runs throws UninitializedPropertyAccessException.
     */
    private lateinit var titleBarView: TitleBarView
    private lateinit var linPhone: LinearLayout
    private lateinit var linSave: LinearLayout
    private lateinit var linMicro: LinearLayout
    private lateinit var linPhoto : LinearLayout
    private lateinit var linFloating: LinearLayout
    private lateinit var tvGoSystem: TextView

    // Shows each permission row only while its permissions are granted
    private fun refreshPermissionViews(){
        // The storage and phone rows each need both permissions of their pair, so granting only
        // READ_EXTERNAL_STORAGE still leaves the storage row GONE.
        if(PermissionHelper.hasPermissions(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
            PermissionHelper.hasPermissions(this,Manifest.permission.READ_EXTERNAL_STORAGE)){
            linSave.visibility = View.VISIBLE
        }else{
            linSave.visibility = View.GONE
        }
        if(PermissionHelper.hasPermissions(this,Manifest.permission.READ_PHONE_STATE) &&
            PermissionHelper.hasPermissions(this,Manifest.permission.CALL_PHONE)){
            linPhone.visibility = View.VISIBLE
        }else{
            linPhone.visibility = View.GONE
        }
        // Microphone and camera rows each depend on a single permission.
        if(PermissionHelper.hasPermissions(this,Manifest.permission.RECORD_AUDIO)){
            linMicro.visibility = View.VISIBLE
        }else{
            linMicro.visibility = View.GONE
        }
        if(PermissionHelper.hasPermissions(this,Manifest.permission.CAMERA)){
            linPhoto.visibility = View.VISIBLE
        }else{
            linPhoto.visibility = View.GONE
        }
    }

    override fun vmAfterCreate() {}

    override val layoutId: Int
        get() = R.layout.activity_system_permission

    override fun viewClick(view: View) {
        // Only the settings link has an action; clicks on any other view fall through and do
        // nothing.
        if (view.id == R.id.tv_go_system){
            val intent = Intent()
            // Opens the system app-details settings screen, and the package-scheme uri built below
            // with this packageName selects which app it shows.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            // Starts the settings screen in a new task instead of this activity's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        }
    }

    override fun inject() {}

    /**
     * Uses titleBarView and tvGoSystem, so initView must already have run.
     */
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        tvGoSystem.setOnClickListener(this)
    }

    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        linPhone = findViewById(R.id.lin_phone)
        linSave = findViewById(R.id.lin_save)
        linMicro = findViewById(R.id.lin_micro)
        linPhoto = findViewById(R.id.lin_photo)
        linFloating = findViewById(R.id.lin_floating)
        tvGoSystem = findViewById(R.id.tv_go_system)
        refreshPermissionViews()
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Rechecks on every resume so rows update after the user returns from the settings screen
        // opened in viewClick.
        refreshPermissionViews()
    }

}
