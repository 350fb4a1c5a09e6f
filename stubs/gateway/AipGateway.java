package gateway;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the maker's recognition gateway ("AIP"): an HTTP server on a free loopback port
 * with the three endpoints of api.AipService. It checks the Authorization header
 * (ai-auth-v1/<app id>/<millis>/<hex HmacSHA256 of prefix + body>) with its secret, refusing a
 * bad one with 401, decodes the Base64 image and answers from its pixels: labels from the
 * dominant colours, a description from size and colours, text lines from the bands of pixels
 * that differ from the background.
 */
public final class AipGateway {
    private static final String[] NAMES = {"black", "white", "grey", "red", "orange", "yellow",
            "green", "cyan", "blue", "purple", "pink", "brown"};
    private static final int[] RGB = {0x000000, 0xFFFFFF, 0x808080, 0xDC1E1E, 0xFF8C00, 0xF0DC28,
            0x28AA3C, 0x28C8D2, 0x1E3CDC, 0x8C32B4, 0xFA96BE, 0x825028};
    private static final Pattern PREFIX = Pattern.compile("ai-auth-v1/[^/]+/\\d+/");

    public volatile String secret;
    public final AtomicInteger refused = new AtomicInteger();
    private final HttpServer server;
    private final Gson gson = new Gson();

    private AipGateway(String secret) throws IOException {
        this.secret = secret;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/aip/v1/ocr", e -> handle(e, "image_base64", this::text));
        server.createContext("/aip/v1/label", e -> handle(e, "data", this::labels));
        server.createContext("/aip/v1/description", e -> handle(e, "data", this::description));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "aip-gateway");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static AipGateway start(String secret) throws IOException {
        return new AipGateway(secret);
    }

