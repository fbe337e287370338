// Stand-in for the QPM probe SDK (not the real SDK): the status bean an SDK probe records (Kotlin so callers can use named arguments).
package com.qtshe.mobile.qpm.bean

data class SDKBean(
    val status: String? = null,
    val msg: String? = null,
    val type: String? = null
)
