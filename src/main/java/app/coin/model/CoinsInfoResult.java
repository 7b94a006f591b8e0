package app.coin.model;

import com.mireno.game.merchant.coin.CoinRecord;
import response.BaseResponse;

public class CoinsInfoResult extends BaseResponse {

	/**
	 * Created eagerly so the parser can fill it without a null check.
	 */
	private CoinRecord info = new CoinRecord();

	public CoinRecord getInfo() {
		return info;
	}

}
