/*
 * Opens like PlainHttpConnection, but the cast throws ClassCastException unless the URL yields an
 * HttpsURLConnection.
 */
package connection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class SecureHttpConnection extends HttpConnection {

    @Override
    protected HttpURLConnection open(URL url) throws IOException {
        return (HttpsURLConnection) url.openConnection();
    }
}
