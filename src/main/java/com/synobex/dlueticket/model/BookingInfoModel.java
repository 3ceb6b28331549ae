/*
 * Gson maps a booking's "code" and "status" keys into these fields, and inherits message from
 * BaseModel.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.SerializedName;

/**
 * A booking's code and status (6 waiting for payment, 3 paid, 4 failed, 5 cancelled).
 */
public class BookingInfoModel extends BaseModel {

    @SerializedName("code")
    private String code;

    /**
     * Boxed Integer, so a reply without "status" leaves it null, and unboxing it would throw.
     */
    @SerializedName("status")
    private Integer status;

    public String getCode() {
        return code;
    }

    public Integer getStatus() {
        return status;
    }
}
