package com.android.icetech.base.manager

import android.content.Context
import android.content.SharedPreferences
import com.android.icetech.base.utils.app.ContextHolder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The signed-in user's and the chosen park's state, kept in SharedPreferences so that it outlives
 * the process: token, user, park, aisle, push and privacy flags.
 *
 * Callers reach the one instance as `ParkInfoManager.getInstance()`, `.instance`, `.instance()`,
 * `.get()`, `.getParkInfo()` and, from Java, `ParkInfoManager.Companion.getInstance()`, and read a
 * value both as a property (`parkCode`) and as a getter (`getParkCode()`); the getters hold the JVM
 * names, the properties' accessors are renamed so that the two don't clash.
 *
 * A value is read under the name it was written under: the token written by setAccessToken is
 * the one getToken/getAccessToken/getUserToken read, the privacy consent written by
 * setPrivacyAccepted is the one isPrivacyAgreed reads, and so on for the other pairs below.
 */
object ParkInfoManager {

    private const val PREFS_NAME = "park_info"

    private val prefs: SharedPreferences
        get() = ContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Java reaches the instance as `ParkInfoManager.Companion.getInstance()`. */
    @JvmField
    val Companion: ParkInfoManager = this

    @JvmField
    val instance: ParkInfoManager = this

    @JvmStatic
    fun getInstance(): ParkInfoManager = this

    fun instance(): ParkInfoManager = this

    fun get(): ParkInfoManager = this

    fun getParkInfo(): ParkInfoManager = this

    fun getUserInfo(): ParkInfoManager = this

    // ---------------------------------------------------------------- token and account

    @get:JvmName("accessTokenValue") @set:JvmName("accessTokenAssign")
    var accessToken: String? by StringPref("access_token")
    fun getAccessToken(): String? = accessToken
    fun setAccessToken(token: String?) { accessToken = token }
    fun getToken(): String? = accessToken
    val userToken: String? @JvmName("userTokenValue") get() = accessToken
    fun getUserToken(): String? = accessToken
    fun clearToken() = remove("access_token")

    fun getAuthToken(): String? = string("auth_token")
    fun getAccountType(): String? = string("account_type")
    fun getAppId(): String? = string("app_id")
    fun getMemberId(): String? = string("member_id")
    var account: String? by StringPref("saved_user_name")
    fun setLoginAccount(value: String?) = put("login_account", value)
    fun setLoginPassword(value: String?) = put("login_password", value)
    fun setLoginTime(value: String?) = put("login_time", value)
    fun setLoginDevice(value: String?) = put("login_device", value)
    fun setLoginAddress(value: String?) = put("login_address", value)
    fun setLoggedIn(loggedIn: Boolean) = put("logged_in", loggedIn)
    fun setUpdateFlag(flag: String?) = put("update_flag", flag)
    fun setCs(cs: String?) = put("is_cs", cs)
    fun getLastLoginDate(): String? = string("last_login_date")
    fun setLastLoginDate(date: String?) = put("last_login_date", date)
    fun getPasswordState(): String? = string("update_flag")
    var unsubscribed: String? by StringPref("unsubscribed")

    /** "Remember the account" on the login screen: written as setRememberPassword. */
    @get:JvmName("isRememberAccount")
    val isRememberAccount: Boolean get() = prefs.getBoolean("remember_account", false)
    fun setRememberPassword(remember: Boolean) = put("remember_account", remember)
    @get:JvmName("savedUserNameValue") @set:JvmName("savedUserNameAssign")
    var savedUserName: String? by StringPref("saved_user_name")
    fun setSavedUserName(name: String?) { savedUserName = name }
    @get:JvmName("savedPasswordValue") @set:JvmName("savedPasswordAssign")
    var savedPassword: String? by StringPref("saved_password")
    fun setSavedPassword(password: String?) { savedPassword = password }

    // ---------------------------------------------------------------- user

