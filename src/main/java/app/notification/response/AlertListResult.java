/*
 * Response holding parsed alerts in the order they were added. addItem silently drops null, and
 * getItems returns the live list, so callers that change it change this result.
 */
package app.notification.response;

import app.model.BaseResponse;
import app.notification.model.AlertItem;

import java.util.ArrayList;
import java.util.List;

public class AlertListResult extends BaseResponse{

    private List<AlertItem> items = new ArrayList<>();

    public List<AlertItem> getItems() {
        return items;
    }

    public void addItem(AlertItem item){
        if (item != null) {
            items.add(item);
        }
    }
}
