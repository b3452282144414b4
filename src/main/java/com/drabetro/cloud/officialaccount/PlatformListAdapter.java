/*
 * Adapter for a refreshable list of PlatformItem rows that hands all row work to NewsItemHolders.
 * getItemViewType returns the item's news style, and RecyclerView passes that number to
 * onCreateViewHolder. onBindViewHolder then binds the item at the same position, so holder class
 * and item style agree.
 */
package com.drabetro.cloud.officialaccount;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.cmstopcloud.librarys.views.refresh.BaseRefreshAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class PlatformListAdapter extends BaseRefreshAdapter<PlatformItem> {

    /**
     * Kept because the holders' bindData takes the list they belong to.
     */
    RecyclerViewWithHeaderFooter recyclerView;

    public PlatformListAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        PlatformItem newsItem = items.get(position);
        return NewsItemHolders.getNewsItemStyle(newsItem);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return NewsItemHolders.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        NewsItemHolders.bindViewHolder(recyclerView, holder, items.get(position));
    }
}
