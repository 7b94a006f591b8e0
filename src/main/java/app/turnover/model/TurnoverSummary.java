package app.turnover.model;

import com.mireno.game.merchant.turnover.DailyTurnover;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Turnover of the store over a time range: the totals shown in the list header and one entry per
 * day, in reply order (the chart and the rows use that order as it is).
 */
public class TurnoverSummary extends BaseResponse {

    /**
     * 实际营业额
     */
    private float turnover;

    /**
     * 30天均价
     */
    private float cost;

    private List<DailyTurnover> items = new ArrayList<>();

    /**
     * Both totals stay 0 until set, and the parser sets them only for code 0.
     */
    public float getTurnover() {
        return turnover;
    }

    public void setTurnover(float turnover) {
        this.turnover = turnover;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public List<DailyTurnover> getItems() {
        return items;
    }

    /**
     * Unlike the other results, nothing is skipped here: repeated days are kept in the order they
     * were added.
     */
    public void addItem(DailyTurnover item) {
        items.add(item);
    }
}
