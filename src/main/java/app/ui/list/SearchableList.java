/*
 * Interface through which a search screen passes a keyword, parameters and a handler to a list.
 */
package app.ui.list;

import android.os.Handler;

import java.util.HashMap;

public interface SearchableList {
    public void setKeyword(String keyword);
    public void setParams(HashMap<String, Object> params);
    public void setHandler(Handler handler);
}
