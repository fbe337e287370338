/*
 * Callback a flow invokes with its parameters once execution finishes.
 */
package app.offline.flow;

/**
 * 流程执行完成的回调。
 */
public interface FlowCallback {
    void done(FlowParams params);
}
