/*
 * Callback receiving the parsed HostResponse of one host lookup.
 */
package network;

import model.HostResponse;

/**
 * Receives the answer of a host lookup.
 */
public interface ResponseCallback {
    void onResponse(HostResponse response);
}
