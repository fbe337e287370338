/*
 * Static screen size in pixels; both values stay 0 until something assigns them.
 */
package app.device;

/**
 * The screen size in pixels, as the launcher read it.
 */
public class ScreenSize {
    public static int width;
    public static int height;
}
