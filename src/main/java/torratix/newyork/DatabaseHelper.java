package torratix.newyork;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper
{
	//The folder of the database file that the helper opens, taken from the context.
	private String DB_PATH;
	private static String DB_NAME = "fulldb";

	private SQLiteDatabase myDataBase; 
	private final Context myContext;
	
	/**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
	public DatabaseHelper(Context context)
	{
		// Version 3 with empty onCreate and onUpgrade, so a version change never alters the copied
		// file.
		super(context, DB_NAME, null, 3);
        this.myContext = context;
        DBFile = context.getDatabasePath(DB_NAME);
        DB_PATH = DBFile.getParent() + "/";
	} // constructor
	
	/**
	 * Copies the bundled database only when none opens at the target path; an existing file is
	 * kept as is.
	 */
	public void createDataBase() throws IOException
	{
		boolean dbExist = checkDataBase();
		if (!dbExist)
		{
	        //By calling this method and empty database will be created into the default system path
        	//of your application so we are gonna be able to overwrite that database with our database.
			this.getReadableDatabase();
			try
			{
				// DBFile is DB_PATH + DB_NAME, the file checkDataBase opens.
				copyDataBase(DBFile);
			} 
			catch (IOException e) { throw new Error("Error copying database"); }
		} // if not exist
	} // createDataBase()

	/**
	*  	Query to get the answer, photo, letters and level of the answer 'Agua'.
	*  	The parameters are not used by the query.
	*/
	public List< Map<String, String> > ReadFromDB(String Selecteditem, String langCode)
    {
		List< Map<String, String> > resultsMap = new ArrayList< Map<String, String> >();
		Map<String, String> map;
		int i = 0;
		
		String SQL_query = " SELECT answer, photo, letters, level FROM answers WHERE answer = 'Agua' ";
		SQLiteDatabase db = this.getWritableDatabase();	
		Cursor c = db.rawQuery(SQL_query, null);
		
		// if there are records(data) in cursor/table
		if(c.moveToFirst())
		{
		    do
		    {
		        map = new HashMap<String, String>();
		        
		        map.put("ans", c.getString(c.getColumnIndex("answer")));				// answer
		        map.put("pic", c.getString(c.getColumnIndex("photo")));				// photo
		        map.put("let", c.getString(c.getColumnIndex("letters")));				// letters
		        map.put("lev", c.getString(c.getColumnIndex("level")));				// level
		        
		        // Here i always equals the list size, so add(i, map) appends.
		        resultsMap.add(i, map);
		        i++;
		    }
		    while (c.moveToNext());
		} // if data
		
		c.close(); // close the cursor
		return resultsMap;
    } // ReadFromDB()

	public String getCityName(String cityId)
	{
		// get city name
		String theCityName = "";
		String sql = " SELECT city_name FROM cities WHERE city_id=? LIMIT 1";
		SQLiteDatabase db = this.getWritableDatabase();
		// The id is bound as a parameter; no matching row yields an empty string.
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(cityId) });

		if(c.moveToFirst())
		{
			theCityName = c.getString(c.getColumnIndex("city_name"));
		}

		c.close();

		return theCityName;
	} // getCityName(cityId)

	public Map<String, String> getLastCityData()
	{
		String sql = " SELECT last_city_id,json,dt FROM last_city LIMIT 1";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery(sql, null);

		Map<String, String> resultsMap = new HashMap<String, String>();

		if(c.moveToFirst())
		{
			resultsMap.put("last_city_id", c.getString(c.getColumnIndex("last_city_id")));
			resultsMap.put("json", c.getString(c.getColumnIndex("json")));
			resultsMap.put("dt", c.getString(c.getColumnIndex("dt")));
		}

		c.close();

		return resultsMap;
	} // getLastCityData()

	public boolean showExtraOrNot()
	{
		boolean showExtra = false;

		String sql = " SELECT showextra FROM settings LIMIT 1";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery(sql, null);

		if(c.moveToFirst())
		{
			// A null or non-numeric value throws; no row leaves the result false.
			if(Integer.parseInt(c.getString(c.getColumnIndex("showextra"))) == 1)
			{
				showExtra = true;
			}
		}

		c.close();

		return showExtra;
	} // showExtraOrNot()

	public void hideExtraInfoDb()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = " UPDATE settings SET showextra = 0 ";
		db.execSQL(sql);
	} // hide Extra Information (Database)

	public void showExtraInfoDb()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = " UPDATE settings SET showextra = 1 ";
		db.execSQL(sql);
	} // show Extra Information (Database)

	public void updateLastCityData(String lastCityId, String lastCityJson)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowDt = sdf.format(new Date());

		// sqlEscapeString quotes and escapes the JSON, so it is inlined rather than bound.
		String escapedJson = DatabaseUtils.sqlEscapeString(lastCityJson);

		SQLiteDatabase db = this.getWritableDatabase();
		// No WHERE clause, so every row is updated; an empty table stays empty, because nothing is
		// inserted.
		String sql = " UPDATE last_city SET last_city_id = ?, json =" + escapedJson + ", dt='" + nowDt + "' ";
		// The timestamp uses the device's local time zone in "yyyy-MM-dd HH:mm:ss" form.
		db.execSQL(sql, new Object[] { String.valueOf(lastCityId) });
	} // updateLastCityData(cityId, cityJson)

	public List<Map<String, String>> citiesListDB()
	{
		List< Map<String, String> > resultsMap = new ArrayList< Map<String, String> >();
		Map<String, String> map;
		int i = 0;

		String sql = " SELECT city_id,city_name FROM cities";
		SQLiteDatabase db = this.getWritableDatabase();	
		Cursor c = db.rawQuery(sql, null);

		if(c.moveToFirst())
		{
			do
			{
				map = new HashMap<String, String>();
				map.put("city_id", c.getString(c.getColumnIndex("city_id")));
				map.put("city_name", c.getString(c.getColumnIndex("city_name")));
				resultsMap.add(i, map);
				i++;
			}
			while (c.moveToNext());
		}

		c.close();
		return resultsMap;
	} // citiesListDB()

	public void increaseOpensCount()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Touches every row of opens_count; with no row the count stays absent.
		String sql = " UPDATE opens_count SET opens = opens + 1 ";
		db.execSQL(sql);
	} // increaseOpensCount()

	public void resetOpensCount()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = " UPDATE opens_count SET opens = 0 ";
		db.execSQL(sql);
	} // resetOpensCount()

	public int getOpensCount()
	{
		// Returns 1 when the table has no row; a non-numeric value throws.
		int opensCount = 1;

		String sql = " SELECT opens FROM opens_count LIMIT 1";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery(sql, null);

		if(c.moveToFirst())
		{
			opensCount = Integer.parseInt(c.getString(c.getColumnIndex("opens")));
		}

		c.close();

		return opensCount;
	} // getOpensCount()

	public ArrayList< HashMap<String, String> > getLetterAnswers(int languageId, int letterLength)
	{
		ArrayList< HashMap<String, String> > answersMap = new ArrayList< HashMap<String, String> >();
		HashMap<String, String> map;
		
		// Both ints are concatenated into the SQL, so only numeric values reach the query.
		String sql = " SELECT answer_id, photo_name FROM answers WHERE lang_id = "+ languageId +" AND length_ns = "+ letterLength +" ";
		SQLiteDatabase db = this.getWritableDatabase();	
		Cursor c = db.rawQuery(sql, null);
		
		if(c.moveToFirst())
		{
			do
			{
				map = new HashMap<String, String>();
				map.put("answer_id", c.getString(c.getColumnIndex("answer_id")));
				map.put("photo_name", c.getString(c.getColumnIndex("photo_name")));
				answersMap.add(map);
			}
			while (c.moveToNext());
		}
		
		c.close();
		return answersMap; 
	} // getLetterAnswers(languageId, letterLength)
	
	public String getSingleAnswer(int answerId)
	{
		String theAnswer = "";
		String sql = " SELECT the_answer FROM answers WHERE answer_id = "+ answerId +" LIMIT 1";
		SQLiteDatabase db = this.getWritableDatabase();	
		Cursor c = db.rawQuery(sql, null);
		
		if(c.moveToFirst())
		{
			theAnswer = c.getString(c.getColumnIndex("the_answer"));
		}

		c.close();

		return theAnswer;
	} // getSingleAnswer(answerId)

	/**
	 * Returns each distinct length once: lengths 4, 5, 4 give keys {4, 5} with empty values.
	 */
	public Map<Integer, String> languageLettersList(int languageId)
	{
		Map<Integer, String> map = new HashMap<Integer, String>();
		
		String sql = " SELECT length_ns FROM answers WHERE lang_id = "+ languageId +" ";
		SQLiteDatabase db = this.getWritableDatabase();	
		Cursor c = db.rawQuery(sql, null);
		
		if(c.moveToFirst()) 
	    {
	        do 
	        {
	        	// A null length_ns makes parseInt throw.
	        	map.put(Integer.parseInt(c.getString(c.getColumnIndex("length_ns"))), "");
	        }
	        while (c.moveToNext());
	    }
		
		c.close();
		return map; 
	} // languageLettersList(languageId)

	/**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
	private boolean checkDataBase()
	{
		SQLiteDatabase checkDB = null;
		try
		{
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		} 
		catch (SQLiteException e) { }
	    if(checkDB != null) { checkDB.close(); }
	    return checkDB != null;
	}

	File DBFile;

	/**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring ByteStream.
     */
	private void copyDataBase(File DBFile) throws IOException
	{
		AssetManager am = myContext.getAssets();

		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(DBFile);

		//transfer bytes from the asset files to the outputfile
		byte[] buffer = new byte[1024];

		int i = 1;
		String fn;
		InputStream is;
		String[] Files = am.list("");
		// binarySearch below needs the sorted array to give correct results.
		Arrays.sort(Files);

		int r;

		// append the numbered asset parts ("01.db", "02.db", ...) until one is missing
		while(i < 15){
			fn = String.format("0%d.db", i);
			if(Arrays.binarySearch(Files, fn)<0)
				break;

			is = am.open(fn);

			// Appends each part in full, so the output is the parts joined in number order.
			while((r = is.read(buffer)) != -1){
				myOutput.write(buffer, 0, r);
			}

			is.close();
			i++;
		}
		// Streams are closed only on success; an exception during a read leaves them open.
		myOutput.close();
	}

	public void openDataBase() throws SQLException
	{
		//Open the database
    	String myPath = DB_PATH + DB_NAME;
    	// Read-only handle kept in myDataBase; the query methods use the helper's own handle
    	// instead.
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public synchronized void close()
	{
    	// Closes the handle from openDataBase first, then the helper's own.
    	if(myDataBase != null)
    	    myDataBase.close();
    	super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) { }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

}
