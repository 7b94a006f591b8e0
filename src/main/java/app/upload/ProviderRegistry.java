/*
 * Process-wide holder for the upload token and the thread pool that runs upload tasks. The token
 * stays null until refreshToken pulls one from the ValueProvider set by the app. Tasks read it
 * through getToken and resubmit themselves through execute after a refresh.
 */
package app.upload;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProviderRegistry {

    private static final int KEEP_ALIVE_MILLIS = 20000;
    private static final int MAX_POOL_SIZE = 3;
    private static final int CORE_POOL_SIZE = 1;

    private static final ProviderRegistry INSTANCE = new ProviderRegistry();

    private ExecutorService executor = null;
    private ValueProvider tokenProvider;

    private String token;

    private boolean refreshing = false;

    private ProviderRegistry() {
        createExecutor();
    }

    public String getToken() {
        return token;
    }

    public void setTokenProvider(ValueProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Without a provider the cached token is left unchanged.
     */
    public synchronized void refreshToken() {
        if (refreshing) {
            return;
        }

        refreshing = true;
        if (tokenProvider != null) {
            token = tokenProvider.getToken();
        }
        refreshing = false;
    }

    private void createExecutor() {
        // One core thread, up to three, and twenty queued tasks; extra threads end after 20
        // seconds idle. When all are full, CallerRunsPolicy runs the task on the thread that
        // called execute, so execute can block its caller for a whole upload.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_MILLIS, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(20),
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    private RejectedExecutionHandler createRejectionHandler() {
        return new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable worker, ThreadPoolExecutor
                    executor) {

                ProviderRegistry.this.execute((BaseUploadTask) worker);
            }
        };
    }

    public void execute(BaseUploadTask task) {
        if (executor != null) {
            executor.submit(task);
        }
    }

}
