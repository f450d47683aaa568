package com.elbelio.software.web.tools;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Cached wrapper objects for primitive number values.<br>
 * 
 */
public class NumberConstants {
    
    /** Lower bound of cached char values. */
    public static final int CHARACTER_LOWER_BOUND   = 0;
    /** Upper bound of cached char values. */
    public static final int CHARACTER_UPPER_BOUND   = 255;
    /** short values -1000 ~ 1000 are cached. */
    public static final int SHORT_LOWER_BOUND   = -1000;
    /** short values -1000 ~ 1000 are cached. */
    public static final int SHORT_UPPER_BOUND   = 1000;
    /** int values -1000 ~ 1000 are cached. */
    public static final int INTEGER_LOWER_BOUND   = -1000;
    /** int values -1000 ~ 1000 are cached. */
    public static final int INTEGER_UPPER_BOUND   = 1000;
    /** long values -1000 ~ 1000 are cached. */
    public static final int LONG_LOWER_BOUND   = -1000;
    /** long values -1000 ~ 1000 are cached. */
    public static final int LONG_UPPER_BOUND   = 1000;
    
    // constant holding the object
    public static final Byte[] minusBytes;
    public static final Byte[] plusBytes;
    public static final Character[] characters;
    public static final Short[] minusShorts;
    public static final Short[] plusShorts;
    public static final Integer[] minusIntegers;
    public static final Integer[] plusIntegers;
    public static final Long[] minusLongs;
    public static final Long[] plusLongs;
    
    public static final Map byteMap;
    public static final Map characterMap;
    public static final Map shortMap;
    public static final Map integerMap;
    public static final Map longMap;
    
    static {
        // byte type
        Map tByteMap = new HashMap();
        // <= 0
        final int len = 129;
        // Index i holds -i, so 129 entries cover 0 down to -128. Zero appears in both arrays.
        Byte[] tMinusBytes = new Byte[len];
        for (int i=0; i < len; ++i) {
            // Keys are the decimal string form, so "-5" hits the map but "+5" or "05" fall through
            // to parsing.
            tMinusBytes[i] = new Byte((byte)-i);
            tByteMap.put(tMinusBytes[i].toString(), tMinusBytes[i]);
        }
        // > 0
        final int len2 = 128;
        Byte[] tPlusBytes = new Byte[len2];
        for (int i=0; i < len2; ++i) {
            tPlusBytes[i] = new Byte((byte)i);
            tByteMap.put(tPlusBytes[i].toString(), tPlusBytes[i]);
        }
        minusBytes = tMinusBytes;
        plusBytes = tPlusBytes;
        byteMap = Collections.unmodifiableMap(tByteMap);
    
        // Character type
        Map tCharacterMap = new HashMap();
        final int len5 = 256;
        Character[] tCharacters = new Character[len5];
        for (int i=0; i < len5; ++i) {
            // Keyed by the one-character string, so a lookup by "A" finds the cached 'A'.
            tCharacters[i] = new Character((char)i);
            tCharacterMap.put(tCharacters[i].toString(), tCharacters[i]);
        }
        characters =  tCharacters;
        characterMap = Collections.unmodifiableMap(tCharacterMap);
        
        // short type
        Map tShortMap = new HashMap();
        // <= 0
        final int len3 = SHORT_UPPER_BOUND + 1;
        Short[] tMinusShorts = new Short[len3];
        for (int i=0; i < len3; ++i) {
            tMinusShorts[i] = new Short((short)-i);
            tShortMap.put(tMinusShorts[i].toString(), tMinusShorts[i]);
        }
        // > 0
        final int len4 = SHORT_UPPER_BOUND + 1;
        Short[] tPlusShorts = new Short[len4];
        for (int i=0; i < len4; ++i) {
            tPlusShorts[i] = new Short((short)i);
            tShortMap.put(tPlusShorts[i].toString(), tPlusShorts[i]);
        }
        minusShorts = tMinusShorts;
        plusShorts = tPlusShorts;
        shortMap = Collections.unmodifiableMap(tShortMap);
    
        // int type
        Map tIntegerMap = new HashMap();
        // <= 0
        final int len7 = INTEGER_UPPER_BOUND + 1;
        Integer[] tMinusIntegers = new Integer[len7];
        for (int i=0; i < len7; ++i) {
            tMinusIntegers[i] = new Integer(-i);
            tIntegerMap.put(tMinusIntegers[i].toString(), tMinusIntegers[i]);
        }
        // > 0
        final int len8 = INTEGER_UPPER_BOUND + 1;
        Integer[] tPlusIntegers = new Integer[len8];
        for (int i=0; i < len8; ++i) {
            tPlusIntegers[i] = new Integer(i);
            tIntegerMap.put(tPlusIntegers[i].toString(), tPlusIntegers[i]);
        }
        minusIntegers = tMinusIntegers;
        plusIntegers = tPlusIntegers;
        integerMap = Collections.unmodifiableMap(tIntegerMap);
    
        // long type
        Map tLongMap = new HashMap();
        // <= 0
        final int len9 = LONG_UPPER_BOUND + 1;
        Long[] tMinusLongs = new Long[len9];
        // A long loop variable so new Long(-i) takes a long; the index is cast back to int.
        for (long i=0; i < len9; ++i) {
            tMinusLongs[(int)i] = new Long(-i);
            tLongMap.put(tMinusLongs[(int)i].toString(), tMinusLongs[(int)i]);
        }
        // > 0
        final int len10 = LONG_UPPER_BOUND + 1;
        Long[] tPlusLongs = new Long[len10];
        for (long i=0; i < len10; ++i) {
            tPlusLongs[(int)i] = new Long(i);
            tLongMap.put(tPlusLongs[(int)i].toString(), tPlusLongs[(int)i]);
        }
        minusLongs = tMinusLongs;
        plusLongs = tPlusLongs;
        longMap = Collections.unmodifiableMap(tLongMap);
    }
    
