package com.norvirex.norvirex.model;


public class BowlingPositionGraphData {

    public BowlingPositionGraphData() {
    }

}