    @get:JvmName("userIdValue") @set:JvmName("userIdAssign")
    var userId: String? by StringPref("user_id")
    fun getUserId(): String? = userId
    fun clearUserId() = remove("user_id")
    @get:JvmName("userNameValue") @set:JvmName("userNameAssign")
    var userName: String? by StringPref("user_name")
    fun getUserName(): String? = userName
    fun clearUserName() = remove("user_name")
    fun clearUserPhone() = remove("user_phone")
    fun getPhoneNumber(): String? = string("user_phone")
    var password: String? by StringPref("seat_password")
    var userRole: String? by StringPref("user_role")
    var userType: String? by StringPref("user_type")
    var registerType: String? by StringPref("seat_type")
    @get:JvmName("roleTypeValue") @set:JvmName("roleTypeAssign")
    var roleType: Int? by IntPref("role_type")
    fun setRoleType(type: Int?) { roleType = type }
    fun clearRoleId() = remove("role_id")
    fun clearRoleName() = remove("role_name")
    fun clearDeptId() = remove("dept_id")
    fun clearDeptName() = remove("dept_name")
    fun clearMenuList() = remove("menu_list")
    var jurisdiction: Int? by IntPref("jurisdiction")
    @get:JvmName("isAuthorized")
    val isAuthorized: Boolean get() = prefs.getBoolean("authorized", false)
    fun getVipStatus(): Int? = int("vip_status")
    fun setVipPaid(paid: Boolean) = put("vip_paid", paid)
    fun getEditRestriction(): Int? = int("edit_restriction")
    fun getIsUnlicensed(): Int? = int("is_unlicensed")
    fun getNurseryId(): String? = string("nursery_id")
    fun getConfigValue(): String? = string("config_value")
    fun getVisitMode(): String? = string("visit_mode")
    fun count(): Int = prefs.getInt("count", 0)

    // ---------------------------------------------------------------- seat (call seat login)

    fun getSeatNumber(): String? = string("seat_number")
    fun setSeatNumber(number: String?) = put("seat_number", number)
    fun setSeatPassword(password: String?) = put("seat_password", password)
    fun setSeatType(type: String?) = put("seat_type", type)
    var keyOne: String? by StringPref("key_one")
    var keyTwo: String? by StringPref("key_two")
    var sdkAppId: String? by StringPref("sdk_app_id")
    var sdkToken: String? by StringPref("sdk_token")
    @get:JvmName("callTypeValue") @set:JvmName("callTypeAssign")
    var callType: Int? by IntPref("call_type")
    fun getCallType(): Int? = callType
    var callCode: String? by StringPref("call_code")

    /**
     * The state of the current intercom call, written by the call service as eventType; empty until
     * the first call event (the monitor compares it with "EVENT_TYPE_HANG_UP").
     */
    var eventType: String? by StringPref("event_type")
    fun getCallEventType(): String = eventType ?: ""

    // ---------------------------------------------------------------- park

    @get:JvmName("parkIdValue") @set:JvmName("parkIdAssign")
    var parkId: String? by StringPref("park_id")
    fun getParkId(): String? = parkId
    fun setParkId(id: String?) { parkId = id }
    fun parkId(): String? = parkId
    fun clearParkId() = remove("park_id")

    @get:JvmName("parkCodeValue") @set:JvmName("parkCodeAssign")
    var parkCode: String? by StringPref("park_code")
    fun getParkCode(): String? = parkCode
    fun parkCode(): String? = parkCode
    fun getParkingCode(): String? = parkCode
    fun getRealParkCode(): String? = parkCode
    fun clearParkCode() = remove("park_code")

    /** Files of the park are stored under its code ("<parkCode>/image/..."). */
    fun getOssRootPath(): String? = parkCode
    val baseUrl: String? get() = parkCode

    @get:JvmName("parkNameValue") @set:JvmName("parkNameAssign")
    var parkName: String? by StringPref("park_name")
    fun getParkName(): String? = parkName
    fun setParkName(name: String?) { parkName = name }
    val parkingName: String? @JvmName("parkingNameValue") get() = parkName
    fun getParkingName(): String? = parkName
    fun clearParkName() = remove("park_name")

    @get:JvmName("parkTypeValue") @set:JvmName("parkTypeAssign")
    var parkType: String? by StringPref("park_type")
    fun getParkType(): String? = parkType
    fun setParkType(type: String?) { parkType = type }

    @get:JvmName("dataCollectionValue") @set:JvmName("dataCollectionAssign")
    var dataCollection: String? by StringPref("data_collection")
    val parkDataCollection: String? get() = dataCollection
    fun getParkingDataCollection(): String? = dataCollection

    /**
     * The park's VIP state, a MembershipStateScreenEnum code: the status of the park's VIP answer
     * that the lane tab stores as [status]; also read as [statusCode].
     */
    val membershipState: String? @JvmName("membershipStateValue") get() = parkStatus?.toString()
    fun getMembershipState(): String? = membershipState

