/*
 * Lets a user finish a work order by attaching photos, one video clip and a text note, then
 * submitting them. A photo is taken with the camera, compressed, saved and uploaded, and its
 * uploaded path is looked up through viewModel.fetchVideoUrl. The videoUrlData observer then adds
 * the answer to the two parallel photo lists that the grid adapter shows. A video comes from the
 * recorder or from a file picked in the system chooser; it is compressed and uploaded, its frame
 * at time zero becomes the thumbnail, and its looked-up URL goes into videoUrl so that a later tap
 * plays it. Camera and storage actions first check four runtime permissions, and submitting sends
 * the work order id, the note and the photo post list, after which a finishData answer closes the
 * activity.
 */
package app.workorder.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.permission.PermissionModule
import app.common.permission.PermissionConstants
import app.picker.RemindPopUpWindow
import com.android.icetech.base.utils.bitmap.PhotoPickerUtils
import com.google.gson.Gson
import com.ellerix.android.work_order.R
import com.ellerix.android.work_order.WorkOrderOperationActivity
import app.workorder.adapter.AddImagesAdapter
import com.android.icetech.vas.arrears.service.entry.FetchVideoUrlResponseDTO
import com.ellerix.android.work_order.ui.popup.VideoRecordingPopupWindow
import com.ellerix.android.work_order.viewmodel.WorkOrderOperationVM
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoButtonOption
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoOption
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoRequestOption
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoResultInfo
import com.mingyuechunqiu.recordermanager.data.exception.RecorderManagerException
import com.mingyuechunqiu.recordermanager.framework.RMRecordVideoResultCallback
import com.mingyuechunqiu.recordermanager.framework.RecorderManagerFactory
import com.ellerix.android.work_order.utils.ListUtils
import app.utils.VideoUtils
import app.utils.VideoCompressor
import app.utils.FileUtils
import app.image.BitmapUtils
import com.android.icetech.base.utils.oss.OSSUtils
import app.camera.Utils
import app.util.time.DateUtils
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo
import com.android.icetech.base.manager.ParkInfoManager
import app.router.ParkRouterParams
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.io.Serializable

/**
 * Hosts the finish form inside WorkOrderOperationActivity, whose mTitleBarView anchors both
 * popups. As the adapter's OnItemClickListener, it receives taps on photo cells and the per-cell
 * detail taps that remove a photo.
 */
class WorkOrderOrganizationFinishFragment : BaseMVVMFragment<WorkOrderOperationVM>(), AddImagesAdapter.OnItemClickListener {

    override val layoutId: Int
        get() = R.layout.fragment_work_order_organization_finish

    /**
     * Null until initView runs, and stays null if the fragment had no activity at that point.
     * Every use goes through ?., so those calls do nothing in that case.
     */
    private var addImagesAdapter: AddImagesAdapter? = null
    /**
     * Bound in initView. Reading any of these lateinit views before then throws
     * UninitializedPropertyAccessException, so initListener and every callback that updates them
     * must run after initView.
     */
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mIvAddFile: ImageView
    private lateinit var mIvVideo: ImageView
    private lateinit var mTvVideoTime: TextView
    private lateinit var mIvDelete: ImageView
    /**
     * Holds the btn_special view, which is the submit control handled in viewClick.
     */
    private lateinit var mTvClose: TextView
    private lateinit var mEdContent: EditText

    /**
     * The two lists are read by position together: entry i of the display list and entry i of the
     * post list must describe the same photo. Both grow together in the videoUrlData observer,
     * from the answer and the path it was looked up for, so answers may come in any order and a
     * failed lookup adds to neither.
     */
    private var netWorkImageList = mutableListOf<String>() //网络图片集合
    private var netWorkImagePostList = mutableListOf<String>() //网络图片集合(post)

