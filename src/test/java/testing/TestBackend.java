/*
 * A JUnit rule that gives each test its own backend server, serving files the test writes into a
 * fresh temporary folder, and points the app's API base URL at it through a system property.
 * before creates the folder, starts the server and reloads the app switches; after stops the
 * server and deletes the folder. data writes one file, and for switches.json it waits out a switch
 * load in flight and loads again so the app holds the new values. idleUntil is the shared wait: it
 * pumps the main looper until a condition holds or five seconds pass.
 */
package testing;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import app.config.AppSwitchConfig;
import app.config.network.ApiServiceFactory;
import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in on 127.0.0.1 for one test, with its data files written by the test.
 */
public class TestBackend extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;
    public Path dataDir;

    @Override
    protected void before() throws Throwable {
        folder.create();
        dataDir = folder.getRoot().toPath();
        server = new BackendServer(dataDir);
        // Set before the switches are reloaded, so that load and every later request reach this
        // server.
        System.setProperty(ApiServiceFactory.BASE_URL_PROPERTY, server.start(0));
        reloadSwitches();
    }

    /**
     * The application was created before this rule ran, so its switch load went elsewhere: the
     * switches are loaded again from here once the earlier load has ended.
     */
    private static void reloadSwitches() {
        idleUntil(AppSwitchConfig.readyFlag::get);
        AppSwitchConfig.load(RuntimeEnvironment.getApplication());
        idleUntil(AppSwitchConfig.readyFlag::get);
    }

    @Override
    protected void after() {
        server.stop();
        folder.delete();
    }

    public TestBackend data(String name, String json) throws IOException {
        if (name.equals("switches.json")) {
            // Lets a switch load that is still running end before the file changes under it.
            idleUntil(AppSwitchConfig.readyFlag::get);
        }
        Path file = dataDir.resolve(name);
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        if (name.equals("switches.json")) {
            reloadSwitches();
        }
        return this;
    }

    /** Runs the main looper, letting background requests finish, until the condition holds (at most 5 s). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        // The deadline is wall-clock time, and idleFor moves only the looper's clock, so each pass
        // costs about the 10 ms sleep. A condition that never holds ends the loop after 5 s
        // without an error.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
