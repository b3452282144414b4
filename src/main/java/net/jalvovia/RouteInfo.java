package net.jalvovia;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * The addresses a request may be sent to: the IPv4 addresses of its host, then the host itself
 * last. routeType is 1 when there are direct addresses, 0 when only the host is left.
 */
public class RouteInfo {
    public final String host;
    public final List<AccessIp> accessIps = new ArrayList<>();
    public final int routeType;

    public RouteInfo(RequestParams params) {
        host = params.host;
        // Every address gets the same port, the first one given or -1.
        int port = params.ports == null || params.ports.length == 0 ? -1 : params.ports[0];
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                // IPv6 addresses are skipped.
                if (address instanceof Inet4Address) {
                    accessIps.add(new AccessIp(address.getHostAddress(), port));
                }
            }
        } catch (UnknownHostException e) {
            // only the host itself is left to try
        }
        // Decided before the host is appended, so it reflects resolved IPs only.
        routeType = accessIps.isEmpty() ? 0 : 1;
        // The host is always the last entry, so the list is never empty.
        accessIps.add(new AccessIp(host, port));
    }
}
