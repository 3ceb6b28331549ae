/*
 * Holds one pass class as Gson reads it, with approval and capacity as nullable Integers. It
 * parcels seven values in the order idPassClass, type, code, name, note, approval, capacity. The
 * Parcel constructor stores them through the setters, and writeToParcel takes its values from the
 * getters and the capacity field, which with these plain accessors give the same values.
 */
package com.synobex.dlueticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PassClassModel extends BaseModel implements Parcelable {

    /**
     * idPassClass is an Integer here, while FareModel holds its idpassclass as a String, so
     * matching a fare to a class needs a conversion on one side.
     */
    @SerializedName("idpassclass")
    private Integer idPassClass;
    @SerializedName("type")
    private String type;
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("note")
    private String note;
    /**
     * approval and capacity stay null when their keys are absent, and unboxing either without a
     * check throws a NullPointerException.
     */
    @SerializedName("approval")
    private Integer approval;
    @SerializedName("capacity")
    private Integer capacity;

    public PassClassModel() {
    }

    /**
     * Reads the three Integers with readValue and the four strings with readString in
     * writeToParcel's order; idPassClass comes first, and approval and capacity come last.
     */
    protected PassClassModel(Parcel in) {
        setIdPassClass((Integer) in.readValue(Integer.class.getClassLoader()));
        setType(in.readString());
        setCode(in.readString());
        setName(in.readString());
        setNote(in.readString());
        setApproval((Integer) in.readValue(Integer.class.getClassLoader()));
        setCapacity((Integer) in.readValue(Integer.class.getClassLoader()));
    }

    public static final Creator<PassClassModel> CREATOR = new Creator<PassClassModel>() {
        @Override
        public PassClassModel createFromParcel(Parcel in) {
            return new PassClassModel(in);
        }

        @Override
        public PassClassModel[] newArray(int size) {
            return new PassClassModel[size];
        }
    };

    public Integer getApproval() {
        return approval;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public String getCode() {
        return code;
    }

    public Integer getIdPassClass() {
        return idPassClass;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getType() {
        return type;
    }

    public void setApproval(Integer approval) {
        this.approval = approval;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIdPassClass(Integer idPassClass) {
        this.idPassClass = idPassClass;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each Integer is written with a type tag by writeValue, so a null capacity or approval is
     * restored as null rather than 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getIdPassClass());
        dest.writeString(getType());
        dest.writeString(getCode());
        dest.writeString(getName());
        dest.writeString(getNote());
        dest.writeValue(getApproval());
        dest.writeValue(capacity);
    }
}
