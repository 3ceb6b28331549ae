/*
 * Gson-mapped profile that doesn't extend BaseModel, so it carries no message; it is both read
 * from the server and filled through setters before being sent back.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.SerializedName;

/**
 * A person's profile: the account holder, a buyer or an earlier passenger. Gender is L, P or F.
 */
public class ProfileModel {

    /**
     * Every field is a String or a boxed Integer, so any key missing from the JSON leaves that
     * field null.
     */
    @SerializedName("name")
    private String name;

    /**
     * Serialized under the lowercase key "idpass"; the Java name differs only in case.
     */
    @SerializedName("idpass")
    private String idPass;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    @SerializedName("city")
    private String city;

    @SerializedName("address")
    private String address;

    /**
     * Stored as the raw code; turning it into a readable label is left to the screens.
     */
    @SerializedName("gender")
    private String gender;

    @SerializedName("dob")
    private String dob;

    /**
     * Write-only here: there is a setter but no getter, so the value only goes out through
     * serialization.
     */
    @SerializedName("idbank")
    private Integer idbank;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdPass() {
        return idPass;
    }

    public void setIdPass(String idPass) {
        this.idPass = idPass;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Read-only: dob has no setter, so a value can come only from deserialized JSON.
     */
    public String getDob() {
        return dob;
    }

    public void setIdbank(Integer idbank) {
        this.idbank = idbank;
    }
}
