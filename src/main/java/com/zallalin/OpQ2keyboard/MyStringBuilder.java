/*
 * Builds Korean text one jamo at a time, keeping a buffer whose last char, while composing, is the
 * syllable still being built, mirrored in a HangulChar that tracks its initial consonant, vowel
 * and final consonant. Each composable jamo passed to append removes that last char, updates the
 * HangulChar according to its State by combining, splitting or committing, and appends the new
 * rendering. Any other char is appended as is and ends composition. deleteLast peels off one
 * letter at a time, and flushComposedChars hands back the leading text while keeping the composing
 * tail.
 */
package com.zallalin.OpQ2keyboard;

import java.io.IOException;

import com.zallalin.OpQ2keyboard.HangulChar.LetterType;
import com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard.LetterConverter_SoftKeyboard_Hangul_CHEONJIIN;

public class MyStringBuilder implements CharSequence, Appendable
{
	/**
	 * Names which slots of the composing char are filled; FINAL_CONSONANT means all three are.
	 */
	public enum State
	{
		FINAL_CONSONANT , INITIAL_CONSONANT , NONE , VOWEL, VOWEL_ONLY
	}
	/**
	 * Maps the three has-flags to a State; any other mix, such as a final consonant with no vowel,
	 * throws IllegalStateException, so callers must never leave the HangulChar in such a shape.
	 */
	private static State getState( HangulChar composingChar )
	{
		boolean hasInitialConsonant = composingChar.hasInitialConsonant();
		boolean hasVowel = composingChar.hasVowel();
		boolean hasFinalConsonant = composingChar.hasFinalConsonant();
		State state;
		if ( !hasInitialConsonant && !hasVowel && !hasFinalConsonant )
		{
			state = State.NONE;
		}
		else if ( hasInitialConsonant && !hasVowel && !hasFinalConsonant )
		{
			state = State.INITIAL_CONSONANT;
		}
		else if ( hasInitialConsonant && hasVowel && !hasFinalConsonant )
		{
			state = State.VOWEL;
		}
		else if ( !hasInitialConsonant && hasVowel && !hasFinalConsonant )
		{
			state = State.VOWEL_ONLY;
		}
		else if ( hasInitialConsonant && hasVowel && hasFinalConsonant )
		{
			state = State.FINAL_CONSONANT;
		}
		else
		{
			throw new IllegalStateException( "Illegal state of the composingChar" );
		}
		return state;
	}
	/**
	 * Rewrites each syllable through HangulChar.appendCanonicalForm and copies every other char
	 * unchanged, reusing one HangulChar by calling init per syllable; the builder is presized for
	 * four chars per input char.
	 */
	public static String toCanonicalForm(CharSequence seq){
		final int length = seq.length();
		StringBuilder builder = new StringBuilder(length * 4);
		HangulChar hangulChar = new HangulChar();
		for(int i = 0 ; i < length ; ++i){
			char letter = seq.charAt(i);			
			if (HangulChar.letterType(letter) == LetterType.SYLLABLE){
				hangulChar.init(letter);
				hangulChar.appendCanonicalForm(builder);							
			}
			else{
				builder.append(letter);
			}
		}
		return builder.toString();
	}
	/**
	 * A syllable, a vowel, or a consonant that can start a syllable; a compound final such as ㄳ
	 * has no initial form.
	 */
	private static boolean isComposable( char c )
	{
		LetterType type = HangulChar.letterType( c );
		return type == LetterType.SYLLABLE || type == LetterType.VOWEL
				|| ( type == LetterType.CONSONANT && HangulChar.isValidConsonantForInitial( c ) );
	}
	/**
	 * Holds the text so far; while composing, its last char is mHangulChar's current rendering.
	 */
	private StringBuilder mComposingString;
	/**
	 * The syllable being composed; after reset its state is NONE, so the next jamo starts a new
	 * char.
	 */
	private HangulChar mHangulChar = new HangulChar();
	public MyStringBuilder()
	{
		mComposingString = new StringBuilder();
	}
	public MyStringBuilder( CharSequence seq )
	{
		mComposingString = new StringBuilder(seq);
		// Lets a trailing composable char keep composing when more jamo are appended.
		initLast();
	}	
	
