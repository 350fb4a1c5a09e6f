// Stand-in for the maker's cloud-config host list (v7.HostConfig): the default check-update host and
// the two fallback entities are the maker's servers, so here they come from the system property
// "cloudconfig.host" (host[:port] of a server on this machine); isHostAvailable probes a host with a
// TCP connect, and hostUnavailable is the shared "last probe failed" flag.
package v7;

import java.net.InetSocketAddress;
import java.net.Socket;

import kotlin.Pair;

public final class HostConfig {
    public static final String defaultHost = System.getProperty("cloudconfig.host", "");
    public static final Pair<String, String> DEFAULT_ENTITY = new Pair<>("CN", "http://" + defaultHost);
    public static final Pair<String, String> DEFAULT_ENTITY_SEA = new Pair<>("SG", "http://" + defaultHost);
    public static volatile boolean hostUnavailable;

    private HostConfig() {
    }

    /** True when a TCP connection to the URL's host (its port, or 443) opens within 3 seconds. */
    public static boolean isHostAvailable(String url) {
        String host = url.replaceFirst("^https?://", "").split("/", 2)[0];
        int colon = host.lastIndexOf(':');
        int port = colon > 0 ? Integer.parseInt(host.substring(colon + 1)) : 443;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(colon > 0 ? host.substring(0, colon) : host, port), 3000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
