/*
 * Maps a <form-login-config> element that holds the login and error page paths. The two-argument
 * createNode copies both paths from a LoginConfiguration into child elements via replaceText, and
 * doneParse reads them back from a parsed tree. checkItems requires each path to be present and to
 * start with "/".
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.web.LoginConfiguration;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Fields mirror the child text written by the setters or read by doneParse; both stay null until
 * one of those runs.
 */
public class FormLoginConfig extends EJBElementNode {
    private String form_login_page = null;
    private String form_error_page = null;
    /**
     * Child tag order handed to replaceText when writing either page.
     */
    private static String[] tags = 
		{"form-login-page", "form-error-page"};

    public static FormLoginConfig createNode(XmlDocument parent) 
		throws DOMException {
		return (FormLoginConfig)parent.createElementEx("form-login-config");
    }

    /**
     * Both pages are copied exactly as the configuration returns them, with no empty-string
     * default for null.
     */
    public static FormLoginConfig createNode(XmlDocument parent, 
											 LoginConfiguration configuration) 
		throws DOMException
	{
        FormLoginConfig node = createNode(parent);
		//formLoginPage
		node.setFormLoginPage
			(configuration.getFormLoginPage());
		//formErrorPage
		node.setFormErrorPage
			(configuration.getFormErrorPage());
        return node;
    }

    /**
     * Unknown children are ignored, and a repeated page element overwrites the earlier value.
     */
    public void doneParse(ParseContext context) throws SAXException {
		NodeList children = getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			String element = node.getNodeName();
			
			// formLoginPage
			if (element.equals("form-login-page")) 
				form_login_page = getValueString(node.getChildNodes());
			// formErrorPage
			else if (element.equals("form-error-page")) 
				form_error_page = getValueString(node.getChildNodes());
		}
    }

    public String getFormLoginPage() {
		return form_login_page;
    }

    public String getFormErrorPage() {
		return form_error_page;
	}

    private void setFormLoginPage(String s) throws DOMException {
		replaceText("form-login-page", s, tags);
		form_login_page = s;
	}

    private void setFormErrorPage(String s) throws DOMException {
		replaceText("form-error-page", s, tags);
		form_error_page = s;
    }

	/**
	 * 各要素の項目チェック。
	 * @throws ExecuteException
	 * 必須チェック、リテラルチェック
	 */
	public void checkItems() throws ExecuteException {
        //必須、リテラルチェック
        if (getFormLoginPage() == null || getFormLoginPage().trim().equals("")) {
            //KDJE37321-E form-login-pageを指定してください。
            throw new ExecuteException("KDJE37321-E", new Object[]{
                    "form-login-page"});
        }
        else {
            // The trimmed path must start with "/": "/login.jsp" passes, "login.jsp" fails, and
            // the error reports the untrimmed value.
            if (!getFormLoginPage().trim().startsWith("/")) {
                //KDJE37322-E form-login-pageの指定が正しくありません。
                throw new ExecuteException("KDJE37322-E", new Object[]{
                        "form-login-page", getFormLoginPage()});
            }
        }

        // The error page follows the same rules as the login page: a blank value is missing, and a
        // value not starting with "/" is invalid.
        if (getFormErrorPage() == null || getFormErrorPage().trim().equals("")) {
            //KDJE37321-E form-error-pageを指定してください。
            throw new ExecuteException("KDJE37321-E", new Object[]{
                    "form-error-page"});
        }
        else {
            if (!getFormErrorPage().trim().startsWith("/")) {
                //KDJE37322-E form-error-pageの指定が正しくありません。
                throw new ExecuteException("KDJE37322-E", new Object[]{
                        "form-error-page", getFormErrorPage()});
            }
        }
	}
}