    /**
     * byte type of object to obtain.
     * @param pValue Primitive types for number
     * @return Object that corresponds to the primitive type
     */
    public static Byte getByte(byte pValue) {
        if (pValue < 0) {
            // Valid for -128, since -(-128) is computed as int 128, the last index of minusBytes.
            return minusBytes[-pValue];
        } else {
            return plusBytes[pValue];
        }
    }
    /**
     * byte type of object to obtain.
     * @param pValue Primitive types for number
     * @return Object that corresponds to the primitive type
    */
    public static Byte getByte(String pValue) {
        Byte val = (Byte)byteMap.get(pValue);
        if (val != null) {
            return val;
        } else {
            // Strings not in the map are parsed; out-of-range or malformed input throws
            // NumberFormatException. Every byte value is cached, so this only normalizes forms
            // like "+5".
            return getByte(Byte.parseByte(pValue));
        }
    }
    
    /**
     * char type of object to obtain.
     * @param pValue Primitive types for number
     * @return Object that corresponds to the primitive type
    */
    public static Character getCharacter(char pValue) {
        if (pValue >= CHARACTER_LOWER_BOUND && pValue <= CHARACTER_UPPER_BOUND) {
            return characters[pValue];
        } else {
            return new Character(pValue);
        }
    }
    
    /**
     * char type of object to obtain.
     * @param pValue Primitive types for number
     * @return Object that corresponds to the primitive type
    */
    public static Character getCharacter(String pValue) {
    	// Null or empty input maps to the cached char 0 rather than throwing.
    	if(pValue == null || pValue.length() == 0) {
    		return getCharacter((char)0);
    	}
    	
        Character val = (Character)characterMap.get(pValue);
        if (val != null) {
            return val;
        } else {
            // Longer strings use only their first char; the rest is ignored.
            return getCharacter(pValue.charAt(0));
        }
    }
    /**
     * short type of object to obtain.
     * @param pValue Primitive types for number
     * @return Object that corresponds to the primitive type
    */
    public static Short getShort(short pValue) {
        // Zero takes this branch and is served from minusShorts.
        if (SHORT_LOWER_BOUND <= pValue && pValue <= 0) {
            return minusShorts[-pValue];
        } else if (0 < pValue && pValue <= SHORT_UPPER_BOUND) {
            return plusShorts[pValue];
        } else {
            return new Short(pValue);
        }
    }
    /**
     * short type of object to obtain.
     * @param pValue Primitive types for number
     * @return Object that corresponds to the primitive type
    */
    public static Short getShort(String pValue) {
        Short val = (Short)shortMap.get(pValue);
        if (val != null) {
            return val;
        } else {
            return getShort(Short.parseShort(pValue));
        }
    }
    
    /**
     * int type of object to obtain.
     * @param pValue Primitive types for number
     * @return Object that corresponds to the primitive type
    */
    public static Integer getInteger(int pValue) {
        if (INTEGER_LOWER_BOUND <= pValue && pValue <= 0) {
            return minusIntegers[-pValue];
        } else if (0 < pValue && pValue <= INTEGER_UPPER_BOUND) {
            return plusIntegers[pValue];
        } else {
            return new Integer(pValue);
        }
    }
    
    /**
     * int type of object to obtain.
     * @param pValue Primitive types for number
     * @return Object that corresponds to the primitive type
    */
    public static Integer getInteger(String pValue) {
        Integer val = (Integer)integerMap.get(pValue);
        if (val != null) {
            return val;
        } else {
            return getInteger(Integer.parseInt(pValue));
        }
    }
    
    /**
     * long type of object to obtain.
     * @param pValue Primitive types for number
     * @return Object that corresponds to the primitive type
    */
    public static Long getLong(long pValue) {
        if (LONG_LOWER_BOUND <= pValue && pValue <= 0) {
            // The cast to int is safe here because pValue lies in -1000..0.
            return minusLongs[-(int)pValue];
        } else if (0 < pValue && pValue <= LONG_UPPER_BOUND) {
            return plusLongs[(int)pValue];
        } else {
            return new Long(pValue);
        }
    }
    
    /**
     * long type of object to obtain.
     * @param pValue Primitive types for number
     * @return Object that corresponds to the primitive type
    */    
    public static Long getLong(String pValue) {
        Long val = (Long)longMap.get(pValue);
        if (val != null) {
            return val;
        } else {
            // A null string is looked up in the map, misses, and is passed to Long.parseLong,
            // which throws NumberFormatException.
            return getLong(Long.parseLong(pValue));
        }
    }
}
