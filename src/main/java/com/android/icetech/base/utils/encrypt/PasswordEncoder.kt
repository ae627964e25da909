package com.android.icetech.base.utils.encrypt

import java.security.MessageDigest

/**
 * Passwords leave the app only encoded: the MD5 digest of the text, as lowercase hex.
 */
object PasswordEncoder {

    @JvmStatic
    fun encode(password: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(password.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
