// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.commons.basetype

import java.security.MessageDigest

object StringUtils {

    /** MD5 of the UTF-8 bytes of [s], as 32 lower-case hex digits. */
    @JvmStatic
    fun str2MD5(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
