/*
 * Adds a token string and an integer expiresIn to the code and message of BaseResponse, as plain
 * get/set fields.
 */
package app.model;

public class ExtendedResponse extends BaseResponse {

    private String token;

    private int expiresIn;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }
}
