/*
 * Holds one pass category as Gson reads it. It is also parceled as an element of lists such as
 * BookingPrepareModel's passcategory, where each item is rebuilt through CREATOR. The Parcel
 * constructor and writeToParcel share one order: idpasscategory, code, name, label, isVehicle,
 * isRoom.
 */
package com.synobex.dlueticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PassCategoryModel extends BaseModel implements Parcelable {

    @SerializedName("idpasscategory")
    private Integer idpasscategory;
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("label")
    private String label;
    /**
     * isVehicle and isRoom are nullable Integers rather than booleans, so callers compare them
     * against numbers and must handle null when the key is missing from the JSON.
     */
    @SerializedName("isVehicle")
    private Integer isVehicle;
    @SerializedName("isRoom")
    private Integer isRoom;

    public PassCategoryModel() {
    }

    /**
     * The Integers go through readValue so that null survives the round trip; isVehicle and isRoom
     * are adjacent Integers, so swapping just these two reads would silently exchange them with no
     * error.
     */
    protected PassCategoryModel(Parcel in) {
        idpasscategory = (Integer) in.readValue(Integer.class.getClassLoader());
        code = in.readString();
        name = in.readString();
        label = in.readString();
        isVehicle = (Integer) in.readValue(Integer.class.getClassLoader());
        isRoom = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<PassCategoryModel> CREATOR = new Creator<PassCategoryModel>() {
        @Override
        public PassCategoryModel createFromParcel(Parcel in) {
            return new PassCategoryModel(in);
        }

        @Override
        public PassCategoryModel[] newArray(int size) {
            return new PassCategoryModel[size];
        }
    };

    public String getCode() {
        return code;
    }

    public Integer getIdpasscategory() {
        return idpasscategory;
    }

    public Integer getIsRoom() {
        return isRoom;
    }

    public Integer getIsVehicle() {
        return isVehicle;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIdpasscategory(Integer idpasscategory) {
        this.idpasscategory = idpasscategory;
    }

    public void setIsRoom(Integer isRoom) {
        this.isRoom = isRoom;
    }

    public void setIsVehicle(Integer isVehicle) {
        this.isVehicle = isVehicle;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must write the same six slots in the same order the constructor reads them, because
     * BookingPrepareModel reads list elements back through this class's CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(idpasscategory);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeValue(isVehicle);
        dest.writeValue(isRoom);
    }
}
