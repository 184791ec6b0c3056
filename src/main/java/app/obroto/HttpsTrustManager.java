/*
 * Installs a TLS socket factory built from the platform's default trust managers as the
 * process-wide default for HttpsURLConnection. enableDefaultSsl builds the trust manager array
 * only when the static trustManagers field is null and caches it there, so later calls reuse that
 * array or whatever other code has assigned to the field.
 */
package app.obroto;

import android.util.Log;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public abstract class HttpsTrustManager implements X509TrustManager {

    /**
     * Shared by every call to enableDefaultSsl; it is filled from the default TrustManagerFactory
     * only while it is null.
     */
    public static TrustManager[] trustManagers;

    public static void enableDefaultSsl() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            if (trustManagers == null) {
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default set of trusted
                // certificate authorities.
                trustManagerFactory.init((KeyStore) null);
                trustManagers = trustManagerFactory.getTrustManagers();
            }
            // A null key manager array means no client certificate is offered during the
            // handshake.
            sslContext.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // Failures are only logged, so the caller cannot tell whether the default socket
            // factory was replaced.
            Log.e("HttpsTrustManager", "Error enabling SSL", e);
        }
    }
}
