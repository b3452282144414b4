package net.jalvovia;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

/**
 * TLS for one host: the certificates of the given key store are trusted, or the system's when it
 * holds none, and the handshake names that host even where an IP of it is dialled.
 */
public class PinnedSocketFactory extends SSLSocketFactory {
    private final String host;

    public PinnedSocketFactory(KeyStore trustStore, String host) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // An unloaded key store makes size() throw KeyStoreException.
        super(trustStore.size() > 0 ? trustStore : null);
        this.host = host;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // The host being dialled is ignored. This factory's host goes to the handshake and
        // hostname check, so its certificate matches even when a bare IP is dialled.
        return super.createSocket(socket, this.host, port, autoClose);
    }
}
