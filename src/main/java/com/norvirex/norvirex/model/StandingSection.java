package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a sectioned list: either a header with its title, or one Standing.
 */
public class StandingSection extends SectionEntity<Standing> {

    public StandingSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public StandingSection(Standing t) {
        super(t);
    }
}
