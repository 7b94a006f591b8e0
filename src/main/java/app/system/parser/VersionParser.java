/*
 * Parses a version reply into a VersionResult. It copies the message and code, and a nonzero code
 * leaves the version at 0.
 */
package app.system.parser;

import app.system.model.VersionResult;
import app.model.BaseResponse;
import app.json.BaseParser;

/**
 * 版本号
 */
public class VersionParser extends BaseParser {
	private VersionResult result;

	@Override
	public BaseResponse getResponse() {
		return getResult();
	}

	public VersionParser(String input) {
		super(input);
		result = new VersionResult();
	}

	@Override
	public void parse() {
		// error code
		result.setMessage(getMsg());
		result.setCode(getCode());
		if (result.getCode() != 0) { // error occured
			return;
		}
		// The version is the data field itself, read as an int from the top level.
		result.setVersion(getInt("data"));
	}

	public VersionResult getResult() {
		return result;
	}
}
