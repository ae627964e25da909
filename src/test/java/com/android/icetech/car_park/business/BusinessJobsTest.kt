/*
 * Drives the parking business screens end to end. Before each test, logIn logs in through LoginVM
 * and writes the session's park into ParkInfoManager. Each test opens a list activity by its
 * ARouter path, waits for the seed's row count, and then adds, edits, deletes, renews or searches,
 * checking the rows after each step. Helpers turn a route into an explicit Intent, open the next
 * started activity, lay a RecyclerView out so that row views exist, answer the plate-entry
 * screen's result, and press buttons in the latest popup or dialog. The plates and counts that are
 * asserted come from the seed rows that SeedRows can change.
 */
package com.android.icetech.car_park.business

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.main.parking.tab.BusinessTransactionFragment
import basics.Basics.open
import basics.Basics.waitFor
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardStateScreenEnum
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.car_park.R
import com.android.icetech.parking.login.viewmodel.LoginVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.SeedRows

/**
 * The parking tab's business jobs, each list opened by its route (the blacklist from the business
 * tab's entry), against the stand-in platform's seed: adds, edits and deletes change what the lists
 * show.
 */
@RunWith(RobolectricTestRunner::class)
class BusinessJobsTest {

    /**
     * The current test's application, used both for building routes and for the reflection in
     * logIn.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * LogisticsCenter.completion fills the postcard's destination class from ARouter's route
     * table. The activity can then be opened with a plain explicit Intent through open() instead
     * of ARouter navigation.
     */
    private fun <T : Activity> route(path: String): T {
        val postcard = ARouter.getInstance().build(path)
        LogisticsCenter.completion(postcard)
        return open(Intent(app, postcard.destination))
    }

    /**
     * Takes the next recorded activity start off Robolectric's queue and opens it. Because each
     * call consumes one start, consecutive calls pick up consecutive starts.
     */
    private fun <T : Activity> next(): T = open(shadowOf(app).nextStartedActivity)

