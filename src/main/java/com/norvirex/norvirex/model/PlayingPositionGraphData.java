/*
 * Bundles a playing-position graph response as Gson reads it. It holds an all list and four lists
 * under the JSON keys "1" to "4", stored in fields one to four because a Java name cannot start
 * with a digit. It also holds a separate graph_data list, the graph config and title-value
 * statements. The class only stores and returns these; it never sorts or merges the lists, so
 * callers wanting position order can sort any of them, since PlayingPositionGraph is Comparable.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayingPositionGraphData {
    @SerializedName("all")
    private List<PlayingPositionGraph> all;
    /**
     * The annotation maps the digit key "1" onto this field. Renaming the field keeps the mapping,
     * but changing the annotation value breaks it.
     */
    @SerializedName("1")
    private List<PlayingPositionGraph> one;
    @SerializedName("2")
    private List<PlayingPositionGraph> two;
    @SerializedName("3")
    private List<PlayingPositionGraph> three;
    @SerializedName("4")
    private List<PlayingPositionGraph> four;
    @SerializedName("graph_config")
    private GraphConfig graphConfig;
    @SerializedName("graph_data")
    private List<PlayingPositionGraph> graphData;
    @SerializedName("statements")
    private List<TitleValueModel> statements;

    public PlayingPositionGraphData() {
    }

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public void setGraphConfig(GraphConfig graphConfig) {
        this.graphConfig = graphConfig;
    }

    public List<PlayingPositionGraph> getAll() {
        return all;
    }

    public void setAll(List<PlayingPositionGraph> all) {
        this.all = all;
    }

    public List<PlayingPositionGraph> getOne() {
        return one;
    }

    public void setOne(List<PlayingPositionGraph> one) {
        this.one = one;
    }

    public List<PlayingPositionGraph> getTwo() {
        return two;
    }

    public void setTwo(List<PlayingPositionGraph> two) {
        this.two = two;
    }

    public List<PlayingPositionGraph> getThree() {
        return three;
    }

    public void setThree(List<PlayingPositionGraph> three) {
        this.three = three;
    }

    public List<PlayingPositionGraph> getFour() {
        return four;
    }

    public void setFour(List<PlayingPositionGraph> four) {
        this.four = four;
    }

    public List<PlayingPositionGraph> getGraphData() {
        return graphData;
    }

    public void setGraphData(List<PlayingPositionGraph> graphData) {
        this.graphData = graphData;
    }

    public List<TitleValueModel> getStatements() {
        return statements;
    }

    public void setStatements(List<TitleValueModel> statements) {
        this.statements = statements;
    }

}
