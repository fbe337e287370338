/*
 * Declares a home-page entry type that adds nothing to its parent and has Gson read and write it
 * through a custom type adapter.
 */
package com.obdatix.customer.jobs.homepage.amodularization.entity;

import com.google.gson.annotations.JsonAdapter;
import com.obdatix.common.amodularization.entity.GeneralEntry;

import app.config.jobs.module.homepage.modular.adapter.HomePageModleEntryAdapter;

@JsonAdapter(HomePageModleEntryAdapter.class)
public class HomePageModleEntry extends GeneralEntry {
}
