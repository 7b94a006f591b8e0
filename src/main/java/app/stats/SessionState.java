/*
 * Plain mutable holder for a level, a page and a timestamp, all starting at zero and stored as
 * given with no checks.
 */
package app.stats;

public class SessionState {

    private int level = 0;
    private int page = 0;
    private long timestamp = 0;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


}
