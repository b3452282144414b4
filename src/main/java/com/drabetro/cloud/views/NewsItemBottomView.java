package com.drabetro.cloud.views;

import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;

import ynurl.yslh.com.R;

/**
 * The bottom bar of a news item: its source and publish time.
 */
public class NewsItemBottomView {
    public TextView source;
    public TextView time;

    public NewsItemBottomView(View itemView) {
        source = (TextView) itemView.findViewById(R.id.news_item_source);
        time = (TextView) itemView.findViewById(R.id.news_item_time);
    }

    public void bindData(NewItem newsItem) {
        // Shows the source again, because a recycled holder may have been switched to platform
        // style earlier.
        source.setVisibility(View.VISIBLE);
        source.setText(newsItem.getSource());
        time.setText(newsItem.getPublishTime());
    }

    /**
     * In a platform account's own list every item comes from that account, so the source is hidden.
     */
    public void setPlatformStyle() {
        source.setVisibility(View.GONE);
    }
}
