/*
 * Holds mutable static settings shared app-wide: text tables, ad switches and identifiers, and a
 * frequency value.
 */
package torratix.newyork;

import android.app.Activity;

import java.util.HashMap;

public class Configs extends Activity
{
	/**
	 * Two-level lookup: the outer key selects an inner string-to-string map.
	 */
	public static HashMap<String, HashMap<String, String>> LOC_TEXT = new HashMap<String, HashMap<String, String>>();

	public static boolean ADMOB_ENABLED = false;
	public static String ADMOB_ID = "", ADMOB_INTER = "";

	public static int INTER_FREQUENCY = 30;
}
