/*
 * Drives the IJK player views under Robolectric. It covers the singleton IjkVideoPlayerManager
 * placing one player into RecyclerView and ListView rows, a scroll listener releasing it, the
 * audio view's EventBus status posts, and the float service moving a video into a window. Playback
 * runs on ShadowMediaPlayer using the media registered in setUp. Each test therefore advances the
 * main looper so that preparation, completion and scheduled errors can happen.
 */
package com.zt.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.drabetro.common.EBAudioPlayStatusEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static final String VIDEO = "http://video.example/a.mp4";
    private static final String OTHER = "http://video.example/b.mp4";
    private static final String BROKEN = "http://video.example/broken.mp3";
    private Activity activity;
    /**
     * onEvent fills this with "status url" strings, so a whole sequence can be checked with one
     * assertion.
     */
    public final List<String> audioEvents = new ArrayList<>();

    public void onEvent(EBAudioPlayStatusEntity entity) {
        audioEvents.add(entity.status + " " + entity.url);
    }

    @Before
    public void setUp() {
        // MediaInfo(1000, 0) registers a 1000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(OTHER), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(1000, 0);
        // At 100 ms into playback the broken clip raises an error with what 1 and extra 0, which
        // the audio test uses to reach the teardown path.
        broken.scheduleErrorAtOffset(100, 1, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BROKEN), broken);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a row whose child carries R.id.ijk_surface_container, the id the manager looks up in
     * the row at the given position. The 200 by 100 params give that container a size.
     */
    private static View item(Context context) {
        FrameLayout item = new FrameLayout(context);
        FrameLayout container = new FrameLayout(context);
        container.setId(R.id.ijk_surface_container);
        item.addView(container, new FrameLayout.LayoutParams(200, 100));
        return item;
    }

    private static ViewGroup container(View item) {
        return (ViewGroup) item.findViewById(R.id.ijk_surface_container);
    }

    @Test
    public void theManagerPlaysInTheItemsContainerAndMovesBetweenItems() {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(item(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        activity.setContentView(recyclerView);
        idle();
        IjkVideoPlayerManager manager = IjkVideoPlayerManager.getInstance();
        // Asks the manager to play VIDEO in row 1 of five. The idle afterwards lets the player
        // prepare and start.
        manager.recyclerViewVideoPlayer(recyclerView, R.id.ijk_surface_container, 1, VIDEO, "t", "", ImageLoader.getInstance(), false);
        idle();
        ListIjkVideoView player = manager.getCurrentVideoPlayer();
        View first = recyclerView.getLayoutManager().findViewByPosition(1);
        assertSame(player, container(first).getChildAt(0));
        assertTrue(player.isPlaying());
        // Playing row 2 reuses the same player instance: it leaves row 1's container empty and
        // switches to OTHER, as the asserts below show.
        manager.recyclerViewVideoPlayer(recyclerView, R.id.ijk_surface_container, 2, OTHER, "t", "", ImageLoader.getInstance(), false);
        idle();
        assertEquals(0, container(first).getChildCount());
        assertSame(player, container(recyclerView.getLayoutManager().findViewByPosition(2)).getChildAt(0));
        assertEquals(OTHER, player.getVideoUrl());
        assertTrue(player.isPlaying());

        // full screen puts the player over the activity; back returns it
        player.handleFullScreenBtnClick();
        assertTrue(manager.isFullScreen());
        assertEquals(View.VISIBLE, player.backBtn.getVisibility());
        // The first back press is consumed, because it leaves full screen and puts the player back
        // into row 2. The second press returns false because nothing is left to undo.
        assertTrue(manager.onBackKeyPressed());
        assertFalse(manager.isFullScreen());
        assertSame(player, container(recyclerView.getLayoutManager().findViewByPosition(2)).getChildAt(0));
        assertFalse(manager.onBackKeyPressed());
    }

    @Test
    public void aListItemThatScrollsAwayReleasesThePlayer() {
        final ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, 0, new String[]{"a", "b", "c"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return item(parent.getContext());
            }
        });
        activity.setContentView(listView);
        idle();
        IjkVideoPlayerManager manager = IjkVideoPlayerManager.getInstance();
        manager.listVideoPlayer(listView, R.id.ijk_surface_container, 1, VIDEO, "t", "", ImageLoader.getInstance(), false);
        idle();
        ListIjkVideoView player = manager.getCurrentVideoPlayer();
        assertSame(player, container(listView.getChildAt(1)).getChildAt(0));
        assertTrue(player.isPlaying());

        ListVideoOnScrollListener listener = new ListVideoOnScrollListener(ImageLoader.getInstance(), false, false, listView);
        // onScroll takes the first visible row, the visible count and the total. Rows 0 to 2 still
        // include position 1, so playback continues.
        listener.onScroll(listView, 0, 3, 3);
        assertTrue(player.isPlaying());
        // Now only row 2 is visible, so row 1 is off screen and the player is stopped and
        // detached.
        listener.onScroll(listView, 2, 1, 3);
        assertFalse(player.isPlaying());
        assertNull(player.getParent());
    }

    @Test
    public void theAudioViewPostsItsStatesAndTearsDownOnError() {
        EventBus.getDefault().register(this);
        AudioIjkView audio = new AudioIjkView(activity);
        audio.setVideoPath(VIDEO);
        audio.handleStartBtnClick();
        idle();
        audio.pause();
        audio.handleStartBtnClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Start, pause and start again post statuses 1, 2 and 1. Running the looper for two
        // seconds, past the 1000 ms clip, adds the final 3.
        assertEquals("[1 " + VIDEO + ", 2 " + VIDEO + ", 1 " + VIDEO + ", 3 " + VIDEO + "]", audioEvents.toString());

        // another player starting pauses the audio
        audio.handleStartBtnClick();
        idle();
        // A second player starting is asserted to stop the audio view, which was restarted just
        // above so that it is playing.
        StandardIjkVideoView video = new StandardIjkVideoView(activity);
        video.setVideoPath(OTHER);
        video.handleStartBtnClick();
        idle();
        assertFalse(audio.isPlaying());

        audioEvents.clear();
        // The events are cleared first, so the single expected entry below comes only from the
        // broken view. Destroying the first view also takes it off EventBus.
        audio.setVideoPath(BROKEN);
        audio.onDestroy();
        assertFalse(EventBus.getDefault().isRegistered(audio));
        AudioIjkView broken = new AudioIjkView(activity);
        broken.setVideoPath(BROKEN);
        broken.handleStartBtnClick();
        // One second passes the error scheduled at 100 ms. After it, the view has stopped,
        // unregistered itself and posted just its start status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(broken.isPlaying());
        assertFalse(EventBus.getDefault().isRegistered(broken));
        assertEquals("[1 " + BROKEN + "]", audioEvents.toString());
    }

    @Test
    public void theFloatServiceShowsHidesAndRemovesTheTinyWindow() {
        FloatVideoService service = Robolectric.buildService(FloatVideoService.class).create().get();
        FrameLayout page = new FrameLayout(activity);
        StandardIjkVideoView video = new StandardIjkVideoView(activity);
        page.addView(video);
        activity.setContentView(page);
        video.setVideoPath(VIDEO);
        video.handleStartBtnClick();
        idle();
        // The tiny-window click moves the video out of the page into the service, and into the
        // views held by the shadowed WindowManager of the application context.
        video.findViewById(R.id.ijk_tiny_window).performClick();
        idle();
        WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        assertEquals(0, page.getChildCount());
        assertSame(video, service.videoView);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(video));
        // a second press inside the tiny window keeps the saved size and the window
        int originWidth = video.getOriginWidth();
        video.findViewById(R.id.ijk_tiny_window).performClick();
        idle();
        assertEquals(originWidth, video.getOriginWidth());

        // The events with 1391 and 1392 are asserted to hide and pause the video, then show and
        // restart it.
        EventBus.getDefault().post(new EBFloatVideoEntity(1391, video));
        assertEquals(View.GONE, video.getVisibility());
        assertFalse(video.isPlaying());
        EventBus.getDefault().post(new EBFloatVideoEntity(1392, video));
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(video.isPlaying());
        // A video that was paused before hiding stays paused after it is shown again.
        video.pause();
        EventBus.getDefault().post(new EBFloatVideoEntity(1391, video));
        EventBus.getDefault().post(new EBFloatVideoEntity(1392, video));
        assertFalse(video.isPlaying());

        // The event with 1389 takes the video out of the window and clears its URL, yet the view
        // can still take a new path and play.
        EventBus.getDefault().post(new EBFloatVideoEntity(1389, video));
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(video));
        assertNull(video.getVideoUrl());
        video.setVideoPath(OTHER);
        video.handleStartBtnClick();
        idle();
        assertTrue(video.isPlaying());
        service.onDestroy();
    }
}
