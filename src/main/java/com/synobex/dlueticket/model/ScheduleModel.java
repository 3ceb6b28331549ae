/*
 * Describes a schedule row from the server, with pass type, class, group, ship, route and fare
 * values, and lets it travel between Android components. Gson fills the fields through their
 * @SerializedName keys. The class also implements Parcelable, and there writeToParcel and the
 * Parcel constructor must list fields in the same order because reads are positional. Every
 * scalar, including ids, fares and quota, is kept as a String, so callers parse any number they
 * need. Only the plain string fields are parceled; the nested pass objects and a few later strings
 * are filled by Gson alone.
 */
package com.synobex.dlueticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScheduleModel extends BaseModel implements Parcelable {
    /**
     * Id fields are Strings even if the JSON carries numbers. Gson's String adapter accepts a JSON
     * number and stores its text, so "12" and 12 both become "12".
     */
    @SerializedName("idschedule")
    private String idSchedule;

    @SerializedName("idpasstype")
    private String idPassType;

    @SerializedName("passtype")
    private String passtype;

    /**
     * passcategory and passclass are nested objects parsed into their own models. They are not
     * written to the parcel, so a copy rebuilt through CREATOR has them null.
     */
    @SerializedName("passcategory")
    private PassCategoryModel passcategory;

    @SerializedName("passclass")
    private PassClassModel passclass;

    @SerializedName("idpassclass")
    private String idPassClass;

    @SerializedName("passclassname")
    private String passClassName;

    @SerializedName("idpassgroup")
    private String idPassGroup;

    @SerializedName("passgroupname")
    private String passGroupName;

    /**
     * startDate and endDate are raw strings. The locFromTz and locToTz values are stored alongside
     * them, but nothing here combines the two.
     */
    @SerializedName("startdate")
    private String startDate;

    @SerializedName("enddate")
    private String endDate;

    @SerializedName("idship")
    private String idShip;

    @SerializedName("shipname")
    private String shipName;

    /**
     * Origin and destination each come as a name plus a tz string, and they are parceled in the
     * order name, tz, name, tz.
     */
    @SerializedName("locfromname")
    private String locFromName;

    @SerializedName("locfromtz")
    private String locFromTz;

    @SerializedName("loctoname")
    private String locToName;

    @SerializedName("loctotz")
    private String locToTz;

    @SerializedName("passtypename")
    private String passTypeName;

    /**
     * fare, fareLoad, lFare and lFareLoad are Strings, so arithmetic on them needs parsing first.
     * A non-numeric value fails at that parse, not here.
     */
    @SerializedName("fare")
    private String fare;

    @SerializedName("fareload")
    private String fareLoad;

    @SerializedName("lfare")
    private String lFare;

    @SerializedName("lfareload")
    private String lFareLoad;

    /**
     * quota, entry and free are also Strings, and this class does not check them against each
     * other.
     */
    @SerializedName("quota")
    private String quota;

    @SerializedName("entry")
    private String entry;

    @SerializedName("free")
    private String free;

    /**
     * status and approval are Strings too, so testing them against a code is a text comparison,
     * e.g. "1".equals(getStatus()), not an int comparison.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("approval")
    private String approval;

    /**
     * idfare, type and routename come only from JSON. The parcel constructor and writeToParcel
     * skip them, so they are null after a round trip through a Parcel.
     */
    @SerializedName("idfare")
    private String idfare;

    @SerializedName("type")
    private String type;

    @SerializedName("routename")
    private String routename;

    /**
     * Gson uses this no-argument constructor when it is present; every field starts null.
     */
    public ScheduleModel() {
    }

    /**
     * Reads the 25 strings in exactly the order writeToParcel wrote them, and a change here needs
     * the matching change there. For example, dropping the idPassType read would load the written
     * idPassType into passtype and shift every later field by one.
     */
    protected ScheduleModel(Parcel in) {
        idSchedule = in.readString();
        idPassType = in.readString();
        passtype = in.readString();
        idPassClass = in.readString();
        passClassName = in.readString();
        idPassGroup = in.readString();
        passGroupName = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        idShip = in.readString();
        shipName = in.readString();
        locFromName = in.readString();
        locFromTz = in.readString();
        locToName = in.readString();
        locToTz = in.readString();
        passTypeName = in.readString();
        fare = in.readString();
        fareLoad = in.readString();
        lFare = in.readString();
        lFareLoad = in.readString();
        quota = in.readString();
        entry = in.readString();
        free = in.readString();
        status = in.readString();
        approval = in.readString();
    }

    /**
     * Android finds this static field by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<ScheduleModel> CREATOR = new Creator<ScheduleModel>() {
        @Override
        public ScheduleModel createFromParcel(Parcel in) {
            return new ScheduleModel(in);
        }

        @Override
        public ScheduleModel[] newArray(int size) {
            return new ScheduleModel[size];
        }
    };

    /**
     * The accessors only return and store fields; none of them validate, copy or convert.
     */
    public String getApproval() {
        return approval;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEntry() {
        return entry;
    }

    public String getFare() {
        return fare;
    }

    public String getFareLoad() {
        return fareLoad;
    }

    public String getFree() {
        return free;
    }

    public String getIdPassGroup() {
        return idPassGroup;
    }

    public String getIdPassClass() {
        return idPassClass;
    }

    public String getIdPassType() {
        return idPassType;
    }

    public String getIdSchedule() {
        return idSchedule;
    }

    public String getIdShip() {
        return idShip;
    }

    public String getIdfare() {
        return idfare;
    }

    public String getLocFromName() {
        return locFromName;
    }

    public String getLocFromTz() {
        return locFromTz;
    }

    public String getLocToName() {
        return locToName;
    }

    public String getLocToTz() {
        return locToTz;
    }

    public String getPassClassName() {
        return passClassName;
    }

    public String getPassGroupName() {
        return passGroupName;
    }

    public String getPassTypeName() {
        return passTypeName;
    }

    public PassCategoryModel getPasscategory() {
        return passcategory;
    }

    public PassClassModel getPassclass() {
        return passclass;
    }

    public String getPasstype() {
        return passtype;
    }

    public String getQuota() {
        return quota;
    }

    public String getRoutename() {
        return routename;
    }

    public String getShipName() {
        return shipName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getlFare() {
        return lFare;
    }

    public String getlFareLoad() {
        return lFareLoad;
    }

    public void setApproval(String approval) {
        this.approval = approval;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setFareLoad(String fareLoad) {
        this.fareLoad = fareLoad;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setIdPassGroup(String idPassGroup) {
        this.idPassGroup = idPassGroup;
    }

    public void setIdPassClass(String idPassClass) {
        this.idPassClass = idPassClass;
    }

    public void setIdPassType(String idPassType) {
        this.idPassType = idPassType;
    }

    public void setIdSchedule(String idSchedule) {
        this.idSchedule = idSchedule;
    }

    public void setIdShip(String idShip) {
        this.idShip = idShip;
    }

    public void setIdfare(String idfare) {
        this.idfare = idfare;
    }

    public void setLocFromName(String locFromName) {
        this.locFromName = locFromName;
    }

    public void setLocFromTz(String locFromTz) {
        this.locFromTz = locFromTz;
    }

    public void setLocToName(String locToName) {
        this.locToName = locToName;
    }

    public void setLocToTz(String locToTz) {
        this.locToTz = locToTz;
    }

    public void setPassClassName(String passClassName) {
        this.passClassName = passClassName;
    }

    public void setPassGroupName(String passGroupName) {
        this.passGroupName = passGroupName;
    }

    public void setPassTypeName(String passTypeName) {
        this.passTypeName = passTypeName;
    }

    public void setPasscategory(PassCategoryModel passcategory) {
        this.passcategory = passcategory;
    }

    public void setPassclass(PassClassModel passclass) {
        this.passclass = passclass;
    }

    public void setPasstype(String passtype) {
        this.passtype = passtype;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public void setRoutename(String routename) {
        this.routename = routename;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setlFare(String lFare) {
        this.lFare = lFare;
    }

    public void setlFareLoad(String lFareLoad) {
        this.lFareLoad = lFareLoad;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(idSchedule);
        parcel.writeString(idPassType);
        parcel.writeString(passtype);
        parcel.writeString(idPassClass);
        parcel.writeString(passClassName);
        parcel.writeString(idPassGroup);
        parcel.writeString(passGroupName);
        parcel.writeString(startDate);
        parcel.writeString(endDate);
        parcel.writeString(idShip);
        parcel.writeString(shipName);
        parcel.writeString(locFromName);
        parcel.writeString(locFromTz);
        parcel.writeString(locToName);
        parcel.writeString(locToTz);
        parcel.writeString(passTypeName);
        parcel.writeString(fare);
        parcel.writeString(fareLoad);
        parcel.writeString(lFare);
        parcel.writeString(lFareLoad);
        parcel.writeString(quota);
        parcel.writeString(entry);
        parcel.writeString(free);
        parcel.writeString(status);
        parcel.writeString(approval);
    }
}
