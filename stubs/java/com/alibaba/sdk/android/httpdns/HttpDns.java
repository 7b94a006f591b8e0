// Stand-in for Alibaba Cloud HTTPDNS com.alibaba.sdk.android.httpdns.HttpDns (no registry serves the SDK).
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one resolver service per account.
 */
public class HttpDns {

    private static final Map<String, HttpDnsService> SERVICES = new HashMap<>();

    /**
     * The service of this account, created on first use.
     */
    public static synchronized HttpDnsService getService(Context context, String accountId) {
        HttpDnsService service = SERVICES.get(accountId);
        if (service == null) {
            service = new HttpDnsService(accountId);
            SERVICES.put(accountId, service);
        }
        return service;
    }
}
