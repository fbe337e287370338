/*
 * Mutable per-flow report. downloadStart stamps the clock and downloadResult turns it into
 * downloadTime, so they must come in that order. end records the final outcome, and toString
 * prints everything for logs.
 */
package app.offline.flow;

/**
 * What one update flow of a project did: how its download went and how the flow ended.
 */
public class FlowParams {
    public final String projectName;
    public long downloadStartTime;
    public long downloadTime;
    /**
     * Boxed so that null means no download result has been recorded.
     */
    public Boolean downloadSuccess;
    public String downloadMsg;
    public boolean success;
    public String msg;

    public FlowParams(String projectName) {
        this.projectName = projectName;
    }

    public void downloadStart() {
        downloadStartTime = System.currentTimeMillis();
    }

    public void downloadResult(boolean success, String msg) {
        // A start at 1000 and a result at 1600 give 600; without downloadStart the start is 0 and
        // this becomes the current epoch millis.
        downloadTime = System.currentTimeMillis() - downloadStartTime;
        downloadSuccess = success;
        downloadMsg = msg;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    /** Records how the flow ended. */
    public void end(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "FlowParams{projectName=" + projectName + ", success=" + success + ", msg=" + msg
                + ", downloadSuccess=" + downloadSuccess + ", downloadMsg=" + downloadMsg
                + ", downloadTime=" + downloadTime + "}";
    }
}
