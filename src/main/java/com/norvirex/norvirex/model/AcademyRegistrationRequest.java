package com.norvirex.norvirex.model;


public class AcademyRegistrationRequest {

    public AcademyRegistrationRequest() {
    }

}
