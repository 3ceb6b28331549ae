package com.synobex.dlueticket.model;

import b.b.c.v.a_2;
import b.b.c.v.c_2;

import java.util.ArrayList;

/**
 * banks starts as null, not as an empty list, so getBanks() returns null until a list is set.
 * Check it before iterating.
 */
public class PaymentModel {

    @c_2("paymentname")
    @a_2
    private String paymentname;
    @c_2("banks")
    @a_2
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
