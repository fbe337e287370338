/*
 * Two values, CALL and HOST, that name a handler's lifetime.
 */
package com.qtshe.bridge_annotation.enums;

/**
 * How long a bridge handler lives: a new one for each call, or one for the page that hosts it.
 */
public enum JsBridgeLifecycle {
    CALL,
    HOST
}
