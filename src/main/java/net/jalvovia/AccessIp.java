package net.jalvovia;

/**
 * An address to dial for a request: an IP of its host, or the host itself. port -1 is the
 * scheme's default.
 */
public class AccessIp {
    public final String ip;
    public final int port;

    public AccessIp(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public String toString() {
        // A port of -1 prints as "host:-1".
        return ip + ":" + port;
    }
}