    /**
     * Object path returned by a successful video upload. Together with videoUrl it decides whether
     * a tap on iv_add_file plays the clip or offers to add one, and iv_delete resets both to
     * empty.
     */
    private var filePath: String = ""
    private var videoUrl: String = ""
    /**
     * Length of the picked clip in whole seconds, kept as a string. loadVideoDuration writes it
     * and onActivityResult reads it back for the 60-second limit; localTime holds the same length
     * formatted for mTvVideoTime.
     */
    private var videoTime: String = ""
    private var localTime: String = ""
    /**
     * Work order id taken from the WORK_ORDER_ID argument. It stays empty when the argument is
     * missing and is sent unchanged by the submit.
     */
    private var id = ""

    /**
     * Acts only on the chooser result started with request code 103 in onLocalVideoClick; for any
     * other code with data, the path is still resolved and logged. Every exception, including a
     * missing data Uri or a failed duration read, ends in the catch below and is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (data != null) {
                // Turns the returned content Uri into a file path. data.data!! throws when the
                // result carries no Uri, and the outer catch logs that.
                val path = activity?.let { FileUtils.getRealPathFromUri(it, data.data!!) }
                AppLogger.error("fetch uploadFile", path.toString())
                when (requestCode) {
                    103 -> {
                        // Fills videoTime and localTime before the check below. If it throws, both
                        // the check and the compression are skipped.
                        loadVideoDuration(path)
                        // videoTime holds truncated whole seconds. A 60,900 ms clip reads as 60
                        // and is accepted, while a 61,000 ms clip reads as 61 and is rejected with
                        // a toast.
                        if (videoTime.toLong() <= 60) {
                            showLoading()
                            // Compression and upload report back through callbacks. Each branch
                            // below dismisses the loading shown just above, so the spinner ends on
                            // success and on both kinds of failure.
                            VideoUtils.compressVideo(activity, path, object : VideoCompressor.VideoProcessCallback {
                                override fun success(compressedPath: String) {
                                    val file = File(compressedPath)
                                    // Videos get a timestamped .mp4 name, while photos are named
                                    // with .jpg. The videoUrlData observer files an answer whose
                                    // URL contains .jpg as a photo and any other answer as the
                                    // video.
                                    val objectName = "work_order_video/${System.currentTimeMillis()}.mp4"
                                    val uri = Utils.forceGetFileUri(file)
                                    OSSUtils.uploadFile(objectName, uri, object :
                                        OSSUtils.UpLoadListener {
                                        override fun onSuccess(opsFilePath: String) {
                                            dismissLoading()
                                            // The upload path is stored here and the looked-up URL
                                            // later in the observer; a tap on iv_add_file plays
                                            // the clip only once both are set. Until the lookup
                                            // answers, videoUrl is empty and the tap still opens
                                            // the add popup.
                                            filePath = opsFilePath
                                            val mmr = MediaMetadataRetriever()
                                            // The thumbnail is read from the local compressed
                                            // file, not from the uploaded copy.
                                            mmr.setDataSource(file.path)
                                            //时间位置设置为0，时间单位为微秒
                                            val bitmap = mmr.getFrameAtTime(0L)
                                            mmr.release()
                                            mTvVideoTime.visibility = View.VISIBLE
                                            mIvVideo.visibility = View.VISIBLE
                                            // The answer arrives through videoUrlData in
                                            // vmAfterCreate, which stores it in videoUrl.
                                            viewModel.fetchVideoUrl(opsFilePath)
                                            mIvAddFile.setImageBitmap(bitmap)
                                            mIvDelete.visibility = View.VISIBLE
                                        }
                                        override fun onFailure(opsFilePath: String, errorMsg: String) {
                                            dismissLoading()
                                            activity?.let { ToastUtils.showToast(it, ResourceUtils.getFormattedString(it, R.string.str_upload_file_error, errorMsg)) }
                                        }
                                    })
                                }
                                // A failed compression only hides the loading. No upload runs, and
                                // the form stays as it was.
                                override fun fail() {
                                    dismissLoading()
                                }
                            })

                        } else {
                            activity?.let { ToastUtils.showToast(it, "视频过大,视频最大时长60秒") }
                        }
                    }
                }
            } else {
                AppLogger.debug("fetch uploadFile", "文件损坏，请重新选择")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.error("fetch uploadFile", e.toString())
        }
    }

    /**
     * A position equal to netWorkImageList.size is one past the last photo and is treated as the
     * add cell. With two photos, position 2 opens the camera, while 0 or 1 open the image viewer.
     * The same action runs at once when all four permissions are held, or from onPermissionGranted
     * after the popup's request.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun onItemClickListener(view: View, position: Int) {
        // All four permissions must be held; a single missing one shows the explanation popup
        // instead of acting.
        if (!PermissionModule.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            || !PermissionModule.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
            || !PermissionModule.hasPermissions(activity, Manifest.permission.READ_PHONE_STATE)
            || !PermissionModule.hasPermissions(activity, Manifest.permission.CAMERA)
        ) {
            // The popup explains each permission. Its left button keeps the default behaviour, and
            // only the right button starts the request.
            RemindPopUpWindow(
                activity!!,
                WorkOrderOperationActivity.mTitleBarView
            ).initView().setRemindMsg(ResourceUtils.getString(
                activity!!,
                R.string.str_app_permission
            ))
                .setContentMsg("1.读写权限：用于读取本地的相册数据。\n" +
                        "2.读取手机状态权限：用于读取本地的相册数据。\n 3.相机权限:调用系统相机进行拍照。")
                .setDefaultLeftClick()
                .setRightBtnMsg("申请权限")
                .setFocusable(false)
                .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                    override fun onRightClick() {
                        // Requests all four permissions together under REQUEST_CODE_PERMISSION,
                        // the code that onRequestPermissionsResult checks. A denial does nothing
                        // here.
                        PermissionModule.requestPermissions2(activity, PermissionConstants.REQUEST_CODE_PERMISSION, arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CAMERA
                        ), object :
                            PermissionModule.OnPermissionListener {
                            @SuppressLint("NewApi")
                            override fun onPermissionGranted() {
                                if (position == netWorkImageList.size) {
                                    // 处理添加图片的点击事件
                                    activity?.let {
                                        PhotoPickerUtils.takePhoto(it, object :
                                            PhotoPickerUtils.OnTakePhotoListener {
                                            override fun takePhoneListener(friendFileUri: Uri) {
                                                // The callback's Uri is read as a file path string
                                                // and opened through the content resolver; use
                                                // closes the stream once the bitmap is decoded.
                                                val bitmap = it.contentResolver.openInputStream(
                                                    Utils.forceGetFileUri(File(friendFileUri.toString()))
                                                ).use { stream -> BitmapFactory.decodeStream(stream) }
                                                // The bitmap is compressed with the argument 20 and
                                                // then saved, so the upload has a content Uri to
                                                // read from.
                                                val compressedBitmap = BitmapUtils.compressBitmap(bitmap, 20)
                                                val uri = BitmapUtils.saveBitmapToGallery(it,compressedBitmap)
                                                // A null Uri from saving skips the upload entirely,
                                                // so no loading is shown and no photo is added.
                                                if (uri != null) {
                                                    showLoading()
                                                    OSSUtils.uploadFile(
                                                        ParkInfoManager.get().baseUrl + "/image/" + DateUtils.getCurrentDateDir() + "/work_order_" + System.currentTimeMillis() + ".jpg",
                                                        uri,
                                                        object : OSSUtils.UpLoadListener {
                                                            override fun onSuccess(opsFilePath: String) {
                                                                // The path joins the post list only with its URL,
                                                                // once the lookup answers.
                                                                viewModel.fetchVideoUrl(opsFilePath)
                                                            }

                                                            override fun onFailure(opsFilePath: String, errorMsg: String) {
                                                                // On upload failure the loading is dismissed here.
                                                                // On success it stays up until the videoUrlData
                                                                // observer dismisses it.
                                                                dismissLoading()
                                                                ToastUtils.showToast(
                                                                    activity!!,
                                                                    ResourceUtils.getFormattedString(activity!!, R.string.str_upload_file_error, errorMsg)
                                                                )
                                                            }
                                                        })
                                                }
                                            }
                                        })
                                    }
                                } else {
                                    // 处理现有图片的点击事件
                                    if (netWorkImageList.isNotEmpty()) {
                                        val postcard = ARouter.getInstance().build("/aisle/imageDetailActivity")
                                        // The viewer receives the display URL list, not the post
                                        // list. No index is passed, so every tapped photo opens
                                        // the same list.
                                        postcard.withSerializable("IMAGE_LIST", netWorkImageList as Serializable).navigation()
                                    }
                                }
                            }
                            override fun onPermissionDenied() {}
                        })
                    }
                }).show()
        } else {
            // Same branch as onPermissionGranted above, taken directly when the permissions are
            // already held.
            if (position == netWorkImageList.size) {
                // 处理添加图片的点击事件
                activity?.let {
                    PhotoPickerUtils.takePhoto(it, object :
                        PhotoPickerUtils.OnTakePhotoListener {
                        override fun takePhoneListener(friendFileUri: Uri) {
                            val bitmap = it.contentResolver.openInputStream(
                                Utils.forceGetFileUri(File(friendFileUri.toString()))
                            ).use { stream -> BitmapFactory.decodeStream(stream) }
                            val compressedBitmap = BitmapUtils.compressBitmap(bitmap, 20)
                            val uri = BitmapUtils.saveBitmapToGallery(it,compressedBitmap)
                            if (uri != null) {
                                showLoading()
                                OSSUtils.uploadFile(
                                    ParkInfoManager.get().baseUrl + "/image/" + DateUtils.getCurrentDateDir() + "/work_order_" + System.currentTimeMillis() + ".jpg",
                                    uri,
                                    object : OSSUtils.UpLoadListener {
                                        override fun onSuccess(opsFilePath: String) {
                                            // The loading stays up until the lookup answers,
                                            // because the observer both dismisses it and adds the
                                            // photo to the two lists.
                                            viewModel.fetchVideoUrl(opsFilePath)
                                        }

                                        override fun onFailure(opsFilePath: String, errorMsg: String) {
                                            dismissLoading()
                                            ToastUtils.showToast(
                                                activity!!,
                                                ResourceUtils.getFormattedString(
                                                    activity!!,
                                                    R.string.str_upload_file_error,
                                                    errorMsg
                                                )
                                            )
                                        }
                                    })
                            }
                        }
                    })
                }

            } else {
                // 处理现有图片的点击事件
                if (netWorkImageList.isNotEmpty()) {
                    val postcard = ARouter.getInstance().build("/aisle/imageDetailActivity")
                    postcard.withSerializable("IMAGE_LIST", netWorkImageList as Serializable).navigation()
                }
            }
        }
    }

    /**
     * Removes the tapped photo from both lists so they stay aligned, then redraws the grid.
     * remove(element) drops the first equal entry, so if two entries are equal, the earlier one is
     * removed.
     */
    override fun onItemDetailClickListener(view: View, position: Int) {
        netWorkImageList.remove(netWorkImageList.get(position))
        netWorkImagePostList.remove(netWorkImagePostList.get(position))
        addImagesAdapter?.setData(netWorkImageList)
        addImagesAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NewApi", "UseRequireInsteadOfGet")
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only REQUEST_CODE_PERMISSION is acted on below; any other code gets only the superclass
        // handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The same code is passed to requestPermissions2. If any of the four is still missing,
        // the user is sent to the app settings screen.
        if (requestCode == PermissionConstants.REQUEST_CODE_PERMISSION) {
            if (!PermissionModule.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !PermissionModule.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                || !PermissionModule.hasPermissions(activity, Manifest.permission.READ_PHONE_STATE)
                || !PermissionModule.hasPermissions(activity, Manifest.permission.CAMERA)) {
                // Opens the system settings screen for this app instead of asking again, so the
                // missing permission can be granted there.
                DeviceInfo.openAppSettings(activity!!)
            }
        }
    }

