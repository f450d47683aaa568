package com.elbelio.software.ejb.tools;

/**
 * <code>Scrambler</code> interface defines scrambling and unscrambling of byte arrays.
 * 
 */
public interface Scrambler {

	/**
	 * String constant for scrambler class name: com.elbelio.software.ejb.tools.SimpleScrambler
	 */
	public final static String SIMPLESCRAMBLER = "com.elbelio.software.ejb.tools.SimpleScrambler";

	/**
	 * String constant for Non Operative scrambler class name:
	 * com.elbelio.software.ejb.tools.NOPScrambler
	 */
	public final static String NOPSCRAMBLER = "com.elbelio.software.ejb.tools.NOPScrambler";
	
	/**
	 * Scrambles the passed byte array and returns the scrambled array.
	 * 
	 * @param byteArray
	 *            byte array to be scrambled
	 * @return scrambled array of bytes.
	 */
	public byte[] scramble(byte[] byteArray);

	/**
	 * Unscrambles the passed byte array and returns the unscrambled array.
	 * 
	 * @param byteArray
	 *            byte array to be unscrambled
	 * @return unscrambled array of bytes.
	 */
	public byte[] unScramble(byte[] byteArray);
}
