/*
 * Starts the activity twice and checks that data written after the first start survives the second
 * one, so the second start does not replace the database.
 */
package torratix.newyork;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void startCopiesTheBundledDatabaseOnlyOnce()
	{
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("torratix.newyork", MainActivity.PACKAGE_NAME);
		DatabaseHelper db = new DatabaseHelper(first.get());
		assertEquals(3, db.citiesListDB().size());
		// The count becomes 1, while a replaced database would read 0 again, as a fresh one does.
		db.increaseOpensCount();
		db.close();
		first.destroy();

		// A second start keeps the existing database rather than copying the bundled one again.
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		DatabaseHelper again = new DatabaseHelper(second);
		assertEquals(1, again.getOpensCount());
		again.close();
	}
}
