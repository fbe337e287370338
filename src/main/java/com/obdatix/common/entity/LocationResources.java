package com.obdatix.common.entity;

/**
 * Resources a job list shows for the user's location, given with its first page.
 */
public class LocationResources {
}
