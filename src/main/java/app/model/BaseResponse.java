package app.model;

/**
 * errorCode 0 means success. SimpleJsonResponse fills errMsg only when it sets a nonzero code.
 */
public class BaseResponse {

    public BaseResponse() {
        super();
    }

    private int errorCode;

    private String errMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "Response{" +
                "errorCode=" + errorCode +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
