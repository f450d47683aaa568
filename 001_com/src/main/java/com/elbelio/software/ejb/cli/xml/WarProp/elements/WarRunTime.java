/*
 * Models a web application's runtime element that holds a single context-root value. A node is
 * built by createNode, which picks the element name from the document's element factory, or it is
 * filled from parsed children when doneParse reads the context-root text into a cached field.
 * setContextRoot writes the DOM child and the cache together, so getContextRoot reflects either
 * path. checkItems then validates the cached root against a given URI.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.AppAllProp.EJBElementFactory;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class WarRunTime extends EJBElementNode {

    //--------------------------------------------------------------------------
    // インスタンス変数
    //--------------------------------------------------------------------------
    private String context_root = null;

    //--------------------------------------------------------------------------
    // 定数
    //--------------------------------------------------------------------------
    private static String[] tags = { "context-root" };  // 順序


    //--------------------------------------------------------------------------
    // 紐付きコンストラクタ
    //--------------------------------------------------------------------------

    public static WarRunTime createNode(XmlDocument doc) throws DOMException {
        // The element name depends on the factory type: an EJBElementFactory document gets
        // "war-runtime" and any other factory gets "runtime". The cast assumes the document maps
        // that name to this class.
        WarRunTime node = null;
        // エレメントファクトリの種類によって要素名を切り替える
        if (doc.getElementFactory() instanceof EJBElementFactory) {
            node = (WarRunTime)doc.createElementEx("war-runtime");
        } else {
            node = (WarRunTime)doc.createElementEx("runtime");
        }
        return node;
    }

    /**
     * Builds the element first, so that setContextRoot has a node to write its child into.
     */
    public static WarRunTime createNode(XmlDocument doc, String crTxt) throws DOMException {
        WarRunTime node = createNode(doc);
        node.setContextRoot(crTxt);
        return node;
    }

    //--------------------------------------------------------------------------
    // パースに関するメソッド
    //--------------------------------------------------------------------------
    public void doneParse(ParseContext pc) throws SAXException {

        // If several context-root children exist, each one overwrites the field, so the last one
        // in document order is kept.
        NodeList nl = getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            String tag = n.getNodeName();
            if (tag.equals("context-root")) {
                context_root = getValueString(n.getChildNodes());
            }
        }
    }

    /**
     * フィールド変数にキャッシュされたデータの返却
     */
    public String getContextRoot() { return context_root; }

    //--------------------------------------------------------------------------
    // 配備記述子の編集のためのメソッド
    //--------------------------------------------------------------------------

    private void setContextRoot(String cr) throws DOMException {
        // The cache is assigned only after replaceText returns, so a DOMException leaves the old
        // cached value in place.
        replaceText(tags[0], cr, tags);
        context_root = cr;
    }

    //--------------------------------------------------------------------------
    // その他固有の処理メソッド
    //--------------------------------------------------------------------------
    // 引数のWebアプリケーションのルートと、配備記述子に設定されているルートが異なる
    public void checkItems(String URI) throws ExecuteException {
        // 配備記述子のコンテキストルートが/.../形式でないとき
        if (!(URI.equals(getContextRoot()))) {
            // The format check runs only when the URI differs from the cached root. For example,
            // URI "/shop" with root "/shop" passes without any check. URI must be non-null because
            // equals is called on it.
            if (!Util.isContextRoot(getContextRoot()))
                throw new ExecuteException("KDJE37322-E", new Object[] { tags[0], getContextRoot() });
        }
    }

}
