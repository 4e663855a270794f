package com.norvirex.norvirex.model;


public class NewsfeedViewClick {

    public NewsfeedViewClick() {
    }

}
