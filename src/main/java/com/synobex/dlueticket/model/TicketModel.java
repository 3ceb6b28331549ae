/*
 * Models a ticket or passenger record that Gson fills from JSON and that Android passes between
 * components as a Parcelable. It nests itself: passanger and passangers hold further TicketModel
 * objects, and passanger is parceled recursively through this class's own CREATOR. Integer fields
 * go through writeValue and readValue so that a null survives the trip, while the strings use
 * writeString and readString. Only some fields are parceled; fare, tax, pass, passcategory,
 * passtype and passangers exist only on the Gson side.
 */
package com.synobex.dlueticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketModel extends BaseModel implements Parcelable {
    /**
     * type and the id fields are boxed Integers. A missing JSON key leaves them null, and the
     * parcel code keeps that null.
     */
    @SerializedName("type")
    private Integer type;

    @SerializedName("idpass")
    private String idPass;

    @SerializedName("name")
    private String name;

    @SerializedName("gender")
    private String gender;

    @SerializedName("dob")
    private String dob;

    @SerializedName("city")
    private String city;

    @SerializedName("address")
    private String address;

    @SerializedName("note")
    private String note;

    @SerializedName("idpasstype")
    private Integer idPassType;

    @SerializedName("idpassclass")
    private Integer idPassClass;

    @SerializedName("idpassgroup")
    private Integer idPassGroup;

    @SerializedName("idschedule")
    private Integer idSchedule;

    /**
     * idLoad is a String and isLoad is an Integer. The parcel code writes idLoad with writeString
     * and isLoad with writeValue, so the two calls must not be swapped when reordering.
     */
    @SerializedName("idload")
    private String idLoad;

    @SerializedName("isload")
    private Integer isLoad;

    /**
     * fare, tax and pass are set only by Gson or the setters, and they are lost when the object is
     * rebuilt from a Parcel.
     */
    @SerializedName("fare")
    private Integer fare;

    @SerializedName("tax")
    private Integer tax;

    @SerializedName("pass")
    private Integer pass;

    /**
     * passanger and passangers bind to two different JSON keys and are kept apart; only passanger
     * is parceled.
     */
    @SerializedName("passanger")
    private ArrayList<TicketModel> passanger;

    @SerializedName("passcategory")
    private PassCategoryModel passcategory;

    @SerializedName("passtype")
    private String passtype;

    @SerializedName("passangers")
    private ArrayList<TicketModel> passangers;

    public TicketModel() {
    }

    /**
     * Reads back in writeToParcel's order: type, then eight strings from idPass to idLoad, then
     * isLoad and the four ids, then the nested list.
     */
    protected TicketModel(Parcel in) {
        // readValue returns the boxed Integer that writeValue wrote, or null when null was
        // written. The cast holds only while the writer still uses writeValue with an Integer for
        // this slot.
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        idPass = in.readString();
        name = in.readString();
        gender = in.readString();
        dob = in.readString();
        city = in.readString();
        address = in.readString();
        note = in.readString();
        idLoad = in.readString();
        isLoad = (Integer) in.readValue(Integer.class.getClassLoader());
        idPassType = (Integer) in.readValue(Integer.class.getClassLoader());
        idPassClass = (Integer) in.readValue(Integer.class.getClassLoader());
        idPassGroup = (Integer) in.readValue(Integer.class.getClassLoader());
        idSchedule = (Integer) in.readValue(Integer.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given null, so a null
        // passanger list stays null. Each element is rebuilt by CREATOR, which calls this
        // constructor again for nested passengers.
        passanger = in.createTypedArrayList(TicketModel.CREATOR);
    }

    /**
     * This must stay a public static field named CREATOR, because Android and the
     * createTypedArrayList call above look it up to build instances.
     */
    public static final Creator<TicketModel> CREATOR = new Creator<TicketModel>() {
        @Override
        public TicketModel createFromParcel(Parcel in) {
            return new TicketModel(in);
        }

        @Override
        public TicketModel[] newArray(int size) {
            return new TicketModel[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDob() {
        return dob;
    }

    public Integer getFare() {
        return fare;
    }

    public String getGender() {
        return gender;
    }

    public String getIdLoad() {
        return idLoad;
    }

    public String getIdPass() {
        return idPass;
    }

    public Integer getIdPassClass() {
        return idPassClass;
    }

    public Integer getIdPassGroup() {
        return idPassGroup;
    }

    public Integer getIdPassType() {
        return idPassType;
    }

    public Integer getIdSchedule() {
        return idSchedule;
    }

    public Integer getIsLoad() {
        return isLoad;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public Integer getPass() {
        return pass;
    }

    public ArrayList<TicketModel> getPassanger() {
        return passanger;
    }

    public ArrayList<TicketModel> getPassangers() {
        return passangers;
    }

    public PassCategoryModel getPasscategory() {
        return passcategory;
    }

    public String getPasstype() {
        return passtype;
    }

    public Integer getTax() {
        return tax;
    }

    public Integer getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setFare(Integer fare) {
        this.fare = fare;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdLoad(String idLoad) {
        this.idLoad = idLoad;
    }

    public void setIdPass(String idPass) {
        this.idPass = idPass;
    }

    public void setIdPassClass(Integer idPassClass) {
        this.idPassClass = idPassClass;
    }

    public void setIdPassGroup(Integer idPassGroup) {
        this.idPassGroup = idPassGroup;
    }

    public void setIdPassType(Integer idPassType) {
        this.idPassType = idPassType;
    }

    public void setIdSchedule(Integer idSchedule) {
        this.idSchedule = idSchedule;
    }

    public void setIsLoad(Integer isLoad) {
        this.isLoad = isLoad;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPass(Integer pass) {
        this.pass = pass;
    }

    public void setPassanger(ArrayList<TicketModel> passanger) {
        this.passanger = passanger;
    }

    public void setPassangers(ArrayList<TicketModel> passangers) {
        this.passangers = passangers;
    }

    public void setPasscategory(PassCategoryModel passcategory) {
        this.passcategory = passcategory;
    }

    public void setPasstype(String passtype) {
        this.passtype = passtype;
    }

    public void setTax(Integer tax) {
        this.tax = tax;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(type);
        parcel.writeString(idPass);
        parcel.writeString(name);
        parcel.writeString(gender);
        parcel.writeString(dob);
        parcel.writeString(city);
        parcel.writeString(address);
        parcel.writeString(note);
        parcel.writeString(idLoad);
        parcel.writeValue(isLoad);
        parcel.writeValue(idPassType);
        parcel.writeValue(idPassClass);
        parcel.writeValue(idPassGroup);
        parcel.writeValue(idSchedule);
        // writeTypedList writes the list size and then calls each element's own writeToParcel, so
        // nested passengers are written recursively, each with its own nested list.
        parcel.writeTypedList(passanger);
    }
}
