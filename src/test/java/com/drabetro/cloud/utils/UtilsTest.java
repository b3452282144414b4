/*
 * Robolectric tests for four small helpers: alpha replacement in an ARGB color, tag styling on an
 * inflated news item bar, an image downloader that checks the connection type, and a logger gated
 * by a debug flag. CmsCloudApplication.isOnlyWifiLoadImage and DEBUG_LOG are static and shared by
 * every test, so reset() sets both back to false after each one. Without that, one test's setting
 * would leak into the next. network() changes the connection the shadowed ConnectivityManager
 * reports. read() turns a returned stream into a string.
 */
package com.drabetro.cloud.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.CmsCloudApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import ynurl.yslh.com.R;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * The Robolectric application, used for inflating views, reading strings and reaching the
     * connectivity service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        CmsCloudApplication.isOnlyWifiLoadImage = false;
        CmsCloudApplication.DEBUG_LOG = false;
    }

    @Test
    public void colorWithAlphaReplacesTheAlpha() {
        // Only the top byte changes: the input's alpha 0x80 becomes 0x40 and the RGB bytes FF8040
        // stay, giving 0x40FF8040.
        assertEquals(0x40FF8040, ColorUtils.colorWithAlpha(0x40, 0x80FF8040));
    }

    @Test
    public void tagStyleShowsTheWordOfEachTag() {
        // tags and words are parallel arrays: tags[i] must put the string words[i] in the tag
        // view. A new case needs entries at the same index in both arrays.
        int[] tags = {-2, 2, 3, 8, 10, 11, 12, 13, -9, 308, 700};
        int[] words = {R.string.ad, R.string.gallery, R.string.link, R.string.vote, R.string.special, R.string.live,
                R.string.activity, R.string.survey, R.string.stick, R.string.platform_account, R.string.political_official_account};
        View bar = LayoutInflater.from(context).inflate(R.layout.news_item_bottom, null);
        LinearLayout layout = (LinearLayout) bar.findViewById(R.id.news_item_tag_layout);
        TextView tag = (TextView) bar.findViewById(R.id.news_item_tag);
        TextView icon = (TextView) bar.findViewById(R.id.news_item_text_icon);
        for (int i = 0; i < tags.length; i++) {
            // With -1 as the last argument, every listed tag shows its word, makes the tag view
            // visible and hides the icon view.
            TagStyleUtils.applyTagStyle(context, layout, tag, icon, tags[i], -1);
            assertEquals(context.getString(words[i]), tag.getText().toString());
            assertEquals(View.VISIBLE, tag.getVisibility());
            assertEquals(View.GONE, icon.getVisibility());
        }
        // The overload with a color resource and true gives tag 4 a different word and tints the
        // text; the assertion expects the opaque color 0xff59a5ff.
        TagStyleUtils.applyTagStyle(context, layout, tag, icon, 4, R.color.color_59a5ff, true);
        assertEquals(context.getString(R.string.consult_mic_2), tag.getText().toString());
        assertEquals(0xff59a5ff, tag.getCurrentTextColor());

        // With -1, tag 4 hides the whole layout instead. So does 99, a value that appears in
        // neither list.
        TagStyleUtils.applyTagStyle(context, layout, tag, icon, 4, -1);
        assertEquals(View.GONE, layout.getVisibility());
        TagStyleUtils.applyTagStyle(context, layout, tag, icon, 99, -1);
        assertEquals(View.GONE, layout.getVisibility());

        // Tags -10 and 5 use the icon view rather than the tag view: -10 sets the playing text and
        // 5 the not-playing text.
        TagStyleUtils.applyTagStyle(context, layout, tag, icon, -10, -1);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(View.GONE, tag.getVisibility());
        assertEquals(context.getString(R.string.text_icon_audio_playing), icon.getText().toString());
        TagStyleUtils.applyTagStyle(context, layout, tag, icon, 5, -1);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(context.getString(R.string.text_icon_audio_not_play), icon.getText().toString());
    }

    @Test
    public void wifiImageDownloaderLoadsOnlyWhereAllowed() throws Exception {
        // Two responses are queued because only two of the three getStream calls reach the server,
        // as the final request count of 2 confirms.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("image"));
        server.enqueue(new MockResponse().setBody("image"));
        String url = server.url("/a.png").toString();
        WifiImageDownloader downloader = new WifiImageDownloader(context, 1000, 1000);

        network(ConnectivityManager.TYPE_MOBILE);
        CmsCloudApplication.isOnlyWifiLoadImage = true;
        // On a mobile connection with the wifi-only flag set, getStream returns null and sends no
        // request at all.
        assertNull(downloader.getStream(url, null));
        assertEquals(0, server.getRequestCount());

        network(ConnectivityManager.TYPE_WIFI);
        // On wifi the flag does not block the load. Once the flag is cleared, a mobile connection
        // loads as well.
        assertEquals("image", read(downloader.getStream(url, null)));
        network(ConnectivityManager.TYPE_MOBILE);
        CmsCloudApplication.isOnlyWifiLoadImage = false;
        assertEquals("image", read(downloader.getStream(url, null)));
        assertEquals(2, server.getRequestCount());
        server.shutdown();
    }

    @Test
    public void logUtilsLogsOnlyInDebug() {
        // DEBUG_LOG is still false here, so only the second call reaches LogUtils.TAG. Its message
        // is the tag and text joined by a colon: "b:shown".
        LogUtils.info("a", "hidden");
        CmsCloudApplication.DEBUG_LOG = true;
        LogUtils.info("b", "shown");
        assertEquals(1, ShadowLog.getLogsForTag(LogUtils.TAG).size());
        assertEquals("b:shown", ShadowLog.getLogsForTag(LogUtils.TAG).get(0).msg);
    }

    /**
     * Replaces the active network with a connected one of the given type; the downloader sees it
     * on its next getStream call.
     */
    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Fails the test on a null stream before using it. Try-with-resources closes the stream, and
     * its bytes are decoded as UTF-8.
     */
    static String read(InputStream in) throws Exception {
        assertTrue(in != null);
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), "UTF-8");
        }
    }
}
