/*
 * Gson model that pairs a payment method name with the banks listed under it.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaymentModel {

    @SerializedName("paymentname")
    @Expose
    private String paymentname;
    /**
     * banks stays null when the JSON has no banks key, so callers must check it before iterating.
     */
    @SerializedName("banks")
    @Expose
    private ArrayList<BankModel> banks = null;

    public ArrayList<BankModel> getBanks() {
        return banks;
    }

    public String getPaymentname() {
        return paymentname;
    }

    public void setBanks(ArrayList<BankModel> banks) {
        this.banks = banks;
    }

    public void setPaymentname(String paymentname) {
        this.paymentname = paymentname;
    }

}