	public MyStringBuilder( int capacity )
	{
		mComposingString = new StringBuilder( capacity );
	}
	@Override
	public Appendable append( char hangul )
	{
		// Only vowels and consonants that can start a syllable compose; everything else takes the
		// raw branch below.
		LetterType type = HangulChar.letterType( hangul );
		if ( ( type == LetterType.CONSONANT && HangulChar.isValidConsonantForInitial( hangul ) )
		  || type == LetterType.VOWEL )
		{
			int length = mComposingString.length();
			State state = getState( mHangulChar );
			// Drops the previous rendering of the composing char; the updated rendering is
			// appended again after the switch, so the buffer length changes only when a char is
			// committed.
			if ( state != State.NONE && length > 0 )
				mComposingString.delete( length - 1, length );
			char consonant, vowel, newVowel;
			char[] consonantCombination;
			switch ( state )
			{
			case NONE:
				if ( type == LetterType.CONSONANT )
					mHangulChar.setInitialConsonant( hangul );
				else
					mHangulChar.setVowel( hangul );
				break;
			case INITIAL_CONSONANT:
				// A second consonant cannot join a lone initial, so the old one is committed and
				// the new one starts a syllable.
				if ( type == LetterType.CONSONANT )
				{
					mComposingString.append( mHangulChar.toChar() );
					mHangulChar.setInitialConsonant( hangul );
				}
				else
				{
					mHangulChar.setVowel( hangul );
				}
				break;
			case VOWEL:
				// A consonant becomes the final when allowed; otherwise the syllable is committed
				// and the consonant starts the next one.
				if ( type == LetterType.CONSONANT )
					if ( HangulChar.finalConsonantSettable( hangul) )
						mHangulChar.setFinalConsonant( hangul );
					else
					{
						mComposingString.append( mHangulChar.toChar() );
						mHangulChar.reset();
						mHangulChar.setInitialConsonant( hangul );
					}
				else
				{
					vowel = mHangulChar.getVowel();
					newVowel = HangulChar.combineVowel( vowel, hangul );
					// A '\0' from combineVowel means the two vowels do not combine, so the
					// syllable is committed and the vowel starts a vowel-only char.
					if ( newVowel == '\0' )
					{
						mComposingString.append( mHangulChar.toChar() );
						mHangulChar.reset();
						mHangulChar.setVowel( hangul );
					}
					else
						mHangulChar.setVowel( newVowel );
				}
				break;
			case VOWEL_ONLY:
				if ( type == LetterType.CONSONANT )
				{
					mComposingString.append( mHangulChar.toChar() );
					mHangulChar.reset();
					mHangulChar.setInitialConsonant( hangul );
				}
				else
				{
					vowel = mHangulChar.getVowel();
					newVowel = HangulChar.combineVowel( vowel, hangul );
					if ( newVowel == '\0' )
					{
						mComposingString.append( mHangulChar.toChar() );
						mHangulChar.reset();
						mHangulChar.setVowel( hangul );
					}
					else
						mHangulChar.setVowel( newVowel );					
				}
				break;
			case FINAL_CONSONANT:
				consonant = mHangulChar.getFinalConsonant();
				if ( type == LetterType.CONSONANT )
				{
					// Two finals may merge into a compound final; a '\0' result commits the
					// syllable and opens a new one with this consonant.
					char newConsonant = HangulChar.combineConsonant( consonant,
							hangul );
					if ( newConsonant == '\0' )
					{
						mComposingString.append( mHangulChar.toChar() );
						mHangulChar.reset();
						mHangulChar.setInitialConsonant( hangul );
					}
					else
						mHangulChar.setFinalConsonant( newConsonant );
				}
				else
				{
					// A vowel after a final moves that final into the next syllable: for a
					// compound final, part 0 stays as the final and part 1 becomes the new
					// initial; a plain final moves whole and the syllable keeps no final.
					consonantCombination = HangulChar
							.breakCombinedConsonant( consonant );
					if ( consonantCombination != null )
					{
						mHangulChar.setFinalConsonant( consonantCombination[0] );
						consonant = consonantCombination[1];
					}
					else
					{
						mHangulChar.deleteFinalConsonant();
					}
					mComposingString.append( mHangulChar.toChar() );
					mHangulChar.setInitialConsonant( consonant );
					mHangulChar.setVowel( hangul );
					// Clears the final still held from the compound split, so the new syllable
					// holds only initial and vowel.
					mHangulChar.deleteFinalConsonant();
				}
				break;
			}
			mComposingString.append( mHangulChar.toChar() );
		}
		else
		{
			// Ends composition, so a jamo typed next never merges with the char before this one.
			mComposingString.append( hangul );
			mHangulChar.reset();
		}
		return this;
	}
	
