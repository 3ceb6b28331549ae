/*
 * Gson-mapped promo slide with an image address and a target link, plus the inherited message.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.SerializedName;

/**
 * A promo slide and the link it opens.
 */
public class PromoModel extends BaseModel {

    /**
     * Both fields stay null when the server leaves the key out; nothing here checks them.
     */
    @SerializedName("image")
    private String image;

    @SerializedName("url")
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
