/*
 * Public fields with no logic; unset strings are null, forceUpdate false and startTimes 0.
 */
package com.obdatix.canary;

/**
 * An app update offered by the server: version, changelog (one change a line), package URL and
 * whether the update is forced.
 */
public class VersionVo {
    public String versionString;
    public String changeLog;
    public boolean forceUpdate;
    public String packageUrl;
    public int startTimes;
    public String channel;
}
