/*
 * Plain holder, not bound to JSON or a parcel, for an order count keyed by a passenger type and a
 * class type.
 */
package com.synobex.dlueticket.model;

public class ScheduleClassOrdered {
    private String passengerType;
    private String classType;
    /**
     * orderCount is a primitive, so a new instance starts at 0 and never holds null.
     */
    private int orderCount;

    public String getClassType() {
        return classType;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }
}