	public Appendable append(char[] chars,int start, int len){
		// End is clamped to the array, and each char goes through append(char), so jamo compose as
		// if typed.
		int end = Math.min(start + len,chars.length);		
		for(int i = start ; i < end ; ++i)
			append(chars[i]);
		return this;
	}
	@Override
	public Appendable append( CharSequence s )
	{
		// A null sequence appends nothing.
		if ( s != null )
			for ( int i = 0; i < s.length(); ++i )
				append( s.charAt( i ) );
		return this;
	}
	@Override
	public Appendable append( CharSequence s, int start, int end ) throws IOException
	{
		// End is clamped to the sequence length; start is used as given.
		end = Math.min( end, s.length() );
		for ( int i = start; i < end; ++i )
			append( s.charAt( i ) );
		return this;
	}

	@Override
	public char charAt( int i )
	{
		return mComposingString.charAt( i );
	}
	
	/**
	 * Resets composition because the deleted range may include the composing char.
	 */
	public Appendable delete(int begin,int end){
		mComposingString.delete(begin, end);
		mHangulChar.reset();
		return this;
	}
	
	/**
	 * Returns how many letters were removed: 0 on an empty buffer, 1 when one jamo is peeled off
	 * the composing char, or, with nothing composing, the letter count of the Korean char removed.
	 */
	public int deleteLast()
	{
		int length = mComposingString.length();
		int deleted;
		char c;
		char[] consonantCombination, vowelCombination;
		if ( length == 0 )
			deleted = 0;
		else
		{
			c = mComposingString.charAt( length - 1 );
			// The last char is removed first; each case re-appends the reduced composing char
			// unless it became empty ('\0').
			mComposingString.delete( length - 1, length );
			switch ( getState( mHangulChar ) )
			{
			case NONE:
				// With nothing composing, a char that can't compose (non-Korean, or a compound
				// final such as ㄳ) counts as one deleted letter, while a Korean char is removed
				// whole and counts all its composed letters.
				if ( !isComposable( c ) )
				{
					c = mHangulChar.toChar();
					if ( c != '\0' )
						mComposingString.append( c );
					deleted = 1;
				}
				else
					deleted = new HangulChar( c ).getNumberOfComposedLetters();
				break;
			// A compound initial keeps only part 0; a plain one is removed, which empties the
			// composing char.
			case INITIAL_CONSONANT:
				consonantCombination = HangulChar
						.breakCombinedConsonant( mHangulChar
								.getInitialConsonant() );
				if ( consonantCombination != null )
					mHangulChar.setInitialConsonant( consonantCombination[0] );
				else
					mHangulChar.deleteInitialConsonant();
				c = mHangulChar.toChar();
				if ( c != '\0' )
					mComposingString.append( c );
				deleted = 1;
				break;
			case VOWEL:
				// A compound vowel falls back to part 0; a plain vowel is removed, leaving the
				// initial consonant alone.
				vowelCombination = HangulChar.breakCombinedVowel( mHangulChar
						.getVowel() );
				if ( vowelCombination != null )
					mHangulChar.setVowel( vowelCombination[0] );
				else
					mHangulChar.deleteVowel();
				c = mHangulChar.toChar();
				if ( c != '\0' )
					mComposingString.append( c );
				deleted = 1;
				break;
			case VOWEL_ONLY:
				vowelCombination = HangulChar.breakCombinedVowel( mHangulChar
						.getVowel() );
				if ( vowelCombination != null )
					mHangulChar.setVowel( vowelCombination[0] );
				else
					mHangulChar.deleteVowel();
				c = mHangulChar.toChar();
				if ( c != '\0' )
					mComposingString.append( c );
				deleted = 1;
				break;
			case FINAL_CONSONANT:
				// A compound final falls back to part 0, so two deletes are needed to clear it.
				consonantCombination = HangulChar.breakCombinedConsonant( mHangulChar
						.getFinalConsonant() );
				if ( consonantCombination != null )
					mHangulChar.setFinalConsonant( consonantCombination[0] );
				else
					mHangulChar.deleteFinalConsonant();
				c = mHangulChar.toChar();
				if ( c != '\0' )
					mComposingString.append( c );
				deleted = 1;
				break;
			default:
				deleted = 0;
			}
		}
		return deleted;
	}

