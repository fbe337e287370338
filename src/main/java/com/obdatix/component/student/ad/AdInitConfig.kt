package com.obdatix.component.student.ad

/**
 * What the app tells the ad SDKs at start: log switch, location, channel, app name and device ids.
 */
class AdInitConfig(
    var showAdLog: Boolean = false,
    var longitude: String? = null,
    var latitude: String? = null,
    var channel: String? = null,
    var wxAppId: String? = null,
    var appName: String? = null,
    var oaid: String = "",
    var androidId: String = ""
)
