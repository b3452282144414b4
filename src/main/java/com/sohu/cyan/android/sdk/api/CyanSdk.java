/*
 * Entry point of the comment SDK, kept as one instance whose first getInstance call decodes the
 * toolbar icon from the assets. Settings live in the static config, which requests read each time,
 * so later changes affect later requests. loadTopic and submitComment build parameter maps through
 * put and pass a Request to request. request runs the Request on a new thread and posts the result
 * or error to the main thread. editComment and viewComment open the editor and list screens
 * through start.
 */
package com.sohu.cyan.android.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sohu.cyan.android.sdk.activity.CommentEditActivity;
import com.sohu.cyan.android.sdk.activity.CommentListActivity;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.HttpClient;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.ui.topbar.CommentCountView;
import com.sohu.cyan.android.sdk.ui.topbar.CommentEditButton;
import com.sohu.cyan.android.sdk.ui.topbar.TopicToolbar;
import com.sohu.cyan.android.sdk.ui.topbar.ViewCommentButton;
import com.sohu.cyan.android.sdk.util.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The comment SDK: the comment toolbar, topics and comments on the comment server, and the
 * comment list and editor screens.
 */
public class CyanSdk {
    /**
     * Static and mutable, so it should be set before any loading or sending. client_id is read
     * when a request's parameters are built, and server is read when its thread runs.
     */
    public static Config config = new Config();
    /**
     * The icon of the toolbar's view-comments button.
     */
    public static Bitmap ico01;
    private static CyanSdk instance;
    /**
     * Bound to the main looper, so every listener callback from request runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class Config {
        /** The comment server's API address; a setting. */
        public String server = "https://changyan.sohu.com/api/2/";
        /**
         * Empty by default. put drops empty values, so no client_id parameter is sent until this
         * is set.
         */
        public String client_id = "";
        public UiConfig ui = new UiConfig();
        public CommentConfig comment = new CommentConfig();
    }

    public static class UiConfig {
        public int before_clk = Color.GRAY;
        public int list_title = 0xff3a7ccf;
        public int toolbar_bg = Color.WHITE;
        public int toolbar_border = 0xffdadada;
    }

    public static class CommentConfig {
        public boolean showScore = false;
    }

    private CyanSdk(Context context) {
        // Reads ico01.png from the app assets. If the file is missing, the error is only logged
        // and ico01 stays null.
        try (InputStream in = context.getAssets().open("ico01.png")) {
            ico01 = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("cyan", "no toolbar icon", e);
        }
    }

    /**
     * Only the first call's context is used, and the constructor keeps no reference to it.
     * Contexts passed in later calls are ignored.
     */
    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) {
            instance = new CyanSdk(context);
        }
        return instance;
    }

    /**
     * A toolbar for the topic of sourceId: the comment editor button, the comment count and the
     * view-comments button, filled once the topic has loaded.
     */
    public TopicToolbar addCommentToolbar(Context context, String sourceId, String sourceUrl, String title) {
        TopicToolbar toolbar = new TopicToolbar(context);
        toolbar.addView(new CommentEditButton(context));
        toolbar.addView(new CommentCountView(context));
        toolbar.addView(new ViewCommentButton(context, sourceId, title));
        toolbar.loadComments(sourceId, sourceUrl, title);
        return toolbar;
    }

    /**
     * Loads the topic of topicSourceId, created from url and title on first use; null and empty
     * values are not sent.
     */
    public void loadTopic(String topicSourceId, String topicUrl, String topicTitle, String topicCategoryId,
                          int pageSize, int hotSize, String orderBy, String style, int depth, int subSize,
                          CyanRequestListener<TopicLoadResp> listener) {
        final Map<String, String> params = new HashMap<>();
        put(params, "client_id", config.client_id);
        put(params, "topic_source_id", topicSourceId);
        put(params, "topic_url", topicUrl);
        put(params, "topic_title", topicTitle);
        put(params, "topic_category_id", topicCategoryId);
        // Numbers always go as text and are never dropped, because "0" is not empty. For example,
        // hotSize 0 sends hot_size=0.
        put(params, "page_size", "" + pageSize);
        put(params, "hot_size", "" + hotSize);
        put(params, "order_by", orderBy);
        put(params, "style", style);
        put(params, "depth", "" + depth);
        put(params, "sub_size", "" + subSize);
        request(new Request<TopicLoadResp>() {
            @Override
            public TopicLoadResp call() throws Exception {
                // The server address is read here, on the worker thread, so it reflects config at
                // the moment the call runs.
                return JsonParser.fromJson(HttpClient.get(config.server + "topic/load", params), TopicLoadResp.class);
            }
        }, listener);
    }

    /**
     * Sends a comment on topicId, in reply to the comment replyId (0 for none); answers the
     * server's text.
     */
    public void submitComment(long topicId, long replyId, String content, CyanRequestListener<String> listener) {
        final Map<String, String> params = new HashMap<>();
        put(params, "client_id", config.client_id);
        // A replyId of 0 is sent as "0" rather than left out.
        put(params, "topic_id", "" + topicId);
        put(params, "reply_id", "" + replyId);
        put(params, "content", content);
        request(new Request<String>() {
            @Override
            public String call() throws Exception {
                // The raw response text is handed to the listener without parsing.
                return HttpClient.post(config.server + "comment/submit", params);
            }
        }, listener);
    }

    /**
     * Opens the comment editor for topicId; text, when given, is filled in.
     */
    public void editComment(Context context, long topicId, long replyId, String text) {
        start(context, new Intent(context, CommentEditActivity.class)
                .putExtra(CommentEditActivity.EXTRA_TOPIC_ID, topicId)
                .putExtra(CommentEditActivity.EXTRA_REPLY_ID, replyId)
                .putExtra(CommentEditActivity.EXTRA_TEXT, text));
    }

    /**
     * Opens the comment list of the topic of sourceId.
     */
    public void viewComment(String sourceId, String title, Context context) {
        start(context, new Intent(context, CommentListActivity.class)
                .putExtra(CommentListActivity.EXTRA_SOURCE_ID, sourceId)
                .putExtra(CommentListActivity.EXTRA_TITLE, title));
    }

    private static void start(Context context, Intent intent) {
        // An activity started from a context that is not an activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void put(Map<String, String> params, String name, String value) {
        // Skipping null and "" keeps absent options out of the request instead of sending them
        // empty.
        if (value != null && !value.isEmpty()) {
            params.put(name, value);
        }
    }

    /**
     * Unlike Runnable, this call may throw, which lets request route any failure to
     * onRequestFailed.
     */
    private interface Request<T> {
        T call() throws Exception;
    }

    /**
     * Runs call on a thread of its own and answers listener on the main thread.
     */
    private <T> void request(final Request<T> call, final CyanRequestListener<T> listener) {
        // Each request gets a fresh thread, and its result reaches the listener only through
        // mainHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = call.call();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRequestSucceeded(result);
                        }
                    });
                } catch (Exception e) {
                    // Any exception, from the network or from parsing, becomes a CyanException
                    // carrying its message, so listeners deal with a single error type. An
                    // existing CyanException is passed through unchanged.
                    final CyanException error = e instanceof CyanException ? (CyanException) e : new CyanException(e.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRequestFailed(error);
                        }
                    });
                }
            }
        }).start();
    }
}
