/*
 * Binds a platform entry into a list row, using the item's title as the account name and its thumb
 * as the avatar.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageUtils;

import ynurl.yslh.com.R;

/**
 * A platform account in a news list: its avatar and name.
 */
public class PlatformNewsViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
    private Context context;
    public ImageView avatar;
    public TextView name;

    public PlatformNewsViewHolder(Context context, View itemView) {
        super(itemView);
        // Kept for the image load in setData.
        this.context = context;
        avatar = (ImageView) itemView.findViewById(R.id.platform_avatar);
        name = (TextView) itemView.findViewById(R.id.platform_name);
    }

    public void setData(NewItem newsItem) {
        name.setText(newsItem.getTitle());
        // Unlike the news holders, this calls the ImageUtils overload that also takes a context
        // and a default drawable, still with the shared IMAGE_OPTIONS.
        ImageUtils.displayImage(context, newsItem.getThumb(), avatar, R.drawable.default_image, FiveNewsItemUtils.IMAGE_OPTIONS);
    }
}
