package com.norvirex.norvirex.model;


public class GraphDataBoundaryComparison {

    public GraphDataBoundaryComparison() {
    }

}
