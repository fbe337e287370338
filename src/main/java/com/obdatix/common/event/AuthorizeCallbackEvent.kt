/*
 * success starts false, so an event sent without setting it means failure.
 */
package com.obdatix.common.event

/**
 * The outcome an authorisation page called back with.
 */
class AuthorizeCallbackEvent {
    var success = false
}
