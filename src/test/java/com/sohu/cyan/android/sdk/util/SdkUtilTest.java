/*
 * Tests of the SDK utilities. They cover JsonParser filling public fields, including nested
 * objects, lists, sets and maps, plus hmacSha1 with its RFC 3986 key encoding and
 * CollectionUtils.join. They also cover ImageCacheHelper, a SQLite-backed bitmap cache. Item and
 * Topic are the target classes for the parser. rows() counts cache entries straight from the
 * helper's database.
 */
package com.sohu.cyan.android.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilTest {

    public static class Item {
        public String name;
    }

    /**
     * Topic has a field of each kind the parser fills. untouched never appears in the JSON, so its
     * initializer must survive parsing.
     */
    public static class Topic {
        public long topic_id;
        public String title;
        public boolean closed;
        public String untouched = "keep";
        public List<Item> comments;
        public Set<String> tags;
        public Map<String, Item> byUser;
        public Item author;
    }

    @Test
    public void jsonParserFillsPublicFieldsListsSetsAndMaps() throws Exception {
        // The "extra" key has no field and is ignored. The tags array repeats "x", and the Set
        // folds it to two entries.
        Topic topic = JsonParser.fromJson("{\"topic_id\":42,\"title\":\"t\",\"closed\":true,"
                + "\"comments\":[{\"name\":\"a\"},{\"name\":\"b\"}],\"tags\":[\"x\",\"y\",\"x\"],"
                + "\"byUser\":{\"u1\":{\"name\":\"c\"}},\"author\":{\"name\":\"d\"},\"extra\":1}", Topic.class);
        assertEquals(42L, topic.topic_id);
        assertEquals("t", topic.title);
        assertEquals(true, topic.closed);
        assertEquals("keep", topic.untouched);
        assertEquals(2, topic.comments.size());
        assertEquals("b", topic.comments.get(1).name);
        assertEquals(2, topic.tags.size());
        assertEquals("c", topic.byUser.get("u1").name);
        assertEquals("d", topic.author.name);

        // A null string inside a list element stays null, an empty object gives an empty map, and
        // a null nested object leaves the field null.
        topic = JsonParser.fromJson("{\"comments\":[{\"name\":null}],\"byUser\":{},\"author\":null}", Topic.class);
        assertNull(topic.comments.get(0).name);
        assertEquals(0, topic.byUser.size());
        assertNull(topic.author);
    }

    @Test
    public void hmacSha1EncodesTheKeyTheRfc3986Way() {
        assertEquals("3nybhbi3iqa8ino29wqQcBydtNk=",
                SignatureUtils.hmacSha1("The quick brown fox jumps over the lazy dog", "key"));
        // the key "a*b c~" is used as "a%2Ab%20c~"
        assertEquals("Ju1ixExg3wVOrnLJKECWV/ZRJ90=", SignatureUtils.hmacSha1("topic=1&ts=2", "a*b c~"));
        // * becomes %2A and space becomes %20 rather than +, while ~ stays as it is.
        assertEquals("a%2Ab%20c~", UrlUtils.urlEncode("a*b c~"));
    }

    @Test
    public void collectionJoin() {
        assertEquals("a, b, c", CollectionUtils.join(Arrays.asList("a", "b", "c"), ", "));
        // An empty list joins to an empty string, whatever the separator.
        assertEquals("", CollectionUtils.join(Collections.emptyList(), ","));
    }

    @Test
    public void imageCacheSavesLoadsKeepsTheFirstAndTrims() {
        ImageCacheHelper cache = new ImageCacheHelper(RuntimeEnvironment.getApplication());
        Bitmap red = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap blue = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // A miss returns null. Saving the same URL twice keeps the first bitmap (red) and a single
        // row.
        assertNull(cache.loadBitmap("http://img/1"));
        cache.saveBitmap("http://img/1", red);
        cache.saveBitmap("http://img/1", blue);
        assertEquals(Color.RED, cache.loadBitmap("http://img/1").getPixel(0, 0));
        assertEquals(1, rows(cache));

        // URLs 2 to 129 bring the cache to 129 rows. The 130th save leaves 129 - 42 + 1 = 88 rows,
        // and the new entry is still readable.
        for (int i = 2; i <= 129; i++) {
            cache.saveBitmap("http://img/" + i, blue);
        }
        assertEquals(129, rows(cache));
        cache.saveBitmap("http://img/130", blue);
        assertEquals(129 - 42 + 1, rows(cache));
        assertNotNull(cache.loadBitmap("http://img/130"));
    }

    private static int rows(ImageCacheHelper cache) {
        SQLiteDatabase db = cache.getReadableDatabase();
        // Queries the cy_image_cache table directly; try-with-resources closes the cursor.
        try (Cursor cursor = db.rawQuery("select count(*) from cy_image_cache", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
