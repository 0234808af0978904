/*
 * Shows a scrolling vertical list of recipe titles under a toolbar, and opens a ReceiptFragment
 * when a card is tapped. onCreateView inflates the layout. onViewCreated then binds the annotated
 * fields, sets up the toolbar and the shadow offset, and attaches the adapter. The fields must be
 * bound before any of them is used. The inner adapter wraps a fixed string array and builds one
 * card per entry.
 */
package com.sl.android.dukandiet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sl.android.dukandiet.R;
import com.sl.android.dukandiet.widget.DrawShadowFrameLayout;

public class ReceiptsListFragment extends BaseFragment {

    @InjectView(android.R.id.list)
    RecyclerView mRecyclerView;
    @InjectView(R.id.main_content)
    DrawShadowFrameLayout mDrawShadowFrameLayout;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receipts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before configureToolBar and the lines below, because toolbar,
        // mDrawShadowFrameLayout and mRecyclerView stay null until injection fills them from the
        // inflated view.
        ButterKnife.inject(this, view);
        configureToolBar();

        // Passes the toolbar height in pixels as the shadow's top offset, so the offset follows
        // R.dimen.toolbar_height instead of a hard-coded number.
        int actionBarSize = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        mDrawShadowFrameLayout.setShadowTopOffset(actionBarSize);


        // Tells RecyclerView that adapter changes do not change its own size, which lets it skip
        // relayouts of itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Sample data: the same three titles repeated in order. Duplicates are fine because the
        // adapter shows one card per array slot.
        String[] myDataset = {"Unforgettably Delicious Cakes", "Top Tailgating Recipes", "Recipes Your Mother Should Have Taught You", "Unforgettably Delicious Cakes", "Top Tailgating Recipes", "Recipes Your Mother Should Have Taught You", "Unforgettably Delicious Cakes", "Top Tailgating Recipes", "Recipes Your Mother Should Have Taught You", "Unforgettably Delicious Cakes", "Top Tailgating Recipes", "Recipes Your Mother Should Have Taught You", "Unforgettably Delicious Cakes", "Top Tailgating Recipes", "Recipes Your Mother Should Have Taught You", "Unforgettably Delicious Cakes", "Top Tailgating Recipes", "Recipes Your Mother Should Have Taught You", "Unforgettably Delicious Cakes", "Top Tailgating Recipes", "Recipes Your Mother Should Have Taught You", "Unforgettably Delicious Cakes", "Top Tailgating Recipes", "Recipes Your Mother Should Have Taught You", "Unforgettably Delicious Cakes", "Top Tailgating Recipes", "Recipes Your Mother Should Have Taught You"};
        mRecyclerView.setAdapter(new ReceiptsAdapter(myDataset));
    }

    /**
     * The title comes from a string resource but the subtitle is a literal.
     * registerHideableHeaderView hands the toolbar to the base class.
     */
    private void configureToolBar() {
        toolbar.setTitle(R.string.app_name);
        toolbar.setSubtitle("Receipts");
        registerHideableHeaderView(toolbar);
    }

    private class ReceiptsAdapter extends RecyclerView.Adapter<ReceiptsAdapter.ViewHolder> {
        /**
         * Points at the caller's array, not a copy; getItemCount and onBindViewHolder both read
         * it.
         */
        private String[] mItems;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            // each data item is just a string in this case
            public TextView tv_receiptTitle;
            public ImageView iv_receiptCover;
            public CardView card_view;

            public ViewHolder(View v) {
                super(v);
                tv_receiptTitle = (TextView) v.findViewById(R.id.tv_receiptTitle);
                iv_receiptCover = (ImageView) v.findViewById(R.id.iv_receiptCover);
                card_view = (CardView) v.findViewById(R.id.card_view);
                // Set on every newly created holder, so each card gets an elevation of 4 whatever
                // the item layout says.
                card_view.setCardElevation(4f);
            }
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public ReceiptsAdapter(String[] myDataset) {
            mItems = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ReceiptsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_receipt, parent, false);
            return new ViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // position indexes mItems directly, and it stays in range because getItemCount reports
            // mItems.length.
            holder.tv_receiptTitle.setText(mItems[position]);
            // A new listener is attached on each bind and replaces the one from the holder's
            // previous position. It ignores position, so every card opens the same kind of fresh
            // fragment.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ReceiptFragment f = new ReceiptFragment();
                    // Replaces the contents of R.id.container under the tag "fragment_receipt".
                    // addToBackStack(null) lets Back bring this list back.
                    getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, f, "fragment_receipt")
                            .addToBackStack(null).commit();

                }
            });
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mItems.length;
        }
    }

}
