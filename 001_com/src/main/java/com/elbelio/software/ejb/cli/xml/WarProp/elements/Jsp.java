/*
 * Models the jsp element, whose only child is page-encoding. createNode builds it either empty or
 * from a JSP descriptor, and a missing encoding becomes an empty string. doneParse reads the
 * encoding back from the parsed child. toJspDescriptor copies it only when it is not blank.
 * checkItems accepts a non-blank encoding only if the platform supports it as a charset name.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.HitachiJspDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class Jsp extends EJBElementNode {

    // elements
    private String page_encoding = null;
    // child elements order
    private static String[] tags = {
        "page-encoding",
    };

    // Constructor
    public Jsp(){
        // default
    }

    /* Jspの作成(新規) */
    public static Jsp createNode(XmlDocument xmlDoc)
        throws DOMException {
        // return  Jsp
        return (Jsp)xmlDoc.createElementEx("jsp");
    }

    /* Jspの作成(Descriptorから変換) */
    public static Jsp createNode(XmlDocument xmlDoc,
                HitachiJspDescriptor hitachi_jsp_dis)
            throws DOMException, Exception{
        Jsp jsp = (Jsp)createNode(xmlDoc);

        //page-encoding
        if (hitachi_jsp_dis != null) {
            // A null encoding becomes "", so the setter always receives a non-null string.
            jsp.setPageEncoding(
                    hitachi_jsp_dis.getPageEncoding() != null ? 
                    hitachi_jsp_dis.getPageEncoding() : "");
        } else {
            jsp.setPageEncoding("");
        }
        return jsp;
    }

    /* DOMの解釈終了以後にノードに対する処理を行う */
    /* 解析途中で受け取る必要のある値を取得する */
    public void doneParse(ParseContext context)
        throws SAXException {

        Node wnode;
        // childNodeのlist取得
        NodeList list = getChildNodes();
        // child nodes
        for (int i=0; i < list.getLength(); i++){
            wnode = list.item(i);
            String node_name = wnode.getNodeName();
            if (node_name.equals("page-encoding")) {
                NodeList elements = wnode.getChildNodes();
                // If page-encoding appears more than once, the last one wins.
                page_encoding = getValueString(elements);
            }
        }
    }

    /* getter */
    public String getPageEncoding(){
        return page_encoding;
    }

    /* setter */
    private void setPageEncoding(String page_encoding) throws DOMException {
        // The DOM child is replaced first, and the field changes only if that succeeds.
        replaceText("page-encoding", page_encoding, tags);
        this.page_encoding = page_encoding;
    }

    /* JspDescriptor への変換型 */
    public HitachiJspDescriptor toJspDescriptor(){

        HitachiJspDescriptor hitachi_jsp_dis =
            DescriptorFactory.createHitachiJspDescriptor();
        //page-encoding
        if (getPageEncoding() != null && !getPageEncoding().trim().equals("")) {
            // The blank test trims the value, but the value that is copied is not trimmed, so "
            // UTF-8" is passed on with its space.
            hitachi_jsp_dis.setPageEncoding(getPageEncoding());
        }
        return hitachi_jsp_dis;
    }

    /**
     * 項目のチェックを行う。
     * 
     * @param descriptor WEBアプリケーションのデプロイメントディスクリプタ情報
     * @throws ExecuteException
     */
    public void checkItems(WebBundleDescriptor descriptor) 
        throws ExecuteException {

        // page-encoding
        if (getPageEncoding() != null && 
            !getPageEncoding().trim().equals("")) {
            boolean isCharset = false;
            try {
                // The value is tested untrimmed. Charset.isSupported throws
                // IllegalCharsetNameException for a malformed name such as " UTF-8" with its
                // space; that exception is caught below and counted as unsupported.
                if (Charset.isSupported(getPageEncoding())) {
                    isCharset = true;
                }
            } catch (IllegalCharsetNameException e) {
            }
            if (!isCharset) {
                throw new ExecuteException("KDJE37322-E",
                        new Object[] {"page-encoding", getPageEncoding()});
            }
        }
    }
}
