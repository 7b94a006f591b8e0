/*
 * Swaps a URL's host name for an IP address from an HTTP DNS service, after asking that service to
 * pre-resolve the two configured API host values.
 */
package com.cyneno;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * @Description 通过HttpDNS解析域名，将URL中的域名替换为解析得到的IP
 */

public class HttpDnsResolver {

    public static final String HOST_HEADER = "Host";
    public static final String ONLINE_HOST_HEADER = "X-Online-Host";
    public static final String ACCOUNT_ID = "YOUR_HTTPDNS_ACCOUNT_ID";

    /**
     * Static, so each new resolver replaces the service used by all instances.
     */
    private static HttpDnsService httpDnsService;

    public HttpDnsResolver(Context context) {
        httpDnsService = HttpDns.getService(context, ACCOUNT_ID);
        ArrayList<String> hostList = new ArrayList<>(Arrays.asList(ServerConfig.apiHost, ServerConfig.openApiHost));
        httpDnsService.setPreResolveHosts(hostList);
    }

    public String resolveUrl(String url, String host) {
        // The asynchronous lookup can return null when no address is ready yet; the URL is then
        // returned unchanged, and otherwise only the first match of host is replaced.
        String ip = httpDnsService.getIpByHostAsync(host);
        if (ip != null) {
            return url.replaceFirst(host, ip);
        }
        return url;
    }

}
