/*
 * Maps an <http-request> element that carries a single character encoding. createNode writes the
 * encoding from an HttpRequestDescriptor, doneParse reads it back, and toHttpRequestDescriptor
 * builds a descriptor from it. checkItems tests the name against the charsets the running JVM
 * supports.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.HttpRequestDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class HttpRequest extends EJBElementNode {
    private String encoding = null;
    private static String[] tags = 
        {"encoding"};
    public static HttpRequest createNode(XmlDocument parent)
        throws DOMException
    {
        return (HttpRequest)parent.createElementEx("http-request");
    }

    /**
     * A null descriptor and a descriptor with a null encoding both produce an encoding element
     * with empty text.
     */
    public static HttpRequest createNode(XmlDocument parent,
    		 HttpRequestDescriptor wsc) 
			throws DOMException, Exception {
        HttpRequest jr = HttpRequest.createNode(parent);
        //encoding
        if (wsc != null)
        {
        	jr.setEncoding
        	(wsc.getEncoding() != null ? wsc.getEncoding() : "");
        }
        else
        	jr.setEncoding("");
        return jr;        
    }
        
    /**
     * Only encoding children are read; when there are several, the last one's text is kept.
     */
    public void doneParse(ParseContext context) throws SAXException {
        NodeList children = getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            String element = node.getNodeName();
            if (element.equals("encoding")) {
                encoding = getValueString(node.getChildNodes());}
        }
        
    }

    public String getEncoding() {
        return encoding;
    }

    private void setEncoding(String s) throws DOMException {
        replaceText("encoding", s, tags);
        encoding = s;
    }

    public HttpRequestDescriptor
        toHttpRequestDescriptor() {
        HttpRequestDescriptor jrd =
            DescriptorFactory.createHttpRequestDescriptor();
        // A null or blank encoding leaves the new descriptor's encoding unset rather than storing
        // an empty string.
        if (getEncoding() != null && !getEncoding().trim().equals(""))
            jrd.setEncoding(getEncoding());
        return jrd;
    }

    /**
     * 各要素の項目チェック。
     * @param wbd WebBundleDescriptor
     * @throws ExecuteException リテラルチェックに引っかかった場合。
     */
    public void checkItems(WebBundleDescriptor wbd) throws ExecuteException {
        // Stays false if Charset.isSupported rejects the name as illegal, so an illegal name and
        // an unknown one end in the same error.
        boolean check = false;
        //リテラルチェック
        if (getEncoding() != null && !getEncoding().trim().equals("")) {
            try {
                // The untrimmed value is tested: "UTF-8" passes, while " UTF-8" with a leading
                // space is an illegal name and fails.
                check=Charset.isSupported(getEncoding());
            }
            catch (IllegalCharsetNameException  e) {
            }
            if (!check) {
            		//KDJE37322-E encodingの指定が正しくありません。
                throw new ExecuteException("KDJE37322-E", new Object[]{
                        "encoding", getEncoding()});
            }
        }
    }
}
