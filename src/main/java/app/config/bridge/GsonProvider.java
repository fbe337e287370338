/*
 * One default Gson, shared by all handlers to turn replies into JSON.
 */
package app.config.bridge;

import com.google.gson.Gson;

/**
 * The bridge's one Gson.
 */
public class GsonProvider {
    public static Gson gson = new Gson();
}
