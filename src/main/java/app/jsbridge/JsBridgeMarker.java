/*
 * Declares an empty final class with no members in the jsbridge package.
 */
package app.jsbridge;

public final class JsBridgeMarker {}
