/*
 * Extends BaseEntity with code, level, title, summary, timestamp and rank fields, plus a flags int
 * that is read through bit tests. setIndex is overridden to store its argument in flags instead of
 * the inherited index, so getIndex on this type keeps the inherited value, -1 by default.
 */
package app.base.model;

public class FlaggedEntity extends BaseEntity {
    private int code;
    private int level;
    private String title;
    private String summary;
    private long timestamp = 0;
    private int flags;
    private int rank;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSummary() {
        return summary;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public void setIndex(int index) {
        this.flags = index;
    }

    /**
     * The user's role: the flag bits that setIndex stored.
     */
    public int getRole() {
        return flags;
    }

    /**
     * Bit test example: flags 5 has bits 1 and 4 set, so isVisible and isDeletable are true and
     * isEditable is false; flags 0 makes every check false.
     */
    private boolean hasFlag(int flag) {
        if (flags == 0) {
            return false;
        }

        return (flag & flags) > 0;
    }

    public boolean isVisible() {
        return hasFlag(1);
    }

    public boolean isEditable() {
        return hasFlag(2);
    }

    public boolean isDeletable() {
        return hasFlag(4);
    }

    public boolean isShareable() {
        return hasFlag(8);
    }

    /**
     * isPinned tests 256, so bits 64 and 128 have no accessor here.
     */
    public boolean isPinned() {
        return hasFlag(256);
    }

    public boolean isHidden() {
        return hasFlag(16);
    }

    public boolean isLocked() {
        return hasFlag(32);
    }
}
