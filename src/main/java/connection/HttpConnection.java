/*
 * Wraps one HttpURLConnection for a BaseHttpTask; subclasses only choose how it is opened. connect
 * must run first: it opens the connection and applies timeouts, method, headers and body, and the
 * response getters read from that same field, which stays null until then. disconnect checks for
 * null, so it can be called even when connect failed early.
 */
package connection;

import com.cyneno.BaseHttpTask;
import com.cyneno.ServerConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One HTTP exchange of a task: sends the task's URL, method, headers and body, then gives the
 * reply's status and body.
 */
public abstract class HttpConnection {

    private HttpURLConnection connection;

    protected abstract HttpURLConnection open(URL url) throws IOException;

    public void connect(BaseHttpTask task) throws IOException {
        URL url = new URL(task.buildUrl());
        connection = open(url);
        connection.setConnectTimeout(ServerConfig.TIMEOUT_MILLIS);
        connection.setReadTimeout(ServerConfig.TIMEOUT_MILLIS);
        connection.setRequestMethod(task.getMethod().name());
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Set before the task's own headers, so a task header named Host replaces this value.
        connection.setRequestProperty("Host", task.getHost2());
        Map<String, String> headers = task.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Headers with a null value are left out.
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
        String body = task.getBody();
        // A body is written only for non-GET methods; with GET it is ignored. The stream is closed
        // in finally even when the write throws.
        if (body != null && task.getMethod() != BaseHttpTask.HTTPMETHOD.GET) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    public String getResponseMessage() throws IOException {
        return connection.getResponseMessage();
    }

    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
