/*
 * Carries one int status; it starts at 0, which is none of the listed states.
 */
package com.obdatix.msgBus

/**
 * The location permission's new state: 4 granted, 1 denied (may ask again), 2 denied for good.
 */
class LocationStatusOnChangedEvent {
    var status = 0
}
