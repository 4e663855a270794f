package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a sectioned list: either a header with its title, or one SuggestedBowlingOrderData.
 */
public class SuggestedBowlingSection extends SectionEntity<SuggestedBowlingOrderData> {

    public SuggestedBowlingSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SuggestedBowlingSection(SuggestedBowlingOrderData t) {
        super(t);
    }
}