    /**
     * Uses addImagesAdapter and the lateinit views, so initView must have run first. With a null
     * adapter, grid taps are simply not wired.
     */
    override fun initListener() {
        addImagesAdapter?.setOnItemClickListener(this)
        mIvAddFile.setOnClickListener(this)
        mIvDelete.setOnClickListener(this)
        mTvClose.setOnClickListener(this)

    }

    /**
     * Reads the arguments only; id is left empty when WORK_ORDER_ID is absent.
     */
    override fun inject() {
        // 处理传递过来的参数
        arguments?.let {
            it.getString("WORK_ORDER_ID")?.let { workOrderId -> id = workOrderId }
        }
    }

    /**
     * The observers are tied to this fragment's lifecycle. Each one dismisses the loading first,
     * whatever its value, so any answer from the view model ends the spinner.
     */
    override fun vmAfterCreate() {
        viewModel.videoUrlData.observe(this, Observer {
            dismissLoading()
            // The value carries the uploaded path together with the raw lookup body. Gson parses
            // the body, and an answer without data or videoUrl changes nothing.
            it?.let { (path, body) ->
                val response = Gson().fromJson(body, FetchVideoUrlResponseDTO::class.java)
                response.data?.let {
                    if (it.videoUrl != null) {
                        // Photos and the video share one lookup. A URL containing .jpg is a photo;
                        // any other URL replaces videoUrl, so only the latest clip is kept.
                        if (it.videoUrl.contains(".jpg")) {
                            // The photo's path and URL join their lists together.
                            netWorkImagePostList.add(path)
                            netWorkImageList.add(it.videoUrl)
                            addImagesAdapter?.setData(netWorkImageList)
                            addImagesAdapter?.notifyDataSetChanged()
                        } else {
                            videoUrl = it.videoUrl
                        }
                    }
                }
            }
        })
        // A non-null finish answer shows a toast, posts EVENT_REFRESH_DATA on the default EventBus
        // so other subscribers can reload, and finishes the host activity.
        viewModel.finishData.observe(this, Observer {
            dismissLoading()
            it?.let {
                activity?.let {
                    ToastUtils.showToast(it, "工单完成")
                }
                EventBus.getDefault().post(BaseEventData("EVENT_REFRESH_DATA", 0, true))
                activity?.finish()
            }
        })
        // Shows the message of any non-null error value.
        viewModel.errorData.observe(this, Observer {
            dismissLoading()
            it?.let { msg ->
                activity?.let {
                    ToastUtils.showToast(it, msg)
                }
            }
        })
    }

