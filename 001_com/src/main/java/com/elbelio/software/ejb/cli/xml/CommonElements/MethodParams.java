/*
 * Models a method-params element, an ordered list of parameter type names kept both in a Vector
 * and as method-param child elements. Parsing fills the list through doneParse. The createNode
 * factory with a name array sets the vector and the child elements together. checkItems rejects
 * blank names and any name that contains Unicode separator characters.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class MethodParams extends EJBElementNode
{
    /**
     * Parameter type names in declaration order; the first entry is the first parameter.
     */
    private Vector method_params = new Vector();
    private static Hashtable childOrder = new Hashtable();

    private static String tags[] = { "method-param" };

    static {
        for (int i = 0; i < tags.length; i++)
            childOrder.put(tags[i], new Integer(i));
    }

    public int getChildOrder(String item)
    {
        Integer ret = (Integer)childOrder.get(item);
        return ret != null ? ret.intValue() : -1;
    }

    public Hashtable getChildOrder()
    {
        return childOrder;
    }

    public static MethodParams createNode(XmlDocument doc) throws DOMException
    {
        return (MethodParams)doc.createElementEx("method-params");
    }

    public static MethodParams createNode(XmlDocument doc, String[] value) throws Exception
    {
        // A null value gives an element with no method-param children, which stands for an empty
        // parameter list.
        MethodParams elem = createNode(doc);
        elem.setMethodParams(value);
        return elem;
    }

    /**
     * Appends the text of each method-param child in document order without clearing the list
     * first; other children are ignored.
     */
    public void doneParse(ParseContext pctx) throws SAXException
    {
        NodeList nllist = this.getChildNodes();
        for (int i = 0; i < nllist.getLength(); i++) {
            Node node = nllist.item(i);
            String noName = node.getNodeName();
            if (noName.equals("method-param")) {
                this.method_params.addElement(this.getValueString(node.getChildNodes()));
            }
        }
    }

    public String[] getMethodParams()
    {
        // Returns a fresh copy, empty when there are no parameters, so changes to the array do not
        // reach this element.
        String param[] = new String[this.method_params.size()];
        this.method_params.copyInto(param);
        return param;
    }

    private void setMethodParams(String[] method_params) throws Exception
    {
        // removeChildren receives the current Vector, so it has to run before removeAllElements
        // empties it.
        removeChildren(this.method_params);
        this.method_params.removeAllElements();
        if (method_params != null)
            for (int i = 0; i < method_params.length; i++) {
                this.method_params.addElement(method_params[i]);
                // The vector and the child elements are updated together, keeping the same order.
                addTextElement("method-param", method_params[i], false);
            }
    }

    public void checkItems() throws ExecuteException
    {
        if (this.getMethodParams() != null) {
            String[] method_param = this.getMethodParams();
            for (int i = 0; i < method_param.length; i++) {
                // Null, empty or whitespace-only entries count as missing.
                if (method_param[i] == null || method_param[i].trim().equals("")) {
                    throw new ExecuteException("KDJE37321-E", new Object[] {"method-param"});
                }
                // A parameter type must not contain any separator characters
                Pattern p = Pattern.compile("[^\\p{Z}]*");
                Matcher m = p.matcher(method_param[i]);
                if(!m.matches()) {
                    throw new ExecuteException("KDJE37322-E", new Object[] {"method-param", method_param[i]});
                }
            }
        }
    }
}
