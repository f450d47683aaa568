/*
 * Maps an <error-page> element to and from an ErrorPageDescriptor. createNodes and the private
 * createNode build elements from descriptors, writing each child through replaceText and mirroring
 * it in a field; doneParse fills the same fields from a parsed tree. toErrorPage turns the fields
 * back into a descriptor. Calling checkItems first ensures the integer parse in toErrorPage cannot
 * fail.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.ErrorPageDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class ErrorPage extends EJBElementNode {
    private String error_code = null;
    private String exception_type = null;
    private String location = null;
    /**
     * Child tag order handed to replaceText with each value it writes.
     */
    private static String[] tags = {"error-code",
                                    "exception-type",
								    "location"};

    public static ErrorPage createNode(XmlDocument parent) throws DOMException
    {
        return (ErrorPage)parent.createElementEx("error-page");
    }
    
    /**
     * Builds one node per descriptor in enumeration order. An empty enumeration gives an empty
     * Vector, and any element that is not an ErrorPageDescriptor raises ClassCastException.
     */
    public static Vector createNodes(XmlDocument parent, 
                                     Enumeration eps) throws DOMException
    {
        Vector v = new Vector();
        while (eps.hasMoreElements()) {
            ErrorPageDescriptor epd = 
                (ErrorPageDescriptor)eps.nextElement();
            v.add(createNode(parent, epd));
        }
        return v;				
    }
    
    /**
     * Writes only one of the two alternatives: a non-empty exception type wins, otherwise the int
     * error code is written as text, e.g. 404 becomes "404". Location is always written.
     */
    private static ErrorPage createNode(XmlDocument parent, 
                                        ErrorPageDescriptor epd) 
        throws DOMException
    {
        ErrorPage node = ErrorPage.createNode(parent);
        //exception-type / error_code
        if (epd.getExceptionType() != null && !epd.getExceptionType().equals(""))
            node.setExceptionType(epd.getExceptionType());
        else
            node.setErorCode
                (String.valueOf(epd.getErrorCode()));
        //location
        node.setLocation(epd.getLocation());
        return node;				
    }

    /**
     * Unknown children are ignored, and a repeated child overwrites the earlier value, so the last
     * occurrence wins.
     */
    public void doneParse(ParseContext context) throws SAXException
    {
        NodeList children = getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            String element = node.getNodeName();

            // error_code
            if (element.equals("error-code"))
                error_code = getValueString(node.getChildNodes());
            // exception-type
            else if (element.equals("exception-type"))
                exception_type = getValueString(node.getChildNodes());
            // location
            else if (element.equals("location"))
                location = getValueString(node.getChildNodes());
        }
    }

    public String getErorCode() {
        return error_code;
    }

    public String getExceptionType() {
        return exception_type;
    }

    public String getLocation() {
        return location;
    }

    private void setErorCode(String s) throws DOMException {
        replaceText("error-code", s, tags);
        error_code = s;
    }

    private void setExceptionType(String s) throws DOMException {
        replaceText("exception-type", s, tags);
        exception_type = s;
    }

    private void setLocation(String s) throws DOMException {
        replaceText("location", s, tags);
		    location = s;
    }
	
    /**
     * When no exception type was parsed, the error code must be numeric; a null or non-numeric
     * code makes Integer.parseInt throw NumberFormatException.
     */
    public ErrorPageDescriptor toErrorPage() {
        ErrorPageDescriptor epd = DescriptorFactory.createErrorPageDescriptorImpl();
        if (getExceptionType() == null)
            epd.setErrorCode(Integer.parseInt(getErorCode()));
        else
            epd.setExceptionType(getExceptionType());
        epd.setLocation(getLocation());
        return epd;				
    }

    /**
     * 各要素の項目チェック。
     * @param wbd WebBundleDescriptor
     * @throws ExecuteException 必須チェック、リテラルチェック
     * に引っかかった場合。
     */
    public void checkItems(WebBundleDescriptor wbd) throws ExecuteException {
        //必須、リテラルチェック
        if (getErorCode() != null) {
            // A whitespace-only error code counts as missing and is reported as KDJE37321-E rather
            // than as a bad value.
            if (getErorCode().trim().equals("")) {
                //KDJE37321-E error-codeを指定してください。
                throw new ExecuteException("KDJE37321-E", new Object[]{
                        "error-code"});
            }
            // The three-digit rule applies only when the descriptor is neither WEB22 nor WEB23:
            // "404" passes, "4040" fails.
            String regex = "\\d{3}";
            String value = getErorCode();
            if (!wbd.isWEB22()&&!wbd.isWEB23()) {
                if (!(Pattern.compile(regex).matcher(value).matches())) {
                    //KDJE37322-E errorコードの値が正しくありません。
                    throw new ExecuteException("KDJE37322-E", new Object[]{
                            "error-code", value});
                }
            }
            // Applies to every version, so under WEB22 or WEB23 "4040" passes but "abc", or a
            // value beyond int range, fails.
            try {
                Integer.parseInt(getErorCode());
            }
            catch (NumberFormatException e) {
                throw new ExecuteException("KDJE37322-E", new Object[]{
                        "error-code", getErorCode()});
            }
        }
        else {
            // With no error code, an exception type becomes mandatory, so one of the two is
            // present whenever the check passes.
            if (getExceptionType() == null || getExceptionType().trim().equals("")) {
                //KDJE37321-E exception-typeを指定してください。
                throw new ExecuteException("KDJE37321-E", new Object[]{
                        "exception-type"});
            }
        }
        
        if (getLocation() == null || getLocation().trim().equals("")) {
            //KDJE37321-E locationを指定してください。
            throw new ExecuteException("KDJE37321-E", new Object[]{
                    "location"});
        }
        else {
            // Only the trimmed location is tested: "/error.jsp" passes, "error.jsp" fails, and the
            // stored value keeps any surrounding spaces.
            if (!getLocation().trim().startsWith("/")) {
                //KDJE37322-E locationの指定が正しくありません。
                throw new ExecuteException("KDJE37322-E", new Object[]{
                        "location", getLocation()});
            }
        }
    }
}