    /** The base URL to hand the app as its gateway host. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private interface Answer {
        JsonObject of(Pixels pixels, JsonObject request);
    }

    private void handle(HttpExchange exchange, String imageKey, Answer answer) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String body = new String(bytes, StandardCharsets.UTF_8);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (!"POST".equals(exchange.getRequestMethod()) || !authorized(auth, body)) {
            refused.incrementAndGet();
            reply(exchange, 401, envelope(401, JsonNull.INSTANCE, ""));
            return;
        }
        JsonObject request;
        Pixels pixels;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
            byte[] image = Base64.getDecoder().decode(request.get(imageKey).getAsString());
            BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(image));
            if (decoded == null) throw new IllegalArgumentException("not an image");
            pixels = new Pixels(decoded);
        } catch (RuntimeException e) {
            reply(exchange, 400, envelope(400, JsonNull.INSTANCE, ""));
            return;
        }
        String reqId = request.has("request_id") ? request.get("request_id").getAsString() : UUID.randomUUID().toString();
        reply(exchange, 200, envelope(0, answer.of(pixels, request), reqId));
    }

    private boolean authorized(String auth, String body) {
        if (auth == null) return false;
        int cut = auth.lastIndexOf('/') + 1;
        String prefix = auth.substring(0, cut);
        if (!PREFIX.matcher(prefix).matches()) return false;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((prefix + body).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(auth.substring(cut));
        } catch (Exception e) {
            return false;
        }
    }

    private JsonObject envelope(int code, JsonElement data, String reqId) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("data", data);
        o.addProperty("req_id", reqId);
        return o;
    }

    private void reply(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] out = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** OCR: one line per horizontal band of pixels that differ from the background colour. */
    private JsonObject text(Pixels p, JsonObject request) {
        JsonArray items = new JsonArray();
        int background = p.order().get(0);
        int top = -1;
        for (int y = 0; y <= p.height; y++) {
            boolean ink = y < p.height && p.inkInRow(y, background) > Math.max(0, p.width / 100);
            if (ink && top < 0) top = y;
            if (!ink && top >= 0) {
                int[] counts = new int[NAMES.length];
                int left = p.width, right = -1, inkCount = 0;
                for (int yy = top; yy < y; yy++) {
                    for (int x = 0; x < p.width; x++) {
                        int c = p.at(x, yy);
                        if (c < 0 || c == background) continue;
                        counts[c]++;
                        inkCount++;
                        left = Math.min(left, x);
                        right = Math.max(right, x);
                    }
                }
                int colour = argMax(counts);
                int w = right - left + 1, h = y - top;
                JsonObject item = new JsonObject();
                // Each band yields a made-up line here: its text names the band's main palette
                // colour, size and position, and its confidence is the share of its bounding box
                // that is ink. An OCR service instead returns the characters it reads, with its
                // own confidence.
                item.addProperty("confidence", (float) inkCount / (w * h));
                item.addProperty("text", NAMES[colour] + " text " + w + "x" + h + " at " + left + "," + top);
                item.addProperty("paragraphNo", items.size());
                items.add(item);
                top = -1;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("angle", 0);
        data.add("items", items);
        return data;
    }

    /** Labels: the palette colours covering at least 5% of the image, largest share first, with ids from 1 (the app speaks id n as image_label_n). */
    private JsonObject labels(Pixels p, JsonObject request) {
        JsonArray result = new JsonArray();
        for (int c : p.order()) {
            double share = p.share(c);
            if (share < 0.05 || result.size() == 5) break;
            JsonObject attributes = new JsonObject();
            attributes.add("associations", new JsonArray());
            JsonArray mapped = new JsonArray();
            mapped.add(NAMES[c]);
            attributes.add("mapped_labels", mapped);
            attributes.addProperty("part-of-speech", "noun");
            attributes.addProperty("probability", Math.round(share * 1000) / 1000.0);
            JsonObject label = new JsonObject();
            label.add("attributes", attributes);
            // Label names and ids here are palette colour names and their index plus one, ranked
            // by pixel share, whereas an image-labelling service names what the image shows.
            label.addProperty("label", NAMES[c]);
            label.addProperty("label_id", c + 1);
            result.add(label);
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", "0");
        data.addProperty("request_id", request.get("request_id").getAsString());
        data.addProperty("info", "ok");
        data.add("result", result);
        data.addProperty("type", request.has("type") ? request.get("type").getAsString() : "base64");
        data.addProperty("version", "1");
        data.addProperty("model", "colour-palette");
        return data;
    }

    /** Description: size and shape, the main colour, then each other colour over 10%. */
    private JsonObject description(Pixels p, JsonObject request) {
        JsonArray sentences = new JsonArray();
        String shape = p.width > p.height ? "landscape" : p.width < p.height ? "portrait" : "square";
        // The description here only states the image size, its shape and its main colours, unlike
        // a captioning service, which describes the image's content.
        sentences.add("a " + p.width + "x" + p.height + " " + shape + " image");
        List<Integer> order = p.order();
        sentences.add("mostly " + NAMES[order.get(0)]);
        for (int i = 1; i < order.size() && p.share(order.get(i)) >= 0.1; i++) {
            sentences.add("with " + NAMES[order.get(i)]);
        }
        JsonArray result = new JsonArray();
        result.add(sentences);
        JsonObject data = new JsonObject();
        data.addProperty("info", "ok");
        data.add("result", result);
        return data;
    }

    private static int argMax(int[] counts) {
        int best = 0;
        for (int i = 1; i < counts.length; i++) if (counts[i] > counts[best]) best = i;
        return best;
    }

    /** The image's pixels as palette indices (-1 for transparent) with their counts. */
    private static final class Pixels {
        final int width, height;
        final int[] index;
        final int[] counts = new int[NAMES.length];
        int total;

        Pixels(BufferedImage image) {
            width = image.getWidth();
            height = image.getHeight();
            index = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int argb = image.getRGB(x, y);
                    int c = (argb >>> 24) < 128 ? -1 : nearest(argb);
                    index[y * width + x] = c;
                    if (c >= 0) {
                        counts[c]++;
                        total++;
                    }
                }
            }
        }

        int at(int x, int y) {
            return index[y * width + x];
        }

        int inkInRow(int y, int background) {
            int n = 0;
            for (int x = 0; x < width; x++) if (at(x, y) >= 0 && at(x, y) != background) n++;
            return n;
        }

        double share(int c) {
            return total == 0 ? 0 : (double) counts[c] / total;
        }

        /** Palette indices by falling count, present colours only (at least one entry). */
        List<Integer> order() {
            List<Integer> order = new ArrayList<>();
            for (int c = 0; c < NAMES.length; c++) if (counts[c] > 0 || c == 0) order.add(c);
            order.sort((a, b) -> counts[b] - counts[a]);
            return order;
        }

        private static int nearest(int argb) {
            int r = (argb >> 16) & 255, g = (argb >> 8) & 255, b = argb & 255;
            int best = 0;
            long bestDistance = Long.MAX_VALUE;
            for (int i = 0; i < RGB.length; i++) {
                int dr = r - ((RGB[i] >> 16) & 255), dg = g - ((RGB[i] >> 8) & 255), db = b - (RGB[i] & 255);
                long d = (long) dr * dr + dg * dg + db * db;
                if (d < bestDistance) {
                    bestDistance = d;
                    best = i;
                }
            }
            return best;
        }
    }
}
