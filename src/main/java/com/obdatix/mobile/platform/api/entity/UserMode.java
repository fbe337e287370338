/*
 * Serializable holder of the user's id, mobile number and token.
 */
package com.obdatix.mobile.platform.api.entity;

import java.io.Serializable;

/**
 * The logged-in user, as the backend answers a login.
 */
public class UserMode implements Serializable {
    private long userId;
    private String mobile;
    private String token;
}
