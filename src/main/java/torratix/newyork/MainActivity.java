/*
 * Creates and then opens the app database when the activity starts, turning either failure into an
 * Error, and closes it on destroy.
 */
package torratix.newyork;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.sql.SQLException;

public class MainActivity extends Activity
{
	public static String PACKAGE_NAME;

	DatabaseHelper myDbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Static, so it stays null until some instance has run onCreate.
		PACKAGE_NAME = getApplicationContext().getPackageName();

		myDbHelper = new DatabaseHelper(this);
		try
		{
			myDbHelper.createDataBase();
			myDbHelper.openDataBase();
		}
		catch (IOException | SQLException e) { throw new Error("Unable to open database"); }
	} // onCreate()

	@Override
	protected void onDestroy()
	{
		myDbHelper.close();
		super.onDestroy();
	} // onDestroy()
}
