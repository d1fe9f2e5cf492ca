/*
 * Checks TalvimexDatabase's storage rules under Robolectric, along with the version comparison in
 * UpdateChecker. setUp opens a new TalvimexDatabase and tearDown closes it. The tests write
 * through that object, but read counts and extremes back with queryLong over a separate
 * DatabaseHelper connection, so they see what reached the database, not only what the open object
 * reports.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Host;

/** J38 the app database, and the version rule the update check (J20) rests on. */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {
    private TalvimexDatabase db;

    @Before
    public void setUp() {
        Host.install();
        db = new TalvimexDatabase(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void tearDown() {
        db.close();
    }

    /** A number read through a second connection of the same helper. */
    private static long queryLong(String sql) {
        // Opens a second helper, reads the first column of the first row and closes both the
        // cursor and the helper. This relies on the query returning a row, which the aggregate
        // queries used here always do.
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Cursor c = helper.getReadableDatabase().rawQuery(sql, null);
        c.moveToFirst();
        long value = c.getLong(0);
        c.close();
        helper.close();
        return value;
    }

    @Test
    public void callLogKeepsTheNewest500Rows() {
        // Inserts 503 rows dated 1 to 503. Keeping the newest 500 drops dates 1, 2 and 3, so the
        // minimum date left is 4.
        for (int i = 1; i <= 503; i++) {
            ContentValues row = new ContentValues();
            row.put("number", "1380000" + i);
            row.put("date", Long.valueOf(i));
            row.put("type", Integer.valueOf(2));
            db.insertCallLog(row);
        }
        assertEquals(500, queryLong("SELECT COUNT(*) FROM calllogs"));
        assertEquals("the 3 oldest are gone", 4, queryLong("SELECT MIN(date) FROM calllogs"));
    }

    private void insertNews(String nid) {
        ContentValues news = new ContentValues();
        // Index 0 takes the id and index 4 the URL. Index 5 takes "0", which the counts below
        // treat as unread, since two such rows count as 2 unread.
        news.put(TalvimexDatabase.NEWS_COLUMNS[0], nid);
        news.put(TalvimexDatabase.NEWS_COLUMNS[3], "text " + nid);
        news.put(TalvimexDatabase.NEWS_COLUMNS[4], "http://api.callback.example/news/" + nid);
        news.put(TalvimexDatabase.NEWS_COLUMNS[5], "0");
        db.insertNews(news);
    }

    @Test
    public void unreadNewsIsCountedAndMarkedReadOneByOne() {
        insertNews("1");
        insertNews("2");
        assertEquals(2, db.countUnreadNews());
        // Which unread item comes first is not fixed here; checking the URL against the item's own
        // id still proves the row was read back whole.
        NewsItem first = db.getUnreadNews();
        assertEquals("http://api.callback.example/news/" + first.getId(), first.getUrl());
        // markNewsRead returns the number of rows it changed: 1 for a known id, and -1 for an
        // empty id rather than 0.
        assertEquals(1, db.markNewsRead(first.getId(), true));
        assertEquals(1, db.countUnreadNews());
        db.markNewsRead(db.getUnreadNews().getId(), true);
        assertEquals(0, db.countUnreadNews());
        assertNull(db.getUnreadNews());
        assertEquals("an empty id marks nothing", -1, db.markNewsRead("", true));
    }

    private static AdInfo ad(String id) {
        AdInfo ad = new AdInfo();
        ad.setId(id);
        return ad;
    }

    @Test
    public void adsArePrunedToTheFetchedListAndLatestIsGreatestIdAsText() {
        // The ids are stored as text, so the latest ad is "9": as strings, "9" sorts after "11"
        // and "10".
        for (String id : new String[] {"9", "10", "11"}) {
            ContentValues row = new ContentValues();
            row.put(TalvimexDatabase.ADS_COLUMNS[0], id);
            row.put(TalvimexDatabase.ADS_COLUMNS[2], "http://shop.example/" + id);
            db.insertAd(row);
        }
        assertEquals("9", db.getLatestAd().getId());
        // Only the ads in the fetched list are kept, so "9" is removed, two rows remain, and "11"
        // becomes the latest.
        db.deleteAds(Arrays.asList(ad("10"), ad("11")));
        assertEquals(2, queryLong("SELECT COUNT(*) FROM ads"));
        assertEquals("11", db.getLatestAd().getId());
        db.deleteAds(Collections.<AdInfo>emptyList());
        assertNull("an empty fetched list empties the table", db.getLatestAd());
    }

    @Test
    public void areaIsFoundByNumberPrefixAfterSeedingOnce() {
        // Seeding a second time leaves the row count unchanged. A lookup finds the area by number
        // prefix, for example "0551" and "010", while an unknown prefix or an empty string gives
        // "" rather than null.
        db.seedLocalData();
        long rows = queryLong("SELECT COUNT(*) FROM local");
        db.seedLocalData();
        assertEquals("seeded once", rows, queryLong("SELECT COUNT(*) FROM local"));
        assertEquals("安徽合肥 固定电话", db.getLocalInfo("0551"));
        assertEquals("北京 固定电话", db.getLocalInfo("010"));
        assertTrue(db.getLocalInfo("075").endsWith("固定电话"));
        assertEquals("", db.getLocalInfo("0000"));
        assertEquals("", db.getLocalInfo(""));
    }

    @Test
    public void newerVersionIsComparedLevelByLevel() {
        // Versions are compared level by level as numbers between dots. "1.10" is newer than "1.9"
        // because 10 > 9, and "1.0.1" is newer than "1.0" because of the extra level, while equal
        // versions are not newer.
        assertTrue(UpdateChecker.isNewerVersion("2.0", "1.9"));
        assertTrue(UpdateChecker.isNewerVersion("1.10", "1.9"));
        assertTrue(UpdateChecker.isNewerVersion("1.0.1", "1.0"));
        assertFalse(UpdateChecker.isNewerVersion("1.0", "1.0"));
        assertFalse(UpdateChecker.isNewerVersion("1.0", "1.0.1"));
        assertFalse(UpdateChecker.isNewerVersion("0.9", "1.0"));
        assertFalse("a version without a dot is never newer", UpdateChecker.isNewerVersion("2", "1.0"));
    }
}
