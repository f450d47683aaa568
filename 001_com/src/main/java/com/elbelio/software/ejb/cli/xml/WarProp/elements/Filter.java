/*
 * Maps a <filter> element to and from a ServletFilter descriptor. createNodes builds elements from
 * ServletFilterDescriptor objects, writing each scalar child through replaceText and keeping
 * init-param child nodes in a Vector; doneParse fills the same fields from a parsed tree. toFilter
 * converts the fields back into a descriptor, delegating each parameter to InitParam.toInitParam.
 * checkItems validates the name, class, display name and the uniqueness of parameter names.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.InitParam;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.ServletFilterDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.ServletFilter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Field values mirror the child elements written or parsed; getters return them as held, including
 * the live init_param Vector.
 */
public class Filter extends EJBElementNode {
    private String small_icon = null;
    private String large_icon = null;
    private String filter_name = null;
    private String description = null;
    private String display_name = null;
    private String filter_class = null;
    /**
     * Holds init-param nodes: either the parsed children gathered by doneParse or the nodes
     * installed by setInitParams. toInitParam and checkItems cast each element to InitParam.
     */
    private Vector init_param = new Vector();
    /**
     * Child tag order passed to replaceText and insertNodes when writing children.
     */
    private static String[] tags = 
        {"small-icon", "large-icon", "filter-name", "display-name", 
         "description", "filter-class", "init-param"};

    public static Filter createNode(XmlDocument parent) throws DOMException {
        return (Filter)parent.createElementEx("filter");
    }

    /**
     * The connectors argument must hold ServletFilterDescriptor objects. One Filter is made per
     * element, in Vector order, and an empty Vector yields an empty result.
     */
    public static Vector createNodes(XmlDocument parent, 
                                     Vector connectors) 
        throws DOMException, Exception
    {
        Enumeration filters;
        filters = connectors.elements();
        Vector v = new Vector();
        while (filters.hasMoreElements()) {
            ServletFilterDescriptor sfd = 
                (ServletFilterDescriptor)filters.nextElement();
            v.add(createNode(parent, sfd));
        }
        return v;			
    }

    /**
     * Null description and icon URIs become empty strings, so those child elements are written
     * with empty text. A null or empty display name falls back to FileUtil.sanitize of the filter
     * name. Name and class are copied as is.
     */
    private static Filter createNode(XmlDocument parent, 
                                     ServletFilterDescriptor sfd
                                     ) throws DOMException, Exception {
        Filter f = Filter.createNode(parent);
        // description
        f.setDescription
            (sfd.getDescription() != null ?
             sfd.getDescription() : "");
        // display_name
        f.setDisplayName
            (sfd.getDisplayName() != null && !sfd.getDisplayName().equals("") ?
             sfd.getDisplayName() : FileUtil.sanitize(sfd.getName()));
        // small_icon
        f.setSmallIcon
            (sfd.getSmallIconUri() != null ? 
             sfd.getSmallIconUri() : "");
        // large_icon
        f.setLargeIcon
            (sfd.getLargeIconUri() != null ? 
             sfd.getLargeIconUri() : "");
        // filter_name
        f.setFilterName(sfd.getName());
        // filter_class
        f.setFilterClass(sfd.getClassName());
        // init_param
        if (!sfd.getInitializationParameters().isEmpty()) {
            // init-param children are written only when the descriptor has parameters, so an empty
            // set leaves none.
            f.setInitParams
                (InitParam.createNodes
                 (parent, sfd.getInitializationParameters()));
        }
        return f;
    }
        
