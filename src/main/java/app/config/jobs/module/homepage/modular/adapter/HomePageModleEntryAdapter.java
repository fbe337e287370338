/*
 * A Gson adapter that reads a module object as a tree, keeping type as a string and data as the
 * raw JSON element. It writes both back out the same way, so data of any shape survives a round
 * trip without a model class of its own.
 */
package app.config.jobs.module.homepage.modular.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;

import java.io.IOException;

/**
 * Reads and writes a home page module as {"type": …, "data": …}, the data kept as it came.
 */
public class HomePageModleEntryAdapter extends TypeAdapter<HomePageModleEntry> {

    @Override
    public void write(JsonWriter out, HomePageModleEntry entry) throws IOException {
        // A null entry is written as JSON null, which read turns back into null.
        if (entry == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("type").value(entry.type);
        out.name("data");
        // The element's toString is its JSON text, which is written raw; missing data becomes a
        // literal null. Example: data {"id":1} is written back as {"id":1}.
        out.jsonValue(entry.data == null ? "null" : entry.data.toString());
        out.endObject();
    }

    @Override
    public HomePageModleEntry read(JsonReader in) throws IOException {
        JsonElement json = JsonParser.parseReader(in);
        // Anything other than an object, whether null, an array, a string or a number, yields null
        // instead of an entry.
        if (!json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        HomePageModleEntry entry = new HomePageModleEntry();
        JsonElement type = object.get("type");
        // A missing or null type stays null, and a number is kept as its text, so 3 becomes "3".
        entry.type = type == null || type.isJsonNull() ? null : type.getAsString();
        JsonElement data = object.get("data");
        // JSON null and a missing key both give null, so write emits null for either.
        entry.data = data == null || data instanceof JsonNull ? null : data;
        return entry;
    }
}
