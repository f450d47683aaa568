package com.elbelio.software.was.sfo.tool;

import com.elbelio.software.was.logger.Logger;

import java.io.UnsupportedEncodingException;

/**
 * GSessionサーバ内で使用するクラス間変換クラス.
 */

final public class GSessionConverter {
	/** ロガー */
	private static Logger logger = Logger.getLogger("FailOver");

	/**
	 * Stringをbyte配列に格納する。<br>
	 * UTF-8でエンコードしたバイト列を格納する。
	 * @param buffer  格納先のバイト列
	 * @param offset  格納オフセット
	 * @param src     格納するSTring
	 * @return        次に格納すべきoffset
	 * @throws NullPointerException bufferがnull又はsrcがnull
	 * @throws IllegalArgumentException bufferに挿入する際に、offsetがバイト数オーバーとなる場合
	 */
	public static int toByteArray(byte[] buffer, int offset, String src)  {
		byte[] byteData = null;
		try {
			byteData = src.getBytes("UTF-8");
		} catch (UnsupportedEncodingException ex) {
			logger.log(1L,"KDJE87001-E",ex);
			// On encoding failure nothing is written and the same offset is returned, so the
			// caller carries on as if src were empty.
			return offset;
		}
		int dataLength = byteData.length;

		// Checked before copying, so a string that does not fit leaves buffer untouched.
		if (offset + dataLength > buffer.length)
			throw new IllegalArgumentException ("The information(String) which it is going to add is too long.");

		System.arraycopy(byteData, 0, buffer, offset, dataLength);
		return (offset + dataLength);
	}

	/**
	 * byte配列をbyte配列に格納する。<br>
	 * @param buffer  格納先のバイト列
	 * @param offset  格納オフセット
	 * @param src     格納するbyte配列
	 * @return        次に格納すべきoffset
	 * @throws NullPointerException bufferがnull又はsrcがnull
	 * @throws IllegalArgumentException bufferに挿入する際に、offsetがバイト数オーバーとなる場合
	 */
	public static int toByteArray(byte[] buffer, int offset, byte[] src)  {
		int dataLength = src.length;

		if (offset + dataLength > buffer.length)
			throw new IllegalArgumentException ("The information(byte array) which it is going to add is too long.");

		System.arraycopy(src, 0, buffer, offset, dataLength);
		return (offset + dataLength);
	}

	/**
	 * byteをbyte配列に格納する。<br>
	 * @param buffer  格納先のバイト列
	 * @param offset  格納オフセット
	 * @param b       格納するバイト
	 * @return        次に格納すべきoffset
	 * @throws NullPointerException bufferがnull
	 * @throws IllegalArgumentException bufferに挿入する際に、offsetがバイト数オーバーとなる場合
	 */
	public static int toByteArray(byte[] buffer, int offset, byte b)  {
		if (offset + 1 > buffer.length)
			throw new IllegalArgumentException ("The information(byte) which it is going to add is too long.");

		// Returns offset + 1, the next free position.
		buffer[offset++] = b;
		return offset;
	}

	/**
	 * intをbyte配列に格納する。<br>
	 * @param buffer  格納先のバイト列
	 * @param offset  格納オフセット
	 * @param value   格納するint
	 * @return        次に格納すべきoffset
	 * @throws NullPointerException bufferがnull
	 * @throws IllegalArgumentException bufferに挿入する際に、offsetがバイト数オーバーとなる場合
	 */
	public static int toByteArray(byte[] buffer, int offset, int value)  {
		int maxLength = buffer.length;
		if (offset + 4 > maxLength)
			throw new IllegalArgumentException ("The information(int) which it is going to add is too long.");

		// Big-endian order, most significant byte first; e.g. 0x01020304 is stored as 01 02 03 04
		// and offset + 4 is returned.
		for (int i = 0; i < 4; i++)
			buffer[offset + i] = (byte)(value >> (3 - i) * 8 & 255);

		return offset + 4;
	}

	/**
	 * byte配列中から整数を読み込む.
	 * @param buffer 情報が格納されたbyte配列
	 * @param offset 整数を格納始まるoffset
	 * @return 取得できた整数
	 * @throws NullPointerException bufferがnull
	 * @throws IllegalArgumentException offsetの位置が不正な場合
	 */
	public static int toIntValue(byte[] buffer, int offset)  {
		if (offset + 4 > buffer.length)
			throw new IllegalArgumentException ("The offset of the point to read buffer is invalid.");

		// Each byte is masked with 255 so a negative byte does not sign-extend into the upper
		// bits; this reverses the int writer, e.g. FF FF FF FE reads back as -2.
		int value = 0;
		value |= buffer[offset] & 255;	value <<= 8;
		value |= buffer[offset+1] & 255;  value <<= 8;
		value |= buffer[offset+2] & 255;  value <<= 8;
		value |= buffer[offset+3] & 255;
		return value;
	}
}
