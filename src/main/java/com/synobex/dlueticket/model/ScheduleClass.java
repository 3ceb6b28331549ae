package com.synobex.dlueticket.model;

/**
 * A class of a schedule summary. No caller reads a member yet.
 */
public class ScheduleClass {
}
