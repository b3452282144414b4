/*
 * Robolectric tests of the comment SDK against a local mock server. The toolbar loads a topic and
 * opens the list and editor screens, and a failed load shows a toast. The list activity shows one
 * row per comment and the editor posts its text. Emoji tokens become images, and the stat reporter
 * sends its fields. setUp starts the server through LocalServer and points the static
 * CyanSdk.config.server at its /api/ path. tearDown stops the server and turns showScore back off,
 * since config is shared across tests. Asynchronous results are waited for with LocalServer.await
 * polling a condition.
 */
package com.sohu.cyan.android.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.activity.CommentEditActivity;
import com.sohu.cyan.android.sdk.activity.CommentListActivity;
import com.sohu.cyan.android.sdk.ui.cmtview.CommentItemView;
import com.sohu.cyan.android.sdk.ui.topbar.TopicToolbar;
import com.sohu.cyan.android.sdk.util.EmojiHelper;
import com.sohu.cyan.android.sdk.util.StatReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import ynurl.yslh.com.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    /**
     * Topic 77 with a count of 2. The first comment has an emoji token and a score of 4; the
     * second has no score.
     */
    private static final String TOPIC = "{\"topic_id\":77,\"cmt_sum\":2,\"comments\":["
            + "{\"nickname\":\"amy\",\"content\":\"good [/微笑]\",\"create_time\":1700000000000,\"score\":4},"
            + "{\"nickname\":\"bob\",\"content\":\"bad\",\"create_time\":1700000000000}]}";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        CyanSdk.config.server = server.url("/api/").toString();
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.stop(server);
        CyanSdk.config.comment.showScore = false;
    }

    @Test
    public void theToolbarShowsTheCountAndOpensTheListAndTheEditor() throws Exception {
        server.enqueue(new MockResponse().setBody(TOPIC));
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final TopicToolbar toolbar = CyanSdk.getInstance(activity).addCommentToolbar(activity, "src1", "http://news/1", "Title");
        // Setting the toolbar as the content view attaches it to the activity before the load
        // finishes.
        activity.setContentView(toolbar);
        // The wait ends once the view with id 9001 shows the topic's cmt_sum, "2".
        LocalServer.await(() -> "2".equals(((TextView) toolbar.findViewById(9001)).getText().toString()));
        // The recorded path is resolved against the server's URL so its query parameters can be
        // read.
        HttpUrl url = server.url(server.takeRequest().getPath());
        assertEquals("/api/topic/load", url.encodedPath());
        assertEquals("src1", url.queryParameter("topic_source_id"));

        ((ViewGroup) toolbar.findViewById(9004)).getChildAt(0).performClick();
        // Clicking the first child of view 9004 starts CommentListActivity with the source id.
        // Clicking 9002 starts the editor with topic id 77, which is taken from the loaded topic.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("src1", list.getStringExtra(CommentListActivity.EXTRA_SOURCE_ID));
        toolbar.findViewById(9002).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(77L, editor.getLongExtra(CommentEditActivity.EXTRA_TOPIC_ID, 0));
    }

    @Test
    public void aFailedLoadShowsTheError() throws Exception {
        // The toast shows error_msg from an error response.
        server.enqueue(new MockResponse().setBody("{\"error_code\":10207,\"error_msg\":\"topic not found\"}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CyanSdk.getInstance(activity).addCommentToolbar(activity, "src1", "http://news/1", "Title");
        LocalServer.await(() -> "topic not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theListShowsOneRowAComment() throws Exception {
        server.enqueue(new MockResponse().setBody(TOPIC));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra(CommentListActivity.EXTRA_SOURCE_ID, "src1").putExtra(CommentListActivity.EXTRA_TITLE, "Title");
        Activity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        final ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Two comments give three adapter rows, and row 1 holds the first comment.
        LocalServer.await(() -> list.getAdapter().getCount() == 3);
        // Turned on after loading and before getView, so the row built below shows the rating;
        // tearDown turns it back off.
        CyanSdk.config.comment.showScore = true;
        CommentItemView row = (CommentItemView) list.getAdapter().getView(1, null, list);
        assertEquals("amy", ((TextView) row.findViewById(CommentItemView.nicknameViewId)).getText().toString());
        CharSequence content = ((TextView) row.findViewById(CommentItemView.contentId)).getText();
        // The emoji token stays unchanged in the text, which shows the row's content keeps the
        // original characters.
        assertEquals("good [/微笑]", content.toString());
        assertEquals(4f, ((RatingBar) row.findViewById(CommentItemView.ratingBarId)).getRating(), 0f);
    }

    @Test
    public void theEditorSendsTheText() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"id\":1}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentEditActivity.class)
                .putExtra(CommentEditActivity.EXTRA_TOPIC_ID, 77L);
        final Activity activity = Robolectric.buildActivity(CommentEditActivity.class, intent).setup().get();
        LinearLayout layout = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText("nice \uD83D\uDE00story");
        // The second child of the editor's layout sends the comment, and the activity finishes
        // once the post is done.
        layout.getChildAt(1).performClick();
        LocalServer.await(activity::isFinishing);
        // The form body is URL-decoded before checking. The emoji typed above is missing from the
        // sent content, leaving "nice story".
        String body = URLDecoder.decode(server.takeRequest().getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("content=nice story") && body.contains("topic_id=77"));
    }

    @Test
    public void emojiTokensBecomeImagesAndRemoveEmojiDropsSymbols() {
        // Only the known token becomes an ImageSpan: "[/微笑]" starts after "hi " at index 3 and is
        // five characters long, so it ends at 8. The unknown "[/nope]" stays plain text.
        SpannableString text = EmojiHelper.convertEmojiText("hi [/微笑] [/nope]", RuntimeEnvironment.getApplication());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, text.getSpanStart(spans[0]));
        assertEquals(8, text.getSpanEnd(spans[0]));
        // removeEmoji drops the surrogate pair, U+2600 and U+2702 but keeps U+2300.
        assertEquals("abc\u2300de", EmojiHelper.removeEmoji("a\uD83D\uDE00b\u2600c\u2300d\u2702e"));
    }

    @Test
    public void statReporterSendsItsFieldsAndLeavesOutANullOne() throws Exception {
        StatReporter.sendStat("c1", null, "android");
        // takeRequest waits up to ten seconds for the report, which LocalServer.url turns back
        // into a full URL. The null second argument leaves uuid out of the query entirely.
        HttpUrl url = LocalServer.url(server.takeRequest(10, TimeUnit.SECONDS));
        assertEquals("changyan.sohu.com", url.host());
        assertEquals("/stat/uvstat", url.encodedPath());
        assertEquals("c1", url.queryParameter("client_id"));
        assertNull(url.queryParameter("uuid"));
        assertEquals("android", url.queryParameter("platform"));
    }
}
