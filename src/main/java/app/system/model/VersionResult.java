/*
 * Response carrying an integer version number, which stays 0 until a parser sets it.
 */
package app.system.model;

import app.model.BaseResponse;

/**
 * 版本号
 */
public class VersionResult extends BaseResponse {
	private int version; // 版本号

	public void setVersion(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}

}
