/*
 * Response that holds one text value next to the status fields inherited from BaseResponse.
 */
package app.salesdata.model;

import app.model.BaseResponse;

public class TextResult extends BaseResponse {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
