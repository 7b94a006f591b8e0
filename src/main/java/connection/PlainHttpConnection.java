/*
 * Opens the task's URL through URL.openConnection and returns it for HttpConnection to configure.
 */
package connection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PlainHttpConnection extends HttpConnection {

    @Override
    protected HttpURLConnection open(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
