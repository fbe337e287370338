/*
 * Code and message are nullable, so a failure may carry neither.
 */
package com.obdatix.component.student.ad

/**
 * Told once when the ad SDK start succeeds or fails.
 */
interface AdInitListener {
    fun onInitSuccess()

    fun onInitFailed(code: Int?, message: String?)
}
