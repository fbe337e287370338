// Stand-in for the QPM probe SDK (not the real SDK): the JS bridge call details carried by a payload.
package com.qtshe.mobile.qpm.bean;

public class BridgeLogBean {
    private String fnName;
    private String extra;

    public void setFnName(String fnName) {
        this.fnName = fnName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "BridgeLogBean{fnName=" + fnName + ", extra=" + extra + "}";
    }
}
