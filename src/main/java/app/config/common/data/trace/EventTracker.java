/*
 * Turns tracking events into log lines. Each public entry point labels its data as exposure or
 * click and passes it to send, which appends the common tracking parameters and logs the result at
 * info level. TraceData is logged through its own string form, while an EventEntity is first
 * flattened by describe.
 */
package app.config.common.data.trace;

import android.util.Log;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.http.ExtraCommonParamEntity;
import com.qtshe.qtracker.entity.EventEntity;

/**
 * Sends tracking events (exposure and click) with the common tracking parameters.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";
    /** For callers that reach the tracker through an instance. */
    public static final EventTracker instance = new EventTracker();

    public static void traceExposureEvent(TraceData data) {
        send("exposure", data);
    }

    public static void traceClickEvent(TraceData data) {
        send("click", data);
    }

    public static void traceClickEvent(EventEntity entity) {
        send("click", describe(entity));
    }

    public static void traceExposureEvent(EventEntity entity) {
        send("exposure", describe(entity));
    }

    private static String describe(EventEntity entity) {
        // Joins position id and remark with a space and appends distinct fields only when they are
        // non-null, so position "p" and remark "r" with no fields give "p r".
        return entity.getPositionId() + " " + entity.remark + (entity.distinctFields == null ? "" : " " + entity.distinctFields);
    }

    private static void send(String type, Object data) {
        Log.i(TAG, type + " " + data + " " + ExtraCommonParamEntity.getCommonTrackInfo());
    }
}
