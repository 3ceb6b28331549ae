package com.synobex.dlueticket.model;

import b.b.c.v.a_2;
import b.b.c.v.c_2;

/**
 * Both values are boxed Integers and are null when absent. Unbox only after a check.
 */
public class TaxModel {

    @c_2("tax")
    @a_2
    private Integer tax;
    @c_2("taxreturn")
    @a_2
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
