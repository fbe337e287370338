// Stand-in for the app's backend server (not the real one): a small HTTP server on this machine
// that answers the app's requests from the data files in its data folder.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers with the app's envelope {"success","code","msg","data"}. Data files, read on each
 * request: switches.json (switch id to value), ad_positions.json (businessType to ad position),
 * job_details.json (the jobs' details, an array), cities.json (the cities and the default city's
 * id), push_messages.json (push messages, each with a rising id); insurance_passes.json (an array)
 * records each insurance recommendation the app reports as shown; web_skip.json (page URL to its
 * skip button), users.json (phone number to user), config_center.json (config-center configs by
 * env key, group and data id); for the home job page home.json (its resources, search hints and
 * tabs), jobs.json (the job list, paged; "recommend" marks recommended jobs), cash_subsidy.json and
 * activity_popups.json (its popups). Offline H5 packages are served from the folder offline/: one folder
 * per project with package.json ({"version", "clientType", "host", and optionally "forceUpdate",
 * "gray", "off"}), its entry index.html and one subfolder per module; module and whole-package zips
 * and all md5s are made from these files on each request. A multipart POST under
 * /uploadCenter/ is stored in uploads/ and recorded in uploads.json. Any other path is an H5 page,
 * served from the folder h5/.
 */
public class BackendServer {
    private final Path dataDir;
    private final Gson gson = new Gson();
    private HttpServer server;

