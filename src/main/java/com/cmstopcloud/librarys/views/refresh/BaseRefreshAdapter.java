/*
 * A RecyclerView adapter base that owns its own item list, replaced wholesale by update. View
 * creation and binding are left to subclasses.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshAdapter<T> extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.ViewHolder> {
    protected Context context;
    protected List<T> items = new ArrayList<>();

    public BaseRefreshAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the items with list and redraws.
     */
    public void update(List<T> list) {
        items.clear();
        // A null list simply empties the adapter.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
