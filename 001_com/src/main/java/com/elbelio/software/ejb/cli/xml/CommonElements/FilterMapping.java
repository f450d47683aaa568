/*
 * Maps between a filter-mapping XML element and a servlet filter mapping of a web bundle.
 * createNodes builds elements from existing mappings, filling filter-name and either url-pattern
 * or servlet-name, plus dispatcher children unless the bundle is Servlet 2.2 or 2.3. When reading,
 * doneParse copies the child texts into fields, checkItems validates them against the bundle's
 * filters and web components, and toFilterMapping turns them into a new mapping descriptor. Each
 * setter writes the DOM text and its field together so the two stay in step.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.ServletFilterDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.ServletFilterMapping;
import com.elbelio.software.ejb.deployment.web.WebComponentDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class FilterMapping extends EJBElementNode
{

    /**
     * This field and the next two each hold the text of the last such child seen by doneParse, or
     * null if there was none.
     */
    private String filter_name = null;


    private String url_pattern = null;


    private String servlet_name = null;


    /**
     * Dispatcher values as strings in document order; duplicates are kept.
     */
    private Vector dispatchers = new Vector();


    /**
     * Child tags in schema order, passed to replaceText, insertText and insertNodes.
     */
    private static String[] tags = {"filter-name", "url-pattern", "servlet-name", 
"dispatcher"};


    public static FilterMapping createNode(XmlDocument xmlDocument)
            throws org.w3c.dom.DOMException
    {
        return (FilterMapping)xmlDocument.createElementEx("filter-mapping");
    }


    /**
     * Builds one element per ServletFilterMapping in vector order; an empty vector gives an empty
     * result.
     */
    public static Vector createNodes(XmlDocument xmldocument, Vector vector, com.elbelio.software.ejb.deployment.WebBundleDescriptor webdesc)
            throws org.w3c.dom.DOMException
    {
        Enumeration enumeration = vector.elements();
        Vector vector1 = new Vector();
        while (enumeration.hasMoreElements())
        {
            vector1.add(
                createNode(xmldocument, 
		(com.elbelio.software.ejb.deployment.web.ServletFilterMapping)enumeration.nextElement()
		, webdesc));
        }
        return vector1;
    }


    /**
     * Like the other createNodes, but keeps only mappings whose name equals s, e.g. two mappings
     * for filter A and one for B with s = A give two elements.
     */
    public static Vector createNodes(XmlDocument xmlDocument, String s, 
                                     Vector vector, com.elbelio.software.ejb.deployment.WebBundleDescriptor webDescr)
            throws org.w3c.dom.DOMException
    {
        Enumeration enumeration = vector.elements();
        Vector vector1 = new Vector();
        while (enumeration.hasMoreElements())
        {
            com.elbelio.software.ejb.deployment.web.ServletFilterMapping servletfiltermapping = (com.elbelio.software.ejb.deployment.web.ServletFilterMapping)enumeration.nextElement();
            if (servletfiltermapping.getName().equals(s))
            {
                vector1.add(createNode(xmlDocument, servletfiltermapping, webDescr));
            }
        }
        return vector1;
    }


    /**
     * The target is written to url-pattern when the mapping targets a URL pattern and to
     * servlet-name otherwise, so only one of the two is set.
     */
    private static FilterMapping createNode(XmlDocument XmlDocument, com.elbelio.software.ejb.deployment.web.ServletFilterMapping serFilMap, com.elbelio.software.ejb.deployment.WebBundleDescriptor webDes)
            throws org.w3c.dom.DOMException
    {
        FilterMapping fi = createNode(XmlDocument);
        fi.setFilterName(serFilMap.getName());
        if (serFilMap.isURLPatternTarget()) {
        fi.setUrlPattern(serFilMap.getTarget());
        } else {
        fi.setServletName(serFilMap.getTarget());
        }


        // Dispatcher children are written only for bundles that are neither Servlet 2.2 nor 2.3,
        // the same rule checkItems applies when reading.
        if (!webDes.isWEB22() && !webDes.isWEB23()) {
        fi.setDispatchers(fi.generateDispatcher(XmlDocument, 
        serFilMap.getDispatchers()));
        }

        return fi;
    }


    /**
     * Creates one dispatcher element per value through insertText on this node and returns them in
     * enumeration order.
     */
    private Vector generateDispatcher(XmlDocument XmlDocument, Enumeration enu)
        throws org.w3c.dom.DOMException
    {
        Vector vec = new Vector();
        while (enu.hasMoreElements()) {
            vec.add(insertText("dispatcher", 
            (String)enu.nextElement(), tags));
        }
        return vec;
    }


    public void doneParse(ParseContext parsecontext)
            throws SAXException
    {
        // A repeated filter-name, url-pattern or servlet-name overwrites the earlier value, while
        // dispatchers accumulate.
        NodeList nodelist = getChildNodes();
        for (int i = 0; i < nodelist.getLength(); i++)
        {
            Node node = nodelist.item(i);
            String s = node.getNodeName();
            if (s.equals("filter-name"))
            {
                filter_name = getValueString(node.getChildNodes());
            } else
            if (s.equals("url-pattern"))
            {
                url_pattern = getValueString(node.getChildNodes());
            } else
            if (s.equals("servlet-name"))
            {
                servlet_name = getValueString(node.getChildNodes());
            } else
            if (s.equals("dispatcher"))
            {
                dispatchers.add(getValueString(node.getChildNodes()));
            }
        }
    }


    public String getFilterName()
    {
        return filter_name;
    }


    public String getUrlPattern()
    {
        return url_pattern;
    }


    public String getServletName()
    {
        return servlet_name;
    }


    /**
     * Returns the live vector, not a copy.
     */
    public Vector getDispatchers()
    {
        return dispatchers;
    }


    private void setFilterName(String s)
            throws DOMException
    {
        // The field is assigned only after replaceText returns, so a DOMException leaves it
        // unchanged; the two setters below follow the same order.
        replaceText("filter-name", s, tags);
        filter_name = s;
    }


    private void setUrlPattern(String s)
            throws DOMException
    {
        replaceText("url-pattern", s, tags);
        url_pattern = s;
    }


    private void setServletName(String s)
            throws DOMException
    {
        replaceText("servlet-name", s, tags);
        servlet_name = s;
    }


    private void setDispatchers(Vector vector)
            throws DOMException
    {
        removeNodes(dispatchers);
        insertNodes(vector, tags);
        // The cache keeps the dispatcher values as text, as doneParse does.
        dispatchers = getValueStrings(vector);
    }


    /**
     * A servlet-name wins over url-pattern: the target type is URLPattern only when no
     * servlet-name was parsed, and then the target is null if url-pattern is also missing.
     */
    public com.elbelio.software.ejb.deployment.web.ServletFilterMapping toFilterMapping(com.elbelio.software.ejb.deployment.WebBundleDescriptor webDes)
            throws java.lang.Exception
    {
        com.elbelio.software.ejb.deployment.web.ServletFilterMapping serFilMap 
         = null;
        serFilMap = DescriptorFactory.createServletFilterMappingDescriptor();
        serFilMap.setName(getFilterName());
        if (getServletName() == null) {
        serFilMap.setTargetType("URLPattern");
        serFilMap.setTarget(getUrlPattern());
        } else {
        serFilMap.setTargetType("Servlet");
        serFilMap.setTarget(getServletName());
        }

        // Dispatchers are refused for Servlet 2.2 and 2.3 bundles, e.g. one dispatcher on a 2.3
        // bundle throws KDJE37382-E with Servlet2.3; otherwise each is copied in order.
        if (getDispatchers() != null && getDispatchers().size() > 0) {
        if (webDes.isWEB22() || webDes.isWEB23()) {
        String verStr = "";
        if (webDes.isWEB22()) {
            verStr = "Servlet2.2";
        } else {
            verStr = "Servlet2.3";
        }
        throw new ExecuteException("KDJE37382-E", new Object[] {
        verStr, "dispatcher"});
        } else {
        Vector disp = getDispatchers();
        int dispNum = disp.size();
        for (int i = 0; i < dispNum; i++) {
        serFilMap.addDispatcher((String)disp.elementAt(i));
        }
        }
        }

        return serFilMap;
    }


    /**
     * Same as the toFilterMapping above, but the mapping takes its name from s instead of the
     * parsed filter-name.
     */
    public com.elbelio.software.ejb.deployment.web.ServletFilterMapping toFilterMapping(String s, com.elbelio.software.ejb.deployment.WebBundleDescriptor webDes)
            throws java.lang.Exception
    {
        com.elbelio.software.ejb.deployment.web.ServletFilterMapping serFilMap 
         = null;
        serFilMap = DescriptorFactory.createServletFilterMappingDescriptor();
        serFilMap.setName(s);
        if (getServletName() == null) {
        serFilMap.setTargetType("URLPattern");
        serFilMap.setTarget(getUrlPattern());
        } else {
        serFilMap.setTargetType("Servlet");
        serFilMap.setTarget(getServletName());
        }


        if (getDispatchers() != null && getDispatchers().size() > 0) {
        if (webDes.isWEB22() || webDes.isWEB23()) {
        String verStr = "";
        if (webDes.isWEB22()) {
            verStr = "Servlet2.2";
        } else {
            verStr = "Servlet2.3";
        }
        throw new ExecuteException("KDJE37382-E", new Object[] {
        verStr, "dispatcher"});
        } else {
        Vector disp = getDispatchers();
        int dispNum = disp.size();
        for (int i = 0; i < dispNum; i++) {
        serFilMap.addDispatcher((String)disp.elementAt(i));
        }
        }
        }

        return serFilMap;

    }


    /**
     * Checks run in order and the first failure throws: filter-name, then target presence,
     * url-pattern, servlet-name, and dispatchers.
     */
    public void checkItems(WebBundleDescriptor desc)
            throws ExecuteException
    {

        // A missing filter-name skips both of its checks; a present one must be non-blank and
        // equal the name of a declared servlet filter, e.g. a name of only spaces trims to empty
        // and throws KDJE37321-E.
        if (getFilterName() != null) {
        if (getFilterName().trim().equals("")) {
          throw new ExecuteException("KDJE37321-E", new Object[] {"filter-name"});
        }
        Vector svlFilDesVec = desc.getServletFilterDescriptors();
        boolean find = false;
        ServletFilterDescriptor svlFilDes = null;
        for (int i = 0; i < svlFilDesVec.size(); i++) {
        svlFilDes = (ServletFilterDescriptor)svlFilDesVec.elementAt(i);
        if (svlFilDes.getName().equals(getFilterName())) {
            find = true;
            break;
        }
        }
        if (find == false) {
       throw new ExecuteException("KDJE37322-E",
        new Object[]{"filter-name", getFilterName()});
        }
        }

        // At least one target must be present; both may be set, and toFilterMapping then uses
        // servlet-name.
        if (getUrlPattern() == null && getServletName() == null) {
            throw new ExecuteException("KDJE37321-E", 
            new Object[] {"Url-pattern or Servlet-name"});
        }

        if (getUrlPattern() != null) {
   if (getUrlPattern().trim().equals("")) {
     throw new ExecuteException("KDJE37321-E", new Object[] {"url-pattern"});
   }
        }

        // A servlet-name must equal the canonical name of some web component in the bundle,
        // compared exactly after the blank check.
        if (getServletName() != null) {
   if (getServletName().trim().equals("")) {
     throw new ExecuteException("KDJE37321-E", new Object[] {"servlet-name"});
   }
        Set wcdSet = desc.getWebComponentDescriptorsSet();
        WebComponentDescriptor wcd = null;
        boolean find = false;
        for (Iterator itr = wcdSet.iterator();itr.hasNext();) {
        wcd = (WebComponentDescriptor)itr.next();
        if (getServletName().equals(wcd.getCanonicalName())) {
            find = true;
            break;
        }
        }
        if (find == false) {
      throw new ExecuteException("KDJE37322-E", 
      new Object[] {"servlet-name", getServletName()});
        }
        }

        // Same version rule as toFilterMapping; each value must also pass DTDTags.checkData for
        // the dispatcher tag, or KDJE37322-E names the rejected value.
        if (getDispatchers() != null && getDispatchers().size() > 0) {
        if (desc.isWEB22() || desc.isWEB23()) {
        String verStr = "";
        if (desc.isWEB22()) {
            verStr = "Servlet2.2";
        } else {
            verStr = "Servlet2.3";
        }
        throw new ExecuteException("KDJE37382-E", new Object[] {
        verStr, "dispatcher"});
        } else {
        Vector disp = getDispatchers();
        int dispNum = disp.size();
        for (int i = 0; i < dispNum; i++) {
            String disStr = (String)disp.elementAt(i);
            if (!DTDTags.checkData(FilterMapping.this, 
              "dispatcher", disStr)) {
    throw new ExecuteException("KDJE37322-E", new Object[] {
                "dispatcher", disStr});
            }
        
        }
        }
        }

    }

}
