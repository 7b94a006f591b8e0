/*
 * Holds the server endpoints, timeout and session token that all HTTP tasks share as mutable
 * static state.
 */
package com.cyneno;

public class ServerConfig {
    public static String apiHost = "http://203.0.113.7:8500/API";

    public static String webHost = "https://www.vendor.example";

    public static String openApiHost = "https://api.service.example/apiBean";

    public static SERVER_TYPE serverType = SERVER_TYPE.RELEASE;

    /**
     * This block runs after the field initializers above, so serverType is already set and the
     * matching branch overwrites both host fields; a system property, when set, wins over either.
     */
    static
    {
        if(serverType == SERVER_TYPE.DEBUG)
        {
            apiHost = "https://merchantapi-dev.service.example";
            openApiHost = "https://openapi-dev.service.example/apiBean";
        } else if(serverType == SERVER_TYPE.ALI_DEBUG) {
            apiHost = "https://merchantapi-test.service.example";
            openApiHost = "https://openapi-test.service.example/apiBean";
        } else if (serverType == SERVER_TYPE.RELEASE) {
            apiHost = "https://api-merchant.service.example";
            openApiHost = "https://api.service.example/apiBean";
        }
        // A run on this machine points both hosts elsewhere, e.g. at the backend stand-in.
        apiHost = System.getProperty("merchant.apiHost", apiHost);
        openApiHost = System.getProperty("merchant.openApiHost", openApiHost);
    }

    /**
     * HttpTaskManager uses this as the idle time, in milliseconds, before extra pool threads end.
     */
    public static final int TIMEOUT_MILLIS = 20000;

    /**
     * SessionHttpTask reads this whenever it builds request headers, so it must be set before such
     * tasks run.
     */
    private static String sessionToken;

    public static String getSessionToken() {
        return sessionToken;
    }

    public static void setSessionToken(String sessionToken) {
        ServerConfig.sessionToken = sessionToken;
    }

    public enum SERVER_TYPE
    {
        DEBUG,
        RELEASE,
        ALI_DEBUG,
    }
}
