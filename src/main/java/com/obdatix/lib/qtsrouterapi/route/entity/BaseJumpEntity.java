/*
 * Carries a jump as two plain strings; param stays raw JSON until a reader parses it.
 */
package com.obdatix.lib.qtsrouterapi.route.entity;

import java.io.Serializable;

/**
 * A jump: the key of its landing page (a route path) and its parameters, a JSON array of
 * {@link JumpParamEntity}.
 */
public class BaseJumpEntity implements Serializable {
    public String jumpKey;
    public String param;
}
