package com.miritix.skdy.android.base.model

/**
 * STS authorisation for uploads to Aliyun OSS.
 */
class OssAuth {
    var credentials: Credentials = Credentials()

    class Credentials {
        var accessKeyId: String? = null
        var accessKeySecret: String? = null
        var securityToken: String? = null
    }
}
