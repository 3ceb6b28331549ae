/*
 * Gson-mapped payment channel record, and unlike the account and booking models it does not extend
 * BaseModel. Every field carries @Expose, so it is still read and written by a Gson built with
 * excludeFieldsWithoutExposeAnnotation. Both fee fields arrive as Strings while paymentpercentage
 * is a Double, so any arithmetic on fees needs parsing first. A non-numeric fee only fails at that
 * parse step. The start and end dates are kept as the raw strings received. Numeric fields are
 * boxed and stay null when their keys are absent.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankModel {

    @Expose
    @SerializedName("chanelname")
    private String chanelname;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("enddate")
    private String enddate;
    @Expose
    @SerializedName("idbank")
    private Integer idbank;
    @Expose
    @SerializedName("isDoku")
    private Integer isDoku;
    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("note")
    private String note;
    /**
     * Kept as text; callers parse it before any calculation.
     */
    @Expose
    @SerializedName("paymentfee")
    private String paymentfee;
    /**
     * The only numeric charge field; it stays null if "paymentpercentage" is missing.
     */
    @Expose
    @SerializedName("paymentpercentage")
    private Double paymentpercentage;
    @Expose
    @SerializedName("paymenttype")
    private Integer paymenttype;
    @Expose
    @SerializedName("startdate")
    private String startdate;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("topupfee")
    private String topupfee;

    public String getChanelname() {
        return chanelname;
    }

    public void setChanelname(String chanelname) {
        this.chanelname = chanelname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public Integer getIdbank() {
        return idbank;
    }

    public void setIdbank(Integer idbank) {
        this.idbank = idbank;
    }

    public Integer getIsDoku() {
        return isDoku;
    }

    public void setIsDoku(Integer isDoku) {
        this.isDoku = isDoku;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPaymentfee() {
        return paymentfee;
    }

    public void setPaymentfee(String paymentfee) {
        this.paymentfee = paymentfee;
    }

    public Double getPaymentpercentage() {
        return paymentpercentage;
    }

    public void setPaymentpercentage(Double paymentpercentage) {
        this.paymentpercentage = paymentpercentage;
    }

    public Integer getPaymenttype() {
        return paymenttype;
    }

    public void setPaymenttype(Integer paymenttype) {
        this.paymenttype = paymenttype;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTopupfee() {
        return topupfee;
    }

    public void setTopupfee(String topupfee) {
        this.topupfee = topupfee;
    }

}
