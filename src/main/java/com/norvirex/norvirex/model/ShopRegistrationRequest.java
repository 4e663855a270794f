package com.norvirex.norvirex.model;


public class ShopRegistrationRequest {

    public ShopRegistrationRequest() {
    }

}
