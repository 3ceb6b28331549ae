/*
 * Holds one pass group as Gson reads it. Its limits maxbook, maxdata, minage and maxage and its
 * istax value are all nullable Integers. It implements Parcelable directly rather than extending
 * BaseModel. The Parcel constructor and writeToParcel use the order idPassGroup, then the strings
 * type, code, name and note, then maxBook, maxData, minAge, maxAge and isTax.
 */
package com.synobex.dlueticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PassGroupModel implements Parcelable{

    @SerializedName("idpassgroup")
    private Integer idPassGroup;
    @SerializedName("type")
    private String type;
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("note")
    private String note;
    /**
     * The limits are stored exactly as the JSON supplies them; nothing in this class relates them
     * to one another, so a caller enforcing an age range or a booking count reads both ends and
     * handles null on each.
     */
    @SerializedName("maxbook")
    private Integer maxBook;
    @SerializedName("maxdata")
    private Integer maxData;
    @SerializedName("minage")
    private Integer minAge;
    @SerializedName("maxage")
    private Integer maxAge;
    /**
     * isTax is an Integer rather than a boolean, so tests against it compare numbers and must
     * allow for null.
     */
    @SerializedName("istax")
    private Integer isTax;

    public PassGroupModel() {
    }

    /**
     * The last five reads are an unbroken run of Integers, so a reordering gives no error but
     * swaps values; reading maxAge before minAge would turn a range of 2 to 12 into 12 to 2.
     */
    protected PassGroupModel(Parcel in) {
        // readValue returns null where writeValue wrote null, so the cast to Integer holds for
        // missing values as well.
        idPassGroup = (Integer) in.readValue(Integer.class.getClassLoader());
        type = in.readString();
        code = in.readString();
        name = in.readString();
        note = in.readString();
        maxBook = (Integer) in.readValue(Integer.class.getClassLoader());
        maxData = (Integer) in.readValue(Integer.class.getClassLoader());
        minAge = (Integer) in.readValue(Integer.class.getClassLoader());
        maxAge = (Integer) in.readValue(Integer.class.getClassLoader());
        isTax = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<PassGroupModel> CREATOR = new Creator<PassGroupModel>() {
        @Override
        public PassGroupModel createFromParcel(Parcel in) {
            return new PassGroupModel(in);
        }

        @Override
        public PassGroupModel[] newArray(int size) {
            return new PassGroupModel[size];
        }
    };

    public String getCode() {
        return code;
    }

    public Integer getIdPassGroup() {
        return idPassGroup;
    }

    public Integer getIsTax() {
        return isTax;
    }

    public Integer getMaxAge() {
        return maxAge;
    }

    public Integer getMaxBook() {
        return maxBook;
    }

    public Integer getMaxData() {
        return maxData;
    }

    public Integer getMinAge() {
        return minAge;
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

    public void setCode(String code) {
        this.code = code;
    }

    public void setIdPassGroup(Integer idPassGroup) {
        this.idPassGroup = idPassGroup;
    }

    public void setIsTax(Integer isTax) {
        this.isTax = isTax;
    }

    public void setMaxAge(Integer maxAge) {
        this.maxAge = maxAge;
    }

    public void setMaxBook(Integer maxBook) {
        this.maxBook = maxBook;
    }

    public void setMaxData(Integer maxData) {
        this.maxData = maxData;
    }

    public void setMinAge(Integer minAge) {
        this.minAge = minAge;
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
     * Must stay in step with the constructor slot for slot, with the same four strings followed by
     * the five Integers in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(idPassGroup);
        dest.writeString(type);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(note);
        dest.writeValue(maxBook);
        dest.writeValue(maxData);
        dest.writeValue(minAge);
        dest.writeValue(maxAge);
        dest.writeValue(isTax);
    }
}
