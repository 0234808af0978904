package com.sl.android.dukandiet.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Callbacks that create and bind the header and item views of a collection.
 */
public interface CollectionViewCallbacks {

    public View newCollectionHeaderView(Context context, ViewGroup parent);

    public void bindCollectionHeaderView(Context context, View view, int groupId, String headerLabel);

    public View newCollectionItemView(Context context, int groupId, ViewGroup parent);

    /**
     * indexInGroup is the item's position within groupId; dataIndex and tag are passed in
     * alongside it by the caller.
     */
    public void bindCollectionItemView(Context context, View view, int groupId, int indexInGroup,
            int dataIndex, Object tag);

}
