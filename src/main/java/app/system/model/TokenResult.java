/*
 * Response carrying a token string, which stays null until a parser sets it.
 */
package app.system.model;

import app.model.BaseResponse;

/**
 * 七牛token
 */
public class TokenResult extends BaseResponse {
	private String token; // token

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

}
