package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a sectioned list: either a header with its title, or one TeamPlayers.
 */
public class MemberSection extends SectionEntity<TeamPlayers> {

    public MemberSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MemberSection(TeamPlayers t) {
        super(t);
    }
}
