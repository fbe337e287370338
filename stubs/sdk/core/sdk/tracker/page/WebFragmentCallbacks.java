// Stand-in for the page tracker SDK (not the real SDK): what a web page fragment tells the page tracker about itself.
package core.sdk.tracker.page;

public interface WebFragmentCallbacks {
    /** The page's name in page events. */
    String getCustomComponentName();

    String getFlutterUrlName();
}
