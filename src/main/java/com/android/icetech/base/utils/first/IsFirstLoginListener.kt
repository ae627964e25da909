package com.android.icetech.base.utils.first

/**
 * 首次登录: told whether this is the first start of the day for a key (see LocalDataSaver).
 */
interface IsFirstLoginListener {
    fun firstLoginListener()

    fun noFirstLoginListener()
}
