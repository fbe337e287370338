/*
 * Describes one offline resource project as a Serializable bean: the full package URL and MD5, its
 * entry file, module list, rules, switch state and version data. Equality and hash codes use only
 * name, so two instances with the same name count as the same project in sets and maps.
 */
package com.obdatix.offline.info;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class OfflineProjectInfo implements Serializable {
	/**
	 * 是否强制更新
	 */
	public boolean forceUpdate;
	public boolean isInternalToApp;
	/**
	 * 是否强制刷新资源包
	 */
	public int refreshMode;
	public String entryName;
	public String name;
	public String all;
	public String entry;
	public String entryMd5;
	public String allMd5;

	public List<OfflineModuleInfo> fileList;

	public OfflineRuleConfig ruleInfo;
	public List<OfflineRuleInfo> ruleInfos;

	public String version;

	/**
	 * 项目切换信息
	 */
	public ProjectItemSwitchInfo switchInfo;

	public OfflineProjectItemInfo projectInfo;

	public boolean isEnable() {
		// A missing switchInfo means the project is disabled.
		return switchInfo != null && !switchInfo.isOff();
	}

	public String getUrl() {
		return all;
	}

	public String getEntryName() {
		// Derives the entry name from the last path segment of entry once and caches it, so
		// "a/b/index.html" gives "index.html". An entry without a slash gives lastIndexOf -1, plus
		// 1 is 0, so the whole string is used.
		if (TextUtils.isEmpty(entryName) && !TextUtils.isEmpty(entry)) {
			entryName = entry.substring(entry.lastIndexOf("/") + 1);
		}
		return entryName;
	}


	public boolean isForceUpdate() {
		return forceUpdate;
	}


	public int getVersion() {
		// Returns -1 when no project item info is present.
		return projectInfo == null ? -1 : projectInfo.version;
	}

	public String getProjectName() {
		return name;
	}

	public String getFileMd5() {
		return allMd5;
	}


	public int getRefreshMode() {
		return refreshMode;
	}

	public void setRefreshMode(int refreshMode) {
		this.refreshMode = refreshMode;
	}

	public boolean isForceRefresh() {
		// Only mode 1 counts as a forced refresh. Every other value, including the default 0, does
		// not.
		return refreshMode == 1;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || OfflineProjectInfo.class != o.getClass()) return false;
		OfflineProjectInfo that = (OfflineProjectInfo) o;
		return Objects.equals(name, that.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name);
	}
}
