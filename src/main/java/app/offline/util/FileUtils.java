/*
 * A recursive delete backs both the unzip step and the cleanup of project folders. A project
 * folder counts as lost when its name is neither in the current config list nor in the pending
 * remote config. needToCleanLostRes asks whether any lost folders exist, and
 * cleanLostResFileProject deletes them. Both scan the resource root at call time, so the set of
 * lost folders can change between the two calls.
 */
package app.offline.util;

import com.obdatix.offline.info.OffPkgInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.offline.log.AdLogger;
import app.offline.manager.CurOffPkgManager;
import app.offline.manager.NewOffPkgManager;

/**
 * File work of the offline module: deleting, unzipping, and cleaning project folders the
 * manifests no longer account for.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    public static void deleteDir(File dir) {
        deleteFile(dir);
    }

    /** Deletes a file or a folder with all it holds; true when nothing is left. */
    public static boolean deleteFile(File file) {
        // Children are deleted first because File.delete removes only an empty folder. On a plain
        // file, listFiles returns null, so no children are touched.
        deleteSubFiles(file);
        // A file that is already gone still counts as success through the exists check.
        return file.delete() || !file.exists();
    }

    public static void deleteSubFiles(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    /** Extracts the zip into the folder (made if missing). */
    public static void unzip(File zip, File dir) throws IOException {
        // The added separator keeps a sibling folder such as dir2 from passing the prefix check
        // meant for dir.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zip)) {
            for (ZipEntry entry : java.util.Collections.list(zipFile.entries())) {
                File out = new File(dir, entry.getName());
                // Canonical paths resolve parts such as "..". An entry like ../x therefore
                // resolves outside the folder and stops the whole extraction with an IOException;
                // files written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for each file, because a zip may list files without
                // separate folder entries.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the entry, which ends the copy loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    public static boolean needToCleanLostRes() {
        return !lostProjects().isEmpty();
    }

    /** Deletes the project folders that neither manifest names. */
    public static void cleanLostResFileProject() {
        for (String project : lostProjects()) {
            AdLogger.i(TAG, project + "离线包资源无配置，清理");
            deleteFile(new File(OfflineStorage.getBisDir(project)));
        }
    }

    private static List<String> lostProjects() {
        Set<String> known = new HashSet<>();
        List<String> lost = new ArrayList<>();
        for (OffPkgInfo info : CurOffPkgManager.getInstance().getCurConfig()) {
            known.add(info.projectName);
        }
        // Projects with a pending remote config are kept even before they are installed.
        List<? extends OffPkgInfo> pending = NewOffPkgManager.getRemoteConfig();
        if (pending != null) {
            for (OffPkgInfo info : pending) {
                known.add(info.projectName);
            }
        }
        // Folder names under the resource root are compared with project names, so a project's
        // folder must carry its name. When the root is missing, listFiles returns null and no
        // project counts as lost.
        File[] dirs = new File(OfflineStorage.getResDir()).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (!known.contains(dir.getName())) {
                    lost.add(dir.getName());
                }
            }
        }
        return lost;
    }
}
