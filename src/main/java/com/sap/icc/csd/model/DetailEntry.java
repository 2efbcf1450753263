package com.sap.icc.csd.model;

/**
 * One certification of a solution: label is the valid-until date, value the certified interface
 * and extra the date of certification.
 */
public class DetailEntry {
    public String label;
    public String value;
    public String extra;

    public DetailEntry(String label, String value, String extra) {
        this.label = label;
        this.value = value;
        this.extra = extra;
    }
}
