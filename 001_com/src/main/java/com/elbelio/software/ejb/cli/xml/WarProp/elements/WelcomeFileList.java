/*
 * Models a welcome-file-list element that holds an ordered list of welcome-file names. A node is
 * built from an enumeration of strings, which writes one child per name and caches their texts, or
 * it is filled from parsed children in doneParse. The getter hands out copies of the cache.
 * checkItems then rejects blank entries.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class WelcomeFileList extends EJBElementNode {

    //--------------------------------------------------------------------------
    // インスタンス変数
    //--------------------------------------------------------------------------
    private Vector welcome_file = new Vector();		    	// 0..n

    //--------------------------------------------------------------------------
    // 定数
    //--------------------------------------------------------------------------
    private static String[] tags = { "welcome-file" };  // 順序


    //--------------------------------------------------------------------------
    // 紐付きコンストラクタ
    //--------------------------------------------------------------------------

    public static WelcomeFileList createNode(XmlDocument doc) throws DOMException {
        return (WelcomeFileList) doc.createElementEx("welcome-file-list");
    }
    /*
     * java.util.Enumeration -> <welcome-file>
     */
    public static Vector createNode(XmlDocument doc, Enumeration e) throws DOMException {
        // The single list node is returned wrapped in a one-element vector.
        WelcomeFileList node = createNode(doc);
        node.setWelcomeFiles( node.generateWelcomeFiles(doc, e) );
        Vector v = new Vector();
        v.add(node);
        return v;
    }
    /**
     * Each enumeration element must be a String; it is passed to insertText and the result is
     * collected for setWelcomeFiles.
     */
    private Vector generateWelcomeFiles(XmlDocument doc, Enumeration e) throws DOMException {
        Vector v = new Vector();
        while (e.hasMoreElements())
            v.add(insertText(tags[0], (String)e.nextElement(), tags));
        return v;
    }

    //--------------------------------------------------------------------------
    // パースに関するメソッド
    //--------------------------------------------------------------------------
    public void doneParse(ParseContext pc) throws SAXException {

        // Welcome files are cached in document order, and duplicates are kept.
        NodeList nl = getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            String tag = n.getNodeName();
            if (tag.equals(tags[0])) {
                welcome_file.addElement(getValueString(n.getChildNodes()));
            }
        }
    }

    /**
     * フィールド変数にキャッシュされたデータの返却
     */
    public Vector getWelcomeFiles() { return (Vector)welcome_file.clone(); }

    //--------------------------------------------------------------------------
    // 配備記述子の編集のためのメソッド
    //--------------------------------------------------------------------------
    private void setWelcomeFiles(Vector v) throws DOMException {
        // The old nodes are removed before the new ones are inserted; the cache keeps the texts
        // of the new ones.
        removeNodes(welcome_file);
        insertNodes(v, tags);
        welcome_file = getValueStrings(v);
    }

    //--------------------------------------------------------------------------
    // 固有の処理メソッド
    //--------------------------------------------------------------------------
    public void checkItems() throws ExecuteException { 
        // Only blank entries are rejected, and duplicates are allowed. For example, "  " trims to
        // "" and fails with welcome-file, while an empty list passes.
        final String prefix = "KDJE37321-E";
        Vector v = getWelcomeFiles();
        for (int i=0; i<v.size(); i++)
            // 空要素 
            if (((String)v.elementAt(i)).trim().equals(""))
                throw new ExecuteException(prefix, new Object[] { tags[0]});
        }
}
