/*
 * Holds the count and the AddRecord list filled by CoinListParser, on top of BaseResponse's code
 * and message.
 */
package app.coin.result;

import com.mireno.game.merchant.addcoin.AddRecord;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CoinListResult extends BaseResponse {

	private int count;

	private List<AddRecord> records;

	public CoinListResult() {
		records = new ArrayList<AddRecord>();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<AddRecord> getRecords() {
		return records;
	}

	/**
	 * Uses contains, so a record equal to one already present is dropped and first-arrival order
	 * is kept. Each add scans the whole list.
	 */
	public void addRecord(AddRecord record) {
		if (!records.contains(record)) {
			records.add(record);
		}
	}
}
