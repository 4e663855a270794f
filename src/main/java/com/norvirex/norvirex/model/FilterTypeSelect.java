/*
 * Carries one filter choice that Gson reads: a label and value, plus selectedFilter and
 * filterSelect strings from the selected_filter and filter_select keys. All four are plain strings
 * with no defaults, so a missing key leaves its field null.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class FilterTypeSelect {
    @SerializedName("label")
    private String label;
    @SerializedName("value")
    private String value;
    @SerializedName("selected_filter")
    private String selectedFilter;
    @SerializedName("filter_select")
    private String filterSelect;

    public FilterTypeSelect() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSelectedFilter() {
        return selectedFilter;
    }

    public void setSelectedFilter(String selectedFilter) {
        this.selectedFilter = selectedFilter;
    }

    public String getFilterSelect() {
        return filterSelect;
    }

    public void setFilterSelect(String filterSelect) {
        this.filterSelect = filterSelect;
    }

}
