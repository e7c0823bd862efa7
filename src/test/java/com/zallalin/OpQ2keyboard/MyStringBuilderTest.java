/*
 * Checks Hangul composition in MyStringBuilder: jamo appended one by one form syllables, and
 * deleteLast takes them apart again step by step.
 */
package com.zallalin.OpQ2keyboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MyStringBuilderTest {

	@Test
	public void compositionMovesFinalsAndCombines() {
		MyStringBuilder msb = new MyStringBuilder();
		// ㄱ is first the final consonant of 한, then moves to start 글 when ㅡ follows.
		msb.append("ㅎㅏㄴㄱㅡㄹ");
		assertEquals("한글", msb.toString());
		msb.append("ㅇㅗㅏ");
		assertEquals("한글와", msb.toString());
		// flushComposedChars returns the finished syllables and keeps the one still composing.
		assertEquals("한글", msb.flushComposedChars().toString());
		assertEquals("와", msb.toString());
		msb.append("ㅂㅅ");
		assertEquals("왒", msb.toString());
		msb.append(" ");
		assertEquals(MyStringBuilder.State.NONE, msb.getState());
		assertEquals("왒 ", msb.flushComposedChars().toString());
	}

	@Test
	public void deleteLastSplitsCombinedLetters() {
		MyStringBuilder msb = new MyStringBuilder();
		msb.append("ㄱㅗㅏㄹㄱ");
		// Deleting from 괅 splits the compound final ㄺ, leaving 괄; the next deletes remove ㄹ, then
		// turn ㅘ back into ㅗ.
		assertEquals(1, msb.deleteLast());
		assertEquals("괄", msb.toString());
		msb.deleteLast();
		msb.deleteLast();
		assertEquals("고", msb.toString());
		msb.deleteLast();
		msb.deleteLast();
		assertEquals("", msb.toString());
		assertEquals(0, msb.deleteLast());
		// a syllable no longer composing is removed whole
		msb.append("가");
		msb.reset();
		assertEquals(2, msb.deleteLast());
	}

	@Test
	public void compoundFinalJamoAtTheEndDoesNotCompose() {
		// A compound final at the end of the initial text leaves the state at NONE, and one delete
		// removes it whole.
		MyStringBuilder msb = new MyStringBuilder("ㄱㄳ");
		assertEquals(MyStringBuilder.State.NONE, msb.getState());
		assertEquals(1, msb.deleteLast());
		assertEquals("ㄱ", msb.toString());
	}
}
