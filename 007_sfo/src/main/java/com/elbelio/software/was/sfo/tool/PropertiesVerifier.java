package com.elbelio.software.was.sfo.tool;

import java.util.BitSet;

/**
 * Propertiesに格納されたパラメータの検証用.
 */
final public class PropertiesVerifier {

    public static final String TRUE = "true";
    public static final String FALSE = "false";


    /***
     * 整数値のStringを検証し、範囲内の値に変換する.
     *
     * @param valueStr    設定されるStirng
     * @param max         最大値
     * @param min         最小値
     * @param def         デフォルト値
     * @return            設定されるStringに対応する値
     * @throws IllegalArgumentException バラメータのバリデーションに失敗した場合
     */
    public static int verify(String valueStr, int max, int min, int def) {
        // Null means unset and returns def, which is not checked against min and max; an empty
        // string is an error, not the default.
        if (valueStr == null) return def;
        if (valueStr.length()==0) throw new IllegalArgumentException();
        int value;
        try {
            value = Integer.parseInt(valueStr);
        } catch (NumberFormatException nfe) {
            throw new IllegalArgumentException();
        }
        // Both bounds are inclusive; e.g. max 10, min 1 accepts "1" through "10". Note that max
        // comes before min in the arguments.
        if (value < min || value > max) throw new IllegalArgumentException();
        return value;
    }

    /***
     * 整数値のStringを検証し、範囲内の値に変換する.
     *
     * @param valueStr  設定されるStirng
     * @param max       最大値
     * @param min       最小値
     * @return          設定されるStringに対応する値
     * @throws IllegalArgumentException バラメータのバリデーションに失敗した場合
     */
    public static int verify(String valueStr, int max, int min) {
        if (valueStr == null || valueStr.length()==0) throw new IllegalArgumentException();
        int value;
        try {
            value = Integer.parseInt(valueStr);
        } catch (NumberFormatException nfe) {
            throw new IllegalArgumentException();
        }
        if (value < min || value > max) throw new IllegalArgumentException();
        return value;
    }


    /**
     * Stringが使用可能な文字だけで構成されているか検証する.
     *
     * @param valueStr    設定されるString
     * @param charactors     使用可能なcharactors
     * @param defString    デフォルトのcharactors
     * @return            設定されるString
     * @throws IllegalArgumentException バラメータのバリデーションに失敗した場合
     */
    public static String verify(String valueStr, BitSet charactors, String defString) {
        // defString is returned without checking it against charactors.
        if (valueStr == null) return defString;
        int length = valueStr.length();
        if (length ==0) throw new IllegalArgumentException();
        int checkCharNo;
        for (int i=0; i < length; i++) {
            checkCharNo = valueStr.charAt(i);
            // Only chars below 256 can pass, and each must have its bit set in charactors; higher
            // chars are rejected before the BitSet lookup.
            if ((checkCharNo & 0xff00) != 0 || !charactors.get(checkCharNo)) throw new IllegalArgumentException();
        }
        return valueStr;
    }


    /**
     * Stringが使用可能な文字だけで構成されているか検証する.
     *
     * @param valueStr    設定されるString
     * @param charactors     使用可能なcharactors
     * @return            設定されるString
     * @throws IllegalArgumentException バラメータのバリデーションに失敗した場合
     */
    public static String verify(String valueStr, BitSet charactors) {
        if (valueStr == null) throw new IllegalArgumentException();
        int length = valueStr.length();
        if (length ==0) throw new IllegalArgumentException();
        int checkCharNo;
        for (int i=0; i < length; i++) {
            checkCharNo = valueStr.charAt(i);
            if ((checkCharNo & 0xff00) != 0 || !charactors.get(checkCharNo)) throw new IllegalArgumentException();
        }
        return valueStr;
    }


    /**
     * 真偽値のStringを真偽値に変換する.
     * @param valueStr    設定されるStirng
     * @param defaultValue     デフォルト値
     * @return            設定されるStringに対応する値
     * @throws IllegalArgumentException バラメータのバリデーションに失敗した場合
     */
    public  static boolean verify(String valueStr, boolean defaultValue) {
        if (valueStr == null) return defaultValue;
        if (valueStr.length()==0) throw new IllegalArgumentException();
        // Only exact lower-case matches pass, so "TRUE" or " true" are rejected even though
        // Boolean.valueOf would accept "TRUE".
        if (!valueStr.equals(TRUE)&& !valueStr.equals(FALSE)) throw new IllegalArgumentException();
        return Boolean.valueOf(valueStr).booleanValue();
    }

    /**
     * Stringが候補の文字列のいずれかと一致するか検証する.
     * @param valueStr    設定されるStirng
     * @param compareStr  比較する文字列
     * @param defaultStr  デフォルト値
     * @return            設定されるStringに対応する値
     * @throws IllegalArgumentException どの候補とも一致しない場合
     */
    public static String verify(String valueStr, String[] compareStr, String defaultStr) {
    	if (valueStr == null) return defaultStr;
    	// Case-sensitive match that returns the candidate element itself; an empty array rejects
    	// every non-null value.
    	for(String value:compareStr) {
    		if (value.equals(valueStr)) {
    			return value;
    		}
    	}
    	throw new IllegalArgumentException("the value is invalid");
    }
}
