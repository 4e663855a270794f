/*
 * Bundles match info, a graph configuration, a list of GraphDataOver entries and a list of
 * statement strings. Gson binds it from JSON, and it is passed between components as a Parcelable.
 * The Parcel constructor and writeToParcel share the order matchInfo, graphConfig, graphData,
 * statement.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HighestRunInOverModel implements Parcelable {

    @SerializedName("match_info")
    @Expose
    private MatchInfo matchInfo;

    public HighestRunInOverModel() {
    }

    public List<String> getStatement() {
        return statement;
    }

    public void setStatement(List<String> statement) {
        this.statement = statement;
    }

    /**
     * Public, unlike the other fields, and starts as an empty list so the Parcel constructor has a
     * list to append into.
     */
    @SerializedName("statement")
    @Expose
    public List<String> statement = new ArrayList<>();

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public void setGraphConfig(GraphConfig graphConfig) {
        this.graphConfig = graphConfig;
    }

    @SerializedName("graph_config")
    @Expose
    private GraphConfig graphConfig;


    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    /**
     * Starts as an empty list because readList in the Parcel constructor adds into an existing
     * list rather than creating one.
     */
    @SerializedName("graph_data")
    @Expose
    private List<GraphDataOver> graphData = new ArrayList<>();

    public List<GraphDataOver> getGraphData() {
        return graphData;
    }

    public void setGraphData(List<GraphDataOver> result) {
        this.graphData = result;
    }

    /**
     * Field initializers run before this body, so graphData and statement already exist when
     * readList appends to them. matchInfo and graphConfig go through readValue, which gives back
     * null where writeValue wrote null.
     */
    public HighestRunInOverModel(Parcel in) {
        matchInfo = (MatchInfo) in.readValue(MatchInfo.class.getClassLoader());
        graphConfig = (GraphConfig) in.readValue(GraphConfig.class.getClassLoader());
        in.readList(graphData, GraphDataOver.class.getClassLoader());
        in.readList(statement, String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(matchInfo);
        dest.writeValue(graphConfig);
        dest.writeList(graphData);
        dest.writeList(statement);

    }

    @SuppressWarnings("unused")
    public static final Creator<HighestRunInOverModel> CREATOR = new Creator<HighestRunInOverModel>() {
        @Override
        public HighestRunInOverModel createFromParcel(Parcel in) {
            return new HighestRunInOverModel(in);
        }

        @Override
        public HighestRunInOverModel[] newArray(int size) {
            return new HighestRunInOverModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
