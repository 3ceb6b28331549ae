/*
 * Gson-mapped office or agent record that list code can also build or relabel through setters,
 * which is how header rows are made from the same type.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.SerializedName;

/**
 * An office (type 1) or agent (type 2); type -1 marks a header row in the list.
 */
public class UnitModel extends BaseModel {

    @SerializedName("idunit")
    private Integer idUnit;

    /**
     * A primitive int, so a reply without "type" yields 0, which matches none of the marked values
     * 1, 2 or -1.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("name")
    private String name;

    @SerializedName("phone")
    private String phone;

    @SerializedName("address")
    private String address;

    public Integer getIdUnit() {
        return idUnit;
    }

    public int getType() {
        return type;
    }

    /**
     * Along with setName, this lets a caller turn an instance into a header row with type -1 and a
     * title.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
