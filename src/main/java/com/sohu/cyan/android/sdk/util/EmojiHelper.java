/*
 * Turns emoji markers of the form [/name] in text into image spans, using a name-to-asset-path
 * table read from the asset file emoji.txt. convertEmojiText loads that table on first use through
 * loadEmojis, which fills the static path map and emoji list. Loading also stores the AssetManager
 * that the span builders open images from, so createEmojiSpan needs a load to have run first.
 * removeEmoji separately strips emoji characters from plain strings.
 */
package com.sohu.cyan.android.sdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.sohu.cyan.android.sdk.entity.ChatEmoji;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiHelper {
    /**
     * Keyed by emoji name and valued by asset path; a later line with the same name overwrites the
     * path.
     */
    private static HashMap<String, String> emojiPaths = new HashMap<String, String>();
    public static List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();
    private static AssetManager assetManager;

    /**
     * The text itself is kept and only spans are added. If emoji.txt cannot be read, the list
     * stays empty and loading is retried on the next call.
     */
    public static SpannableString convertEmojiText(String str, Context context) {
        //Load emojis if necessary
        if (CollectionUtils.isEmpty(emojis)) {
            loadEmojis(context);
        }

        SpannableString spannableString = new SpannableString(str);

        String REGEX_EMOJI = "\\[/([^\\]]+)\\]";
        Pattern pattern = Pattern.compile(REGEX_EMOJI);

        try {
            replaceEmojiSpans(context, spannableString, pattern, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }

    /**
     * @param start           replace from this position onwards in spannableString
     * @throws Exception Thrown when there is no such emoji file
     */
    private static void replaceEmojiSpans(Context context, SpannableString spannableString, Pattern pattern, int start) throws Exception {
        Matcher matcher = pattern.matcher(spannableString);
        Bitmap bitmap = null;

        while (matcher.find()) {
            String key = matcher.group(1);
            // Each recursive call builds a fresh matcher from the beginning, so matches before
            // start, which an outer call has already handled, are skipped.
            if (matcher.start() < start) {
                continue;
            }
            String emojiFile = emojiPaths.get(key);
            // Names with no entry in the table are left as plain text.
            if (StringUtils.isEmpty(emojiFile) || emojiFile == null) {
                continue;
            }
            InputStream imgIn = assetManager.open(emojiFile);
            bitmap = BitmapFactory.decodeStream(imgIn);
            imgIn.close();
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    DisplayUtil.dpToPx(context, 50), DisplayUtil.dpToPx(context, 50), true);
            ImageSpan imageSpan = new ImageSpan(bitmap);
            // The marker is the name plus the three characters "[/" and "]": for "[/smile]"
            // starting at 4, the span covers 4 to 12.
            int end = matcher.start() + key.length() + 3;

            spannableString.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (end < spannableString.length()) {
                // Handles one marker per call, then recurses from its end and breaks out so this
                // matcher is not used again; each marker adds one call level.
                replaceEmojiSpans(context, spannableString, pattern, end);
            }
            break;
        }
    }

    public static void loadEmojis(Context context) {
        List<String> emojiLst = readEmojiList(context);
        parseEmojiList(emojiLst);
    }

    private static void parseEmojiList(List<String> lines) {
        if (lines == null) {
            return;
        }

        for (String line : lines) {
            ChatEmoji emoji = new ChatEmoji();
            // Each line is expected as path,name. A line without a comma throws
            // ArrayIndexOutOfBoundsException, which propagates out of loadEmojis.
            String[] tmp = line.split(",");

            emojiPaths.put(tmp[1], tmp[0]);
            emoji.setName(tmp[1]);
            emoji.setPath(tmp[0]);
            emojis.add(emoji);
        }
    }

    /**
     * Sets the shared assetManager before reading, and returns null if the asset cannot be opened
     * or read.
     */
    public static List<String> readEmojiList(Context context) {
        try {
            List<String> lines = new ArrayList<String>();
            assetManager = context.getResources().getAssets();
            InputStream inputStream = assetManager.open("emoji.txt");

            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = br.readLine()) != null) {
                lines.add(line);
            }
            br.close();
            return lines;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a span over the whole of emojiText showing the image scaled to 30dp square, smaller
     * than the 50dp used in converted text. Returns null for null or empty text.
     */
    public static SpannableString createEmojiSpan(Context context, String emojiFile, String emojiText) throws IOException {
        if (StringUtils.isEmpty(emojiText)) {
            return null;
        }

        Bitmap bitmap;
        InputStream imgIn = assetManager.open(emojiFile);
        bitmap = BitmapFactory.decodeStream(imgIn);
        imgIn.close();
        bitmap = Bitmap.createScaledBitmap(bitmap, DisplayUtil.dpToPx(context, 30), DisplayUtil.dpToPx(context, 30), true);

        ImageSpan imageSpan = new ImageSpan(context, bitmap);

        SpannableString spannableString = new SpannableString(emojiText);
        spannableString.setSpan(imageSpan, 0, emojiText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static String removeEmoji(String str) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == 0xd83c || c == 0xd83d) { //emoji denotation leading char
                i++;
                continue;
            }
            boolean isEmoji = (c >= 0x2600 && c <= 0x26ff)
                    || (c > 0x2300 && c <= 0x23ff)
                    || (c >= 0x2700 && c <= 0x27bf);
            if (isEmoji) {
                continue;
            }

            sb.append(c);
        }
        return sb.toString();
    }
}
