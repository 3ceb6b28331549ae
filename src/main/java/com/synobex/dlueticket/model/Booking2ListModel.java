/*
 * Gson-mapped booking that extends BookingInfoModel, so inherited booking keys are parsed along
 * with its payments, schedule and two ticket arrays. The arrays are null when their keys are
 * absent, and the getters return the stored arrays themselves.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.SerializedName;

public class Booking2ListModel extends BookingInfoModel {

    @SerializedName("payments")
    private PaymentInfoModel[] payments;
    @SerializedName("schedule")
    private ScheduleModel schedule;
    @SerializedName("tickets")
    private TicketModel[] tickets;
    /**
     * A separate JSON key from "tickets" that holds the same element type.
     */
    @SerializedName("vwtickets")
    private TicketModel[] vwtickets;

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
