/*
 * Carries one schedule's origin, destination, ship name, dates and list of ScheduleClass entries
 * between Android components through Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order, because a Parcel is read back by position. CREATOR is the hook
 * Android uses to call that constructor. No field here is Gson-annotated.
 */
package com.synobex.dlueticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ScheduleData implements Parcelable {
    private String origin;
    private String destination;
    private String shipName;
    private String arrivalDate;
    private String departureDate;
    private List<ScheduleClass> classList;

    public ScheduleData() {
    }

    protected ScheduleData(Parcel in) {
        origin = in.readString();
        destination = in.readString();
        shipName = in.readString();
        arrivalDate = in.readString();
        departureDate = in.readString();
        // The list is created here before readList fills it, because readList appends into an
        // existing list and does not allocate one.
        classList = new ArrayList<>();
        // Elements are rebuilt with ScheduleClass's class loader, matching the per-element
        // writeValue that writeList performs, so ScheduleClass must be a type Parcel can write.
        in.readList(classList, ScheduleClass.class.getClassLoader());
    }

    public static final Creator<ScheduleData> CREATOR = new Creator<ScheduleData>() {
        @Override
        public ScheduleData createFromParcel(Parcel in) {
            return new ScheduleData(in);
        }

        @Override
        public ScheduleData[] newArray(int size) {
            return new ScheduleData[size];
        }
    };

    public String getArrivalDate() {
        return arrivalDate;
    }

    public List<ScheduleClass> getClassList() {
        return classList;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDestination() {
        return destination;
    }

    public String getOrigin() {
        return origin;
    }

    public String getShipName() {
        return shipName;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setClassList(List<ScheduleClass> classList) {
        this.classList = classList;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    /**
     * 0 signals that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(origin);
        parcel.writeString(destination);
        parcel.writeString(shipName);
        parcel.writeString(arrivalDate);
        parcel.writeString(departureDate);
        parcel.writeList(classList);
    }
}
