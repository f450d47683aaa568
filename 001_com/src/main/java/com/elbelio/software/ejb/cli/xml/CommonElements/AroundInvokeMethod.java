/*
 * Represents an around-invoke element of a deployment descriptor as a DOM node that keeps its
 * class and method-name text in fields. Data flows in two directions. The static createNode
 * overloads build elements from session-bean AroundInvoke descriptors, writing each value into the
 * DOM through the private setters. doneParse fills the same fields from child elements after the
 * parser finishes. The getters then serve both paths.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.deployment.AroundInvoke;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class AroundInvokeMethod extends EJBElementNode
{
    /**
     * Text of the method-name child; stays null when the element has none.
     */
    private String method_name  = null;
    /**
     * Text of the class child; null when absent or, for built nodes, when the descriptor gave no
     * class name.
     */
    private String method_class = null;

    /**
     * Child element names in the order class, then method-name; each setter passes this array to
     * replaceText.
     */
    private static String[] tags = {"class", "method-name"};

    // ---------------------------------------------------------------------
    // メソッド名 : createNode
    // 機能概要 : 自クラスのノードを生成します。
    // ---------------------------------------------------------------------
    public static AroundInvokeMethod createNode (XmlDocument xml)
    throws DOMException
    {
        // Relies on the document creating an AroundInvokeMethod for the name 'around-invoke'; any
        // other node type makes this cast throw ClassCastException.
        return (AroundInvokeMethod)xml.createElementEx("around-invoke");
    }

    // ---------------------------------------------------------------------
    // メソッド名 : createNode
    // 機能概要 : 自クラスの親クラスの「around-invoke」に相当する
    //           ノードを生成します。
    // 入力情報 : desc セッションBeanデプロイメント記述子
    // 戻り値 : AroundInvokeMethodのVector
    // ---------------------------------------------------------------------
    public static Vector createNode (XmlDocument xml, EjbSessionDescriptor desc)
    throws DOMException,
           Exception
    {
        Vector ret = new Vector();

        // 各メソッドごとに繰り返す。
        Vector aroundInvoke = desc.getAroundInvoke();
        // Yields one node per descriptor entry, in the same order; an empty list gives an empty
        // Vector.
        int size = aroundInvoke.size();
        for (int i = 0; i < size; i++) {
            ret.add(createNode(xml, (AroundInvoke)aroundInvoke.elementAt(i)));
        }
        return ret;
    }

    // ---------------------------------------------------------------------
    // メソッド名 : createNode
    // 機能概要 : 自クラスの親クラスの「around-invoke」に相当する
    //           ノードを生成します。
    // ---------------------------------------------------------------------
    public static Vector createNode (XmlDocument xml, Vector desc)
    throws DOMException,
           Exception
    {
        Vector ret = new Vector();

        // 各メソッドごとに繰り返す。
        int size = desc.size();
        for (int i = 0; i < size; i++) {
            // Every element must be an AroundInvoke, otherwise the cast throws ClassCastException
            // and no partial Vector is returned.
            ret.add(createNode(xml, (AroundInvoke)desc.elementAt(i)));
        }
        return ret;
    }

    // ---------------------------------------------------------------------
    // メソッド名 : createNode
    // 機能概要 : 自クラスの親クラスの「around-invoke」に相当する
    //           ノードを生成します。
    // ---------------------------------------------------------------------
    public static AroundInvokeMethod createNode (XmlDocument xml, AroundInvoke desc)
    throws DOMException,
           Exception
    {
        AroundInvokeMethod ret = createNode(xml);

        // A null or empty class name writes no class child and leaves method_class null, whereas
        // the method name is set unconditionally.
        if ((desc.getClassName() != null) && (!desc.getClassName().equals("")))
            ret.setMethodClass(desc.getClassName());
        ret.setMethodName(desc.getName());

        return ret;
    }

    // ---------------------------------------------------------------------
    // メソッド名 : doneParse
    // 機能概要 : 解析終了時にインスタンス変数を設定します。
    // 入力情報 : context 解析状態クラス
    // 戻り値 : なし。
    // ---------------------------------------------------------------------
    public void doneParse(ParseContext context)
        throws SAXException
    {
        NodeList nodes = getChildNodes();

        // Scans all children. A repeated method-name or class child overwrites the earlier value,
        // so the last one wins, and children with other names are ignored.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node element = nodes.item(i);
            String name = element.getNodeName();

            if (name.equals("method-name")) {
                method_name = getValueString(element.getChildNodes());

            } else if (name.equals("class")) {
                method_class = getValueString(element.getChildNodes());
            }
        }
    }


    // ---------------------------------------------------------------------
    // メソッド名 : getMethodName
    // 機能概要 : method_nameインスタンス変数の値を返します。
    // ---------------------------------------------------------------------
    public String getMethodName()
    {
        return method_name;
    }

    // ---------------------------------------------------------------------
    // メソッド名 : getMethodClass
    // 機能概要 : method_classインスタンス変数の値を返します。
    // ---------------------------------------------------------------------
    public String getMethodClass()
    {
        return method_class;
    }


    // ---------------------------------------------------------------------
    // メソッド名 : setMethodName
    // 機能概要 : メソッド名を設定します。
    // 入力情報 : val：メソッド名
    // ---------------------------------------------------------------------
    private void setMethodName (String val)
    throws DOMException
    {
        // The DOM text is replaced before the field, so a DOMException leaves the field at its old
        // value.
        replaceText("method-name", val, tags);
        method_name = val;
    }

    // ---------------------------------------------------------------------
    // メソッド名 : setMethodClass
    // 機能概要 : クラス名を設定します。
    // 入力情報 : val：クラス名
    // ---------------------------------------------------------------------
    private void setMethodClass (String val)
    throws DOMException
    {
        replaceText("class", val, tags);
        method_class = val;
    }

}
