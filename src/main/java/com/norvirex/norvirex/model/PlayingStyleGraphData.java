package com.norvirex.norvirex.model;


public class PlayingStyleGraphData {

    public PlayingStyleGraphData() {
    }

}
