/*
 * Keeps one shared thread pool that runs submitted HTTP tasks, plus an HTTP DNS resolver for the
 * release server type that tasks reach through getInstance. The resolver exists only after init is
 * called with a context, so tasks that run before that use unresolved host names.
 */
package com.cyneno;

import android.content.Context;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpTaskManager {

    //核心线程数
    private static final int CORE_POOL_SIZE = 2;
    //最大线程数
    private static final int MAX_POOL_SIZE = 3;

    public static final HttpTaskManager INSTANCE = new HttpTaskManager();
    private ExecutorService executor = null;
    private HttpDnsResolver dnsResolver = null;

    private HttpTaskManager() {
        initExecutor();
    }

    private void initExecutor() {
        // At most three threads run, with twenty tasks queued; DiscardPolicy silently drops
        // anything beyond that, and no callback fires. Threads above the two core ones end after
        // sitting idle for the request timeout.
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAX_POOL_SIZE, ServerConfig.TIMEOUT_MILLIS, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(20),
                new ThreadPoolExecutor.DiscardPolicy());
    }

    public void init(Context context)
    {
        if(ServerConfig.serverType == ServerConfig.SERVER_TYPE.RELEASE) {
            dnsResolver = new HttpDnsResolver(context);
        }
    }

    public HttpDnsResolver getDnsResolver()
    {
        return  dnsResolver;
    }

    //线程被拒绝策略句柄
    private RejectedExecutionHandler createRejectionHandler() {
        return new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                submitTask((IHttpTask)r);
            }
        };
    }

    public static HttpTaskManager getInstance() {
        return INSTANCE;
    }

    public void submitTask(IHttpTask httpTask) {
        if (executor != null) {
            executor.submit(httpTask);
        }
    }

    public void shutdown() {
        // Tasks submitted after this are rejected and, under the discard policy, silently dropped.
        executor.shutdown();
    }
}