    /**
     * Scalar children keep the last occurrence's text, while every init-param node is appended, so
     * repeated parameters accumulate for the duplicate check in checkItems.
     */
    public void doneParse(ParseContext context) throws SAXException {
        NodeList children = getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            String element = node.getNodeName();

            // description
            if (element.equals("description")) 
                description = getValueString(node.getChildNodes());
            // display_name
            else if (element.equals("display-name")) 
                display_name = getValueString(node.getChildNodes());
            // small_icon
            else if (element.equals("small-icon"))
                small_icon = getValueString(node.getChildNodes());
            // large_icon
            else if (element.equals("large-icon"))
                large_icon = getValueString(node.getChildNodes());
            // filter_name
            else if (element.equals("filter-name"))
                filter_name = getValueString(node.getChildNodes());
            // filter_class
            else if (element.equals("filter-class"))
                filter_class = getValueString(node.getChildNodes());
            // init_param
            else if (element.equals("init-param")) {
                init_param.addElement(node);
            }
        }
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return display_name;
    }

    public String getSmallIcon() {
        return small_icon;
    }

    public String getLargeIcon() {
        return large_icon;
    }

    public String getFilterName() {
        return filter_name;
    }

    public String getFilterClass() {
        return filter_class;
    }

    public Vector getInitParams() {
        return init_param;
    }

    private void setDescription(String s) throws DOMException {
        replaceText("description", s, tags);
        description = s;
    }

    private void setDisplayName(String s) throws DOMException {
        replaceText("display-name", s, tags);
        display_name = s;
    }

    private void setSmallIcon(String s) throws DOMException
    {
        replaceText("small-icon", s, tags);
        small_icon = s;
    }

    private void setLargeIcon(String s) throws DOMException
    {
        replaceText("large-icon", s, tags);
        large_icon = s;
    }

    private void setFilterName(String s) throws DOMException {
        replaceText("filter-name", s, tags);
        filter_name = s;
    }

    private void setFilterClass(String s) throws DOMException {
        replaceText("filter-class", s, tags);
        filter_class = s;
    }

    /**
     * Removes the currently held init-param nodes before inserting the new ones, then keeps a
     * shallow clone of the Vector, so later changes to the caller's Vector do not alter this list.
     */
    private void setInitParams(Vector v) throws DOMException
    {
        removeNodes(init_param);
        insertNodes(v, tags);
        init_param = (Vector)v.clone();
    }

    /**
     * Copies every field unchanged, including the nulls left when a child was absent from the
     * parsed tree.
     */
    public ServletFilter toFilter() throws Exception {
        ServletFilter filter = 
            DescriptorFactory.createServletFilterDescriptor();
        filter.setDescription(getDescription());
        filter.setDisplayName(getDisplayName());
        filter.setSmallIconUri(getSmallIcon());
        filter.setLargeIconUri(getLargeIcon());
        filter.setName(getFilterName());
        filter.setClassName(getFilterClass());
        toInitParam(filter);
        return filter;
    }

    /**
     * Converts each held init-param in Vector order; an element that is not an InitParam raises
     * ClassCastException.
     */
    private void toInitParam(ServletFilter filter) throws Exception {
        Vector initParams = getInitParams();
        Vector v = new Vector(initParams.size());
        int i;
        for (i = 0; i < initParams.size(); i++) 
            {
                InitParam rp = (InitParam)initParams.elementAt(i);
                filter.addInitializationParameter(rp.toInitParam());
            }
    }	

    /**
     * 各要素の項目チェック。
     * @param wbd WebBundleDescriptor
     * @throws ExecuteException 必須チェック、短縮入力チェック、リテラルチェック
     * に引っかかった場合。
     */
    public void checkItems(String name, WebBundleDescriptor wbd) throws ExecuteException {
        //必須、短縮入力、リテラルチェック
        if (getFilterName() == null || getFilterName().trim().equals("")) {
            //KDJE37321-E filter-nameを指定してください。
            throw new ExecuteException("KDJE37321-E", new Object[]{
                    "filter-name"});
        }

        // As with filter-name, a whitespace-only class is treated as missing.
        if (getFilterClass() == null || getFilterClass().trim().equals("")) {
            //KDJE37321-E filter-classを指定してください。
            throw new ExecuteException("KDJE37321-E", new Object[]{
                    "filter-class"});
        }

        // The display name is checked only when it differs from the name argument. With name
        // "auth" and display-name "auth" the check is skipped; otherwise a blank display name
        // fails as missing.
        if (!name.equals(getDisplayName())) {
            if (getDisplayName() == null || getDisplayName().trim().equals("")) {
                //KDJE37321-E display-nameを指定してください。
                throw new ExecuteException("KDJE37321-E", new Object[]{
                        "display-name"});
            }
            else {
                String value = getDisplayName();
                // Util.isDisplayName decides whether a non-blank display name is valid; a false
                // result is reported with the offending value.
                if (!Util.isDisplayName(value)) {
                    //KDJE37322-E display-nameの指定が正しくありません。
                    throw new ExecuteException("KDJE37322-E", new Object[]{
                            "display-name", value});
                }
            }
       
        }


        //init-paramへの子要素のチェック、重複チェック
        Vector vipn = new Vector();
        // Each parameter is validated by its own checkItems before its name is collected, so a
        // parameter error is raised before any duplicate is reported.
        Vector vinp = getInitParams();
        for (int i = 0; i < vinp.size(); i++)
            {
                InitParam ip = (InitParam)vinp.elementAt(i);
                ip.checkItems(wbd);
                vipn.addElement(ip.getParamName());
            }
        if (vipn.size() > 0)
            {
                // Util.checkRedundantValue returns an empty string when it finds nothing to
                // report; any other result is passed as the message argument.
                String value = Util.checkRedundantValue(vipn);
                //errorメッセージの引数用設定	
                if (!value.equals(""))
                    {
                        //KDJE37322-E init-paramの指定が正しくありません。
                        throw new ExecuteException(
                                                   "KDJE37322-E", new Object[]{"init-param", value});
                    }
            }

    }
}