    /**
     * Dispatches by id on the views registered in initListener.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.iv_delete -> {
                // Clearing both values makes the next iv_add_file tap open the add popup again.
                // The placeholder image and the hidden controls return the video slot to its empty
                // state.
                filePath = ""
                videoUrl = ""
                mTvVideoTime.visibility = View.GONE
                mIvVideo.visibility = View.GONE
                mIvAddFile.setImageResource(R.drawable.ic_add_video)
                mIvDelete.visibility = View.GONE
            }
            R.id.iv_add_file -> {
                // A clip counts as attached only when both the upload path and the looked-up URL
                // are non-empty.
                if (ResourceUtils.isNotEmpty(filePath) && ResourceUtils.isNotEmpty(videoUrl)) {
                    // Plays the looked-up URL with saving and sharing turned off.
                    val postcard = ARouter.getInstance().build("/parking/videoActivity")
                    postcard.withBoolean("IS_NEED_SAVE_VIDEO", false)
                    postcard.withBoolean("IS_SUPPORT_SHARE", false)
                    postcard.withString(ParkRouterParams.VIDEO_URL_KEY, videoUrl)
                    postcard.navigation()
                } else {
                    activity?.let {
                        VideoRecordingPopupWindow(it, WorkOrderOperationActivity.mTitleBarView)
                            .builder()
                            .setOnVideoRecordingClickListener(object : VideoRecordingPopupWindow.VideoRecordingListener {
                                override fun onRecordVideoClick() {
                                    // The recorder and its options are built through single-letter
                                    // builder calls. The result callback compresses and uploads
                                    // the recording in the same steps as the picked-file path in
                                    // onActivityResult.
                                    val recordManager = RecorderManagerFactory.a()
                                    val buttonOption = RecordVideoButtonOption.Builder()
                                        .a(Color.WHITE)
                                        .g(Color.GREEN)
                                        .a()
                                    val recordVideoOption = RecordVideoOption.Builder()
                                        .b(1)
                                        .a(60)
                                        .a(buttonOption)
                                        .b(ResourceUtils.getString(activity!!, R.string.str_long_press_record))
                                        .a(ResourceUtils.getString(activity!!, R.string.str_long_press_record_error))
                                        .a()
                                    val recordVideoRequestOption: RecordVideoRequestOption = RecordVideoRequestOption.Builder()
                                        .a(20)
                                        .a(recordVideoOption)
                                        .a()
                                    recordManager.a(it, recordVideoRequestOption, object : RMRecordVideoResultCallback {
                                        override fun onResponseRecordVideoResult(recordVideoResultInfo: RecordVideoResultInfo) {
                                            showLoading()
                                            VideoUtils.compressVideo(it, recordVideoResultInfo.b(), object : VideoCompressor.VideoProcessCallback {
                                                override fun success(compressedPath: String) {
                                                    val file = File(compressedPath)
                                                    val objectName = "work_order_video/${System.currentTimeMillis()}.mp4"
                                                    val uri = Utils.forceGetFileUri(file)
                                                    OSSUtils.uploadFile(objectName, uri, object :
                                                        OSSUtils.UpLoadListener {
                                                        override fun onSuccess(opsFilePath: String) {
                                                            dismissLoading()
                                                            filePath = opsFilePath
                                                            // As in onActivityResult, the thumbnail comes from
                                                            // the local compressed file at time zero.
                                                            val mmr = MediaMetadataRetriever()
                                                            mmr.setDataSource(file.path)
                                                            //时间位置设置为0，时间单位为微秒
                                                            val bitmap = mmr.getFrameAtTime(0L)
                                                            mmr.release()
                                                            viewModel.fetchVideoUrl(opsFilePath)
                                                            // Divides the value from the recording result by
                                                            // 1000 and formats it with the same three cases as
                                                            // loadVideoDuration; for example, 125 becomes 02:05.
                                                            val totalSeconds = recordVideoResultInfo.a() / 1000
                                                            val remainingSeconds: Int
                                                            localTime = if (totalSeconds < 60) {
                                                                remainingSeconds = totalSeconds % 60
                                                                String.format("00:%02d", remainingSeconds)
                                                            } else if (totalSeconds < 3600) {
                                                                val minutes = totalSeconds / 60
                                                                remainingSeconds = totalSeconds % 60
                                                                String.format("%02d:%02d", minutes, remainingSeconds)
                                                            } else {
                                                                val minutes = (totalSeconds % 3600) / 60
                                                                remainingSeconds = totalSeconds % 60
                                                                val hours = totalSeconds / 3600
                                                                String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
                                                            }
                                                            mTvVideoTime.text = localTime
                                                            mTvVideoTime.visibility = View.VISIBLE
                                                            mIvVideo.visibility = View.VISIBLE
                                                            mIvAddFile.setImageBitmap(bitmap)
                                                            mIvDelete.visibility = View.VISIBLE
                                                        }
                                                        override fun onFailure(opsFilePath: String, errorMsg: String) {
                                                            dismissLoading()
                                                            ToastUtils.showToast(
                                                                it,
                                                                ResourceUtils.getFormattedString(
                                                                    activity!!,
                                                                    R.string.str_upload_file_error,
                                                                    errorMsg
                                                                )
                                                            )
                                                        }
                                                    })
                                                }
                                                override fun fail() {
                                                    dismissLoading()
                                                }
                                            })
                                        }

                                        override fun onFailure(e: RecorderManagerException) {

                                        }
                                    })
                                }
                            })
                            .setOnVideoLocalClickListener(object : VideoRecordingPopupWindow.VideoLocalListener {
                                override fun onLocalVideoClick() {
                                    // Opens the system chooser for openable video/mp4 content.
                                    // Request code 103 is the one onActivityResult handles.
                                    val intent = Intent()
                                    intent.type = "video/mp4"
                                    intent.action = Intent.ACTION_GET_CONTENT
                                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                                    activity?.startActivityForResult(intent, 103)
                                }
                            }).show()
                    }
                }
            }
            R.id.btn_special -> {
                showLoading()
                // Passes the work order id, the fixed string "3", an empty string, the note text,
                // and the photo post list joined by ListUtils.listToString1. The finishData and
                // errorData observers are what dismiss the loading.
                viewModel.submitOperation(id, "3", "", mEdContent.text.toString(), ListUtils.listToString1(netWorkImagePostList))
            }
        }
    }

    /**
     * Builds a three-column grid whose adapter starts on netWorkImageList. The delete control
     * stays hidden until a clip is attached.
     */
    override fun initView(inflate: View) {
        // 初始化视图，例如查找RecyclerView
        mRecyclerView = inflate.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = GridLayoutManager(activity, 3)
        addImagesAdapter = activity?.let { AddImagesAdapter(it) }
        addImagesAdapter?.setData(netWorkImageList)
        mRecyclerView.adapter = addImagesAdapter
        mIvAddFile = inflate.findViewById(R.id.iv_add_file)
        mIvVideo = inflate.findViewById(R.id.iv_video)
        mTvVideoTime = inflate.findViewById(R.id.tv_video_time)
        mIvDelete = inflate.findViewById(R.id.iv_delete)
        mIvDelete.visibility = View.GONE
        mTvClose = inflate.findViewById(R.id.btn_special)
        mEdContent = inflate.findViewById(R.id.ed_content)
    }

