package com.elbelio.software.ejb.xml.ejb;

import com.elbelio.software.ejb.xml.ejb.elements.Tags;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.lang.reflect.Method;

import org.xml.sax.SAXException;

/** 
 * Class for assisting in building simple node representations Permits addition
 * of new element types without factory
 *
 */
public class BasicElementNode extends EJBElementNode 
{
    /**
     * Never read in this class.
     */
    private final boolean debug = false;

    /** 
     * Calling this method indicated validation is required
     *
     * Child nodes override this method to validate
     */
    public void validateCache(boolean checkNull) throws Exception
    { 
    }

    /**
     * Called whenever the current tag and all its data have been parsed.
     *
     * Passes the text value of this node to the parent's set method for
     * the tag, or, if there is none, this node to the parent's add method.
     * @param ctx ParseContext is not currently used
     * @exception SAXException Exception in parsing
     *
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        Class pc=getParentNode().getClass();
        // The stripped class name is used only in the error messages; method lookup uses the tag
        // name.
        String tagName = getClass().getName();
        Method method=null;
        Object value=getValueString(this.getChildNodes());

        // if a full class name has been provided, strip all but last chars
        int index=tagName.lastIndexOf('.');
        if ( index>0) {
            tagName=tagName.substring(index+1);
        }

        // look for a method to set the string value
        try {
            // A String setter on the parent takes priority; value is then the trimmed first
            // non-blank text child.
            method=pc.getMethod("set"+Tags.getString(getTagName()), new Class[]{java.lang.String.class});
        }
        catch (NoSuchMethodException nsme) {
            // if it is not found, then try to add this as an entry
            try {
                // value is switched to this node before the add lookup, so an add method receives
                // the node itself instead of its text.
                value=this;
                method=pc.getMethod("add"+Tags.getString(getTagName()), new Class[]{BasicElementNode.class});
            }
            catch (NoSuchMethodException nsme2) {
	            throw new SAXException("Internal Error (2): Expected methods set"+tagName+" or add"+tagName+" not found as expected"); 
            }
        }
        catch (Exception e) {
            // Any other lookup failure, for example a SecurityException, is also reported as a
            // missing method.
            throw new SAXException("Internal Error (3): Expected methods set"+tagName+" or add"+tagName+" not found as expected"); 
        }

        if (method != null) {
            // getValueString returns null when reading the children fails; the setter then
            // receives an empty string.
            if (value == null) 
                value="";

            try {
                method.invoke(getParentNode(), value);
            }
            catch (Exception e) {
                throw new SAXException("Internal Error (4): Could not set the value "+value+" as expected"); 
            }
        }

    }
}
