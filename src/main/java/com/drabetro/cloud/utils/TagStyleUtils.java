/*
 * Sets up a list item's small type label from an integer tag and a color. Text tags put a string
 * in tagText and color its text and stroke through applyTagColor. The audio tags -10 and 5 hide
 * tagText and show an icon in textIcon instead. Tag 4 shows only when the microphone flag is set,
 * and any unlisted tag hides the whole label. The color argument is either -1 for the theme color
 * or a color resource ID, while setFillColor and setStroke take color values directly.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.cmstopcloud.librarys.utils.BgTool;

import ynurl.yslh.com.R;

public class TagStyleUtils {

    public static void applyTagStyle(Context context, LinearLayout tagLayout, TextView tagText, TextView textIcon, int tag, int color) {
        // Without the microphone flag, tag 4 always hides the label.
        applyTagStyle(context, tagLayout, tagText, textIcon, tag, color, false);
    }

    public static void applyTagStyle(Context context, LinearLayout tagLayout, TextView tagText, TextView textIcon, int tag, int color, boolean hasMicrophone) {
        // The label is made visible and both texts cleared first because the same views are reused
        // across rows and may still hold the previous row's state.
        tagLayout.setVisibility(View.VISIBLE);
        textIcon.setText("");
        tagText.setText("");
        // The cast needs tagText's background to be a GradientDrawable; a null background passes
        // the cast and is skipped below.
        GradientDrawable background = (GradientDrawable) tagText.getBackground();
        // color is compared with a resource ID here, while applyTagColor resolves it as a
        // resource. The background is half-transparent unless the color is white. It is mutated
        // first, so tag views that share one background resource don't share its stroke.
        if (background != null) {
            background.mutate();
            background.setAlpha(color != R.color.color_ffffff ? 115 : 255);
        }
        // Except tag 4 without a microphone, each branch sets the visibility of both textIcon and
        // tagText (text tags through applyTagColor). A reused view that last showed an icon
        // therefore shows text correctly.
        switch (tag) {
            case -2:
                tagText.setText(R.string.ad);
                applyTagColor(context, textIcon, tagText, background, color);
                break;
            case 2:
                tagText.setText(R.string.gallery);
                applyTagColor(context, textIcon, tagText, background, color);
                break;
            case 3:
                tagText.setText(R.string.link);
                applyTagColor(context, textIcon, tagText, background, color);
                break;
            case 8:
                tagText.setText(R.string.vote);
                applyTagColor(context, textIcon, tagText, background, color);
                break;
            case 4:
                if (hasMicrophone) {
                    tagText.setText(R.string.consult_mic_2);
                    applyTagColor(context, textIcon, tagText, background, color);
                } else {
                    // Only the layout is hidden; tagText and textIcon keep their earlier
                    // visibility.
                    tagLayout.setVisibility(View.GONE);
                }
                break;
            case 10:
                tagText.setText(R.string.special);
                applyTagColor(context, textIcon, tagText, background, color);
                break;
            case 11:
                tagText.setText(R.string.live);
                applyTagColor(context, textIcon, tagText, background, color);
                break;
            case 12:
                tagText.setText(R.string.activity);
                applyTagColor(context, textIcon, tagText, background, color);
                break;
            case 13:
                tagText.setText(R.string.survey);
                applyTagColor(context, textIcon, tagText, background, color);
                break;
            case -9:
                tagText.setText(R.string.stick);
                applyTagColor(context, textIcon, tagText, background, color);
                break;
            case 308:
                tagText.setText(R.string.platform_account);
                applyTagColor(context, textIcon, tagText, background, color);
                break;
            case 700:
                tagText.setText(R.string.political_official_account);
                applyTagColor(context, textIcon, tagText, background, color);
                break;

            case -10:
                tagText.setVisibility(View.GONE);
                textIcon.setVisibility(View.VISIBLE);
                // Here -1 selects the color_59a5ff resource, not the theme color used for text
                // tags; any other value is passed on as a resource.
                if (color == -1) {
                    BgTool.setTextColorAndIcon(context, textIcon, R.string.text_icon_audio_playing, R.color.color_59a5ff, true);
                } else {
                    BgTool.setTextColorAndIcon(context, textIcon, R.string.text_icon_audio_playing, color, true);
                }
                break;
            case 5:
                tagText.setVisibility(View.GONE);
                textIcon.setVisibility(View.VISIBLE);
                if (color == -1) {
                    BgTool.setTextColorAndIcon(context, textIcon, R.string.text_icon_audio_not_play, R.color.color_59a5ff, true);
                } else {
                    BgTool.setTextColorAndIcon(context, textIcon, R.string.text_icon_audio_not_play, color, true);
                }
                break;
            default:
                // Unlisted tags, for example 1 or 7, hide the icon, the text and the layout.
                textIcon.setVisibility(View.GONE);
                tagText.setVisibility(View.GONE);
                if (tagLayout != null) {
                    tagLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    public static void applyTagColor(Context context, TextView textIcon, TextView tagText, GradientDrawable background, int color) {
        // Shows the text label and hides the icon for every text tag.
        textIcon.setVisibility(View.GONE);
        tagText.setVisibility(View.VISIBLE);
        // -1 means the theme color from ActivityUtils for both text and stroke; any other value is
        // read as a color resource ID and resolved with getColor.
        if (color == -1) {
            tagText.setTextColor(ActivityUtils.getThemeColor(context));
            if (background != null) {
                // The stroke width is the DIMEN_D5P dimension in pixels; the alpha set earlier in
                // applyTagStyle stays on the drawable.
                background.setStroke(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P), ActivityUtils.getThemeColor(context));
            }
        } else {
            tagText.setTextColor(context.getResources().getColor(color));
            if (background != null) {
                int dimension = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P);
                background.setStroke(dimension, context.getResources().getColor(color));
            }
        }
    }

    /**
     * 重设GF颜色
     */
    public static void setFillColor(GradientDrawable background, int color) {
        // Unlike in applyTagColor, color here is a packed ARGB value, not a resource ID;
        // background must not be null.
        background.setColor(color);
    }

    public static void setStroke(GradientDrawable background, int width, int color) {
        // Same rules as setFillColor: width in pixels, and color a value rather than a resource.
        background.setStroke(width, color);
    }
}
