/*
 * Gson-mapped news item holding title, date, image and link as raw strings, plus the inherited
 * message.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.SerializedName;

/**
 * A news item; the date comes as yyyy-MM-dd HH:mm:ss.
 */
public class NewsModel extends BaseModel {

    @SerializedName("title")
    private String title;

    /**
     * Kept as the server's text; nothing here parses it, so callers must parse the stated format
     * themselves.
     */
    @SerializedName("date")
    private String date;

    @SerializedName("image")
    private String image;

    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