	/**
	 * Removes and returns leading text, leaving the chars that may still compose with the next
	 * key.
	 */
	public CharSequence flushComposedChars()
	{
		int length = mComposingString.length(); // length of the last composing
												// string
		CharSequence c;
		int lastCode = getLastKeyCode();
		State composingCharState = getState();
		// After 천지인's dot keys everything except the last two chars is flushed, so two chars
		// stay composing.
		if ( lastCode == LetterConverter_SoftKeyboard_Hangul_CHEONJIIN.PERIOD
				|| lastCode == LetterConverter_SoftKeyboard_Hangul_CHEONJIIN.DOUBLE_PERIOD )
		{
			// Keeps the last two chars; with fewer than two, nothing is flushed.
			int end = length - 2;
			if ( end < 0 )
				end = 0;
			c = mComposingString.subSequence( 0, end );
			mComposingString.delete( 0, end );
		}
		else if ( composingCharState == State.INITIAL_CONSONANT )
		{
			// Normally keeps the last two chars, for example a buffer of 5 flushes 3; if the char
			// before the last is itself a lone initial consonant, only the last char is kept.
			int last = length - 2;
			if ( last < 0 )
				last = 0;
			else
			{
				HangulChar lastHangulChar = new HangulChar( mComposingString
						.charAt( last ) );
				if ( getState( lastHangulChar ) == State.INITIAL_CONSONANT )
				{
					CharSequence c2 = mComposingString.subSequence( 0,
							length - 1 );// length - 1 -> end의 값임 (delete할거)
					mComposingString.delete( 0, length - 1 );
					return c2;
				}
			}
			c = mComposingString.subSequence( 0, last );
			mComposingString.delete( 0, last );
		}
		else if ( composingCharState == State.NONE || length == 0 )
		{
			// With nothing composing, or an empty buffer, the whole buffer is flushed.
			c = mComposingString.toString();
			mComposingString.delete( 0, length );
		}
		else
		{
			// Otherwise only the composing char stays behind.
			c = mComposingString.subSequence( 0, length - 1 );
			mComposingString.delete( 0, length - 1 );
		}
		return c;
	}

	public boolean hasVowel()
	{
		return mHangulChar.hasVowel();
	}
	public char getVowel(){
		return mHangulChar.getVowel();
	}
	public char getFinalConsonant(){
		return mHangulChar.getFinalConsonant();
	}
	public char getInitialConsonant(){
		return mHangulChar.getInitialConsonant();
	}
	/**
	 * Rebuilds the jamo of the most recent key press: part 1 of a compound final or vowel, else
	 * the plain final, vowel or initial in that order; with nothing composing, the raw last buffer
	 * char, or -1 when empty.
	 */
	public int getLastKeyCode()
	{
		int lastKeyCode;
		if ( mHangulChar.hasFinalConsonant() )
		{
			char consonant = mHangulChar.getFinalConsonant();
			char[] cc = HangulChar.breakCombinedConsonant( consonant );
			if ( cc != null )
				lastKeyCode = cc[1];
			else
				lastKeyCode = consonant;
		}
		else if ( mHangulChar.hasVowel() )
		{
			char vowel = mHangulChar.getVowel();
			char[] vc = HangulChar.breakCombinedVowel( vowel );
			if ( vc != null )
				lastKeyCode = vc[1];
			else
				lastKeyCode = vowel;
		}
		else if ( mHangulChar.hasInitialConsonant() )
		{
			lastKeyCode = mHangulChar.getInitialConsonant();
		}
		else
		{
			int length = mComposingString.length();
			if ( length > 0 )
				lastKeyCode = mComposingString.charAt( length - 1 );
			else
				lastKeyCode = -1;
		}
		return lastKeyCode;
	}

	public State getState()
	{
		return getState( mHangulChar );
	}

	public boolean hasFinalConsonant()
	{
		return mHangulChar.hasFinalConsonant();
	}

	/**
	 * makes HangulChar according to the last character of the current composing
	 * string
	 */
	public void initLast()
	{
		int length = mComposingString.length();
		if ( length > 0 )
		{
			char c = mComposingString.charAt( length - 1 );
			// Last chars that can't compose leave the composing state empty.
			if ( isComposable( c ) )
				mHangulChar.init( c );
		}
	}

	@Override
	public int length()
	{
		return mComposingString.length();
	}

	/**
	 * Ends composition but keeps the text, so the next jamo starts a new char.
	 */
	public void reset()
	{
		mHangulChar.reset();
	}

	/**
	 * Writes into the buffer directly and leaves the composition state as it is.
	 */
	public void setCharAt( int i, char c )
	{
		mComposingString.setCharAt( i, c );
	}

	public void setLength( int length )
	{
		// Resets composition because truncation may remove the composing char.
		mComposingString.setLength( length );
		mHangulChar.reset();
	}

	@Override
	public CharSequence subSequence( int start, int end )
	{
		return mComposingString.subSequence( start, end );
	}

	/**
	 * Applies the static canonical-form conversion to the whole buffer.
	 */
	public String toCanonicalForm(){
		return MyStringBuilder.toCanonicalForm(mComposingString);
	}
	@Override
	public String toString()
	{
		return mComposingString.toString();
	}
}
