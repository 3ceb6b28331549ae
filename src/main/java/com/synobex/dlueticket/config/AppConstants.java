/*
 * Shared Integer constants; DEFAULT_SELECTION equals NONE, which is 0.
 */
package com.synobex.dlueticket.config;

public class AppConstants {

    // Integer Constant
    public static final Integer NONE = 0;

    public static final Integer DEFAULT_SELECTION = NONE;

}
