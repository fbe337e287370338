/*
 * Marker event with no fields, posted under the Flutter-side name h5_mounted.
 */
package com.obdatix.common.event

import com.obdatix.bus_annotation.FlutterEventName

@FlutterEventName("h5_mounted")
class H5MountedEvent
