package com.synobex.dlueticket.model;

import b.b.c.v.c_2;

/**
 * Groups booking, payment and note in one object. Each part may be null and is stored by
 * reference, not copied.
 */
public class BookingCreateModel extends BaseModel {

    @c_2("booking")
    private BookingInfoModel bookingInfo;
    @c_2("note")
    private String note;
    @c_2("payment")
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
