/*
 * Read-only holder of one host name, exposed through getHost.
 */
package model;

/**
 * One host of a host-lookup answer.
 */
public class HostInfo {
    private String host;

    public String getHost() {
        return host;
    }
}
