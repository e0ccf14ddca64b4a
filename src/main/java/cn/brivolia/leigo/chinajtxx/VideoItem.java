/*
 * Holds the four values of one help video as given, with no checks and no changes after
 * construction.
 */
package cn.brivolia.leigo.chinajtxx;

/**
 * One help video: its id, title, address and cover image address.
 */
public class VideoItem {
    private final String id;
    private final String title;
    private final String url;
    private final String cover;

    /**
     * Each value is stored as passed, so any of them may be null.
     */
    public VideoItem(String id, String title, String url, String cover) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }
}