    public BackendServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on 127.0.0.1 at the given port (0 for any free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.createContext(AdSdkServer.PREFIX, new AdSdkServer(dataDir)::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/offline/")) {
            offlineFile(exchange, path.substring("/offline/".length()));
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        JsonObject reply;
        try {
            if (path.startsWith("/uploadCenter/")) {
                send(exchange, 200, upload(exchange.getRequestHeaders().getFirst("Content-Type"), body));
                return;
            }
            switch (path) {
                case "/misc/switch/list":
                    reply = ok(readJson("switches.json"));
                    break;
                case "/misc/ad/position":
                    reply = adPosition(form.get("businessType"));
                    break;
                case "/login/quick":
                    reply = quickLogin(form.get("token"));
                    break;
                case "/misc/web/skip/button":
                    reply = webSkipButton(form.get("url"));
                    break;
                case "/jobs/detail":
                    reply = jobDetail(form.get("partJobId"));
                    break;
                case "/jobs/insurance/recommend/pass":
                    reply = insuranceRecommendPass(form);
                    break;
                case "/jobs/home/info":
                    reply = homeInfo();
                    break;
                case "/jobs/home/list":
                    reply = jobList(form);
                    break;
                case "/jobs/home/subsidy":
                    reply = cashSubsidy();
                    break;
                case "/jobs/home/activity/pop":
                    reply = ok(arrayOrEmpty(readJson("activity_popups.json")));
                    break;
                case "/jobs/home/recommend":
                    reply = recommendJobs();
                    break;
                case "/jobs/sign":
                    reply = signJob(form.get("partJobId"), form.get("token"));
                    break;
                case "/region/city":
                    reply = city(form.get("cityId"));
                    break;
                case "/push/pull":
                    reply = pushMessages(Long.parseLong(form.getOrDefault("lastId", "0")));
                    break;
                case "/misc/version/offline/upgrade":
                    reply = offlineUpgrade(form.get("clientInfo"), "http://" + exchange.getRequestHeaders().getFirst("Host") + "/offline/");
                    break;
                case "/misc/config/query":
                    reply = configCenter(form.get("key"), form.get("group"), form.get("dataId"));
                    break;
                default:
                    page(exchange, path.substring(1));
                    return;
            }
        } catch (RuntimeException | IOException e) {
            reply = fail(500, e.toString());
        }
        send(exchange, 200, reply);
    }

    private JsonObject adPosition(String businessType) throws IOException {
        JsonElement positions = readJson("ad_positions.json");
        if (businessType == null || positions == null || !positions.getAsJsonObject().has(businessType)) {
            return fail(4004, "no ad position for businessType " + businessType);
        }
        return ok(positions.getAsJsonObject().get(businessType));
    }

    /** The one-click login SDK stand-in's token names the number it was given for: "token-NUMBER". */
    private JsonObject quickLogin(String token) throws IOException {
        JsonElement users = readJson("users.json");
        String number = token != null && token.startsWith("token-") ? token.substring("token-".length()) : null;
        if (number == null || users == null || !users.getAsJsonObject().has(number)) {
            return fail(4010, "no user for token " + token);
        }
        return ok(users.getAsJsonObject().get(number));
    }

    /** The skip button of a page: web_skip.json maps a page URL to its button. */
    private JsonObject webSkipButton(String url) throws IOException {
        JsonElement buttons = readJson("web_skip.json");
        if (url == null || buttons == null || !buttons.getAsJsonObject().has(url)) {
            JsonObject none = new JsonObject();
            none.addProperty("showed", false);
            return ok(none);
        }
        return ok(buttons.getAsJsonObject().get(url));
    }

    /** An H5 page file from the data folder's h5/ (index.html for a folder). */
    private void page(HttpExchange exchange, String name) throws IOException {
        Path root = dataDir.resolve("h5").normalize();
        Path file = root.resolve(name.isEmpty() || name.endsWith("/") ? name + "index.html" : name).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, fail(404, "no such path: /" + name));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        String type = Files.probeContentType(file);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject jobDetail(String partJobId) throws IOException {
        JsonElement details = readJson("job_details.json");
        if (details != null && partJobId != null) {
            for (JsonElement detail : details.getAsJsonArray()) {
                if (partJobId.equals(detail.getAsJsonObject().get("partJobId").getAsString())) {
                    return ok(detail);
                }
            }
        }
        return fail(4004, "no job " + partJobId);
    }

    /** Records the shown recommendation; answers how often its rule has been shown. */
    private synchronized JsonObject insuranceRecommendPass(Map<String, String> form) throws IOException {
        String scene = form.get("recommendSceneCode");
        if (scene == null || scene.isEmpty()) {
            return fail(4001, "recommendSceneCode is required");
        }
        JsonArray list = append(dataDir.resolve("insurance_passes.json"), gson.toJsonTree(form));
        int count = 0;
        for (JsonElement pass : list) {
            JsonElement rule = pass.getAsJsonObject().get("ruleId");
            if (rule != null && rule.getAsString().equals(form.get("ruleId"))) {
                count++;
            }
        }
        return ok(new JsonPrimitive(count));
    }

    private JsonObject homeInfo() throws IOException {
        JsonElement home = readJson("home.json");
        return home == null ? fail(4004, "no home data") : ok(home);
    }

    /** A page of jobs.json (pageNum from 1, pageSize), only a tab's label's jobs when labelId is given. */
    private JsonObject jobList(Map<String, String> form) throws IOException {
        String labelId = form.getOrDefault("labelId", "");
        JsonArray jobs = new JsonArray();
        for (JsonElement job : arrayOrEmpty(readJson("jobs.json"))) {
            JsonElement label = job.getAsJsonObject().get("labelId");
            if (labelId.isEmpty() || label != null && labelId.equals(label.getAsString())) {
                jobs.add(job);
            }
        }
        int page = Integer.parseInt(form.getOrDefault("pageNum", "1"));
        int size = Integer.parseInt(form.getOrDefault("pageSize", "10"));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, jobs.size()); i++) {
            results.add(jobs.get(i));
        }
        JsonObject list = new JsonObject();
        list.add("results", results);
        list.addProperty("isEnd", page * size >= jobs.size());
        list.addProperty("callbackToken", "page-" + page);
        return ok(list);
    }

    private JsonObject cashSubsidy() throws IOException {
        JsonElement subsidy = readJson("cash_subsidy.json");
        return subsidy == null ? fail(4004, "no cash subsidy") : ok(subsidy);
    }

    /** The jobs of jobs.json marked "recommend". */
    private JsonObject recommendJobs() throws IOException {
        JsonArray recommended = new JsonArray();
        for (JsonElement job : arrayOrEmpty(readJson("jobs.json"))) {
            JsonElement flag = job.getAsJsonObject().get("recommend");
            if (flag != null && flag.getAsBoolean()) {
                recommended.add(job);
            }
        }
        return ok(recommended);
    }

    /**
     * Signs the user with this login token (a user of users.json) up for a job of jobs.json;
     * answers the job as a job's detail, whose distance is an object.
     */
    private JsonObject signJob(String partJobId, String token) throws IOException {
        boolean user = false;
        JsonElement users = readJson("users.json");
        if (users != null) {
            for (Map.Entry<String, JsonElement> e : users.getAsJsonObject().entrySet()) {
                JsonElement userToken = e.getValue().getAsJsonObject().get("token");
                user |= userToken != null && userToken.getAsString().equals(token);
            }
        }
        if (!user) {
            return fail(4010, "请先登录");
        }
        for (JsonElement job : arrayOrEmpty(readJson("jobs.json"))) {
            if (job.getAsJsonObject().get("partJobId").getAsString().equals(partJobId)) {
                JsonObject detail = job.getAsJsonObject().deepCopy();
                JsonElement distance = detail.remove("distance");
                if (distance != null) {
                    JsonObject wrapped = new JsonObject();
                    wrapped.add("distance", distance);
                    detail.add("distance", wrapped);
                }
                return ok(detail);
            }
        }
        return fail(4004, "职位不存在");
    }

    private static JsonArray arrayOrEmpty(JsonElement element) {
        return element == null ? new JsonArray() : element.getAsJsonArray();
    }

    /**
     * Stores the files of a multipart upload in uploads/ and records them, with the form's other
     * fields, in uploads.json; answers the record (each file's stored path, relative to the data
     * folder).
     */
    private synchronized JsonObject upload(String contentType, byte[] body) throws IOException {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0 || !contentType.startsWith("multipart/")) {
            return fail(4001, "not a multipart upload");
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject fields = new JsonObject();
        JsonArray files = new JsonArray();
        for (String part : text.split(Pattern.quote("--" + contentType.substring(at + 9).replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName == null) {
                fields.addProperty(name, new String(content, StandardCharsets.UTF_8));
                continue;
            }
            Path stored = Files.createDirectories(dataDir.resolve("uploads"))
                    .resolve(System.nanoTime() + "_" + Path.of(fileName).getFileName());
            Files.write(stored, content);
            JsonObject file = new JsonObject();
            file.addProperty("name", name);
            file.addProperty("fileName", fileName);
            file.addProperty("path", dataDir.relativize(stored).toString());
            file.addProperty("size", content.length);
            files.add(file);
        }
        if (files.size() == 0) {
            return fail(4001, "no file in the upload");
        }
        JsonObject upload = new JsonObject();
        upload.add("files", files);
        upload.add("fields", fields);
        append(dataDir.resolve("uploads.json"), upload);
        return ok(upload);
    }

    private static String attribute(String headers, String name) {
        Matcher m = Pattern.compile("[;:]\\s*" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** The city with the given id, or the default city when there is none. */
    private JsonObject city(String cityId) throws IOException {
        JsonElement data = readJson("cities.json");
        if (data == null) {
            return fail(4004, "no cities");
        }
        JsonObject cities = data.getAsJsonObject();
        String wanted = cityId == null || cityId.isEmpty() ? cities.get("defaultCityId").getAsString() : cityId;
        for (JsonElement city : cities.getAsJsonArray("cities")) {
            if (city.getAsJsonObject().get("cityId").getAsString().equals(wanted)) {
                return ok(city);
            }
        }
        return wanted.equals(cities.get("defaultCityId").getAsString()) ? fail(4004, "no city " + wanted) : city(null);
    }

    /** The push messages after the last one the device has got. */
    private JsonObject pushMessages(long lastId) throws IOException {
        JsonArray newer = new JsonArray();
        JsonElement messages = readJson("push_messages.json");
        if (messages != null) {
            for (JsonElement m : messages.getAsJsonArray()) {
                if (m.getAsJsonObject().get("id").getAsLong() > lastId) {
                    newer.add(m);
                }
            }
        }
        return ok(newer);
    }

    /**
     * The offline packages for the client's types: those whose id the client holds go to
     * offlineConfigs, the others (new versions) to upgradeConfigs.
     */
    private JsonObject offlineUpgrade(String clientInfo, String baseUrl) throws IOException {
        Set<Integer> types = new HashSet<>();
        Set<String> ids = new HashSet<>();
        for (JsonElement item : JsonParser.parseString(clientInfo).getAsJsonArray()) {
            types.add(item.getAsJsonObject().get("clientType").getAsInt());
            if (item.getAsJsonObject().has("id")) {
                ids.add(item.getAsJsonObject().get("id").getAsString());
            }
        }
        JsonArray current = new JsonArray();
        JsonArray upgrades = new JsonArray();
        Path root = dataDir.resolve("offline");
        if (Files.isDirectory(root)) {
            try (Stream<Path> dirs = Files.list(root)) {
                for (Path dir : (Iterable<Path>) dirs.sorted()::iterator) {
                    Path meta = dir.resolve("package.json");
                    if (!Files.isRegularFile(meta)) {
                        continue;
                    }
                    JsonObject info = offlinePackage(dir, JsonParser.parseString(Files.readString(meta)).getAsJsonObject(), baseUrl);
                    if (types.contains(info.get("clientType").getAsInt())) {
                        (ids.contains(info.get("id").getAsString()) ? current : upgrades).add(info);
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("offlineConfigs", current);
        data.add("upgradeConfigs", upgrades);
        return ok(data);
    }

    /** One package version as the app reads it, with download URLs and md5s of its files. */
    private static JsonObject offlinePackage(Path dir, JsonObject meta, String baseUrl) throws IOException {
        String name = dir.getFileName().toString();
        int version = meta.get("version").getAsInt();
        String url = baseUrl + name + "/";
        JsonObject project = new JsonObject();
        project.addProperty("name", name);
        project.addProperty("version", String.valueOf(version));
        project.addProperty("entry", url + "index.html");
        project.addProperty("entryMd5", md5(Files.readAllBytes(dir.resolve("index.html"))));
        project.addProperty("all", url + "all.zip");
        project.addProperty("allMd5", md5(zip(dir)));
        JsonArray modules = new JsonArray();
        try (Stream<Path> dirs = Files.list(dir)) {
            for (Path module : (Iterable<Path>) dirs.filter(Files::isDirectory).sorted()::iterator) {
                JsonObject item = new JsonObject();
                item.addProperty("name", module.getFileName().toString());
                item.addProperty("md5", md5(zip(module)));
                item.addProperty("target", url + module.getFileName() + ".zip");
                modules.add(item);
            }
        }
        project.add("fileList", modules);
        JsonObject rule = new JsonObject();
        rule.addProperty("host", meta.get("host").getAsString());
        rule.addProperty("offWeb", name);
        project.add("ruleInfo", rule);
        JsonObject switchInfo = new JsonObject();
        switchInfo.addProperty("off", meta.has("off") && meta.get("off").getAsBoolean());
        project.add("switchInfo", switchInfo);
        JsonObject projectInfo = new JsonObject();
        projectInfo.addProperty("version", version);
        project.add("projectInfo", projectInfo);
        JsonObject info = new JsonObject();
        info.addProperty("id", name + "-" + version);
        info.addProperty("version", version);
        info.addProperty("clientType", meta.get("clientType").getAsInt());
        info.addProperty("forceUpdate", meta.has("forceUpdate") && meta.get("forceUpdate").getAsBoolean());
        info.addProperty("gray", meta.has("gray") && meta.get("gray").getAsBoolean());
        info.add("project", project);
        return info;
    }

    /** A package file: its index.html, all.zip (the whole package) or &lt;module&gt;.zip. */
    private void offlineFile(HttpExchange exchange, String name) throws IOException {
        Path root = dataDir.resolve("offline").normalize();
        Path file = root.resolve(name).normalize();
        byte[] bytes = null;
        if (file.startsWith(root) && file.getNameCount() == root.getNameCount() + 2) {
            Path dir = file.getParent();
            String fileName = file.getFileName().toString();
            if (fileName.equals("all.zip") && Files.isDirectory(dir)) {
                bytes = zip(dir);
            } else if (fileName.endsWith(".zip") && Files.isDirectory(dir.resolve(fileName.substring(0, fileName.length() - 4)))) {
                bytes = zip(dir.resolve(fileName.substring(0, fileName.length() - 4)));
            } else if (fileName.equals("index.html") && Files.isRegularFile(file)) {
                bytes = Files.readAllBytes(file);
            }
        }
        if (bytes == null) {
            send(exchange, 404, fail(404, "no such offline file: " + name));
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A zip of the files under the folder but package.json, named relative to it, made the same way each time. */
    private static byte[] zip(Path dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(dir)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                String name = dir.relativize(file).toString().replace('\\', '/');
                if (name.equals("package.json")) {
                    continue;
                }
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(0);
                out.putNextEntry(entry);
                out.write(Files.readAllBytes(file));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A config-center config: config_center.json holds them by env key, group and data id. */
    private JsonObject configCenter(String key, String group, String dataId) throws IOException {
        JsonElement config = readJson("config_center.json");
        for (String name : new String[] {key, group, dataId}) {
            config = config != null && config.isJsonObject() && name != null ? config.getAsJsonObject().get(name) : null;
        }
        return config == null ? fail(4004, "no config " + key + "/" + group + "/" + dataId) : ok(config);
    }

    /** Appends the record to the JSON array in the file, which is made if missing; answers the array. */
    static JsonArray append(Path file, JsonElement record) throws IOException {
        JsonArray list = Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonArray() : new JsonArray();
        list.add(record);
        Files.writeString(file, new Gson().toJson(list));
        return list;
    }

    private JsonElement readJson(String name) throws IOException {
        Path file = dataDir.resolve(name);
        if (!Files.exists(file)) {
            return null;
        }
        return JsonParser.parseString(Files.readString(file));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("code", 4000);
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone: args are the data folder and the port. */
    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        System.out.println("backend stand-in at " + new BackendServer(dir).start(port));
    }
}