    /**
     * These extension helpers let each test press, type and read views by id on any opened screen.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.list(): RecyclerView = findViewById(R.id.recycler_view)

    /**
     * measure(0, 0) measures with an unspecified spec, and layout at 1080 by 4000 pixels makes the
     * RecyclerView bind rows, so a view holder exists for position i. A position with no bound
     * holder makes the !! throw.
     */
    private fun RecyclerView.row(i: Int): View {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Reads one text view inside the row at position i, after row() has laid the list out.
     */
    private fun RecyclerView.rowText(i: Int, id: Int) = row(i).findViewById<TextView>(id).text.toString()

    /**
     * Polls until the adapter reports exactly n items. For example, waitRows(list, 3) after an add
     * on a two-row list waits for the added row to arrive.
     */
    private fun waitRows(list: RecyclerView, n: Int) = waitFor("$n rows") { list.adapter!!.itemCount == n }

    /** The button of the popup shown last (a reminder's confirm, a picker's confirm...). */
    private fun popupClick(id: Int) = shadowOf(app).latestPopupWindow!!.contentView.findViewById<View>(id).performClick()

    /** Confirms the date dialog shown last with the date it opened on. */
    private fun dateConfirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()

    /** The plate entry screen answers its caller as it does on confirm. */
    private fun plate(caller: Activity, plate: String, owner: String = "", phone: String = "") {
        // Takes the caller's pending startActivityForResult request and replies under its request
        // code with result code 200. The reply carries the plate, owner and phone extras that the
        // caller reads.
        val asked = shadowOf(caller).nextStartedActivityForResult
        shadowOf(caller).receiveResult(asked.intent, 200,
            Intent().putExtra("PLATE_NUM", plate).putExtra("USER_NAME", owner).putExtra("PHONE_NUMBER", phone))
    }

    /** The month-card list (its three seed cards in) with a card added for 褚十四 on this plate. */
    private fun monthCardAdded(number: String): Activity {
        // The month-card list starts with three seed rows. The wait at the end for four rows is
        // what lets callers search positions 0 to 3.
        val screen = route<Activity>("/parking/monthCardOpenManagerActivity")
        val list = screen.list()
        waitRows(list, 3)
        screen.click(R.id.lin_add_month_card)
        val add = next<Activity>()
        add.type(R.id.ed_card_owner, "褚十四")
        add.click(R.id.tv_add_plate)
        plate(add, number)
        // The product field is tapped on each poll until its popup shows. performClick returns
        // true when a click listener ran, so the condition needs both the click and a showing
        // popup.
        waitFor("products") { add.findViewById<View>(R.id.rel_product).performClick() && shadowOf(app).latestPopupWindow?.isShowing == true }
        popupClick(R.id.tv_confirm)
        add.click(R.id.tv_save)
        waitRows(list, 4)
        return screen
    }

    /**
     * Runs before each test: it rebinds ARouter's context, logs in, and fixes the park for the
     * session.
     */
    @Before
    fun logIn() {
        // ARouter keeps the context of its first init; each test has an application of its own
        val context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        context.isAccessible = true
        context.set(null, app)
        val login = LoginVM()
        // The observer copies the returned token into ParkInfoManager, and the wait below ends
        // once it is non-null. A response without data stores null, so the wait keeps polling.
        login.loginSuccess.observeForever { ParkInfoManager.getInstance().setAccessToken(it.data?.accessToken) }
        login.requestLogin("admin01", "park123456", false)
        waitFor("login") { ParkInfoManager.getInstance().getAccessToken() != null }
        // the park the lane tab picks for the session
        ParkInfoManager.getInstance().parkCode = "P20240001"
        ParkInfoManager.getInstance().parkId = "101"
        ParkInfoManager.getInstance().parkName = "东门停车场"
    }

    @Test
    fun theBusinessTabsEntriesOpenTheirListsWithTheSeed() {
        // A bare FragmentActivity hosts the business tab, so its entries can be clicked without
        // the main screen.
        val tab = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        tab.supportFragmentManager.beginTransaction().add(android.R.id.content, BusinessTransactionFragment()).commitNow()
        // Maps each entry view to the row count its list must reach. For example, the month-card
        // entry opens a list that must show 3 rows.
        val seedRows = mapOf(R.id.lin_black_list to 2, R.id.lin_visitor to 2, R.id.lin_month_card to 3,
            R.id.lin_month_record to 1, R.id.lin_month_product_record to 1, R.id.lin_vip_car to 2,
            R.id.lin_vip_record to 1, R.id.lin_vip_type to 2, R.id.lin_coupon_send to 2,
            R.id.lin_coupon_use to 1, R.id.lin_value_card to 1)
        // Each click starts one activity, which next() takes at once, so the following entry's
        // start is the next one on the queue.
        for ((entry, rows) in seedRows) {
            tab.click(entry)
            waitRows(next<Activity>().list(), rows)
        }
    }

    @Test
    fun blacklistAddsEditsAndDeletes() {
        val screen = route<Activity>("/parking/blackListManagerActivity")
        val list = screen.list()
        // The list starts from two seed entries. The add makes three, and the delete brings the
        // count back to two.
        waitRows(list, 2)

        screen.click(R.id.lin_add_black_list)
        val add = next<Activity>()
        add.click(R.id.rel_select_plate)
        plate(add, "京A12345")
        add.type(R.id.edit_name, "周九")
        add.type(R.id.ed_feedback, "冲卡")
        add.click(R.id.tv_save)
        waitRows(list, 3)
        // The assert requires the newly added plate to be in the top row.
        assertEquals("京A12345", list.rowText(0, R.id.tv_plate_num))

        list.row(0).findViewById<View>(R.id.tv_edit).performClick()
        val edit = next<Activity>()
        edit.type(R.id.edit_name, "吴十一")
        edit.click(R.id.tv_save)
        // The edit is checked by polling row 0 until the new name shows, because the list only
        // updates after the save has completed.
        waitFor("edited owner") { list.rowText(0, R.id.tv_name) == "吴十一" }

        list.row(0).findViewById<View>(R.id.tv_delete).performClick()
        // The delete goes through the confirm button of the popup that the delete tap shows.
        popupClick(R.id.btn_confirm)
        waitRows(list, 2)
    }

    @Test
    fun vipCarsAddEditAndDelete() {
        val screen = route<Activity>("/parking/vIPCarManagerActivity")
        val list = screen.list()
        waitRows(list, 2)

        screen.click(R.id.lin_add_vip_type)
        val add = next<Activity>()
        add.click(R.id.rel_vip_car_type)
        // The type popup and both date dialogs are confirmed as they open, keeping the choice or
        // date each one starts on.
        popupClick(R.id.tv_confirm)
        add.click(R.id.tv_start_time)
        dateConfirm()
        add.click(R.id.tv_end_time)
        dateConfirm()
        add.click(R.id.tv_add_plate)
        plate(add, "京V88888", "郑十")
        add.click(R.id.tv_save)
        // Saving shows a check popup first. The row count is awaited only after its confirm has
        // been pressed.
        waitFor("save check") { shadowOf(app).latestPopupWindow?.isShowing == true }
        popupClick(R.id.btn_confirm)
        waitRows(list, 3)
        assertEquals("京V88888", list.rowText(0, R.id.tv_plate_num))

        list.row(0).findViewById<View>(R.id.tv_edit).performClick()
        val edit = next<Activity>()
        edit.click(R.id.tv_add_plate)
        // The edit re-enters the same plate with another owner, so the owner name in row 0 is what
        // must change.
        plate(edit, "京V88888", "吴十一")
        edit.click(R.id.tv_save)
        waitFor("save check") { shadowOf(app).latestPopupWindow?.isShowing == true }
        popupClick(R.id.btn_confirm)
        waitFor("edited owner") { list.rowText(0, R.id.tv_name) == "吴十一" }

        list.row(0).findViewById<View>(R.id.tv_delete).performClick()
        // Deleting here waits for its check popup to show before confirming, as the save did.
        waitFor("delete check") { shadowOf(app).latestPopupWindow?.isShowing == true }
        popupClick(R.id.btn_confirm)
        waitRows(list, 2)
    }

    @Test
    fun visitorsAddEditAndDelete() {
        val screen = route<Activity>("/parking/visitorManagerActivity")
        val list = screen.list()
        waitRows(list, 2)

        screen.click(R.id.lin_add_black_list)
        val add = next<Activity>()
        add.click(R.id.rel_add_plate)
        plate(add, "京W12345")
        add.type(R.id.ed_name, "冯十二")
        add.type(R.id.edit_phone, "13900000012")
        add.click(R.id.rel_time)
        // The visit-time popup is confirmed with the choice it opens on.
        popupClick(R.id.tv_confirm)
        add.click(R.id.tv_save)
        waitRows(list, 3)
        // The new visitor's row is found by plate instead of assuming a position. first() throws
        // if none of the three rows holds the plate.
        val added = (0 until 3).first { list.rowText(it, R.id.tv_plate_num) == "京W12345" }

        list.row(added).findViewById<View>(R.id.tv_edit).performClick()
        val edit = next<Activity>()
        // The edit form is polled until it holds the stored name, and only then is that name
        // replaced.
        waitFor("visitor loaded") { edit.text(R.id.ed_name) == "冯十二" }
        edit.type(R.id.ed_name, "陈十三")
        edit.click(R.id.tv_save)
        // The visit-name field is matched with contains, so other text alongside the name does not
        // matter.
        waitFor("edited visitor") { (0 until 3).any { list.rowText(it, R.id.tv_visit_name).contains("陈十三") } }

        list.row(added).findViewById<View>(R.id.tv_delete).performClick()
        popupClick(R.id.btn_confirm)
        waitRows(list, 2)
    }

    @Test
    fun couponSendsAndUsesOpenTheirDetails() {
        val sends = route<Activity>("/parking/couponSendRecordActivity")
        waitRows(sends.list(), 2)
        // This local helper finds the row by plate among the two seed rows, so the test does not
        // depend on their order.
        fun send(plate: String) = sends.list().row((0 until 2).first { sends.list().rowText(it, R.id.tv_plate_num) == plate })
        send("京K10101").performClick()
        val sendDetail = next<Activity>()
        waitFor("send detail") { sendDetail.text(R.id.tv_plate_num) == "京K10101" }
        // The return button inside the row opens the refund detail, while tapping the row itself
        // opens the send detail.
        send("京K20202").findViewById<View>(R.id.tv_return).performClick()
        val refundDetail = next<Activity>()
        waitFor("refund detail") { refundDetail.text(R.id.tv_plate_num) == "京K20202" }

        val uses = route<Activity>("/parking/couponUseRecordActivity")
        waitRows(uses.list(), 1)
        // The use list's single row must open a detail for the same plate that the send detail
        // showed.
        uses.list().row(0).performClick()
        val useDetail = next<Activity>()
        waitFor("use detail") { useDetail.text(R.id.tv_plate_num) == "京K10101" }
    }

    @Test
    fun couponSendDetailShowsTheDeliveryState() {
        // the coupon could not be delivered to the park's devices
        SeedRows.field("coupons", "841", "sendStatus", "4")
        val sends = route<Activity>("/parking/couponSendRecordActivity")
        waitRows(sends.list(), 2)
        sends.list().row((0 until 2).first { sends.list().rowText(it, R.id.tv_plate_num) == "京K10101" }).performClick()
        val detail = next<Activity>()
        waitFor("the delivery state") { detail.text(R.id.tv_send_state) == app.getString(R.string.str_issued_error) }
    }

    @Test
    fun valueCardsOpenTheirDetail() {
        val cards = route<Activity>("/parking/valueCardRecordActivity")
        waitRows(cards.list(), 1)
        // The single seed value card must be in row 0 before its detail is opened.
        assertEquals("京L30303", cards.list().rowText(0, R.id.tv_plate_num))
        cards.list().row(0).performClick()
        val detail = next<Activity>()
        waitFor("value card detail") { detail.text(R.id.tv_plate_num).contains("京L30303") }
    }

    @Test
    fun monthCardsAddEditAndDelete() {
        val screen = monthCardAdded("京M14141")
        val list = screen.list()
        // The added card is found by plate among the four rows, because its position is not
        // assumed.
        val added = (0 until 4).first { list.rowText(it, R.id.tv_plate_num).contains("京M14141") }
        assertEquals("褚十四", list.rowText(added, R.id.tv_company_name))

        list.row(added).findViewById<View>(R.id.tv_edit).performClick()
        val edit = next<Activity>()
        // As in the add form, the product popup is opened by tapping until it shows, and is then
        // confirmed.
        waitFor("products") { edit.findViewById<View>(R.id.rel_product).performClick() && shadowOf(app).latestPopupWindow?.isShowing == true }
        popupClick(R.id.tv_confirm)
        edit.type(R.id.ed_card_owner, "卫十五")
        edit.click(R.id.tv_save)
        waitFor("edited owner") { (0 until 4).any { list.rowText(it, R.id.tv_company_name) == "卫十五" } }

        val edited = (0 until 4).first { list.rowText(it, R.id.tv_company_name) == "卫十五" }
        // The edited card is ticked, and then delete-all removes the selection. Two popups follow:
        // the remove-all choice and then the confirm.
        list.row(edited).findViewById<View>(R.id.iv_select).performClick()
        screen.click(R.id.tv_delete_all)
        waitFor("delete check") { shadowOf(app).latestPopupWindow?.isShowing == true }
        popupClick(R.id.tv_remove_all)
        popupClick(R.id.btn_confirm)
        // The list must drop back to the three seed rows.
        waitRows(list, 3)
    }

    @Test
    fun monthCardRecordsAndProductRecordsOpenTheirDetails() {
        val records = route<Activity>("/parking/monthCardCompileActivity")
        waitRows(records.list(), 1)
        assertEquals("京C11111", records.list().rowText(0, R.id.tv_plate_num))
        // Opening the first record's detail is all this step requires.
        records.list().row(0).performClick()
        next<Activity>()

        val products = route<Activity>("/parking/monthCardComboCompileActivity")
        waitRows(products.list(), 1)
        // the end-time field has no picker of its own: a tap marks it and opens nothing
        products.click(R.id.tv_end_time)
        products.list().row(0).performClick()
        next<Activity>()
    }
    @Test
    fun monthCardsFreezeThawPauseResumeAndRefund() {
        // The list is typed as FragmentActivity because the pause dialog is looked up in its
        // support fragment manager.
        val screen = route<FragmentActivity>("/parking/monthCardOpenManagerActivity")
        val list = screen.list()
        waitRows(list, 3)
        // card() looks the row up again on every use instead of keeping an index across the
        // reloads.
        fun card() = (0 until 3).first { list.rowText(it, R.id.tv_plate_num).contains("京C11111") }
        fun tap(id: Int) = list.row(card()).findViewById<View>(id).performClick()
        // Polls until the row's state text equals the enum's type string. For example, after the
        // first freeze it must match TYPE_FREEZE's type.
        fun state(s: MonthCardStateScreenEnum) = waitFor(s.name) { list.rowText(card(), R.id.tv_state) == s.type }

        tap(R.id.tv_freeze)
        popupClick(R.id.btn_confirm)
        state(MonthCardStateScreenEnum.TYPE_FREEZE)
        // A second tap on the freeze button, confirmed, must bring the card back to the in-use
        // state.
        tap(R.id.tv_freeze)
        popupClick(R.id.btn_confirm)
        state(MonthCardStateScreenEnum.TYPE_USING)

        tap(R.id.tv_pause)
        // Idling commits the pause dialog's fragment transaction, so findFragmentByTag can find
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        val pause = screen.supportFragmentManager.findFragmentByTag("MonthCardPauseFragmentDialog") as DialogFragment
        pause.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        state(MonthCardStateScreenEnum.TYPE_STOP)
        // Resuming goes through a plain confirm popup instead of the pause dialog.
        tap(R.id.tv_pause)
        popupClick(R.id.btn_confirm)
        state(MonthCardStateScreenEnum.TYPE_USING)

        tap(R.id.tv_return_money)
        val refund = next<Activity>()
        // The refund is sent only after the refundable amount has loaded into the screen.
        waitFor("refundable amount") { refund.text(R.id.tv_money) == "100.00" }
        refund.click(R.id.tv_return)
        state(MonthCardStateScreenEnum.TYPE_RETURN_MONEY)

        // the refund's record, which names no region, opens its detail
        val records = route<Activity>("/parking/monthCardCompileActivity")
        // More than one row means the refund's record has been added to the single seed record.
        waitFor("the refund's record") { records.list().adapter!!.itemCount > 1 }
        records.list().row(0).performClick()
        val detail = next<FragmentActivity>()
        // Idling runs the detail's pending main-thread work before its plate is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("京C11111", detail.text(R.id.tv_plate_num))
    }

    @Test
    fun vipTypesAddEditAndDelete() {
        val screen = route<Activity>("/parking/vIPCarTypeManagerActivity")
        val list = screen.list()
        waitRows(list, 2)
        // Returns the index of the row with that name, or null while none shows, which lets
        // waitFor poll on it.
        fun row(name: String) = (0 until list.adapter!!.itemCount).firstOrNull { list.rowText(it, R.id.tv_name) == name }

        screen.click(R.id.lin_add_vip_type)
        val add = next<Activity>()
        // The form must list its two regions before region 0's billing rule can be read and
        // picked.
        waitFor("regions") { add.findViewById<RecyclerView>(R.id.recycler_area).adapter?.itemCount == 2 }
        add.type(R.id.edit_active_name, "减免五元")
        add.click(R.id.rel_active_type)
        popupClick(R.id.tv_confirm)
        add.type(R.id.ed_free, "5")
        val regions = add.findViewById<RecyclerView>(R.id.recycler_area)
        waitFor("billing rules") { regions.rowText(0, R.id.tv_billing) == "标准计费" }
        // Tapping region 0 selects it, so the save that follows includes it.
        regions.row(0).performClick()
        add.click(R.id.tv_save)
        waitRows(list, 3)
        // The add screen is read after saving: its type label must still show the credit-amount
        // type chosen from the popup.
        assertEquals(app.getString(R.string.str_credit_amount), add.text(R.id.tv_active_type))

        list.row(row("减免五元")!!).findViewById<View>(R.id.tv_edit).performClick()
        val edit = next<Activity>()
        waitFor("billing rules") { edit.findViewById<RecyclerView>(R.id.recycler_area).rowText(0, R.id.tv_billing) == "标准计费" }
        edit.type(R.id.edit_active_name, "减免五块")
        edit.click(R.id.tv_save)
        // Polls by name because the renamed type's position is not assumed.
        waitFor("edited type") { row("减免五块") != null }

        list.row(row("减免五块")!!).findViewById<View>(R.id.tv_delete).performClick()
        waitFor("delete check") { shadowOf(app).latestPopupWindow?.isShowing == true }
        popupClick(R.id.btn_confirm)
        waitRows(list, 2)
    }

    @Test
    fun vipCarsAndTheirRecordsOpenTheirDetails() {
        val cars = route<Activity>("/parking/vIPCarManagerActivity")
        waitRows(cars.list(), 2)
        val plate = cars.list().rowText(0, R.id.tv_plate_num)
        cars.list().row(0).performClick()
        val detailPlate = next<Activity>().text(R.id.tv_plate_num)
        // The row may show more than the plate, so the detail's plate must be non-empty and
        // contained in the row's text.
        assertTrue(detailPlate.isNotEmpty() && plate.contains(detailPlate))

        val records = route<Activity>("/parking/vIPCarManagerCompileActivity")
        waitRows(records.list(), 1)
        records.list().row(0).performClick()
        // The single record's detail must show the seed plate.
        assertEquals("京J70001", next<Activity>().text(R.id.tv_plate_num))
    }
    @Test
    fun monthCardsRenewInABatchAfterAPreview() {
        val screen = route<Activity>("/parking/monthCardOpenManagerActivity")
        val list = screen.list()
        waitRows(list, 3)
        fun card() = (0 until 3).first { list.rowText(it, R.id.tv_plate_num).contains("京C11111") }
        // Only the one card is ticked before renew-all, and the batch renewal screen is awaited as
        // the next start.
        list.row(card()).findViewById<View>(R.id.iv_select).performClick()
        screen.click(R.id.tv_free_all)
        waitFor("batch renewal") { shadowOf(app).peekNextStartedActivity() != null }
        val renew = next<Activity>()
        waitFor("price") { renew.text(R.id.tv_money) == "300.00" }

        renew.click(R.id.tv_preview_details)
        val preview = next<Activity>().list()
        // The preview lists one row, one for each selected card.
        waitRows(preview, 1)
        renew.click(R.id.tv_pay)
        // Paying must update the list row's validity to the new end date.
        waitFor("renewed card") { list.rowText(card(), R.id.tv_validity_time).contains("2030-06-30") }
    }
    @Test
    fun blacklistSendStateShowsTheFaultAndSendsAgain() {
        val list = route<Activity>("/parking/blackListManagerActivity").list()
        waitRows(list, 2)
        // The failed entry is found by plate. Its send-state popup must show the fault text, and
        // closing it must lead to the issued-success toast.
        val failed = (0 until 2).first { list.rowText(it, R.id.tv_plate_num) == "京F00001" }
        list.row(failed).findViewById<View>(R.id.tv_issue_state).performClick()
        waitFor("send state") { shadowOf(app).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(app).latestPopupWindow!!.contentView
        assertEquals("相机离线", popup.findViewById<TextView>(R.id.tv_desc).text.toString())
        popup.findViewById<View>(R.id.btn_close).performClick()
        waitFor("sent again") {
            ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text == app.getString(R.string.str_issued_success)
        }
    }
    @Test
    fun monthCardsSearchedAsTypedShowEachCardOnce() {
        val screen = route<Activity>("/parking/monthCardOpenManagerActivity")
        val list = screen.list()
        waitRows(list, 3)
        screen.type(R.id.ed_search, "京C1")
        screen.type(R.id.ed_search, "京C11")
        // Two texts typed in quick succession each start a search, and the list must settle on the
        // second text's single row.
        waitRows(list, 1)
        // the answer to the first query is in by now
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(1, list.adapter!!.itemCount)
    }

    /** The owner search that a list's filter opens (筛选, then 车主), once the list and the search show their rows. */
    private fun ownerSearch(path: String, rows: Int): Activity {
        val owners = route<Activity>(path)
        waitRows(owners.list(), rows)
        owners.click(R.id.tv_all_screen)
        popupClick(R.id.rel_search_name)
        // Opens the owner search from the filter popup, then waits for the search's own list to
        // show the same count as the list behind it.
        return next<Activity>().also { waitRows(it.findViewById(R.id.view_recycler), rows) }
    }

    @Test
    fun couponSendsSearchedAsTypedKeepNoRowsOfTheFirstText() {
        val screen = route<Activity>("/parking/couponSendRecordActivity")
        val list = screen.list()
        waitRows(list, 2)
        screen.type(R.id.ed_search, "东门")
        screen.type(R.id.ed_search, "东门超市")
        // The empty-state frame becoming visible marks the second text's answer, which has no
        // rows.
        waitFor("no coupons of 东门超市") { screen.findViewById<View>(R.id.frame_layout).visibility == View.VISIBLE }
        // the answer to the first text is in by now
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun vipOwnersSearchedAsTypedShowOnlyTheLastTextsCars() {
        val search = ownerSearch("/parking/vIPCarManagerActivity", 2)
        val list = search.findViewById<RecyclerView>(R.id.view_recycler)
        search.type(R.id.ed_search, "1390000000")
        // the next keystroke comes in just before the answer to the first text is taken in
        Handler(Looper.getMainLooper()).post { search.type(R.id.ed_search, "13900000008") }
        Thread.sleep(300)
        waitRows(list, 1)
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        // After the extra idling, only the last text's single car may remain.
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun monthCardOwnersSearchedAsTypedShowEachOwnerOnce() {
        val search = ownerSearch("/parking/monthCardOpenManagerActivity", 3)
        val list = search.findViewById<RecyclerView>(R.id.view_recycler)
        search.type(R.id.ed_search, "吴")
        search.type(R.id.ed_search, "吴十")
        waitRows(list, 1)
        // the answer to the first text is in by now
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        // The owner must appear once even though two searches were started.
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun monthCardsOpenTheirDetailWithTheProduct() {
        val list = route<Activity>("/parking/monthCardOpenManagerActivity").list()
        waitRows(list, 3)
        list.row((0 until 3).first { list.rowText(it, R.id.tv_plate_num).contains("京C11111") }).performClick()
        val detail = next<Activity>()
        // The detail must show the card owner's name at once, while the product price is awaited.
        assertEquals("吴十", detail.text(R.id.tv_company_name))
        waitFor("product price") { detail.text(R.id.tv_money).startsWith("300") }
    }
    @Test
    fun monthCardsSharingAPlateAreSortedOutBeforeABatchRenewal() {
        // Adds a second card on the same plate as a seed card, so two of the four rows share that
        // plate.
        val screen = monthCardAdded("京C11111")
        val list = screen.list()
        (0 until 4).filter { list.rowText(it, R.id.tv_plate_num).contains("京C11111") }
            .forEach { list.row(it).findViewById<View>(R.id.iv_select).performClick() }
        // The selection counter must read 2 after both cards with the shared plate are ticked.
        assertEquals("2", screen.text(R.id.tv_size))

        screen.click(R.id.tv_free_all)
        // Waits specifically for the duplicate-check screen, matched by class-name suffix, and not
        // for just any start.
        waitFor("duplicates") { shadowOf(app).peekNextStartedActivity()?.component?.className?.endsWith("CheckRepeatActivity") == true }
        val repeat = next<Activity>()
        waitRows(repeat.findViewById(R.id.view_recycler), 1)
        repeat.click(R.id.tv_confirm)
        popupClick(R.id.btn_confirm)
        // After confirming, the shared-plate cards leave the selection, and the counter falls from
        // 2 to 0.
        waitFor("duplicates left out") { screen.text(R.id.tv_size) == "0" }
    }
    @Test
    fun visitorsAreDeletedInABatch() {
        val screen = route<Activity>("/parking/visitorManagerActivity")
        val list = screen.list()
        waitRows(list, 2)
        // The title's right button is tapped first, before select-all is used.
        screen.click(R.id.tv_right_title)
        // select-all takes the count answer, which may come after the list
        waitFor("all chosen") {
            // Select-all is tapped only while the counter differs from 2, so a counter that has
            // reached 2 is not tapped again.
            if (screen.text(R.id.tv_num) != "2") screen.click(R.id.lin_check_all)
            screen.text(R.id.tv_num) == "2"
        }
        // The delete button is looked up inside the select-all bar instead of on the whole screen.
        screen.findViewById<View>(R.id.rel_check_all).findViewById<View>(R.id.tv_delete).performClick()
        popupClick(R.id.btn_confirm)
        // Both seed visitors are deleted, leaving zero rows.
        waitRows(list, 0)
    }

    @Test
    fun vipCarsEndTimeLabelFilledByAQuickTimeTakesATap() {
        val screen = route<Activity>("/parking/vIPCarManagerActivity")
        waitRows(screen.list(), 2)
        screen.click(R.id.tv_all_screen)
        // Choosing today in the filter popup and confirming fills the end-time label, which must
        // then be non-empty.
        popupClick(R.id.tv_today)
        popupClick(R.id.tv_confirm)
        val end = screen.text(R.id.tv_end_time)
        assertTrue(end.isNotEmpty())
        // the end-time label has no picker of its own: a tap marks it and opens nothing
        screen.click(R.id.tv_end_time)
        assertEquals(end, screen.text(R.id.tv_end_time))
    }

    @Test
    fun visitorEditedWithoutThePickerKeepsTheAutomaticCheckItShows() {
        val list = route<Activity>("/parking/visitorManagerActivity").list()
        waitRows(list, 2)
        list.row((0 until 2).first { list.rowText(it, R.id.tv_plate_num) == "京G12121" })
            .findViewById<View>(R.id.tv_edit).performClick()
        val edit = next<Activity>()
        waitFor("visitor loaded") { edit.text(R.id.ed_name) == "赵六" }
        // Before anything is changed, the form must show the automatic-check text for this seed
        // visitor.
        assertEquals(app.getString(R.string.str_visit_auto_check), edit.text(R.id.tv_check))
        edit.click(R.id.tv_save)
        // The save is detected once the seed row's auto field is no longer "1". The assert then
        // requires it to be "2".
        waitFor("saved") { SeedRows.field("visitors", "601", "auto") != "1" }
        assertEquals("2", SeedRows.field("visitors", "601", "auto"))
    }
}
