/*
 * Lays out grouped items in a ListView. The caller builds an Inventory of InventoryGroups, each
 * with an item count, a column count, where its items start in the shared data, and whether it
 * shows a header, and passes it to updateInventory. RowAdapter flattens the groups into list rows,
 * and getView asks the callbacks given to setCollectionAdapter to create and bind headers and
 * cells.
 */
package com.sl.android.dukandiet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView of groups: each group shows its header if asked, then rows of displayCols items.
 * The CollectionViewCallbacks make and bind the views.
 */
public class CollectionView extends ListView {

    private Inventory mInventory = new Inventory();
    private CollectionViewCallbacks mCallbacks;

    public CollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCollectionAdapter(CollectionViewCallbacks adapter) {
        mCallbacks = adapter;
    }

    /**
     * Shows the new inventory at once, or fading in when animate is set.
     */
    public void updateInventory(Inventory inventory, boolean animate) {
        // A fresh RowAdapter is needed because its row tables are built only in its constructor,
        // so changes to group counts show up only at the next update.
        mInventory = inventory;
        setAdapter(new RowAdapter());
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f);
        }
    }

    /**
     * Keeps the first row below clearance pixels of headers; rows scroll under them.
     */
    public void setContentTopClearance(int clearance) {
        setPadding(getPaddingLeft(), clearance, getPaddingRight(), getPaddingBottom());
        // Without this the top padding would clip the rows, and they could not scroll up beneath
        // the headers that sit over the clearance.
        setClipToPadding(false);
    }

    public static class Inventory {
        private final List<InventoryGroup> mGroups = new ArrayList<InventoryGroup>();

        public void addGroup(InventoryGroup group) {
            mGroups.add(group);
        }
    }

    public static class InventoryGroup {
        private final int mGroupId;
        private int mDataIndexStart = 0;
        private boolean mShowHeader = false;
        private int mDisplayCols = 1;
        private int mItemCount = 0;

        public InventoryGroup(int groupId) {
            mGroupId = groupId;
        }

        public InventoryGroup setDataIndexStart(int dataIndexStart) {
            mDataIndexStart = dataIndexStart;
            return this;
        }

        public InventoryGroup setShowHeader(boolean showHeader) {
            mShowHeader = showHeader;
            return this;
        }

        public InventoryGroup setDisplayCols(int displayCols) {
            // Counts below 1 become 1, which keeps RowAdapter's row-count division from dividing
            // by zero.
            mDisplayCols = Math.max(displayCols, 1);
            return this;
        }

        public InventoryGroup setItemCount(int itemCount) {
            mItemCount = itemCount;
            return this;
        }
    }

    /**
     * View type 0 is a header; 1 + n is a row of the n-th group, so rows are reused within their
     * group only.
     */
    private class RowAdapter extends BaseAdapter {

        /** Per list row: its group's index, and its row in that group (-1 for the header). */
        private final List<Integer> mRowGroups = new ArrayList<Integer>();
        private final List<Integer> mRowsInGroup = new ArrayList<Integer>();

        private RowAdapter() {
            for (int i = 0; i < mInventory.mGroups.size(); i++) {
                InventoryGroup group = mInventory.mGroups.get(i);
                // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, the last
                // holding one item, and 0 items give 0 rows.
                int rows = (group.mItemCount + group.mDisplayCols - 1) / group.mDisplayCols;
                // Starting at -1 puts one header row before the item rows, so a group with a
                // header and no items still shows its header.
                for (int row = group.mShowHeader ? -1 : 0; row < rows; row++) {
                    mRowGroups.add(i);
                    mRowsInGroup.add(row);
                }
            }
        }

        @Override
        public int getCount() {
            return mRowGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // One header type plus one row type per group, so 3 groups give 4. With no groups,
            // Math.max still reserves one row type, giving 2.
            return 1 + Math.max(mInventory.mGroups.size(), 1);
        }

        @Override
        public int getItemViewType(int position) {
            // For example, an item row of the group at index 2 has type 3, so a recycled row
            // always comes from the same group and has that group's column count.
            return mRowsInGroup.get(position) < 0 ? 0 : 1 + mRowGroups.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InventoryGroup group = mInventory.mGroups.get(mRowGroups.get(position));
            int rowInGroup = mRowsInGroup.get(position);
            if (rowInGroup < 0) {
                View header = convertView != null ? convertView
                        : mCallbacks.newCollectionHeaderView(getContext(), parent);
                mCallbacks.bindCollectionHeaderView(getContext(), header, group.mGroupId, null);
                return header;
            }

            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                for (int col = 0; col < group.mDisplayCols; col++) {
                    View item = mCallbacks.newCollectionItemView(getContext(), group.mGroupId, row);
                    // Width 0 with weight 1 splits the row evenly among the columns.
                    row.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                }
            }
            for (int col = 0; col < group.mDisplayCols; col++) {
                View item = row.getChildAt(col);
                // With 3 columns, row 2 covers items 6 to 8 of the group. A mDataIndexStart of 10
                // shifts these to data positions 16 to 18.
                int indexInGroup = rowInGroup * group.mDisplayCols + col;
                if (indexInGroup < group.mItemCount) {
                    mCallbacks.bindCollectionItemView(getContext(), item, group.mGroupId, indexInGroup,
                            group.mDataIndexStart + indexInGroup, null);
                    item.setVisibility(VISIBLE);
                } else {
                    // Unused cells in a group's last row are INVISIBLE rather than GONE, so they
                    // keep their width and the remaining cells line up with the full rows above.
                    item.setVisibility(INVISIBLE);
                }
            }
            return row;
        }
    }
}
