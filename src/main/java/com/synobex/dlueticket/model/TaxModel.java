/*
 * Gson model for a tax value and a tax return value. Both are boxed Integers, so an absent key
 * leaves null instead of 0.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaxModel {

    @SerializedName("tax")
    @Expose
    private Integer tax;
    @SerializedName("taxreturn")
    @Expose
    private Integer taxreturn;

    public Integer getTax() {
        return tax;
    }

    public Integer getTaxreturn() {
        return taxreturn;
    }

    public void setTax(Integer tax) {
        this.tax = tax;
    }

    public void setTaxreturn(Integer taxreturn) {
        this.taxreturn = taxreturn;
    }

}
