package com.elbelio.software.ejb.xmlparser.dom;

import org.w3c.dom.DOMException;

/** 
 * The CharacterData interface represents a generic string extension
 * in the DOM Implementation.
 * Character data: character, comment, CDATA section
 * 
 */
public interface CharacterData extends Node  {
    /**
     * Returns the character data. The empty string is defined
     * if the data is empty. 
     * @throws DOMException
     *  NO_MODIFICATION_ALLOWED_ERR: Readonly node was
     *  attemped to be modified.
     */
    public String getData() throws DOMException;
    /**
     * Sets the character data of this node.
     * @param data String the character data
     * @throws DOMException
     *  NO_MODIFICATION_ALLOWED_ERR: Readonly node was
     *  attemped to be modified.
     */
    public void setData(String data) throws DOMException;
    /**
     * Returns the length of the character data.
     */
    public int getLength();
    /**
     * Returns a string which contains all the elements of
     * the character data within the range.
     * @param offset Offset value
     * @param count Count value
     * @throws DOMException
     */
    public String substringData(int offset,int count)
        throws DOMException;
    
    /**
     * Appends character data to this node.
     * @param data String the character data
     * @throws DOMException
     *  NO_MODIFICATION_ALLOWED_ERR: Readonly node was
     *  attemped to be modified.
     */
    public void appendData(String data)
        throws DOMException;
    /**
     * Inserts a specified string at the specified
     * character offset.
     * @param offset Offset value
     * @param data String the data to insert
     * @throws DOMException
     */
    public void insertData(int offset,String data)
        throws DOMException;
    /**
     * Removes a string substring starting at the specified
     * character offset and extending count characters.
     * @param offset Offset value
     * @param count Count value
     * @throws DOMException
     */
    public void deleteData(int offset,int count)
        throws DOMException;
    /**
     * Replaces the string substring starting at the specified
     * character offset and extending count characters with the 
     * specified string.
     * @param offset Offset value
     * @param count Count value
     * @param data String the new data
     * @throws DOMException
     */
    public void replaceData(int offset,int count,String data)
        throws DOMException;

}
