package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.TextView;

public class BgTool {

    /**
     * Shows the icon text iconRes in color, which is a color resource when isColorRes is set and a
     * color value otherwise.
     */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconRes, int color, boolean isColorRes) {
        // iconRes is a string resource id, because setText(int) looks it up.
        textView.setText(iconRes);
        textView.setTextColor(isColorRes ? context.getResources().getColor(color) : color);
    }
}