    /** The park's state (its VIP status); 0 until the park's information arrives. */
    var status: Int
        get() = prefs.getInt("park_status", 0)
        set(value) = put("park_status", value)
    var parkStatus: Int? by IntPref("park_status")
    val statusCode: String? get() = membershipState
    var mode: String? by StringPref("park_mode")
    var parkMode: Int? by IntPref("park_mode_type")
    var parkingType: Int? by IntPref("parking_type")
    var planType: Int? by IntPref("plan_type")
    var monthCardSwitch: Int? by IntPref("month_card_switch")
    var smsMode: String? by StringPref("sms_mode")
    var openType: Int? by IntPref("open_type")
    var openFlag: String? by StringPref("open_flag")
    fun getAgreementState(): Int? = int("agreement_state")
    fun getAgreementFlag(): String? = string("agreement_flag")
    var recordId: String? by StringPref("record_id")
    var plateNo: String? by StringPref("plate_no")
    var restFlag: String? by StringPref("rest_flag")
    var searchFlag: String? by StringPref("search_flag")
    var reportPageId: String? by StringPref("report_page_id")
    var cachedTime: String? by StringPref("cached_time")
    fun setCurrentTime(time: String?) = put("current_time", time)
    fun setNeedRefresh(needRefresh: Boolean) = put("need_refresh", needRefresh)

    /** The "all parks" tab of the release screen and its "mobile" (all parks) switch. */
    @get:JvmName("isSelectAllParking")
    val isSelectAllParking: Boolean get() = isMobileReclined
    @get:JvmName("isMobileReclined") @set:JvmName("setMobileReclined")
    var isMobileReclined: Boolean by BoolPref("mobile_reclined")
    @get:JvmName("isRefreshing") @set:JvmName("setRefreshing")
    var isRefreshing: Boolean by BoolPref("refreshing")

    fun resetParkSelection() {
        remove("park_id"); remove("park_name"); remove("park_code")
    }

    // ---------------------------------------------------------------- aisle

    var aisleCode: String? by StringPref("aisle_code")
    var aisleName: String? by StringPref("aisle_name")
    var aisleExtra: String? by StringPref("aisle_extra")
    var pageType: String? by StringPref("page_type")
    var debugFlag: Int? by IntPref("debug_flag")
    var deviceSn: String? by StringPref("device_sn")
    var deviceDebugUrl: String? by StringPref("device_debug_url")
    fun getMobileSn(): String? = string("mobile_sn")
    fun getDeviceNo(): String? = string("device_no")
    fun getDeviceType(): String? = string("device_type")
    fun clearChannelList() = remove("channel_list")
    fun clearLaneList() = remove("lane_list")
    fun clearDeviceList() = remove("device_list")
    fun clearCameraList() = remove("camera_list")

    fun resetAisleSelection() {
        remove("aisle_code"); remove("aisle_name"); remove("aisle_extra")
    }

    /** Switching between the single-park and the all-parks view drops the chosen aisle. */
    fun reset() = resetAisleSelection()

    /** Writes the state to disk now rather than in the background. */
    fun persist() {
        prefs.edit().commit()
    }

    // ---------------------------------------------------------------- histories

    fun getSearchHistory(): String? = string("search_history")
    fun clearSearchHistory() = remove("search_history")
    fun getPlateHistory(): String? = string("plate_history")
    fun clearPlateHistory() = remove("plate_history")
    fun getMessageHistory(): String? = string("message_history")
    fun clearMessageHistory() = remove("message_history")

    // ---------------------------------------------------------------- push and privacy

    fun getXGToken(): String? = string("xg_token")

    /** News notifications are on until the user turns them off. */
    fun isPushEnabled(): Boolean = prefs.getBoolean("push_enabled", true)

    /** The privacy consent of the first start: written as setPrivacyAccepted. */
    fun isPrivacyAgreed(): Boolean = prefs.getBoolean("privacy_agreed", false)
    fun setPrivacyAccepted(accepted: Boolean) = put("privacy_agreed", accepted)

    // ---------------------------------------------------------------- storage

    private fun string(key: String): String? = prefs.getString(key, null)

    private fun int(key: String): Int? = if (prefs.contains(key)) prefs.getInt(key, 0) else null

    private fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    private fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    private class StringPref(private val key: String) : ReadWriteProperty<Any, String?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String? = prefs.getString(key, null)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) = put(key, value)
    }

    private class IntPref(private val key: String) : ReadWriteProperty<Any, Int?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Int? = int(key)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int?) = put(key, value)
    }

    private class BoolPref(private val key: String) : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean = prefs.getBoolean(key, false)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) = put(key, value)
    }
}
