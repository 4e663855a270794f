package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a sectioned list: either a header with its title, or one NotificationModel.
 */
public class NotificationSection extends SectionEntity<NotificationModel> {

    public NotificationSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public NotificationSection(NotificationModel t) {
        super(t);
    }
}
