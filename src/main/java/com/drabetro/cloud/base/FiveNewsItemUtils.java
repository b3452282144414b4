/*
 * Maps each news item to a style and binds it through a chain of view holders. NewsViewHolder
 * fills the title, tag and bottom bar, RightPicViewHolder adds one thumbnail, BigPicViewHolder
 * reuses that binding, and GalleryViewHolder fills three image slots. Image loads share
 * IMAGE_OPTIONS, which shows the default picture while loading, for empty URLs and on failure, and
 * caches in memory.
 */
package com.drabetro.cloud.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageUtils;
import com.drabetro.cloud.utils.TagStyleUtils;
import com.drabetro.cloud.views.NewsItemBottomView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import ynurl.yslh.com.R;

/**
 * The news list's item styles and their view holders.
 */
public class FiveNewsItemUtils {

    /**
     * Also used by PlatformNewsViewHolder, so changing it alters the images of all these holders.
     */
    public static final DisplayImageOptions IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_image)
            .showImageForEmptyUri(R.drawable.default_image)
            .showImageOnFail(R.drawable.default_image)
            .cacheInMemory(true)
            .build();

    /**
     * 0 gallery, 2 big picture, 4 platform; any other value is shown as right picture.
     */
    public static int getNewsItemStyle(NewItem newItem) {
        // The stored value is returned unchanged, so an unknown style reaches the caller as is.
        return newItem.getStyle();
    }

    /**
     * Title, tag and bottom bar, which every style shows.
     */
    public static class NewsViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        public TextView title;
        public LinearLayout tagLayout;
        public TextView tagText;
        public TextView textIcon;
        public NewsItemBottomView bottomView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.news_item_title);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.news_item_tag_layout);
            tagText = (TextView) itemView.findViewById(R.id.news_item_tag);
            textIcon = (TextView) itemView.findViewById(R.id.news_item_text_icon);
            // The bottom bar looks up its views in this same item view, so each layout used with
            // these holders must contain the source and time ids.
            bottomView = new NewsItemBottomView(itemView);
        }

        public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem newsItem) {
            title.setText(newsItem.getTitle());
            TagStyleUtils.applyTagStyle(itemView.getContext(), tagLayout, tagText, textIcon, newsItem.getTag(), -1);
            bottomView.bindData(newsItem);
        }
    }

    public static class RightPicViewHolder extends NewsViewHolder {
        public ImageView image;

        public RightPicViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.news_item_image);
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem newsItem) {
            // The shared title, tag and bottom binding runs first, then the single thumbnail is
            // loaded.
            super.bindData(recyclerView, newsItem);
            ImageUtils.displayImage(newsItem.getThumb(), image, IMAGE_OPTIONS);
        }
    }

    /**
     * Adds nothing to RightPicViewHolder, so any difference from the right-picture style comes
     * from the item view it is given.
     */
    public static class BigPicViewHolder extends RightPicViewHolder {

        public BigPicViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows the first three of the item's pictures.
     */
    public static class GalleryViewHolder extends NewsViewHolder {
        public ImageView[] images;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            // The three ids are fixed, so a gallery layout needs all three image views, and at
            // most three thumbs are shown.
            images = new ImageView[]{(ImageView) itemView.findViewById(R.id.news_item_image_1),
                    (ImageView) itemView.findViewById(R.id.news_item_image_2),
                    (ImageView) itemView.findViewById(R.id.news_item_image_3)};
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem newsItem) {
            super.bindData(recyclerView, newsItem);
            List<String> thumbs = newsItem.getThumbs();
            for (int i = 0; i < images.length; i++) {
                // Slots past the list's end, or all three when thumbs is null, get a null URL. For
                // example, with two thumbs, slots 1 and 2 get them and slot 3 gets null.
                String url = thumbs != null && i < thumbs.size() ? thumbs.get(i) : null;
                ImageUtils.displayImage(url, images[i], IMAGE_OPTIONS);
            }
        }
    }
}
