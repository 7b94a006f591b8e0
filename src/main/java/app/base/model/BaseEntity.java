/*
 * Plain data holder with a kind byte, tag, detail and message strings and index, count and total
 * integers, each read and written only through its getter and setter with no checks.
 */
package app.base.model;

public class BaseEntity {
    private byte kind;

    private String tag;
    private String detail;

    private String message;
    /**
     * index starts at -1, unlike count and total, which start at 0; FlaggedEntity overrides
     * setIndex, so on its instances this value stays -1.
     */
    private int index = -1;
    private int count;
    private int total;

    public byte getKind() {
        return kind;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
