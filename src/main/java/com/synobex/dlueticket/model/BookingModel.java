/*
 * Gson-mapped line of a pass booking that is also Parcelable, so it can travel in Intents and
 * Bundles. It carries the type, total and tax, the pass type, class, group and category, and the
 * fare. The Parcel constructor must read the fields in exactly the order writeToParcel writes
 * them. Any new field has to go at the same position in both methods, or every later field would
 * read the wrong data.
 */
package com.synobex.dlueticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BookingModel extends BaseModel implements Parcelable {

    /**
     * Android finds this public static field by name when recreating the object; newArray returns
     * an array of nulls.
     */
    public static final Parcelable.Creator<BookingModel> CREATOR = new Creator<BookingModel>() {
        @Override
        public BookingModel createFromParcel(Parcel source) {
            return new BookingModel(source);
        }
        @Override
        public BookingModel[] newArray(int size) {
            return new BookingModel[size];
        }
    };

    /**
     * Each id and its nested object are separate fields, such as idPassType and passType, and
     * nothing here keeps the two in agreement.
     */
    @SerializedName("type")
    private Integer type;
    @SerializedName("total")
    private Integer total;
    @SerializedName("idpasstype")
    private Integer idPassType;
    @SerializedName("passtype")
    private PassTypeModel passType;
    @SerializedName("idpassclass")
    private Integer idPassClass;
    @SerializedName("passclass")
    private PassClassModel passClass;
    @SerializedName("idpassgroup")
    private Integer idPassGroup;
    @SerializedName("passgroup")
    private PassGroupModel passGroup;
    @SerializedName("fare")
    private FareModel fare;
    @SerializedName("tax")
    private Integer tax;
    @SerializedName("passcategory")
    private PassCategoryModel passcategory;

    /**
     * Used for direct creation, and Gson also uses it when parsing JSON.
     */
    public BookingModel() {
    }

    protected BookingModel(Parcel in) {
        // Because readValue pairs with writeValue, a null Integer round-trips as null. For
        // example, a null tax is written as a null marker and read back as null.
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.total = (Integer) in.readValue(Integer.class.getClassLoader());
        this.idPassType = (Integer) in.readValue(Integer.class.getClassLoader());
        // writeParcelable only compiles for Parcelable types, so each nested model implements
        // Parcelable; a null object is written and read back as null.
        this.passType = in.readParcelable(PassTypeModel.class.getClassLoader());
        this.idPassClass = (Integer) in.readValue(Integer.class.getClassLoader());
        this.passClass = in.readParcelable(PassClassModel.class.getClassLoader());
        this.idPassGroup = (Integer) in.readValue(Integer.class.getClassLoader());
        this.passGroup = in.readParcelable(PassGroupModel.class.getClassLoader());
        this.fare = in.readParcelable(FareModel.class.getClassLoader());
        this.tax = (Integer) in.readValue(Integer.class.getClassLoader());
        this.passcategory = in.readParcelable(PassCategoryModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor one for one.
        dest.writeValue(this.type);
        dest.writeValue(this.total);
        dest.writeValue(this.idPassType);
        dest.writeParcelable(this.passType, flags);
        dest.writeValue(this.idPassClass);
        dest.writeParcelable(this.passClass, flags);
        dest.writeValue(this.idPassGroup);
        dest.writeParcelable(this.passGroup, flags);
        dest.writeParcelable(this.fare, flags);
        dest.writeValue(this.tax);
        dest.writeParcelable(this.passcategory, flags);
    }

    public FareModel getFare() {
        return fare;
    }

    public void setFare(FareModel fare) {
        this.fare = fare;
    }

    public Integer getIdPassClass() {
        return idPassClass;
    }

    public void setIdPassClass(Integer idPassClass) {
        this.idPassClass = idPassClass;
    }

    public Integer getIdPassGroup() {
        return idPassGroup;
    }

    public void setIdPassGroup(Integer idPassGroup) {
        this.idPassGroup = idPassGroup;
    }

    public Integer getIdPassType() {
        return idPassType;
    }

    public void setIdPassType(Integer idPassType) {
        this.idPassType = idPassType;
    }

    public PassClassModel getPassClass() {
        return passClass;
    }

    public void setPassClass(PassClassModel passClass) {
        this.passClass = passClass;
    }

    public PassGroupModel getPassGroup() {
        return passGroup;
    }

    public void setPassGroup(PassGroupModel passGroup) {
        this.passGroup = passGroup;
    }

    public PassTypeModel getPassType() {
        return passType;
    }

    public void setPassType(PassTypeModel passType) {
        this.passType = passType;
    }

    public PassCategoryModel getPasscategory() {
        return passcategory;
    }

    public void setPasscategory(PassCategoryModel passcategory) {
        this.passcategory = passcategory;
    }

    public Integer getTax() {
        return tax;
    }

    public void setTax(Integer tax) {
        this.tax = tax;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
