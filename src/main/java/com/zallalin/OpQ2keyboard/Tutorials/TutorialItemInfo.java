/*
 * Holds one tutorial option's name, explanation, resource name and preference value, read in that
 * order from the first four entries of a string array, plus an isChecked flag that starts false.
 */
package com.zallalin.OpQ2keyboard.Tutorials;

public class TutorialItemInfo 
{
	public String name;
	public String explanation;
	public String resName;
	public String prefsValue;
	public boolean isChecked;
	
	public TutorialItemInfo(String[] strings)
	{
		name = strings[0];
		explanation = strings[1];
		resName = strings[2];
		prefsValue = strings[3];
	}
}
