/*
 * Plain holder of a lookup's host list and message; either field stays null until it is set.
 */
package model;

import java.util.List;

/**
 * The host-lookup answer: the hosts found and the server's message.
 */
public class HostResponse {
    public List<HostInfo> data;
    public String msg;
}
