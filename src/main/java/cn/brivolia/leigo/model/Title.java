/*
 * Read-only view of one lesson: there are no setters, so the fields keep whatever they held when
 * the object was built from the reply, and every value, even the length, is a string.
 */
package cn.brivolia.leigo.model;

/**
 * One lesson of a unit in Video/getJson's reply.
 */
public class Title {
    private String id;
    private String title;
    private String smvp_id;
    private String learn;
    private String total_timelen;
    private String le_id;
    private String dh_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSmvp_id() {
        return smvp_id;
    }

    public String getLearn() {
        return learn;
    }

    public String getTotal_timelen() {
        return total_timelen;
    }

    public String getLe_id() {
        return le_id;
    }

    public String getDh_url() {
        return dh_url;
    }
}
