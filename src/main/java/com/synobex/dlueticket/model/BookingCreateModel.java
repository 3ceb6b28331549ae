/*
 * Gson-mapped wrapper that holds a BookingInfoModel under "booking", a free-text note, and a
 * PaymentInfoModel under "payment". The field names differ from the keys, as bookingInfo does from
 * "booking", so the annotations decide the mapping.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.SerializedName;

public class BookingCreateModel extends BaseModel {

    @SerializedName("booking")
    private BookingInfoModel bookingInfo;
    @SerializedName("note")
    private String note;
    @SerializedName("payment")
    private PaymentInfoModel paymentInfo;

    public BookingInfoModel getBookingInfo() {
        return bookingInfo;
    }

    public void setBookingInfo(BookingInfoModel bookingInfo) {
        this.bookingInfo = bookingInfo;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public PaymentInfoModel getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaymentInfoModel paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

}
