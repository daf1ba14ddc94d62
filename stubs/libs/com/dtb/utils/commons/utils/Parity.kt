// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.commons.utils

// Input checks: each returns true when the value passes, otherwise calls err and returns false.

/** Passes when [value] is neither null nor empty. */
fun parityEmpty(value: String?, err: () -> Unit): Boolean = passOrErr(!value.isNullOrEmpty(), err)

/** Passes when [value] is not null and its length is within [min]..[max]. */
fun paritySize(value: String?, min: Int, max: Int, err: () -> Unit): Boolean =
    passOrErr(value != null && value.length in min..max, err)

/** Passes when the whole of [value] matches [regex]. */
fun parity(value: String?, regex: String, err: () -> Unit): Boolean =
    passOrErr(value != null && Regex(regex).matches(value), err)

/** Passes when [value] equals [other]. */
fun parityEquals(value: String?, other: String?, err: () -> Unit): Boolean = passOrErr(value == other, err)

private inline fun passOrErr(pass: Boolean, err: () -> Unit): Boolean {
    if (!pass) err()
    return pass
}
