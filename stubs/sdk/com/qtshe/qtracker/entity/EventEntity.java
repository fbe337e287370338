// Stand-in for the qtracker tracking SDK (not the real SDK): a plain tracking event, filled by the app or parsed from JSON.
package com.qtshe.qtracker.entity;

import java.util.Map;

public class EventEntity {
    /** The content id carried over to later events once a start event sets it. */
    public static long OVERALL_CONTENTID;

    public String positionIdFir;
    public String positionIdSec;
    public String positionIdThi;
    public long contentId;
    public String remark;
    public Map<String, Object> distinctFields;
    private String positionId;
    private String eventId;

    /** The full position id: the one parsed from JSON if any, else the three parts joined. */
    public String getPositionId() {
        if (positionId != null && !positionId.isEmpty()) {
            return positionId;
        }
        StringBuilder joined = new StringBuilder();
        for (String part : new String[] {positionIdFir, positionIdSec, positionIdThi}) {
            if (part != null) {
                joined.append(part);
            }
        }
        return joined.toString();
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
