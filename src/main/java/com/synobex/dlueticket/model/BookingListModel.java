package com.synobex.dlueticket.model;

import b.b.c.v.c_2;

/**
 * Declares the same payments, schedule, tickets and vwtickets fields as Booking2ListModel but does
 * not extend it, so changes to one class are not shared. booking2 may be null.
 */
public class BookingListModel extends BookingInfoModel {

    @c_2("booking2")
    private Booking2ListModel booking2;
    @c_2("payments")
    private PaymentInfoModel[] payments;
    @c_2("schedule")
    private ScheduleModel schedule;
    @c_2("tickets")
    private TicketModel[] tickets;
    @c_2("vwtickets")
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
