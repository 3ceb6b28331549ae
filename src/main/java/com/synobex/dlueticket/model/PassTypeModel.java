/*
 * Holds one pass type as Gson reads it and parcels it in the order idPassType, type, code, name,
 * note, maxBook, bagage, approval, def. Here type is an Integer, while PassClassModel and
 * PassGroupModel hold type as a String, so values from these classes cannot be compared directly.
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package com.synobex.dlueticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PassTypeModel extends BaseModel implements Parcelable {

    @SerializedName("idpasstype")
    private Integer idPassType;
    /**
     * Because type is an Integer, Gson accepts a number or a numeric string under this key, but a
     * non-numeric string makes the whole parse fail with a syntax error.
     */
    @SerializedName("type")
    private Integer type;
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("note")
    private String note;
    /**
     * maxBook, bagage, approval and def are stored as given and are null when their keys are
     * absent, so callers unboxing them must check first.
     */
    @SerializedName("maxbook")
    private Integer maxBook;
    @SerializedName("bagage")
    private Integer bagage;
    @SerializedName("approval")
    private Integer approval;
    @SerializedName("def")
    private Integer def;

    public PassTypeModel() {
    }

    /**
     * The read order must mirror writeToParcel. The six Integers (idPassType, type, maxBook,
     * bagage, approval, def) all use readValue, so a mismatched order among them would swap values
     * without any error. The three strings sit between type and maxBook.
     */
    protected PassTypeModel(Parcel in) {
        idPassType = (Integer) in.readValue(Integer.class.getClassLoader());
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        code = in.readString();
        name = in.readString();
        note = in.readString();
        maxBook = (Integer) in.readValue(Integer.class.getClassLoader());
        bagage = (Integer) in.readValue(Integer.class.getClassLoader());
        approval = (Integer) in.readValue(Integer.class.getClassLoader());
        def = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, so it must stay public,
     * static and named exactly this.
     */
    public static final Creator<PassTypeModel> CREATOR = new Creator<PassTypeModel>() {
        @Override
        public PassTypeModel createFromParcel(Parcel in) {
            return new PassTypeModel(in);
        }

        @Override
        public PassTypeModel[] newArray(int size) {
            return new PassTypeModel[size];
        }
    };

    public Integer getApproval() {
        return approval;
    }

    public Integer getBagage() {
        return bagage;
    }

    public String getCode() {
        return code;
    }

    public Integer getDef() {
        return def;
    }

    public Integer getIdPassType() {
        return idPassType;
    }

    public Integer getMaxBook() {
        return maxBook;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public Integer getType() {
        return type;
    }

    public void setApproval(Integer approval) {
        this.approval = approval;
    }

    public void setBagage(Integer bagage) {
        this.bagage = bagage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDef(Integer def) {
        this.def = def;
    }

    public void setIdPassType(Integer idPassType) {
        this.idPassType = idPassType;
    }

    public void setMaxBook(Integer maxBook) {
        this.maxBook = maxBook;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setType(Integer type) {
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
     * writeValue tags each Integer with its type, which lets the constructor restore null as null;
     * adding a field means inserting its write here and its read in the constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(idPassType);
        dest.writeValue(type);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(note);
        dest.writeValue(maxBook);
        dest.writeValue(bagage);
        dest.writeValue(approval);
        dest.writeValue(def);
    }
}
