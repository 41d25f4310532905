/*
 * Runs DatabaseHelper against the database that an activity started under Robolectric has set up,
 * checking city lookups, the stored last city, the extra-info flag, the opens counter and word
 * answers. Each test builds a fresh activity in start and a second helper on it, which finish
 * closes; the last test instead checks the activity's own helper after destroy.
 */
package torratix.newyork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest
{
	private ActivityController<MainActivity> controller;
	private DatabaseHelper db;

	@Before
	public void start()
	{
		// setup drives the activity through onCreate, so its helper has created and opened the
		// database before the test helper is made.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		db = new DatabaseHelper(controller.get());
	}

	@After
	public void finish()
	{
		db.close();
	}

	@Test
	public void citiesAreListedAndNamedById()
	{
		List<Map<String, String>> cities = db.citiesListDB();
		assertEquals(3, cities.size());
		assertEquals("1", cities.get(0).get("city_id"));
		assertEquals("Manhattan", cities.get(0).get("city_name"));
		assertEquals("Queens", db.getCityName("3"));
		// An unknown id yields an empty string, not null.
		assertEquals("", db.getCityName("99"));
	}

	@Test
	public void lastCityKeepsIdJsonWithQuotesAndTimeNow() throws Exception
	{
		String json = "{\"name\":\"Hell's Kitchen\"}";
		// The stored format keeps whole seconds only, so the parsed time may fall up to a second
		// before the update; this slack allows for that.
		long before = System.currentTimeMillis() - 1000;
		db.updateLastCityData("2", json);

		Map<String, String> last = db.getLastCityData();
		assertEquals("2", last.get("last_city_id"));
		assertEquals(json, last.get("json"));
		long dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(last.get("dt")).getTime();
		assertTrue(dt >= before && dt <= System.currentTimeMillis());
	}

	@Test
	public void extraInformationIsHiddenAndShown()
	{
		assertTrue(db.showExtraOrNot());
		db.hideExtraInfoDb();
		assertFalse(db.showExtraOrNot());
		db.showExtraInfoDb();
		assertTrue(db.showExtraOrNot());
	}

	@Test
	public void opensAreCountedAndReset()
	{
		// Starting at zero needs each test to get a database untouched by the other tests.
		assertEquals(0, db.getOpensCount());
		db.increaseOpensCount();
		db.increaseOpensCount();
		assertEquals(2, db.getOpensCount());
		db.resetOpensCount();
		assertEquals(0, db.getOpensCount());
	}

	@Test
	public void wordAnswersAreReadByLanguageLengthAndId()
	{
		List<Map<String, String>> agua = db.ReadFromDB("", "");
		assertEquals(1, agua.size());
		assertEquals("Agua", agua.get(0).get("ans"));
		assertEquals("agua.png", agua.get(0).get("pic"));
		assertEquals("AGUXLT", agua.get(0).get("let"));
		assertEquals("1", agua.get(0).get("lev"));

		List<? extends Map<String, String>> four = db.getLetterAnswers(1, 4);
		assertEquals(2, four.size());
		assertEquals("1", four.get(0).get("answer_id"));
		assertEquals("casa", four.get(1).get("photo_name"));

		assertEquals("WATER", db.getSingleAnswer(4));
		assertEquals("", db.getSingleAnswer(99));

		assertEquals(new HashSet<Integer>(Arrays.asList(4, 5)), db.languageLettersList(1).keySet());
	}

	@Test
	public void destroyClosesTheOpenedHandleAndALaterQueryReopens() throws Exception
	{
		DatabaseHelper activityHelper = controller.get().myDbHelper;
		controller.destroy();

		// myDataBase is private, so reflection reads the handle that onDestroy closed.
		Field opened = DatabaseHelper.class.getDeclaredField("myDataBase");
		opened.setAccessible(true);
		assertFalse(((SQLiteDatabase) opened.get(activityHelper)).isOpen());
		// The helper must still answer after close, so this lookup is expected to reopen the
		// database.
		assertEquals("Brooklyn", activityHelper.getCityName("2"));
	}
}
