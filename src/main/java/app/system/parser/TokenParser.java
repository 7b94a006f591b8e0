/*
 * Parses a token reply into a TokenResult. Message and code come from ret_msg and ret_code instead
 * of the inherited getMsg and getCode. A nonzero code leaves the token null; otherwise the token
 * is read from the ret_module object.
 */
package app.system.parser;

import app.system.model.TokenResult;
import app.model.BaseResponse;
import app.json.BaseParser;

/**
 * 七牛token
 */
public class TokenParser extends BaseParser {
	private TokenResult result;

	@Override
	public BaseResponse getResponse() {
		return getResult();
	}

	public TokenParser(String input) {
		super(input);
		result = new TokenResult();
	}

	@Override
	public void parse() {
		// error code
		result.setMessage(getString("ret_msg"));
		result.setCode(getInt("ret_code"));
		if (result.getCode() != 0) { // error occured
			return;
		}
		
		// From here on, getString reads inside ret_module.
		json = getJSONObject("ret_module");
		// token
		result.setToken(getString("token"));
	}

	public TokenResult getResult() {
		return result;
	}
}
