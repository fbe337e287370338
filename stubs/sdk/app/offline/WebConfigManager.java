// Stand-in for the offline module's web config (app/offline/WebConfigManager.java, still in build.excluded): delete it when that file comes in.
package app.offline;

/** The render fix the web config chose: 0 (nudge the layout) until a config is read. */
public class WebConfigManager {
    public static int fixRenderExceptionType;
}
