/*
 * Response holding a single coin record; the record is created up front so a parser can fill it in
 * place through getInfo.
 */
package app.coin.model;

import com.mireno.game.merchant.coin.CoinRecord;
import app.model.BaseResponse;

public class CoinsInfoResult extends BaseResponse {

	private CoinRecord info = new CoinRecord();

	public CoinRecord getInfo() {
		return info;
	}

}
