package com.synobex.dlueticket.model;

import b.b.c.v.c_2;

/**
 * Holds a success flag and a message. It is not Parcelable, and success stays null when it was
 * never set.
 */
public class GeneralModel {
    @c_2("success")
    private Integer success;
    @c_2("message")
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
