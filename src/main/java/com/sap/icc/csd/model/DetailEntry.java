/*
 * Holds one certification's three text fields, filled by the constructor in parameter order; dates
 * stay in whatever text form the caller passes.
 */
package com.sap.icc.csd.model;

/**
 * One certification of a solution: validUntil is the valid-until date, interfaceSoftware the
 * certified interface and certificationDate the date of certification.
 */
public class DetailEntry {
    public String validUntil;
    public String interfaceSoftware;
    public String certificationDate;

    public DetailEntry(String validUntil, String interfaceSoftware, String certificationDate) {
        this.validUntil = validUntil;
        this.interfaceSoftware = interfaceSoftware;
        this.certificationDate = certificationDate;
    }
}
