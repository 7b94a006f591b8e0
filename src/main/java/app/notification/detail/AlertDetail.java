/*
 * Response holding an alert's action URL and title. AlertDetailParser fills both from the
 * actionUrl and msgTitle keys, and either stays null until it is set.
 */
package app.notification.detail;

import app.model.BaseResponse;

public class AlertDetail extends BaseResponse{

    private String actionUrl;
    private String title;

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
