/*
 * Gson-mapped base class that holds the server's "message" field for the record models that extend
 * it.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.SerializedName;

/**
 * Base of most models: the message the server sends with a record.
 */
public class BaseModel {

    /**
     * Filled only when the JSON has a "message" key; otherwise it stays null.
     */
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
