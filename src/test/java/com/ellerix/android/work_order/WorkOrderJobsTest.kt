/*
 * Opens work orders the way the app does, from the routed list screen and the buttons on its rows
 * and on the detail screen, and checks each change by reopening the list tab that should now hold
 * the order. Screens are built from the intents the previous screen started, via next, and every
 * server answer is awaited with waitFor. Photos go through Pictures, a content provider registered
 * as the media store, so the camera flow has files to write and read. Most tests store a fixed
 * token before they start; the last one logs in and moves through the app's main screens with
 * shared helpers.
 */
package com.ellerix.android.work_order

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.EventFourStringDTO
import basics.Basics
import basics.Basics.waitFor
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.disaster_plan.parking.DisasterSelectParkingActivity
import lane.Lane
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Work orders opened as the app opens them (the list's rows and buttons, the detail's buttons),
 * against the stand-in platform: detail and progress, accepting, finishing with a photo, creating.
 */
@RunWith(RobolectricTestRunner::class)
class WorkOrderJobsTest {

    /**
     * Used to read started intents, popups and strings.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The list is laid out 5000 pixels tall so every row exists as a child view; getChildAt(i)
     * then matches adapter position i.
     */
    private fun list(screen: Activity): RecyclerView = screen.findViewById<RecyclerView>(R.id.recycler_view).also {
        it.measure(0, 0)
        it.layout(0, 0, 1080, 5000)
    }

    /** The list screen on one tab, once its rows are in. */
    private fun tab(tab: Int): WorkOrderManagerActivity {
        // completion resolves the route's destination class so the intent can be built by hand.
        val postcard = ARouter.getInstance().build("/work_order/workOrderManagerActivity")
        LogisticsCenter.completion(postcard)
        val screen = Robolectric.buildActivity(WorkOrderManagerActivity::class.java, Intent(app, postcard.destination)).setup().get()
        screen.findViewById<View>(tab).performClick()
        // A missing list or adapter counts as no rows; the wait ends at the first row.
        waitFor("rows") { screen.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0 > 0 }
        return screen
    }

    /**
     * Returns the order codes of the shown rows, top to bottom.
     */
    private fun codes(screen: Activity) = list(screen).let { l ->
        (0 until l.childCount).map { l.getChildAt(it).findViewById<TextView>(R.id.tv_work_order_code).text.toString() }
    }

