/*
 * Gson-mapped booking that extends BookingInfoModel with the same payments, schedule and ticket
 * arrays as Booking2ListModel. It adds a nested "booking2" object of that type. Booking2ListModel
 * has no booking2 field, so the nesting stops after one level.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.SerializedName;

public class BookingListModel extends BookingInfoModel {

    /**
     * Null when the "booking2" key is absent.
     */
    @SerializedName("booking2")
    private Booking2ListModel booking2;
    @SerializedName("payments")
    private PaymentInfoModel[] payments;
    @SerializedName("schedule")
    private ScheduleModel schedule;
    @SerializedName("tickets")
    private TicketModel[] tickets;
    @SerializedName("vwtickets")
    private TicketModel[] vwtickets;

    public Booking2ListModel getBooking2() {
        return booking2;
    }

    public void setBooking2(Booking2ListModel booking2) {
        this.booking2 = booking2;
    }

    public PaymentInfoModel[] getPayments() {
        return payments;
    }

    public void setPayments(PaymentInfoModel[] payments) {
        this.payments = payments;
    }

    public ScheduleModel getSchedule() {
        return schedule;
    }

    public void setSchedule(ScheduleModel schedule) {
        this.schedule = schedule;
    }

    public TicketModel[] getTickets() {
        return tickets;
    }

    public void setTickets(TicketModel[] tickets) {
        this.tickets = tickets;
    }

    public TicketModel[] getVwtickets() {
        return vwtickets;
    }

    public void setVwtickets(TicketModel[] vwtickets) {
        this.vwtickets = vwtickets;
    }

}
