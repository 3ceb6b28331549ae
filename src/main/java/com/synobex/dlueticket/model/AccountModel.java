/*
 * Gson-mapped account record that extends BaseModel. Each @SerializedName string is the JSON key,
 * and several keys differ in case from their fields, such as "idaccount" for idAccount. Fields can
 * therefore be renamed without affecting parsing, but changing an annotation string stops that
 * value from being read. The Integer wrappers stay null when a key is absent rather than turning
 * into 0, so callers must check before unboxing. The nested "profile" object is parsed into a
 * ProfileModel, and its absence leaves the field null. The getters and setters only read and write
 * the fields.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.SerializedName;

public class AccountModel extends BaseModel {

    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("authKey")
    private String authKey;
    @SerializedName("idaccount")
    private Integer idAccount;
    @SerializedName("idexpedition")
    private Integer idExpedition;
    @SerializedName("idrole")
    private Integer idRole;
    @SerializedName("idunit")
    private Integer idUnit;
    @SerializedName("lastlogin")
    private String lastLogin;
    @SerializedName("password")
    private String password;
    /**
     * Gson builds this nested object from the "profile" JSON object; it is null if the key is
     * missing.
     */
    @SerializedName("profile")
    private ProfileModel profile;
    /**
     * Boxed, so a missing "status" reads as null, and unboxing it would throw.
     */
    @SerializedName("status")
    private Integer status;
    @SerializedName("username")
    private String username;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public Integer getIdAccount() {
        return idAccount;
    }

    public void setIdAccount(Integer idAccount) {
        this.idAccount = idAccount;
    }

    public Integer getIdExpedition() {
        return idExpedition;
    }

    public void setIdExpedition(Integer idExpedition) {
        this.idExpedition = idExpedition;
    }

    public Integer getIdRole() {
        return idRole;
    }

    public void setIdRole(Integer idRole) {
        this.idRole = idRole;
    }

    public Integer getIdUnit() {
        return idUnit;
    }

    public void setIdUnit(Integer idUnit) {
        this.idUnit = idUnit;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ProfileModel getProfile() {
        return profile;
    }

    public void setProfile(ProfileModel profile) {
        this.profile = profile;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
