package net;

/** Network settings shared by the web views and the requests. */
public final class NetworkSettings {
    public static int timeoutMs = 15000;
    public static int mode = 0;
}
