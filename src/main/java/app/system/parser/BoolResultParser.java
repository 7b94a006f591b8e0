/*
 * Parses a reply whose data field is one boolean into a BoolResult. It copies the message and code
 * first, and a nonzero code leaves the value false.
 */
package app.system.parser;

import app.system.model.BoolResult;
import app.model.BaseResponse;
import app.json.BaseParser;

public class BoolResultParser extends BaseParser {
	private BoolResult result;

	@Override
	public BaseResponse getResponse() {
		return getResult();
	}

	public BoolResultParser(String input) {
		super(input);
		result = new BoolResult();
	}

	@Override
	public void parse() {
		// error code
		result.setMessage(getMsg());
		result.setCode(getCode());
		if (result.getCode() != 0) { // error occured
			return;
		}
		
		// Reads data at the top level, with no switch into a nested object.
		result.setValue(getBoolean("data"));
	}

	public BoolResult getResult() {
		return result;
	}
}
