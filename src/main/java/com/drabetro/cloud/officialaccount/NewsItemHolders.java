/*
 * Builds and fills RecyclerView rows for news items in four layouts: gallery, big picture,
 * platform and right picture. A view type is the style number from getNewsItemStyle, inherited
 * from FiveNewsItemUtils. createViewHolder inflates the layout and holder for that number.
 * bindViewHolder later recomputes the style from the item itself and casts the holder to the class
 * made for it. The three nested holders keep their base holders' binding and then switch the
 * bottom bar to the platform style.
 */
package com.drabetro.cloud.officialaccount;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.PlatformNewsViewHolder;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import ynurl.yslh.com.R;

public class NewsItemHolders extends FiveNewsItemUtils {

    // view types: 0 gallery, 2 big picture, 4 platform, otherwise right picture
    public static RecyclerViewWithHeaderFooter.ViewHolder createViewHolder(final ViewGroup parent, int nItemViewType) {
        View view;
        // Any style other than 0, 2 and 4 gets the right-picture layout, the same default
        // bindViewHolder falls to, so unknown styles still get a matching holder. Layouts inflate
        // with attachToRoot false because RecyclerView attaches rows itself.
        switch (nItemViewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.five_news_item_sytle_gallery_pic, parent, false);
                return new GalleryHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.five_news_item_sytle_big_pic, parent, false);
                return new BigPicHolder(view);
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_list_paltform, parent, false);
                return new PlatformNewsViewHolder(parent.getContext(), view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.five_news_item_sytle_right_pic, parent, false);
                return new RightPicHolder(view);
        }

    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter recyclerView, RecyclerViewWithHeaderFooter.ViewHolder holder, NewItem newsItem) {
        // The cast holds only if the holder was created for the style this same item yields. For
        // example, a style-2 item bound to a GalleryHolder throws ClassCastException at the
        // BigPicHolder cast.
        switch (getNewsItemStyle(newsItem)) {
            case 0:
                ((GalleryHolder) holder).bindData(recyclerView, newsItem);
                return;
            case 2:
                ((BigPicHolder) holder).bindData(recyclerView, newsItem);
                return;
            case 4:
                ((PlatformNewsViewHolder) holder).setData(newsItem);
                return;
            default:
                ((RightPicHolder) holder).bindData(recyclerView, newsItem);
                return;
        }
    }


    public static class RightPicHolder extends RightPicViewHolder {


        public RightPicHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem newsItem) {
            super.bindData(recyclerView, newsItem);
            // This runs after super.bindData, so the platform style is the last change made to
            // bottomView for the row.
            bottomView.setPlatformStyle();
        }
    }

    public static class GalleryHolder extends GalleryViewHolder {


        public GalleryHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem newsItem) {
            super.bindData(recyclerView, newsItem);
            bottomView.setPlatformStyle();
        }
    }

    public static class BigPicHolder extends BigPicViewHolder {


        public BigPicHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem newsItem) {
            super.bindData(recyclerView, newsItem);
            bottomView.setPlatformStyle();
        }
    }

}
