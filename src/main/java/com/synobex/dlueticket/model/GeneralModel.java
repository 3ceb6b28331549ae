/*
 * Holds a reply carrying a success code and a message; Gson leaves either one null when its key is
 * missing, so check for null before unboxing success.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.SerializedName;

public class GeneralModel {
    @SerializedName("success")
    private Integer success;
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
