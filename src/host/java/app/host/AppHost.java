/*
 * Drives the app headlessly for scripted runs. main parses the arguments, starts the local
 * backend, passes its URL and the steps to the test through system properties, and runs the single
 * launch test under JUnit. launch builds the launcher activity. After that start and after every
 * step, settle advances the main looper in 100 ms slices and builds any activity started in
 * between, then printScreen prints every visible window's view tree. The field current is the
 * activity that back keys, the screen header and the started-activity lookup act on.
 */
package app.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galrarel.customer.LoadingActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.network.ApiServiceFactory;
import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as the system would: the backend stand-in on 127.0.0.1,
 * then the launcher activity, and prints what the screen shows. Arguments: {@code --data DIR}
 * (the backend stand-in's data folder), then steps run in order, each followed by the screen:
 * {@code click:TEXT} taps the view showing TEXT, {@code back} presses the back key,
 * {@code wait:MILLIS} lets that much time pass, {@code restart} starts the launcher again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /** The steps reach the test through a system property: Robolectric loads this class anew. */
    private static final String STEPS_PROPERTY = "app.host.steps";
    /**
     * Replaced whenever a started activity is built and on restart, so later steps always address
     * the newest one.
     */
    private Activity current;

    /**
     * Steps after the optional data pair run in argument order: '--data d click:OK back' uses
     * folder d, then runs click:OK, then back.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        List<String> steps = new ArrayList<>(Arrays.asList(args));
        Path data = Path.of("stubs/server/data");
        // The data pair is recognised only as the first two arguments. Anywhere else '--data' is
        // an unknown step, which does nothing but still settles and prints the screen.
        if (steps.size() >= 2 && steps.get(0).equals("--data")) {
            data = Path.of(steps.get(1));
            steps = steps.subList(2, steps.size());
        }
        BackendServer backend = new BackendServer(data);
        // The string returned by start(0) is published under ApiServiceFactory.BASE_URL_PROPERTY
        // before the test begins.
        System.setProperty(ApiServiceFactory.BASE_URL_PROPERTY, backend.start(0));
        // Steps are joined with newlines here and split again in launch. With no steps the
        // property is empty, which splits into one empty step that is skipped.
        System.setProperty(STEPS_PROPERTY, String.join("\n", steps));
        // Only launch runs. JUnitCore records a failure in the Result instead of throwing, so the
        // backend is stopped in every case.
        Result result = new JUnitCore().run(Request.method(AppHost.class, "launch"));
        backend.stop();
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Exit status is 1 when launch failed, for example through a non-numeric wait step, and 0
        // otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        // setup takes the activity through create, start and resume before it is made visible, so
        // its views exist for the first screen.
        current = Robolectric.buildActivity(LoadingActivity.class, launcherIntent()).setup().visible().get();
        settle(3000);
        printScreen("start");
        // An empty step, such as one between two newlines in a row, is skipped without settling or
        // printing.
        for (String step : System.getProperty(STEPS_PROPERTY, "").split("\n")) {
            if (step.isEmpty()) {
                continue;
            }
            if (step.startsWith("click:")) {
                View view = findByText(step.substring("click:".length()));
                if (view == null) {
                    System.out.println("no view shows " + step.substring(6));
                } else {
                    // A tap lands on the view or, when it takes no clicks, on the ancestor that does.
                    while (!view.isClickable() && view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    }
                    // When no ancestor is clickable, the loop stops at the topmost view, the one
                    // whose parent is not a View, and that view gets the click.
                    view.performClick();
                }
            } else if (step.equals("back")) {
                // A full press: the down event, then the up event, as the hardware key sends them.
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (step.startsWith("wait:")) {
                // Text after 'wait:' that is not a number throws NumberFormatException, which
                // fails launch.
                settle(Long.parseLong(step.substring(5)));
            } else if (step.equals("restart")) {
                current = Robolectric.buildActivity(LoadingActivity.class, launcherIntent()).setup().visible().get();
            }
            // Every step settles a further 3000 ms after its own work, so 'wait:500' lets 3500 ms
            // pass before the screen prints.
            settle(3000);
            printScreen(step);
        }
    }

    private static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LoadingActivity.class);
    }

    /** Lets the main looper run, with the clock moving on by steps, up to the given time. */
    private void settle(long millis) {
        // Time passes in 100 ms slices and rounds up: 250 gives slices at 0, 100 and 200, so 300
        // ms in all. A value of 0 gives no slices.
        for (long t = 0; t < millis; t += 100) {
            waitForBackground();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Checked every slice, so an activity started by a delayed task is built within 100 ms
            // of clock time.
            startNextActivity();
        }
        // A last idle runs whatever is due at the current clock time without moving the clock
        // further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForBackground() {
        try {
            // Real time for other threads to post their results to the main looper before its
            // clock moves on.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void startNextActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes the intent it returns, so each start is handled once.
        // Starts made through the application are taken before those of the current activity, and
        // at most one activity is started per slice.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(current).getNextStartedActivity();
        }
        // Intents without a component are consumed and dropped, and so are those whose class
        // cannot be loaded.
        if (next != null && next.getComponent() != null) {
            System.out.println("== started " + next.getComponent().getClassName() + " " + next.getExtras());
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // The new activity receives the intent it was started with, extras included, and
                // becomes current.
                current = Robolectric.buildActivity(type, next).setup().visible().get();
            } catch (ClassNotFoundException e) {
                System.out.println("no such activity: " + e.getMessage());
            }
        }
    }

    private void printScreen(String after) {
        System.out.println("== screen after " + after + ": " + current.getClass().getName()
                + (current.isFinishing() ? " (finishing)" : ""));
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            // Windows that are not shown, or that belong to a finishing activity, are left out.
            if (root != null && root.isShown() && !closed(root)) {
                System.out.println("-- window " + name);
                print(root, "  ");
            }
        }
        // ShadowToast keeps the latest toast of the run, so the same toast can be printed again
        // after later steps.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** A window of a finished activity: the host keeps it attached, the system would have closed it. */
    private static boolean closed(View root) {
        View content = root.findViewById(android.R.id.content);
        Context context = content != null ? content.getContext() : root.getContext();
        // Wrappers such as a theme wrapper are unwrapped until an Activity or a plain context is
        // reached. Windows not tied to an activity give false and are printed.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    private static void print(View view, String indent) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids from resources print as their entry name, such as '#title'. Ids made at
                // runtime have no entry, so they print as the number.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private View findByText(String text) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Roots are searched from the last name in the list back to the first, so a later window
        // in the list is searched before the one beneath it.
        for (int i = names.length - 1; i >= 0; i--) {
            View found = findByText(windows.getRootView(names[i]), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findByText(View view, String text) {
        // isShown is false for a detached view or one with any hidden ancestor, so hidden subtrees
        // are never matched.
        if (view == null || !view.isShown()) {
            return null;
        }
        // The match is exact and case-sensitive: 'OK' matches neither 'ok' nor 'OK!'. Children are
        // tried in order, so the first depth-first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
