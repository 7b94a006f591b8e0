// Stand-in for Alibaba Cloud HTTPDNS com.alibaba.sdk.android.httpdns.HttpDnsService (no registry serves the SDK): resolves through the system resolver.
package com.alibaba.sdk.android.httpdns;

import android.net.Uri;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Resolves host names to IP addresses on a background thread and keeps the answers for a while,
 * so that a caller on any thread gets a cached address at once without waiting for the lookup.
 */
public class HttpDnsService {

    /** How long a resolved address is used before it is looked up again. */
    private static final long TTL_MILLIS = 10 * 60 * 1000L;

    private final String accountId;
    private final Map<String, CachedIp> cache = new ConcurrentHashMap<>();
    /** Hosts with a lookup under way, so that one host is not looked up twice at once. */
    private final Map<String, Boolean> pending = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "httpdns-resolver");
            thread.setDaemon(true);
            return thread;
        }
    });

    HttpDnsService(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * Starts looking up these hosts now, so that their addresses are ready when first asked for. A
     * full URL is taken as its host.
     */
    public void setPreResolveHosts(ArrayList<String> hosts) {
        if (hosts == null) {
            return;
        }
        for (String host : hosts) {
            String name = hostOf(host);
            if (!TextUtils.isEmpty(name)) {
                resolveInBackground(name);
            }
        }
    }

    /**
     * The cached address of the host, or null when none is known yet; in that case, or when the
     * cached one is old, a lookup starts in the background for the next call.
     */
    public String getIpByHostAsync(String host) {
        String name = hostOf(host);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        CachedIp cached = cache.get(name);
        if (cached == null || cached.isExpired()) {
            resolveInBackground(name);
        }
        return cached == null ? null : cached.ip;
    }

    private void resolveInBackground(final String host) {
        if (pending.put(host, Boolean.TRUE) != null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This uses the system resolver. The Alibaba Cloud SDK asks its HTTPDNS
                    // servers over HTTP instead of using system DNS.
                    InetAddress address = InetAddress.getByName(host);
                    cache.put(host, new CachedIp(address.getHostAddress(), System.currentTimeMillis() + TTL_MILLIS));
                } catch (UnknownHostException e) {
                    // Left unknown; the caller keeps using the host name.
                } finally {
                    pending.remove(host);
                }
            }
        });
    }

    /**
     * "https://a.example:8443/x" -> "a.example"; a bare host is returned as it is.
     */
    private static String hostOf(String hostOrUrl) {
        if (hostOrUrl == null) {
            return null;
        }
        if (hostOrUrl.contains("://")) {
            return Uri.parse(hostOrUrl).getHost();
        }
        return hostOrUrl.trim();
    }

    private static class CachedIp {
        final String ip;
        final long expiresAt;

        CachedIp(String ip, long expiresAt) {
            this.ip = ip;
            this.expiresAt = expiresAt;
        }

        boolean isExpired() {
            return System.currentTimeMillis() > expiresAt;
        }
    }
}
