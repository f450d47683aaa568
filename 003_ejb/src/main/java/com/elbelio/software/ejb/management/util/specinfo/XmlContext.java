/*
 * Holds parse state shared by XML handlers: a buffer that accumulates character data and a stack
 * of XmlContents for open elements. fwContents pushes onto the stack, bwContents pops from it, and
 * curContents peeks at the top. Pop and peek throw IndexOutOfBoundsException when the stack is
 * empty. The instance initializer sets up both for any subclass constructor.
 */
package com.elbelio.software.ejb.management.util.specinfo;

import java.util.ArrayList;
import java.util.List;

abstract class XmlContext {

    private StringBuilder chars;
    private List<XmlContents> contextStack;

    {
        chars = new StringBuilder(256);
        contextStack = new ArrayList<XmlContents>(5);
    }

    public void appendChars(char[] ch, int start, int length) {
        chars.append(ch, start, length);
    }

    public String getValue() {
        return chars.toString();
    }

    public void delChars() {
        chars.delete(0, chars.length());
    }

    public void fwContents(XmlContents element) {
        contextStack.add(element);
    }

    public XmlContents bwContents() {
        return contextStack.remove(contextStack.size()-1);
    }

    public XmlContents curContents() {
        return contextStack.get(contextStack.size()-1);
    }
}
