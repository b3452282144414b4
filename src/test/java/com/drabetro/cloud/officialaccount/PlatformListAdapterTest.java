/*
 * Robolectric test that fills a PlatformListAdapter with four items of styles 0, 2, 4 and 7. For
 * each position it creates a holder from the adapter's view type and binds it, as the RecyclerView
 * would. It checks the holder class for each style and what the bound views show. News holders
 * must show the title and time with the source hidden, and the platform holder must show the
 * platform name.
 */
package com.drabetro.cloud.officialaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.views.PlatformNewsViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ynurl.yslh.com.R;

@RunWith(RobolectricTestRunner.class)
public class PlatformListAdapterTest {

    /**
     * Every item has the same tag, source, time and three thumbs, so only style and title tell the
     * four items apart.
     */
    public static PlatformItem item(int style, String title) {
        PlatformItem item = new PlatformItem();
        item.setStyle(style);
        item.setTitle(title);
        item.setTag(2);
        item.setSource("source");
        item.setPublishTime("10:00");
        item.setThumbs(Arrays.asList("a", "b", "c"));
        return item;
    }

    @Test
    public void createsAndBindsTheHolderOfEachStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewWithHeaderFooter recyclerView = new RecyclerViewWithHeaderFooter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        PlatformListAdapter adapter = new PlatformListAdapter(activity, recyclerView);
        List<PlatformItem> items = new ArrayList<>();
        items.add(item(0, "gallery"));
        items.add(item(2, "big"));
        items.add(item(4, "platform"));
        items.add(item(7, "right"));
        adapter.update(items);

        // Expected holder classes in item order: style 0 gives GalleryHolder, 2 gives
        // BigPicHolder, 4 gives PlatformNewsViewHolder and 7 gives RightPicHolder.
        Class<?>[] holders = {NewsItemHolders.GalleryHolder.class, NewsItemHolders.BigPicHolder.class,
                PlatformNewsViewHolder.class, NewsItemHolders.RightPicHolder.class};
        for (int i = 0; i < items.size(); i++) {
            // Passing the adapter's own view type for position i checks that the type chosen for
            // each style creates the holder expected for it.
            RecyclerViewWithHeaderFooter.ViewHolder holder = adapter.onCreateViewHolder(recyclerView, adapter.getItemViewType(i));
            assertSame(holders[i], holder.getClass());
            adapter.onBindViewHolder(holder, i);
            // Styles 0, 2 and 7 give news holders, which share the title view and bottom bar; the
            // platform holder of style 4 has neither.
            if (holder instanceof FiveNewsItemUtils.NewsViewHolder) {
                FiveNewsItemUtils.NewsViewHolder newsHolder = (FiveNewsItemUtils.NewsViewHolder) holder;
                assertEquals(items.get(i).getTitle(), newsHolder.title.getText().toString());
                assertEquals("10:00", newsHolder.bottomView.time.getText().toString());
                // platform bottom style: the source is hidden
                assertEquals(View.GONE, newsHolder.bottomView.source.getVisibility());
            } else {
                // The item of style 4 has the title "platform", so the platform_name view is
                // expected to show that title.
                assertEquals("platform", ((TextView) holder.itemView.findViewById(R.id.platform_name)).getText().toString());
            }
        }
        // Four items give a count of 4, so no header or footer row is counted here.
        assertEquals(4, adapter.getItemCount());
    }
}
