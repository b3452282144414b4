/*
 * Puts a PlatformListAdapter inside a RecyclerViewWithHeaderFooter on a plain activity, filling it
 * through PlatformListAdapterTest's item factory. It then draws the decor view into a bitmap and
 * writes that bitmap out as PNG.
 */
package ynurl.yslh.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.officialaccount.PlatformListAdapter;
import com.drabetro.cloud.officialaccount.PlatformListAdapterTest;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The start: boots the app from its manifest in Robolectric, shows a platform list with an item of
 * each style and saves a screenshot as target/platform-list.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // A bare Activity is enough to host the list; the w360dp-h720dp qualifier sets the window
        // size the screenshot gets.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewWithHeaderFooter list = new RecyclerViewWithHeaderFooter(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        PlatformListAdapter adapter = new PlatformListAdapter(activity, list);
        list.setAdapter(adapter);
        // Four items are built with first arguments 0, 2, 4 and 1, and are shown in that order.
        List<PlatformItem> items = Arrays.asList(PlatformListAdapterTest.item(0, "图集：今日城市风光"),
                PlatformListAdapterTest.item(2, "大图：新馆开放"), PlatformListAdapterTest.item(4, "政务号"),
                PlatformListAdapterTest.item(1, "右图：本地新闻"));
        adapter.update(items);
        activity.setContentView(list);
        // Idling runs layout, which gives the decor view the width and height that createBitmap
        // needs; a zero size would make it throw.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File file = new File("target/platform-list.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The child count is only the rows laid out on screen, which can be fewer than the
        // adapter's count.
        System.out.println("Shown " + list.getChildCount() + " items of " + adapter.getItemCount() + "; screenshot: " + file);
    }
}
