/*
 * Accumulates counts of string characters, longs, doubles, lists, list elements and references,
 * and turns them into a kilobyte estimate. Setters overwrite a count, the add methods increase it,
 * and add(ELInformation) merges another instance's totals into this one. size() reads the counts
 * at call time.
 */
package com.elbelio.software.web.tools;

/**
 * Accumulates counts used to estimate the memory size of EL data.
 */
public class ELInformation {
	
    /**
     * Bytes per counted item, multiplied by the matching count in size().
     */
    public static final int CHAR_BYTE = 2;
    public static final int LONG_BYTE = 8;
    public static final int DOUBLE_BYTE = 8;
    public static final int LIST_ELEMENT_BYTE = 4;
    public static final int REF_BYTE = 4;
    public static final int KILO = 1024;
    
    private int lengthOfString;
    private int numOfLong;
    private int numOfDouble;
    private int numOfArrayList;
    private int numOfListElement;
    private int numOfReference;
    
    public void setLengthOfString(int pLengthOfString) {
        lengthOfString = pLengthOfString;
    }
    public int getLengthOfString() {
        return lengthOfString;
    }
    public void setNumOfLong(int pNumOfLong) {
        numOfLong = pNumOfLong;
    }
    public int getNumOfLong() {
        return numOfLong;
    }
    public void setNumOfDouble(int pNumOfDouble) {
        numOfDouble = pNumOfDouble;
    }
    public int getNumOfDouble() {
        return numOfDouble;
    }
    public void setNumOfArrayList(int pNumOfArrayList) {
        numOfArrayList = pNumOfArrayList;
    }
    public int getNumOfArrayList() {
        return numOfArrayList;
    }
    public void setNumOfListElement(int pNumOfListElement) {
        numOfListElement = pNumOfListElement;
    }
    public int getNumOfListElement() {
        return numOfListElement;
    }
    public void setNumOfReference(int pNumOfReference) {
        numOfReference = pNumOfReference;
    }
    public int getNumOfReference() {
        return numOfReference;
    }
    
    /**
     * Sums each of the six counts of pInstance into this one, so several partial estimates can be
     * combined before calling size().
     */
    public void add(ELInformation pInstance) {
        lengthOfString += pInstance.getLengthOfString();
        numOfLong += pInstance.getNumOfLong();
        numOfDouble += pInstance.getNumOfDouble();
        numOfArrayList += pInstance.getNumOfArrayList();
        numOfListElement += pInstance.getNumOfListElement();
        numOfReference += pInstance.getNumOfReference();
    }
    
    /**
     * Adds the string's character count, which size() multiplies by CHAR_BYTE.
     */
    public void addString(String pString) {
        lengthOfString += pString.length();
    }
    public void addLong(int pCount) {
        numOfLong += pCount;
    }
    public void addDouble(int pCount) {
        numOfDouble += pCount;
    }
    /**
     * Records the number of lists and the elements they hold as separate counts.
     */
    public void addArrayList(int pListCount, int pElementCount) {
        numOfArrayList += pListCount;
        numOfListElement += pElementCount;
    }
    public void addReference(int pReferenceCount) {
        numOfReference += pReferenceCount;
    }
    /** Estimated size in kilobytes. */
    public int size() {
        // Integer division truncates: 300 characters (600 bytes) plus 60 longs (480 bytes) make
        // 1080 bytes, giving 1; any total under 1024 bytes gives 0.
        return (lengthOfString * CHAR_BYTE + numOfLong * LONG_BYTE +
                numOfDouble * DOUBLE_BYTE +
                numOfListElement * LIST_ELEMENT_BYTE +
                numOfReference * REF_BYTE) / KILO;
    }
}
