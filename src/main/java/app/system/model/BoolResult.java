/*
 * Response carrying a single boolean read from a reply's data field.
 */
package app.system.model;

import app.model.BaseResponse;

public class BoolResult extends BaseResponse {
	private boolean value;

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

}
