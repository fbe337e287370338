/*
 * Reads a class-name list resource named after the annotation, using this class's loader, and
 * loads each listed class without initializing it. Only classes that actually carry the annotation
 * at runtime are kept. A missing resource yields an empty list; a read error or an unknown class
 * name fails the whole lookup with IllegalStateException.
 */
package app.plugin.register;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The classes carrying a register annotation, as the build listed them
 * (tools/register-index.sh writes META-INF/register/&lt;annotation name&gt;).
 */
public class RegisterIndex {

    public static List<Class<?>> classesWith(Class<? extends Annotation> annotation) {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = RegisterIndex.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream("META-INF/register/" + annotation.getName())) {
            if (in == null) {
                return classes;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                // initialize=false skips static initializers while scanning. Every line must hold
                // a class name, because a blank line makes forName throw. isAnnotationPresent sees
                // only annotations with runtime retention.
                Class<?> type = Class.forName(line.trim(), false, loader);
                // The list names every class that mentions the annotation; only those carrying it count.
                if (type.isAnnotationPresent(annotation)) {
                    classes.add(type);
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }
}
