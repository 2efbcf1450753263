/*
 * Holds one solution's fields as public values that the constructor fills in parameter order.
 * Because the six strings share one type, arguments passed in the wrong order still compile.
 */
package com.sap.icc.csd.model;

import java.util.List;

/**
 * One solution of a partner: solutionId is its id for the more-details link, categories its
 * categories, demoLink its demo link, appLink its app-store link and referenceLink its reference
 * link.
 */
public class CertificationDetails {
    public String solutionId;
    public String title;
    public String categories;
    public String demoLink;
    public String appLink;
    public String referenceLink;
    /**
     * The list is kept by reference, not copied, so later changes to the caller's list show up
     * here.
     */
    public List<DetailEntry> entries;

    public CertificationDetails(String solutionId, String title, String categories, String demoLink,
                                String appLink, String referenceLink, List<DetailEntry> entries) {
        this.solutionId = solutionId;
        this.title = title;
        this.categories = categories;
        this.demoLink = demoLink;
        this.appLink = appLink;
        this.referenceLink = referenceLink;
        this.entries = entries;
    }
}
