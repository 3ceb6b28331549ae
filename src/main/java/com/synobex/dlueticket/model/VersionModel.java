/*
 * Gson model for a version record from the server, with title, date and url kept as plain strings.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.SerializedName;

public class VersionModel extends BaseModel {
    @SerializedName("version")
    private Integer version;

    /**
     * force is a primitive int, so a missing key yields 0, while the boxed version yields null.
     * Callers comparing version must handle null before unboxing.
     */
    @SerializedName("force")
    private int force;

    @SerializedName("title")
    private String title;

    @SerializedName("date")
    private String date;

    @SerializedName("url")
    private String url;

    public String getDate() {
        return date;
    }

    public int getForce() {
        return force;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Integer getVersion() {
        return version;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
