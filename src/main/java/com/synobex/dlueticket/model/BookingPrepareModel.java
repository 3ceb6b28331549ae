/*
 * Holds the data returned for preparing a booking. Gson fills it from JSON keys, and Android can
 * pass it between components as a Parcel. writeToParcel writes ten fields in a fixed sequence, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same sequence. The
 * nested schedule is restored with ScheduleModel's class loader, and the two lists are rebuilt
 * through the CREATOR fields of PassCategoryModel and BookingModel. Every field can be null,
 * whether it was built from JSON with a missing key or restored from a Parcel that carried a null.
 */
package com.synobex.dlueticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BookingPrepareModel extends BaseModel implements Parcelable {

    @SerializedName("schedule")
    private ScheduleModel schedule;
    @SerializedName("passcategory")
    private ArrayList<PassCategoryModel> passcategory;
    @SerializedName("approval")
    private Integer approval;
    @SerializedName("approvalnote")
    private String approvalNote;
    @SerializedName("duration")
    private Integer duration;
    /**
     * The Java names passNumber and loadNumber differ from the JSON keys "pass" and "load", so
     * Gson matches them only through these annotations; renaming the fields is harmless, but
     * changing an annotation value stops that key from being read.
     */
    @SerializedName("pass")
    private Integer passNumber;
    @SerializedName("load")
    private Integer loadNumber;
    @SerializedName("info")
    private String info;
    @SerializedName("bookings")
    private ArrayList<BookingModel> bookings;
    @SerializedName("total")
    private Integer total;

    public BookingPrepareModel() {
    }

    /**
     * Reads schedule, passcategory, approval, approvalNote, duration, passNumber, loadNumber,
     * info, bookings and total, in exactly the order writeToParcel writes them; moving one line
     * here without its partner shifts every later read onto the wrong slot.
     */
    protected BookingPrepareModel(Parcel in) {
        schedule = in.readParcelable(ScheduleModel.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given a null list, so a list
        // missing before parceling stays null afterwards rather than becoming empty.
        passcategory = in.createTypedArrayList(PassCategoryModel.CREATOR);
        // readValue restores the boxed Integer, including null, because writeValue tags null
        // separately from numbers; the cast holds because only an Integer or null is written at
        // this position.
        approval = (Integer) in.readValue(Integer.class.getClassLoader());
        approvalNote = in.readString();
        duration = (Integer) in.readValue(Integer.class.getClassLoader());
        passNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        loadNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        info = in.readString();
        bookings = in.createTypedArrayList(BookingModel.CREATOR);
        total = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<BookingPrepareModel> CREATOR = new Creator<BookingPrepareModel>() {
        @Override
        public BookingPrepareModel createFromParcel(Parcel in) {
            return new BookingPrepareModel(in);
        }

        @Override
        public BookingPrepareModel[] newArray(int size) {
            return new BookingPrepareModel[size];
        }
    };

    public Integer getApproval() {
        return approval;
    }

    public String getApprovalNote() {
        return approvalNote;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this model and
     * what it later writes to a Parcel.
     */
    public ArrayList<BookingModel> getBookings() {
        return bookings;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getInfo() {
        return info;
    }

    public Integer getLoadNumber() {
        return loadNumber;
    }

    public Integer getPassNumber() {
        return passNumber;
    }

    public ArrayList<PassCategoryModel> getPasscategory() {
        return passcategory;
    }

    public ScheduleModel getSchedule() {
        return schedule;
    }

    public Integer getTotal() {
        return total;
    }

    public void setApproval(Integer approval) {
        this.approval = approval;
    }

    public void setApprovalNote(String approvalNote) {
        this.approvalNote = approvalNote;
    }

    public void setBookings(ArrayList<BookingModel> bookings) {
        this.bookings = bookings;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLoadNumber(Integer loadNumber) {
        this.loadNumber = loadNumber;
    }

    public void setPassNumber(Integer passNumber) {
        this.passNumber = passNumber;
    }

    public void setPasscategory(ArrayList<PassCategoryModel> passcategory) {
        this.passcategory = passcategory;
    }

    public void setSchedule(ScheduleModel schedule) {
        this.schedule = schedule;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Returns 0 because none of the written contents carry file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on to the schedule's own writeToParcel, and a null schedule is
        // written as null and read back as null.
        dest.writeParcelable(schedule, flags);
        // writeTypedList writes the length and then each element without its class name, which is
        // why the constructor must name PassCategoryModel.CREATOR and BookingModel.CREATOR to read
        // the lists back.
        dest.writeTypedList(passcategory);
        dest.writeValue(approval);
        dest.writeString(approvalNote);
        dest.writeValue(duration);
        dest.writeValue(passNumber);
        dest.writeValue(loadNumber);
        dest.writeString(info);
        dest.writeTypedList(bookings);
        dest.writeValue(total);
    }
}
