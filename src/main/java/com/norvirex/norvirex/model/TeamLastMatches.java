package com.norvirex.norvirex.model;


public class TeamLastMatches {

    public TeamLastMatches() {
    }

}
