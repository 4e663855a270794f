/*
 * Fieldless Serializable type; Gson builds one for each match-info object and reads nothing from
 * it.
 */
package com.norvirex.norvirex.model;

import java.io.Serializable;


public class LeaderBoardMatchInfo implements Serializable {

    public LeaderBoardMatchInfo() {
    }

}
