/*
 * Drives the business screens through Robolectric from a logged-in session, tapping tiles and rows
 * as a user would and reading the texts the screens end up showing. Each test starts on the
 * business page that logIn opens. It then chains screens with next, which hands back the activity
 * the previous tap started, so taps and next calls must alternate in the order the app starts its
 * screens. Assertions read a single TextView through shows, or all texts of a row or window
 * through Basics.texts. waitFor polls wherever a text arrives only after a server answer.
 */
package com.android.icetech.car_park.business

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import basics.Basics
import basics.Basics.click
import basics.Basics.clickText
import basics.Basics.next
import basics.Basics.waitFor
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.coupon.CouponUseRecordActivity
import com.android.icetech.car_park.business.coupon.CouponUseRecordDetailActivity
import com.android.icetech.car_park.business.monthcard.MonthCardCompileActivity
import com.android.icetech.car_park.business.monthcard.MonthCardCompileDetailNewActivity
import com.android.icetech.car_park.business.vip.VIPCarManagerActivity
import com.android.icetech.car_park.business.vip.VIPCarManagerDetailActivity
import com.android.icetech.car_park.business.vip.VIPCarTypeApplyActivity
import com.android.icetech.car_park.business.vip.VIPCarTypeManagerActivity
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The texts the business screens show for what was added and for the seed's records, from the login screen on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class BusinessTextsTest {

    /**
     * Runs before every test, so each one begins on the business page with the parking-manager tab
     * picked; click then acts on whatever screen logIn leaves in front.
     */
    @Before
    fun logIn() {
        Lane.logIn().findViewById<View>(R.id.rb_parking_manager).performClick()
        click(R.id.tv_business_transaction)
    }

    /**
     * Reads a TextView of this activity as a plain string; the id must name a TextView on this
     * screen or the lookup fails.
     */
    private fun Activity.shows(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun anAddedVipTypeShowsItsPark() {
        click(R.id.lin_vip_type)
        val types = next(VIPCarTypeManagerActivity::class.java)
        // Waits until the seed's types are listed, so the row read after saving comes from the
        // refreshed list rather than one still loading.
        waitFor("the seed's types") { Basics.texts(types.window.decorView).contains("全免VIP") }
        click(R.id.lin_add_vip_type)
        val add = next(VIPCarTypeApplyActivity::class.java)
        add.findViewById<EditText>(R.id.edit_active_name).setText("减免五元")
        click(R.id.rel_active_type)
        // Confirms the type choice in the popup that the tap on rel_active_type opened, found as
        // the application's latest popup window.
        shadowOf(Basics.app).latestPopupWindow!!.contentView.findViewById<View>(R.id.tv_confirm).performClick()
        add.findViewById<EditText>(R.id.ed_free).setText("5")
        clickText("标准计费")
        click(R.id.tv_save)
        // The new type's row is looked up in the types screen the save returns to, and all its
        // texts are read together.
        val row = Basics.texts(Basics.row(types, "减免五元"))
        assertTrue(row, row.contains("东门停车场"))
    }

    @Test
    fun recordDetailsShowTheirDatesAndAmounts() {
        click(R.id.lin_vip_car)
        Basics.row(next(VIPCarManagerActivity::class.java), "京J70001").performClick()
        val vip = next(VIPCarManagerDetailActivity::class.java)
        val validity = vip.shows(R.id.tv_validity_time)
        // the two dates are joined by the app's word, not run into a foreign one
        assertTrue(validity, validity.contains("2025-01-01") && validity.contains("2030-12-31"))
        // Fails when a digit touches a Latin letter, e.g. "2025-01-01to2030-12-31" matches at
        // "1t", while a Chinese word between the dates passes.
        assertFalse(validity, Regex("\\d[A-Za-z]|[A-Za-z]\\d").containsMatchIn(validity))

        click(R.id.lin_month_record)
        Basics.row(next(MonthCardCompileActivity::class.java), "京C11111").performClick()
        val record = next(MonthCardCompileDetailNewActivity::class.java)
        // the price of the card's product
        assertEquals("300" + Basics.app.getString(R.string.str_unit_yuan), record.shows(R.id.tv_money))

        click(R.id.lin_coupon_use)
        Basics.row(next(CouponUseRecordActivity::class.java), "京K10101").performClick()
        val use = next(CouponUseRecordDetailActivity::class.java)
        // Polled because the amount only appears after the detail loads; it must read exactly 5.00
        // followed by the app's yuan unit string.
        waitFor("the deducted amount") { use.shows(R.id.tv_time) == "5.00" + Basics.app.getString(R.string.str_unit_yuan) }
    }
}
