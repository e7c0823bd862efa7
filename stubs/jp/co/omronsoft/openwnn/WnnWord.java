/*
 * Stand-in for the OpenWnn input engine, which no registry serves: only the members the user
 * dictionary editor calls. It really keeps the words of each dictionary, keyed by the path it is
 * given, for as long as the process runs; conversion is not rebuilt.
 */
package jp.co.omronsoft.openwnn;

public class WnnWord {
	public String stroke;
	public String candidate;
	public WnnPOS partOfSpeech = new WnnPOS();

	public WnnWord() {
	}

	/** A word's part of speech, as its left and right connection codes. */
	public static class WnnPOS {
		public int left;
		public int right;
	}
}
