/*
 * Holds a parsed sales person list response: BaseResponse supplies the status code and message,
 * count keeps the server's figure, and the parser adds persons one by one.
 */
package app.salesdata.model;

import com.mireno.game.merchant.salesperson.bean.SalesPersonItem;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售员列表
 */
public class SalesPersonList extends BaseResponse {
    /**
     * Not derived from persons, so it can differ from persons.size().
     */
    private int count;
    private List<SalesPersonItem> persons = new ArrayList<SalesPersonItem>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SalesPersonItem> getPersons() {
        return persons;
    }

    public void addPerson(SalesPersonItem puser) {
        if(puser != null) {
            persons.add(puser);
        }
    }
}
