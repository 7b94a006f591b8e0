package app.model;

/**
 * code 0 means success. SimpleJsonResponse fills message only when it sets a nonzero code.
 */
public class BaseResponse {

    public BaseResponse() {
        super();
    }

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Response{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