    /**
     * Takes the next started intent, checks that it targets the expected screen, and builds that
     * screen with it.
     */
    private fun <T : Activity> next(type: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Before
    fun logIn() {
        // Each test starts with the same token already stored.
        ParkInfoManager.getInstance().setAccessToken("seed-token-admin01")
    }

    @Test
    fun detailAndProgressOfAPendingOrder() {
        // The pending tab's first row is order WO1501.
        val pending = tab(R.id.lin_work_order_pending)
        list(pending).getChildAt(0).performClick()
        val detail = next(WorkOrderDetailActivity::class.java)
        waitFor("detail") { detail.findViewById<TextView>(R.id.tv_work_order_code).text.isNotEmpty() }
        assertEquals("WO1501", detail.findViewById<TextView>(R.id.tv_work_order_code).text.toString())
        assertEquals("东门停车场", detail.findViewById<TextView>(R.id.tv_park_name).text.toString())
        // The order's service people load separately from its detail.
        waitFor("service people") { detail.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 1 }

        detail.findViewById<View>(R.id.iv_flow_process).performClick()
        val flow = next(WorkOrderFlowDetailActivity::class.java)
        waitFor("progress") { flow.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount > 0 }
        // The progress header's text must begin with the str_work_order3 string.
        assertTrue(flow.findViewById<TextView>(R.id.tv_count_time).text.startsWith(flow.getString(R.string.str_work_order3)))
    }

    @Test
    fun acceptingMovesAPendingOrderToInProcess() {
        val pending = tab(R.id.lin_work_order_pending)
        list(pending).getChildAt(0).performClick()
        val detail = next(WorkOrderDetailActivity::class.java)
        waitFor("detail") { detail.findViewById<TextView>(R.id.tv_work_order_code).text.isNotEmpty() }
        // On a pending order this button opens the operation screen used to accept it.
        detail.findViewById<View>(R.id.tv_right).performClick()
        val accept = next(WorkOrderOperationActivity::class.java)
        accept.findViewById<EditText>(R.id.ed_content).setText("on my way")
        accept.findViewById<View>(R.id.tv_confirm).performClick()
        waitFor("accepted") { accept.isFinishing }
        // After accepting, the in-process tab lists WO1501 before WO1502.
        assertEquals(listOf("WO1501", "WO1502"), codes(tab(R.id.lin_work_order_process)))
    }

    @Test
    fun anOrderInProgressIsCancelledFromTheAllTab() {
        val all = tab(R.id.lin_work_order_all)
        // The row is found by its code, since the all tab holds every status.
        val row = list(all).getChildAt(codes(all).indexOf("WO1502"))
        val cancel = row.findViewById<TextView>(R.id.tv_edit)
        assertEquals(app.getString(R.string.str_work_order1), cancel.text.toString())
        cancel.performClick()
        val operation = next(WorkOrderOperationActivity::class.java)
        // The cancel button opens the operation screen with WORK_ORDER_TYPE "1".
        assertEquals("1", operation.intent.getStringExtra("WORK_ORDER_TYPE"))
    }

    /** The phone's picture store, as the camera's photo is saved into it before the upload. */
    class Pictures : ContentProvider() {
        /**
         * Each insert creates a temporary file and answers with a uri ending in its 1-based index;
         * openFile maps it back, so the first insert gives ".../1" and files[0]. Files live only
         * as long as this provider.
         */
        private val files = mutableListOf<File>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            files.add(File.createTempFile("picture", ".jpg"))
            return Uri.withAppendedPath(uri, files.size.toString())
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(files[uri.lastPathSegment!!.toInt() - 1], ParcelFileDescriptor.parseMode(mode))
        /**
         * query returns no cursor, update reports one row changed and delete none.
         */
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 1
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun getType(uri: Uri): String = "image/jpeg"
    }

    /** The finish screen of order 1502, as the detail's finish button opens it for an in-process order, with a camera to take photos. */
    private fun finishScreen(): Activity {
        // Registered under the media store's authority, so the app's inserts and opens of media
        // uris reach Pictures; the permissions are granted so the screen does not stop to ask.
        Robolectric.setupContentProvider(Pictures::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
        return Robolectric.buildActivity(WorkOrderOperationActivity::class.java, Intent(app, WorkOrderOperationActivity::class.java)
            .putExtra("WORK_ORDER_TYPE", "2").putExtra("WORK_ORDER_ID", "1502")).setup().get()
    }

    @Test
    fun finishingWithAPhotoMovesAnOrderToFinished() {
        val finish = finishScreen()
        val photos = list(finish)
        // Clicking the first cell's image takes a photo; the adapter reaching two items shows it
        // was uploaded and added.
        photos.getChildAt(0).findViewById<View>(R.id.iv_image).performClick()
        waitFor("uploaded photo") { photos.adapter!!.itemCount == 2 }
        finish.findViewById<EditText>(R.id.ed_content).setText("printer replaced")
        finish.findViewById<View>(R.id.btn_special).performClick()
        waitFor("finished") { finish.isFinishing }
        // The finished tab then lists WO1502 ahead of WO1503.
        assertEquals(listOf("WO1502", "WO1503"), codes(tab(R.id.lin_work_order_finish)))
    }

    @Test
    fun aPhotoWhoseAddressIsRefusedIsNotSent() {
        val finish = finishScreen()
        list(finish).getChildAt(0).findViewById<View>(R.id.iv_image).performClick()
        waitFor("uploaded photo") { list(finish).adapter!!.itemCount == 2 }
        ParkInfoManager.getInstance().setAccessToken("expired") // the second photo's address lookup is refused
        list(finish).getChildAt(1).findViewById<View>(R.id.iv_image).performClick()
        // Lane.toast reads the latest toast's text.
        waitFor("the refusal") { Lane.toast() == "登录已过期，请重新登录" }
        // The token is restored so the finish request itself is accepted.
        ParkInfoManager.getInstance().setAccessToken("seed-token-admin01")
        finish.findViewById<View>(R.id.btn_special).performClick()
        waitFor("finished") { finish.isFinishing }
        // only the photo shown is sent
        assertEquals(1, server.SeedRows.field("workOrders", "1502", "pictureDesc").split(",").size)
    }

    @Test
    fun creatingAddsAPendingOrder() {
        val screen = tab(R.id.lin_work_order_pending)
        // The floating button opens the create screen.
        screen.findViewById<View>(R.id.view_float).performClick()
        val create = next(WorkOrderCreateActivity::class.java)
        // the park picker's answer
        EventBus.getDefault().post(EventFourStringDTO("EVENT_UPDATE_PARK_NAME", "东门停车场", "101", "P20240001"))
        // The service people are loaded only once the park event has been received.
        waitFor("service people") { create.serverList.isNotEmpty() }
        // For type and priority, the popup is opened and confirmed with its preselected choice.
        for (field in listOf(R.id.tv_type, R.id.tv_priority)) {
            create.findViewById<View>(field).performClick()
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_confirm).performClick()
        }
        create.findViewById<EditText>(R.id.ed_remark).setText("gate arm bent")
        create.findViewById<View>(R.id.tv_commit).performClick()
        waitFor("created") { create.isFinishing }
        // Creating adds one order to the pending tab, which already held WO1501.
        val pending = codes(tab(R.id.lin_work_order_pending))
        assertEquals(2, pending.size)
        assertTrue(pending.contains("WO1501"))
    }

    @Test
    fun editingChangesAPendingOrder() {
        val pending = tab(R.id.lin_work_order_pending)
        // The edit button on a pending row opens the create screen filled with that order.
        list(pending).getChildAt(0).findViewById<View>(R.id.tv_edit).performClick()
        val edit = next(WorkOrderCreateActivity::class.java)
        val remark = edit.findViewById<EditText>(R.id.ed_remark)
        // The remark holds the order's request once it has loaded.
        waitFor("the order's request") { remark.text.toString() == "出口相机离线" }
        remark.setText("出口相机离线，已重启两次")
        edit.findViewById<View>(R.id.tv_commit).performClick()
        waitFor("saved") { edit.isFinishing }
        // Reopening the pending tab and its first row shows the saved request in the detail.
        list(tab(R.id.lin_work_order_pending)).getChildAt(0).performClick()
        val detail = next(WorkOrderDetailActivity::class.java)
        waitFor("edited request") { detail.findViewById<TextView>(R.id.tv_request).text.toString() == "出口相机离线，已重启两次" }
    }

    @Test
    fun aCreatedOrdersDetailShowsItsRequest() {
        // Lane.logIn and the Basics helpers click through the app's own screens, from the main
        // tabs to the work-order list, so no route is resolved here.
        Lane.logIn()
        Basics.click(R.id.rb_parking_manager)
        Basics.click(R.id.lin_work_manager)
        val manager = Basics.next(WorkOrderManagerActivity::class.java)
        Basics.click(R.id.view_float)
        val create = Basics.next(WorkOrderCreateActivity::class.java)
        // The park is picked on the park-selection screen by its shown name, then confirmed.
        Basics.click(R.id.tv_park_name)
        Basics.next(DisasterSelectParkingActivity::class.java)
        Basics.clickText("东门停车场")
        Basics.click(R.id.btn_confirm)
        Basics.waitFor("service people") { create.serverList.isNotEmpty() }
        for (field in listOf(R.id.tv_type, R.id.tv_priority)) {
            create.findViewById<View>(field).performClick()
            Basics.click(R.id.tv_confirm)
        }
        create.findViewById<EditText>(R.id.ed_remark).setText("道闸杆被撞弯")
        create.findViewById<View>(R.id.tv_commit).performClick()
        Basics.waitFor("created") { create.isFinishing }

        // the new order heads the list
        val orders = manager.findViewById<RecyclerView>(R.id.recycler_view)
        // All seed order codes start with WO15, so a first row whose code does not marks the new
        // order's arrival.
        Basics.waitFor("the new order") { orders.childCount > 0 && !Lane.text(orders.getChildAt(0), R.id.tv_work_order_code).startsWith("WO15") }
        orders.getChildAt(0).performClick()
        val detail = Basics.next(WorkOrderDetailActivity::class.java)
        // The detail's request text is read from the window's root view.
        Basics.waitFor("its request") { Lane.text(detail.window.decorView, R.id.tv_request) == "道闸杆被撞弯" }
    }
}
