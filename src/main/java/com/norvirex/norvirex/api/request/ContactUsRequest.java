/*
 * Contact form body filled only by the constructor. With Gson's defaults, each field is written
 * under its Java name and a null one is omitted.
 */
package com.norvirex.norvirex.api.request;

/**
 * A message sent from the contact-us form.
 */
public class ContactUsRequest {

    private String name;
    private String mobile;
    private String comment;
    private String contactType;
    private String countryCode;

    public ContactUsRequest(String name, String mobile, String comment, String contactType, String countryCode) {
        this.name = name;
        this.mobile = mobile;
        this.comment = comment;
        this.contactType = contactType;
        this.countryCode = countryCode;
    }
}
