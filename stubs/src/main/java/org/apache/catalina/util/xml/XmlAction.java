/*
 * Stand-in for the Tomcat 4 class org.apache.catalina.util.xml.XmlAction, which no served
 * Tomcat jar holds: the work XmlMapper does for the elements matching a rule, at the start and
 * at the end of each of them. Both do nothing unless a subclass overrides them.
 */
package org.apache.catalina.util.xml;

public abstract class XmlAction {

    public void start(SaxContext ctx) throws Exception {
    }

    public void end(SaxContext ctx) throws Exception {
    }
}
