/*
 * Carries one chart payload (match info, graph configuration, a list of graph data entries and a
 * list of statement strings) that Gson reads from JSON and that passes between Android components
 * as a Parcelable. The Parcel constructor reads the four parts in the order writeToParcel writes
 * them. CREATOR rebuilds instances through that constructor.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MaidenOverInInningModel implements Parcelable {

    @SerializedName("match_info")
    @Expose
    private MatchInfo matchInfo;
    @SerializedName("graph_config")
    @Expose
    private GraphConfig graphConfig;
    /**
     * Null until Gson or setGraphData assigns it. A null list written with writeList comes back
     * from the Parcel constructor as an empty list, because readList adds nothing when the stored
     * length is -1.
     */
    @SerializedName("graph_data")
    @Expose
    private List<GraphDataMaidenOverInInning> graphData = null;
    /**
     * Initialized here so that the Parcel constructor can append into it. After
     * setStatement(null), writeToParcel sends a null list, which also reads back as empty.
     */
    @SerializedName("statement")
    @Expose
    public List<String> statement = new ArrayList<>();

    public MaidenOverInInningModel(Parcel in) {
            matchInfo = ((MatchInfo) in.readValue((MatchInfo.class.getClassLoader())));
            graphConfig = ((GraphConfig) in.readValue((GraphConfig.class.getClassLoader())));
            // A fresh list is needed because readList appends into an existing list rather than
            // returning one.
            graphData = new ArrayList<>();
            in.readList(graphData, (GraphDataMaidenOverInInning.class.getClassLoader()));
            in.readList(statement, (String.class.getClassLoader()));
        }

    /**
     * flags is ignored; matchInfo and graphConfig go through writeValue, and the constructor
     * restores them with readValue using their class loaders.
     */
    public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(matchInfo);
            dest.writeValue(graphConfig);
            dest.writeList(graphData);
            dest.writeList(statement);
        }

        public int describeContents() {
            return 0;
        }

        public static final Creator<MaidenOverInInningModel> CREATOR = new Creator<MaidenOverInInningModel>() {

            @SuppressWarnings({
                "unchecked"
            })
            public MaidenOverInInningModel createFromParcel(Parcel in) {
                return new MaidenOverInInningModel(in);
            }

            public MaidenOverInInningModel[] newArray(int size) {
                return (new MaidenOverInInningModel[size]);
            }

        }
        ;

/**
* No args constructor for use in serialization
* 
*/
public MaidenOverInInningModel() {
}

/**
* 
* @return
* The matchInfo
*/
public MatchInfo getMatchInfo() {
    return matchInfo;
}

/**
* 
* @param matchInfo
* The match_info
*/
public void setMatchInfo(MatchInfo matchInfo) {
    this.matchInfo = matchInfo;
}

/**
* 
* @return
* The graphConfig
*/
public GraphConfig getGraphConfig() {
    return graphConfig;
}

/**
* 
* @param graphConfig
* The graph_config
*/
public void setGraphConfig(GraphConfig graphConfig) {
    this.graphConfig = graphConfig;
}

/**
* 
* @return
* The graphData
*/
public List<GraphDataMaidenOverInInning> getGraphData() {
    return graphData;
}

/**
* 
* @param graphData
* The graph_data
*/
public void setGraphData(List<GraphDataMaidenOverInInning> graphData) {
    this.graphData = graphData;
}

public List<String> getStatement() {
    return statement;
}

public void setStatement(List<String> statement) {
    this.statement = statement;
}

}
