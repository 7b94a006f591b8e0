/*
 * Fetches one store's home-page figures with a GET and delivers them as HomePageStats, tagged with
 * the store id used in the URL.
 */
package merchant.request;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import merchant.model.HomePageStats;
import merchant.response.HomePageParser;

public class StoreHomePageTask extends SessionHttpTask<HomePageStats> {
    /**
     * Taken from the current user's getLevel() when the task is constructed, so a change of user
     * afterwards does not affect this task.
     */
    private int storeId = AppState.getCurrentUser().getLevel();

    public StoreHomePageTask(ResponseCallback callback) {
        super(callback);
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/store/%s/storeHomePage", ServerConfig.apiHost, storeId);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String data) {
        HomePageParser parser = new HomePageParser(data);
        parser.parse();
        // Runs even when the parser stopped early on a nonzero code.
        parser.getResult().setStoreId(storeId);
        deliverResult(parser.getResult());
    }

    @Override
    public String getBody() {
        return null;
    }
}
