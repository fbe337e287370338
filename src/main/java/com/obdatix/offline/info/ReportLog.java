/*
 * Collects one report entry as a type, an optional trace id and a key-value map. Chained append
 * calls fill the map and each call returns this same instance. Null values are skipped, so a field
 * that is never set is absent from the map rather than stored as null.
 */
package com.obdatix.offline.info;

import android.text.TextUtils;

import app.offline.OfflinePkgManager;

import java.io.Serializable;
import java.util.HashMap;

public class ReportLog implements Serializable {
	/**
	 * The reference is final, but the map stays mutable, and getOfflineBean hands out this live
	 * instance.
	 */
	public final HashMap<String, Object> offlineBean;
	public String type;
	public String traceId;

	public ReportLog(String type) {
		this.type = type;
		offlineBean = new HashMap<>();
	}

	public ReportLog append(String key, Object value) {
		if (value == null) {
			return this;
		}
		// A later non-null value for the same key replaces the earlier one.
		offlineBean.put(key, value);
		return this;
	}

	public ReportLog appendUrl(Object url) {
		return append("url", url);
	}

	public ReportLog appendProjectName(Object projectName) {
		if (projectName != null) {
			String proName = projectName.toString();
			if (!TextUtils.isEmpty(proName)) {
				// For a non-empty name, the currently valid offline version is also recorded as
				// webVersion. An empty lookup result is not stored.
				String version = OfflinePkgManager.getValidOffVersion(proName);
				if (!TextUtils.isEmpty(version)) {
					append("webVersion", version);
				}
			}
		}

		return append("projectName", projectName);
	}

	public ReportLog appendMsg(Object msg) {
		return append("msg", msg);
	}

	public ReportLog appendPath(Object path) {
		return append("path", path);
	}

	public ReportLog appendCode(Object code) {
		return append("code", code);
	}

	public ReportLog appendLevel(Object level) {
		return append("level", level);
	}

	public ReportLog appendTitle(Object title) {
		return append("title", title);
	}

	public ReportLog appendDuration(Object duration) {
		return append("duration", duration);
	}

	public String getMsg() {
		// Gives the string "null" when no msg was appended.
		return String.valueOf(offlineBean.get("msg"));
	}

	public ReportLog traceId(String traceId) {
		this.traceId = traceId;
		return this;
	}

	public HashMap<String, Object> getOfflineBean() {
		return offlineBean;
	}

	public String getTraceId() {
		return traceId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "ReportLog{" +
				"OfflineBean=" + offlineBean +
				", type='" + type + '\'' +
				", traceId='" + traceId + '\'' +
				'}';
	}
}
