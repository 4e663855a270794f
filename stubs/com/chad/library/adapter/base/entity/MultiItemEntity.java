/*
 * Stand-in for BaseRecyclerViewAdapterHelper (BRVAH) 2.9.x,
 * com.chad.library.adapter.base.entity.MultiItemEntity (not served by any registry): an item that
 * names its row kind for BaseMultiItemQuickAdapter.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