    /**
     * Reads the clip length with MediaPlayer. If setDataSource or prepare throws, the error is
     * printed, the player is released and the error is passed on to the caller, so no duration
     * is read.
     */
    private fun loadVideoDuration(path: String?) {
        val mp = MediaPlayer()
        try {
            mp.setDataSource(path)
            mp.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
            mp.release()
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            mp.release()
            throw e
        }
        // MediaPlayer reports milliseconds, and integer division truncates, so 61,500 ms gives 61.
        videoTime = (mp.duration / 1000).toString() + "" //视频时间转成秒
        mp.release()
        val totalSeconds = videoTime.toInt()
        val remainingSeconds: Int
        // Worked cases: 59 gives 00:59 and 125 gives 02:05. 3725 gives 01:02:05, since hours is
        // 3725 / 3600 = 1, minutes is (3725 % 3600) / 60 = 2 and seconds is 3725 % 60 = 5.
        localTime = if (totalSeconds < 60) {
            remainingSeconds = totalSeconds % 60
            String.format("00:%02d", remainingSeconds)
        } else if (totalSeconds < 3600) {
            val minutes = totalSeconds / 60
            remainingSeconds = totalSeconds % 60
            String.format("%02d:%02d", minutes, remainingSeconds)
        } else {
            val minutes = (totalSeconds % 3600) / 60
            remainingSeconds = totalSeconds % 60
            val hours = totalSeconds / 3600
            String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
        }
        // The text is set now, but mTvVideoTime only becomes visible after the upload succeeds.
        mTvVideoTime.text = localTime
        AppLogger.debug("fetch uploadFile", "### duration: $localTime")
    }
}
