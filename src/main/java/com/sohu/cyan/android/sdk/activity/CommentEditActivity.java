/*
 * Builds the comment editor in code from its intent extras. Emoji and surrounding whitespace are
 * stripped before the text is sent through CyanSdk. The screen closes only on success, so a failed
 * comment stays editable.
 */
package com.sohu.cyan.android.sdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.ui.cmtview.ColorPillButton;
import com.sohu.cyan.android.sdk.util.EmojiHelper;

/**
 * The comment editor: the text and a send button; closes once the comment is sent.
 */
public class CommentEditActivity extends Activity {
    public static final String EXTRA_TOPIC_ID = "topic_id";
    public static final String EXTRA_REPLY_ID = "reply_id";
    public static final String EXTRA_TEXT = "text";
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(this);
        editText.setHint("我来说两句");
        editText.setMinLines(4);
        editText.setText(getIntent().getStringExtra(EXTRA_TEXT));
        layout.addView(editText);
        ColorPillButton send = new ColorPillButton(this, 0xff3a7ccf, Color.WHITE);
        send.setText("发表");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        layout.addView(send);
        setContentView(layout);
    }

    private void send() {
        // Emoji are removed before trimming. Text made only of emoji and spaces therefore ends up
        // empty, and nothing is sent.
        String content = EmojiHelper.removeEmoji(editText.getText().toString()).trim();
        // An empty comment is ignored silently, with no message and no request.
        if (content.isEmpty()) {
            return;
        }
        // Missing extras read as 0. A reply id of 0 means the comment replies to no earlier
        // comment.
        CyanSdk.getInstance(this).submitComment(getIntent().getLongExtra(EXTRA_TOPIC_ID, 0),
                getIntent().getLongExtra(EXTRA_REPLY_ID, 0), content, new CyanRequestListener<String>() {
                    @Override
                    public void onRequestSucceeded(String result) {
                        Toast.makeText(CommentEditActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
                        // Both answers arrive on the main thread through CyanSdk.request, so
                        // touching the UI and finishing are allowed here.
                        finish();
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        // On failure the editor stays open with its text, so tapping send again
                        // retries with the same content.
                        Toast.makeText(CommentEditActivity.this, e.error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
