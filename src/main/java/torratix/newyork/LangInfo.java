/*
 * Pairs a language code with a language name in public, mutable fields.
 */
package torratix.newyork;

public class LangInfo
{
	public String langCode;
	public String langName;
	
	public LangInfo(String langCode, String langName)
	{
		this.langCode = langCode;
		this.langName = langName;
	}

}
