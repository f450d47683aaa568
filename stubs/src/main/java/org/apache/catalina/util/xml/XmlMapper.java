/*
 * Stand-in for the Tomcat 4 class org.apache.catalina.util.xml.XmlMapper, which no served
 * Tomcat jar holds (Tomcat 5 reads its XML files with commons-digester). It reads an XML file
 * with the JDK's SAX parser and, for each element whose path (element names joined by "/",
 * from the root, e.g. "web-users/user") has a rule, calls the rule's XmlAction at the start
 * and at the end of the element. The actions see the attributes of the open elements and the
 * root object given to readXml().
 */
package org.apache.catalina.util.xml;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlMapper {

    private final HashMap rules = new HashMap();

    /**
     * Adds an action for the elements at the given path.
     */
    public void addRule(String path, XmlAction action) {
        List list = (List) rules.get(path);
        if (list == null) {
            list = new ArrayList();
            rules.put(path, list);
        }
        list.add(action);
    }

    /**
     * Reads the file and runs the rules, with root as the object the actions work on.
     * @return the root object
     */
    public Object readXml(File file, Object root) throws Exception {
        final SaxContext ctx = new SaxContext(root);
        DefaultHandler handler = new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes atts)
                throws SAXException {
                ctx.push(qName, atts);
                run(ctx, true);
            }

            public void endElement(String uri, String localName, String qName)
                throws SAXException {
                run(ctx, false);
                ctx.pop();
            }
        };
        SAXParserFactory.newInstance().newSAXParser().parse(file, handler);
        return root;
    }

    private void run(SaxContext ctx, boolean start) throws SAXException {
        List list = (List) rules.get(ctx.getPath());
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            XmlAction action = (XmlAction) list.get(i);
            try {
                if (start) {
                    action.start(ctx);
                } else {
                    action.end(ctx);
                }
            } catch (SAXException e) {
                throw e;
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }
    }
}
