package com.sap.icc.csd.model;

import java.util.List;

/**
 * One solution of a partner: platform is its id for the more-details link, subtitle its
 * categories, imageUrl its demo link, status its app-store link and description its reference
 * link.
 */
public class CertificationDetails {
    public String platform;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String status;
    public String description;
    public List<DetailEntry> entries;

    public CertificationDetails(String platform, String title, String subtitle, String imageUrl,
                                String status, String description, List<DetailEntry> entries) {
        this.platform = platform;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.status = status;
        this.description = description;
        this.entries = entries;
    }
}
