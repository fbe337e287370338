/*
 * Returning true stops the named project's update flow from starting.
 */
package app.offline.flow;

/**
 * Vetoes starting an update flow for a project.
 */
public interface FlowInterceptor {
    boolean isIntercept(String projectName);
}
