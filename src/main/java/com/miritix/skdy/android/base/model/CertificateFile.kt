/*
 * Mutable holder of six nullable image strings for one certificate, each starting as null.
 */
package com.miritix.skdy.android.base.model

class CertificateFile {
    var frontImage: String? = null
    var backImage: String? = null
    var coverImage: String? = null
    var numberImage: String? = null
    var picImage: String? = null
    var visaImage: String? = null
}
