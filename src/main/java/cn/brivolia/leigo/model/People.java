/*
 * Plain holder for one lesson row, filled through setters and read back through getters; no field
 * is checked or converted on the way.
 */
package cn.brivolia.leigo.model;

/**
 * One lesson row of the course list: its title (name), length (address, "mm:ss"), time watched
 * (tttime), seconds watched (yi) of all (zo).
 */
public class People {
    /**
     * The String fields stay null until they are set; nothing here falls back to an empty string.
     */
    private String id;
    private String name;
    private String videoid;
    private String address;
    private String tttime;
    /**
     * The int fields default to 0 when never set, so a row with no progress reads as 0 of 0, and a
     * ratio of yi to zo needs zo above 0.
     */
    private int yi;
    private int zo;
    private String vuid;
    private String dh_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTttime() {
        return tttime;
    }

    public void setTttime(String tttime) {
        this.tttime = tttime;
    }

    public int getYi() {
        return yi;
    }

    public void setYi(int yi) {
        this.yi = yi;
    }

    public int getZo() {
        return zo;
    }

    public void setZo(int zo) {
        this.zo = zo;
    }

    public String getVuid() {
        return vuid;
    }

    public void setVuid(String vuid) {
        this.vuid = vuid;
    }

    public String getDh_url() {
        return dh_url;
    }

    public void setDh_url(String dh_url) {
        this.dh_url = dh_url;
    }
}
