// Stand-in for the QPM probe SDK (not the real SDK): the payload a JS bridge probe records.
package com.qtshe.mobile.qpm.bean;

public class PayloadBean {
    private String eventType;
    private String type;
    private BridgeLogBean bridgeLogBean;

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBridgeLogBean(BridgeLogBean bridgeLogBean) {
        this.bridgeLogBean = bridgeLogBean;
    }

    @Override
    public String toString() {
        return "PayloadBean{eventType=" + eventType + ", type=" + type + ", bridgeLog=" + bridgeLogBean + "}";
    }
}
