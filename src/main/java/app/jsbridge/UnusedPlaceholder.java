/*
 * Declares an empty public class with no members in this package.
 */
package app.jsbridge;

public class UnusedPlaceholder {
}
