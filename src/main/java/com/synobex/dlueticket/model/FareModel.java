/*
 * Holds one fare record whose twenty fields are all Strings, including the ids, the val amounts
 * and the dates, kept exactly as Gson reads them from the JSON keys. Nothing here parses a value
 * into a number or a date. Parceling writes through the getters in writeToParcel and reads through
 * the setters in the Parcel constructor, and both follow one shared order. That order runs through
 * the id and type fields, the two locations, the val group and the date pair, then the six
 * l-prefixed fields in the same pattern. CREATOR rebuilds instances from that stream.
 */
package com.synobex.dlueticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FareModel extends BaseModel implements Parcelable {

    /**
     * Ids are Strings even when the JSON sends a number, because Gson stores a numeric token in a
     * String field as its text; callers that compare ids numerically must parse them.
     */
    @SerializedName("idfare")
    private String idFare;
    @SerializedName("type")
    private String type;
    @SerializedName("level")
    private String level;
    @SerializedName("idpasstype")
    private String idPassType;
    @SerializedName("idpassgroup")
    private String idPassGroup;
    @SerializedName("idpassclass")
    private String idPassClass;
    @SerializedName("idship")
    private String idShip;
    @SerializedName("locationfrom")
    private String locationFrom;
    @SerializedName("locationto")
    private String locationTo;
    /**
     * Amounts are stored as text, so a JSON value of 15000 is held as "15000" and any arithmetic
     * needs parsing by the caller, which must also handle null when the key is absent.
     */
    @SerializedName("val")
    private String val;
    @SerializedName("valload")
    private String valLoad;
    @SerializedName("valbg")
    private String valBg;
    /**
     * The dates are raw strings with no parsing or validation here, so their format is whatever
     * the JSON supplies and comparing them as strings only orders them correctly if that format
     * sorts lexically.
     */
    @SerializedName("startdate")
    private String startDate;
    @SerializedName("enddate")
    private String endDate;
    /**
     * This group has one field for each of idfare, val, valload, valbg, startdate and enddate, in
     * the same order, and is read from its own JSON keys.
     */
    @SerializedName("lid")
    private String lId;
    @SerializedName("lval")
    private String lVal;
    @SerializedName("lvalload")
    private String lValLoad;
    @SerializedName("lvalbg")
    private String lValBg;
    @SerializedName("lstartdate")
    private String lStartDate;
    @SerializedName("lenddate")
    private String lEndDate;

    public FareModel() {
    }

    /**
     * Reads twenty strings through the setters in the order writeToParcel writes them; since every
     * slot is a String, a misplaced line gives no error but swaps values, for example loading
     * startDate with the end date.
     */
    protected FareModel(Parcel in) {
        // readString returns null wherever null was written, so a fare with missing fields
        // restores with the same fields missing.
        setIdFare(in.readString());
        setType(in.readString());
        setLevel(in.readString());
        setIdPassType(in.readString());
        setIdPassGroup(in.readString());
        setIdPassClass(in.readString());
        setIdShip(in.readString());
        setLocationFrom(in.readString());
        setLocationTo(in.readString());
        setVal(in.readString());
        setValLoad(in.readString());
        setValBg(in.readString());
        setStartDate(in.readString());
        setEndDate(in.readString());
        // The l-prefixed fields follow in the same relative order as their counterparts above, so
        // adding a field to one group means adding it at the matching place in both this
        // constructor and writeToParcel.
        setlId(in.readString());
        setlVal(in.readString());
        setlValLoad(in.readString());
        setlValBg(in.readString());
        setlStartDate(in.readString());
        setlEndDate(in.readString());
    }

    public static final Creator<FareModel> CREATOR = new Creator<FareModel>() {
        @Override
        public FareModel createFromParcel(Parcel in) {
            return new FareModel(in);
        }

        @Override
        public FareModel[] newArray(int size) {
            return new FareModel[size];
        }
    };

    public String getEndDate() {
        return endDate;
    }

    public String getIdFare() {
        return idFare;
    }

    public String getIdPassClass() {
        return idPassClass;
    }

    public String getIdPassGroup() {
        return idPassGroup;
    }

    public String getIdPassType() {
        return idPassType;
    }

    public String getIdShip() {
        return idShip;
    }

    public String getLevel() {
        return level;
    }

    public String getLocationFrom() {
        return locationFrom;
    }

    public String getLocationTo() {
        return locationTo;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getType() {
        return type;
    }

    public String getVal() {
        return val;
    }

    public String getValBg() {
        return valBg;
    }

    public String getValLoad() {
        return valLoad;
    }

    public String getlEndDate() {
        return lEndDate;
    }

    public String getlId() {
        return lId;
    }

    public String getlStartDate() {
        return lStartDate;
    }

    public String getlVal() {
        return lVal;
    }

    public String getlValBg() {
        return lValBg;
    }

    public String getlValLoad() {
        return lValLoad;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIdFare(String idFare) {
        this.idFare = idFare;
    }

    public void setIdPassClass(String idPassClass) {
        this.idPassClass = idPassClass;
    }

    public void setIdPassGroup(String idPassGroup) {
        this.idPassGroup = idPassGroup;
    }

    public void setIdPassType(String idPassType) {
        this.idPassType = idPassType;
    }

    public void setIdShip(String idShip) {
        this.idShip = idShip;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLocationFrom(String locationFrom) {
        this.locationFrom = locationFrom;
    }

    public void setLocationTo(String locationTo) {
        this.locationTo = locationTo;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public void setValBg(String valBg) {
        this.valBg = valBg;
    }

    public void setValLoad(String valLoad) {
        this.valLoad = valLoad;
    }

    public void setlEndDate(String lEndDate) {
        this.lEndDate = lEndDate;
    }

    public void setlId(String lId) {
        this.lId = lId;
    }

    public void setlStartDate(String lStartDate) {
        this.lStartDate = lStartDate;
    }

    public void setlVal(String lVal) {
        this.lVal = lVal;
    }

    public void setlValBg(String lValBg) {
        this.lValBg = lValBg;
    }

    public void setlValLoad(String lValLoad) {
        this.lValLoad = lValLoad;
    }

    /**
     * Returns 0 because the fare carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes through the getters rather than the fields, so any getter later changed to transform
     * its value would change what is parceled, while the constructor still stores values through
     * the plain setters.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getIdFare());
        dest.writeString(getType());
        dest.writeString(getLevel());
        dest.writeString(getIdPassType());
        dest.writeString(getIdPassGroup());
        dest.writeString(getIdPassClass());
        dest.writeString(getIdShip());
        dest.writeString(getLocationFrom());
        dest.writeString(getLocationTo());
        dest.writeString(getVal());
        dest.writeString(getValLoad());
        dest.writeString(getValBg());
        dest.writeString(getStartDate());
        dest.writeString(getEndDate());
        dest.writeString(getlId());
        dest.writeString(getlVal());
        dest.writeString(getlValLoad());
        dest.writeString(getlValBg());
        dest.writeString(getlStartDate());
        // lEndDate is the last slot and must stay the final read in the constructor.
        dest.writeString(getlEndDate());
    }
}
