package media;

/**
 * 图片项: a remote image (url), a picked local file (path), or an uploaded image (uploadKey).
 */
public class MediaItem {

    // 网络图片地址
    private String url;
    // 本地文件路径
    private String path;
    // 上传后服务器返回的图片key
    private String uploadKey;

    /**
     * All three fields stay null until set.
     */
    public MediaItem() {
    }

    /**
     * url has no setter; only this constructor sets it.
     */
    public MediaItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }
}
