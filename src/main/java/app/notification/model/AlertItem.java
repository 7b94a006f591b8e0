/*
 * Plain holder for one alert in a list, filled by AlertListParser. Several field names differ from
 * the JSON keys that feed them, so the notes below give the key for each field.
 */
package app.notification.model;

public class AlertItem {
  public static final int LIST_DEFAULT_SIZE = 2;
  public static final int LIST_MAX_SIZE = 8;
    /**
     * Receives the alertId key value.
     */
    private int type; //消息id
    /**
     * Receives the toUserId key value.
     */
    private int status; //接收者id
    /**
     * Receives the msgText key value, while content receives msgTitle.
     */
    private String title;
    private String content;
    /**
     * AlertListParser never sets this, so it stays 0 for parsed items.
     */
    private long createTime;
    /**
     * Receives the msgTime key value.
     */
    private long readTime; //接收时间
    /**
     * True only when the isAccept key equals 2.
     */
    private boolean read;//是否已读
    private String actionUrl;
    /**
     * Receives the reciverTypeCode key value.
     */
    private int receiverType;//接收者类型

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }
}
