/*
 * Plain in-memory menu entry, not mapped by Gson, built once through its constructor and never
 * changed afterwards.
 */
package com.synobex.dlueticket.model;

/**
 * A menu row of the home screen.
 */
public class Row {

    /**
     * The id is set only by the caller; nothing here keeps ids unique.
     */
    private int id;

    private String title;

    private String subTitle;

    /**
     * A plain int passed through unchanged; this class does not check or resolve it.
     */
    private int icon;

    public Row(int id, String title, String subTitle, int icon) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getIcon() {
        return icon;
    }
}
