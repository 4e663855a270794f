package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a sectioned list: either a header with its title, or one SponsorModel.
 */
public class SponsorSection extends SectionEntity<SponsorModel> {

    public SponsorSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SponsorSection(SponsorModel t) {
        super(t);
    }
}
