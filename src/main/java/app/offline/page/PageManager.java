/*
 * Tracks project names in a concurrent set, so pages can add and remove names while update code
 * calls isInUse. A name added twice is stored once, so a single removeProject clears it.
 */
package app.offline.page;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The offline projects a page shows now, whose files are not replaced meanwhile.
 */
public class PageManager {
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public void addLoadProject(String projectName) {
        loaded.add(projectName);
    }

    public void removeProject(String projectName) {
        loaded.remove(projectName);
    }

    public boolean isInUse(String projectName) {
        return loaded.contains(projectName);
    }
}
