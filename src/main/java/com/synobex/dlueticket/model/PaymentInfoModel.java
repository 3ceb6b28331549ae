/*
 * Holds one payment record as Gson reads it from JSON. Each @SerializedName gives the exact key a
 * field binds to, and the getters and setters only pass values through, with no checks or
 * computation. Every numeric field is boxed, so a key missing from the JSON leaves the field null
 * rather than zero. A caller that unboxes such a getter result into a primitive gets a
 * NullPointerException. The nested bank object is parsed into a BankModel in the same Gson pass.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.SerializedName;

public class PaymentInfoModel {
    @SerializedName("idpayment")
    private Integer idPayment;

    @SerializedName("idbooking")
    private Integer idBooking;

    @SerializedName("type")
    private Integer type;

    @SerializedName("code")
    private String code;

    /**
     * date and expired stay as raw strings, with no parsing or time zone handling here, so any
     * comparison must parse them first.
     */
    @SerializedName("date")
    private String date;

    @SerializedName("expired")
    private String expired;

    @SerializedName("url")
    private String url;

    @SerializedName("status")
    private Integer status;

    /**
     * subTotal, fee and total are each stored as sent. Nothing here checks that total equals
     * subTotal plus fee.
     */
    @SerializedName("subtotal")
    private Double subTotal;

    @SerializedName("fee")
    private Double fee;

    @SerializedName("total")
    private Double total;

    @SerializedName("va")
    private String va;

    @SerializedName("ntb")
    private String ntb;

    @SerializedName("ovophone")
    private String ovophone;

    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    @SerializedName("bank")
    private BankModel bank;

    /**
     * These fee settings are plain values that no method in this class applies, so fee is never
     * recomputed here from feepercentage, feefix or feerounding.
     */
    @SerializedName("feepercentage")
    private Double feepercentage;

    @SerializedName("feefix")
    private Double feefix;

    @SerializedName("feerounding")
    private Double feerounding;

    /**
     * roundingup is an Integer, not a boolean, so Gson expects a JSON number here and fails to
     * parse a JSON true or false.
     */
    @SerializedName("roundingup")
    private Integer roundingup;

    public BankModel getBank() {
        return bank;
    }

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    public String getExpired() {
        return expired;
    }

    public Double getFee() {
        return fee;
    }

    public Double getFeefix() {
        return feefix;
    }

    public Double getFeepercentage() {
        return feepercentage;
    }

    public Double getFeerounding() {
        return feerounding;
    }

    public Integer getIdBooking() {
        return idBooking;
    }

    public Integer getIdPayment() {
        return idPayment;
    }

    public String getName() {
        return name;
    }

    public String getNtb() {
        return ntb;
    }

    public String getOvophone() {
        return ovophone;
    }

    public Integer getRoundingup() {
        return roundingup;
    }

    public Integer getStatus() {
        return status;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public Double getTotal() {
        return total;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVa() {
        return va;
    }

    public void setBank(BankModel bank) {
        this.bank = bank;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public void setFeefix(Double feefix) {
        this.feefix = feefix;
    }

    public void setFeepercentage(Double feepercentage) {
        this.feepercentage = feepercentage;
    }

    public void setFeerounding(Double feerounding) {
        this.feerounding = feerounding;
    }

    public void setIdBooking(Integer idBooking) {
        this.idBooking = idBooking;
    }

    public void setIdPayment(Integer idPayment) {
        this.idPayment = idPayment;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNtb(String ntb) {
        this.ntb = ntb;
    }

    public void setOvophone(String ovophone) {
        this.ovophone = ovophone;
    }

    public void setRoundingup(Integer roundingup) {
        this.roundingup = roundingup;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVa(String va) {
        this.va = va;
    }
}
