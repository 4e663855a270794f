package com.norvirex.norvirex.model;


public class LeaderBoardMatchInfo {

    public LeaderBoardMatchInfo() {
    }

}
