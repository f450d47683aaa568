/*
 * Stand-in for the Tomcat 4 class org.apache.catalina.util.xml.SaxContext, which no served
 * Tomcat jar holds: what XmlMapper shows its actions while it reads a file - the path of the
 * current element, the attributes of the open elements, and the root object the actions work on.
 */
package org.apache.catalina.util.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class SaxContext {

    private final ArrayList tags = new ArrayList();
    private final ArrayList attributes = new ArrayList();
    private final Object root;

    SaxContext(Object root) {
        this.root = root;
    }

    void push(String tag, Attributes atts) {
        tags.add(tag);
        attributes.add(new AttributesImpl(atts));
    }

    void pop() {
        tags.remove(tags.size() - 1);
        attributes.remove(attributes.size() - 1);
    }

    String getPath() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < tags.size(); i++) {
            if (i > 0) {
                sb.append('/');
            }
            sb.append(tags.get(i));
        }
        return sb.toString();
    }

    /** Number of open elements; the current one is at getTagCount() - 1. */
    public int getTagCount() {
        return tags.size();
    }

    /** Attributes of the open element at the given depth (0 is the document element). */
    public Attributes getAttributeList(int depth) {
        return (Attributes) attributes.get(depth);
    }

    /** The object the actions work on: the root object given to readXml(). */
    public Object currentObject() {
        // Always the root: actions cannot push or pop objects here, unlike Tomcat's SaxContext
        // object stack.
        return root;
    }
}
