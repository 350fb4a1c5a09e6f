package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.config2.CheckUpdateConfigItem;
import app.config2.CheckUpdateConfigRequest;
import app.config2.CheckUpdateConfigResponse;
import app.config2.ConfigItem;
import okio.ByteString;

/**
 * Stand-in for the maker's cloud-config server: an HTTP server on a free loopback port keeping
 * config packages in a folder, one file per package named {@code <id>@<version>.<type>} (a
 * {@code .wifi} suffix marks a Wi-Fi-only item), holding the content. GET /v2/checkUpdate decodes
 * the request (query "body": Base64 of the gzipped CheckUpdateConfigRequest) and answers, for
 * each config sent, its newest package: with a download URL when newer than the version sent,
 * without one when not, version -2 when the folder has none; productMaxVersion is the highest
 * version in the folder. GET /download/<file> serves that package in the form the engine's
 * tasks parse (header, ECDSA signature over the gzipped content, gzipped content), signed with
 * the PKCS#8 private key (hex) in the key file it was given. An unreadable request or folder is
 * answered 500.
 */
public final class CloudConfigServer {
    public final File folder;
    /** The check-update requests as decoded, and the package files served, in order. */
    public final List<CheckUpdateConfigRequest> checks = new CopyOnWriteArrayList<>();
    public final List<String> downloads = new CopyOnWriteArrayList<>();
    private final PrivateKey key;
    private final HttpServer server;

    private CloudConfigServer(File folder, File keyFile) throws Exception {
        this.folder = folder;
        byte[] der = ByteString.decodeHex(new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.UTF_8).trim()).toByteArray();
        key = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(der));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v2/checkUpdate", e -> answer(e, checkUpdate(e)));
        server.createContext("/download/", e -> answer(e, download(e)));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-config-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static CloudConfigServer start(File folder, File keyFile) throws Exception {
        return new CloudConfigServer(folder, keyFile);
    }

    /** host:port of the server. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url() {
        return "http://" + host();
    }

    public void stop() {
        server.stop(0);
    }

    private interface Body {
        byte[] get() throws Exception;
    }

    private Body checkUpdate(HttpExchange e) {
        return () -> {
            String body = null;
            for (String pair : e.getRequestURI().getRawQuery().split("&")) {
                if (pair.startsWith("body=")) {
                    body = pair.substring(5);
                }
            }
            byte[] proto = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(body))).readAllBytes();
            CheckUpdateConfigRequest request = CheckUpdateConfigRequest.ADAPTER.decode(proto);
            checks.add(request);
            File[] files = packages();
            List<ConfigItem> items = new ArrayList<>();
            for (CheckUpdateConfigItem sent : request.itemList) {
                File newest = null;
                for (File file : files) {
                    if (id(file).equals(sent.configCode) && (newest == null || version(file) > version(newest))) {
                        newest = file;
                    }
                }
                int local = sent.version != null ? sent.version : 0;
                items.add(newest == null ? new ConfigItem(sent.configCode, null, -2, null, null, ByteString.EMPTY)
                        : new ConfigItem(sent.configCode, type(newest), version(newest),
                        version(newest) > local ? url() + "/download/" + newest.getName() : null,
                        newest.getName().endsWith(".wifi") ? 1 : 0, ByteString.EMPTY));
            }
            int max = 0;
            for (File file : files) {
                max = Math.max(max, version(file));
            }
            return CheckUpdateConfigResponse.ADAPTER.encode(new CheckUpdateConfigResponse(200, items, request.productId, max, ByteString.EMPTY));
        };
    }

    private Body download(HttpExchange e) {
        return () -> {
            File file = new File(folder, e.getRequestURI().getPath().substring("/download/".length()));
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(Files.readAllBytes(file.toPath()));
            }
            byte[] content = zipped.toByteArray();
            Signature signer = Signature.getInstance("SHA256withECDSA");
            signer.initSign(key);
            signer.update(content);
            byte[] signature = signer.sign();
            byte[] name = id(file).getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.writeShort(0);
            data.writeShort(0);
            data.writeInt(2 + name.length + 4 + 1 + signature.length);
            data.writeShort(name.length);
            data.write(name);
            data.writeInt(version(file));
            data.writeByte(type(file));
            data.write(signature);
            data.write(content);
            downloads.add(file.getName());
            return out.toByteArray();
        };
    }

    private File[] packages() throws IOException {
        File[] files = folder.listFiles((dir, name) -> name.matches("[^@]+@\\d+\\.\\d(\\.wifi)?"));
        if (files == null) {
            throw new IOException("no package folder " + folder);
        }
        return files;
    }

    private static String id(File file) {
        return file.getName().substring(0, file.getName().indexOf('@'));
    }

    private static int version(File file) {
        String name = file.getName();
        return Integer.parseInt(name.substring(name.indexOf('@') + 1, name.indexOf('.', name.indexOf('@'))));
    }

    private static int type(File file) {
        String name = file.getName();
        return name.charAt(name.indexOf('.', name.indexOf('@')) + 1) - '0';
    }

    private static void answer(HttpExchange exchange, Body body) throws IOException {
        byte[] bytes;
        int code = 200;
        try {
            bytes = body.get();
        } catch (Exception e) {
            code = 500;
            bytes = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
