package cn.brivolia.leigo.model;

/**
 * A unit heading of the course list.
 */
public class Group {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
