/*
 * Response holding a list of coin records and a separate count; the parser sets the count, and the
 * count does not depend on how many items were added.
 */
package app.coin.model;

import com.mireno.game.merchant.coin.CoinRecord;
import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class InsertCoinsListResult extends BaseResponse {

	private List<CoinRecord> items = new ArrayList<>();
	private int count;

	public List<CoinRecord> getItems() {
		return items;
	}

	public void addItem(CoinRecord e) {
		// A record already in the list, as judged by CoinRecord.equals, is not added a second
		// time.
		if (!items.contains(e))
			items.add(e);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
