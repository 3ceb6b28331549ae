/*
 * Gson-mapped location record with id, name, city and alias, read only through getters and
 * inheriting message from BaseModel.
 */
package com.synobex.dlueticket.model;

import com.google.gson.annotations.SerializedName;

/**
 * A port, shown as "city / alias".
 */
public class LocationModel extends BaseModel {

    /**
     * A boxed Integer, so a missing "idlocation" key gives null rather than 0.
     */
    @SerializedName("idlocation")
    private Integer idLocation;

    @SerializedName("name")
    private String name;

    /**
     * The label is built from city and alias, so both can be null when the server leaves them out.
     */
    @SerializedName("city")
    private String city;

    @SerializedName("alias")
    private String alias;

    public Integer getIdLocation() {
        return idLocation;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getAlias() {
        return alias;
    }
}
