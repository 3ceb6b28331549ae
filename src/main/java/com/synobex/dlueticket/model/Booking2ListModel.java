package com.synobex.dlueticket.model;

import b.b.c.v.c_2;

/**
 * The array getters return the stored arrays themselves. They may be null, and writing to their
 * elements changes this model. tickets and vwtickets are separate arrays.
 */
public class Booking2ListModel extends BookingInfoModel {

    @c_2("payments")
    private PaymentInfoModel[] payments;
    @c_2("schedule")
    private ScheduleModel schedule;
    @c_2("tickets")
    private TicketModel[] tickets;
    @c_2("vwtickets")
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
