/*
 * Represents a container-transaction element that ties a transaction attribute and per-language
 * descriptions to a list of method elements. The static createNodes overloads turn a bean
 * descriptor's method-to-transaction table into one element per method, writing DOM children
 * through the private setters. In the other direction, doneParse reads a parsed element's children
 * into fields; checkItems then validates them, and toContainerTransaction converts them back into
 * a method-to-transaction table. A repeated description language found while parsing is stored and
 * surfaces only when checkItems is called.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.MethodDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class ContainerTransaction
    extends EJBElementNode
{
    /**
     * Maps an xml:lang value to its description text; at most one text per language is kept.
     */
    private Map descriptions               = new HashMap();
    /**
     * Method child nodes in document order; toContainerTransaction casts each one to Method.
     */
    private Vector  method                 = new Vector();
    private String  trans_attribute        = null;
    /**
     * Holds the error for a repeated description language seen in doneParse. Only the last such
     * repeat is kept, and checkItems throws it later.
     */
    private ExecuteException xmlLangError  = null;

    /**
     * System property that, when set to exactly 'true', makes toContainerTransaction pass false as
     * the checkReturn flag to Method.checkItems. Any other value, including 'TRUE', leaves the
     * flag true.
     */
    private static final String USRCONF_CHECKMETHOD_COMPATIBLE =
        "ejbserver.cui.checkmethod.compatible";

    // Xmlパーサーの子要素の解析において、順番が違った場合に順番を規定し直すための対応
    // childOrderには、子要素に対するOrderが格納されている
    private static String [] tags = {"description","method","trans-attribute",};
    private static Hashtable childOrder = new Hashtable();
    static {
        // Each index follows array position: description is 0, method is 1 and trans-attribute is
        // 2.
        for (int i = 0;i < tags.length; i++)  childOrder.put(tags[i], new Integer(i));
    }
    /**
     * Returns -1 for a name not in tags, e.g. 'foo', and the stored index otherwise, e.g. 1 for
     * 'method'.
     */
    public int getChildOrder(String str) {
        Integer ret = (Integer)childOrder.get(str);
        return ret!=null?ret.intValue():-1;
    }

    /**
     * Hands out the shared static table itself, so a change made through it affects every
     * instance.
     */
    public Hashtable getChildOrder() {
        return childOrder;
    }

    // ---------------------------------------------------------------------
    // メソッド名 : createNode
    // 機能概要 : 自クラスのノードを生成します。
    // ---------------------------------------------------------------------
    public static ContainerTransaction createNode (XmlDocument xml)
    throws DOMException
    {
        return (ContainerTransaction)xml.createElementEx("container-transaction");
    }

    // ---------------------------------------------------------------------
    // メソッド名 : createNodes
    // 機能概要 : 自クラスのノードまたは親ノードを生成して、複数の子ノードを生成します。
    // 入力情報 :
    // Document 親ノード
    // Beanデプロイメント記述子
    // 自クラスのVector
    // ---------------------------------------------------------------------
    public static Vector createNodes
        (XmlDocument xml, EjbSessionDescriptor desc)
    throws Exception
    {
        // Each key is a MethodDescriptor and each value is the deployment-level
        // ContainerTransaction for it.
        Hashtable t = desc.getMethodContainerTransactions();

        Set setM = t.keySet();
        Vector ret = new Vector(setM.size());
        // Emits one element per method, even when several methods share the same transaction. The
        // element order follows the Hashtable's key iteration, which is not defined.
        Iterator itm = setM.iterator();
        while (itm.hasNext()) {
            MethodDescriptor md = (MethodDescriptor)itm.next();
            com.elbelio.software.ejb.deployment.ContainerTransaction ct =
                (com.elbelio.software.ejb.deployment.ContainerTransaction)(t.get(md));
            ret.add(createNode(xml,ct,md));
        }

        return ret;
    }

    // ---------------------------------------------------------------------
    // メソッド名 : createNodes
    // 機能概要 : 自クラスのノードまたは親ノードを生成して、複数の子ノードを生成します。
    // 入力情報 :
    // Document 親ノード
    // Beanデプロイメント記述子
    // 自クラスのVector
    // ---------------------------------------------------------------------
    public static Vector createNodes
        (XmlDocument xml, EjbEntityDescriptor desc)
    throws Exception
    {
        // Same conversion as the session-bean overload, applied to the entity bean's table.
        Hashtable t = desc.getMethodContainerTransactions();

        Set setM = t.keySet();
        Vector ret = new Vector(setM.size());
        Iterator itm = setM.iterator();
        while (itm.hasNext()) {
            MethodDescriptor md = (MethodDescriptor)itm.next();
            com.elbelio.software.ejb.deployment.ContainerTransaction ct =
                (com.elbelio.software.ejb.deployment.ContainerTransaction)(t.get(md));
            ret.add(createNode(xml,ct,md));
        }

        return ret;
    }

    // ---------------------------------------------------------------------
    // メソッド名 : createNodes
    // 機能概要 : 自クラスのノードまたは親ノードを生成して、複数の子ノードを生成します。
    // 入力情報 :
    // Document 親ノード
    // Beanデプロイメント記述子
    // 自クラスのVector
    // ---------------------------------------------------------------------
    public static Vector createNodes
        (XmlDocument xml, EjbMessageBeanDescriptor desc)
    throws Exception
    {
        // Same conversion again, for the message bean's table.
        Hashtable t = desc.getMethodContainerTransactions();

        Set setM = t.keySet();
        Vector ret = new Vector(setM.size());
        Iterator itm = setM.iterator();
        while (itm.hasNext()) {
            MethodDescriptor md = (MethodDescriptor)itm.next();
            com.elbelio.software.ejb.deployment.ContainerTransaction ct =
                (com.elbelio.software.ejb.deployment.ContainerTransaction)(t.get(md));
            ret.add(createNode(xml,ct,md));
        }

        return ret;
    }

    // ---------------------------------------------------------------------
    // メソッド名 : createNode
    // 機能概要 : 自クラスのノードまたは親ノードを生成して、複数の子ノードを生成します。
    // ---------------------------------------------------------------------
    private static ContainerTransaction createNode(
        XmlDocument xml,
        com.elbelio.software.ejb.deployment.ContainerTransaction ct,MethodDescriptor md)
    throws Exception
    {
        ContainerTransaction ret = createNode(xml);

        // A one-entry table is built only so that Method.createNodes receives a Set holding this
        // single MethodDescriptor. Hashtable.put throws NullPointerException if either md or ct is
        // null.
        Hashtable t = new Hashtable();
        t.put(md,ct);

        Set setM = t.keySet();

        // XMLには全てのxml_lang属性について出力する。
        if (ct.getDescriptionSet() != null && ct.getDescriptionSet().size() > 0) {
            // Copies every language of the description set into the DOM; with no set or an empty
            // one, setEmptyDescription is used instead.
            ret.setDescriptions(ct.getDescriptionSet());
        } else {
            ret.setEmptyDescription();
        }

        // Children are set in the same sequence as tags: descriptions, then methods, then the
        // transaction attribute.
        ret.setMethods(Method.createNodes(xml, setM));
        ret.setTransAttribute(ct.getTransactionAttribute());

        return ret;
    }

    // ---------------------------------------------------------------------
    // メソッド名 : doneParse
    // 機能概要 : 解析終了時にインスタンス変数を設定します。
    // 入力情報 : context 解析状態クラス
    // 戻り値 : なし。
    // ---------------------------------------------------------------------
    public void doneParse(ParseContext ctx)
    throws SAXException
    {
        NodeList ns = getChildNodes();

        for (int i = 0; i < ns.getLength(); i++) {
            Node n = ns.item(i);
            String name = n.getNodeName();


            if (name.equals("description")) {
                // xml:langを取得する（未指定時は"en"）
                String value = getValueString(n.getChildNodes());
                String key = "en";
                Node lang = n.getAttributes().getNamedItem("xml:lang");
                if (lang != null) {
                    key = lang.getNodeValue();
                }

                // HashMap.put returns the earlier text when this language was already seen. The
                // later description then replaces it, and the error is recorded rather than
                // thrown. For example, two description children without xml:lang both map to 'en'
                // and trigger it.
                if (descriptions.put(key, value) != null) {
                    xmlLangError = new ExecuteException("KDJE37378-E",
                        new Object [] {"description", "xml:lang", key});
                }
            } else if (name.equals("method")) {
                // Stores the node itself rather than its text; toContainerTransaction later treats
                // it as a Method.
                method.addElement(n);

            } else if (name.equals("trans-attribute")) {
                // A repeated trans-attribute child overwrites the earlier text.
                trans_attribute = getValueString(n.getChildNodes());

            }
        }
    }

    // ---------------------------------------------------------------------
    // メソッド名 : getDescriptions
    // 機能概要 : descriptionsインスタンス変数の値を返します。
    // ---------------------------------------------------------------------
    public Map getDescriptions()
    {
        return descriptions;
    }

    // ---------------------------------------------------------------------
    // メソッド名 : getMethods
    // 機能概要 : methodインスタンス変数の値を返します。
    // ---------------------------------------------------------------------
    public Vector getMethods()
    {
        // Returns a shallow copy, so a caller can add or remove entries without changing this
        // element's list, though the Method nodes themselves are shared.
        return (Vector)method.clone();
    }

    // ---------------------------------------------------------------------
    // メソッド名 : getTransAttribute
    // 機能概要 : trans_attributeインスタンス変数の値を返します。
    // ---------------------------------------------------------------------
    public String getTransAttribute()
    {
        return trans_attribute;
    }

    // ---------------------------------------------------------------------
    // メソッド名 : setDescriptions
    // 機能概要 : コンテナトランザクション記述を設定します。
    // 入力情報 : val：コンテナトランザクション記述
    // ---------------------------------------------------------------------
    private void setDescriptions(Set val)
    throws DOMException,
           Exception
    {
        // xml:lang別に設定する
        descriptions.clear();
        // The map is rebuilt from the given LangKeeper set while a description child is appended
        // for each entry, then swapped in whole.
        Map tmp = new HashMap();
        Object[] objs = val.toArray();
        for (int i = 0; i < objs.length; i++) {
            LangKeeper lk = (LangKeeper)objs[i];
            String xmlLang = lk.getXmlLang();
            String tagText = lk.getTagText();

            addText_LangElement("description", tagText, xmlLang, false);

            tmp.put(xmlLang, tagText);
        }
        descriptions = tmp;
    }

    // ---------------------------------------------------------------------
    // メソッド名 : setMethods
    // 機能概要 : コンテナトランザクションメソッドを設定します。
    // 入力情報 : val：コンテナトランザクションメソッド
    // ---------------------------------------------------------------------
    private void setMethods(Vector val)
    throws DOMException
    {
        // Existing method children are removed from the DOM first, so the new ones replace them
        // rather than add to them. insertNodes places the new nodes according to tags. The field
        // keeps a shallow copy, so later changes to val do not reach it.
        removeNodes(method);
        insertNodes(val, tags);
        method = (Vector)val.clone();
    }

    // ---------------------------------------------------------------------
    // メソッド名 : setTransAttribute
    // 機能概要 : コンテナトランザクション属性を設定します。
    // 入力情報 : val：コンテナトランザクション属性
    // ---------------------------------------------------------------------
    private void setTransAttribute(String val)
    throws DOMException
    {
        replaceText("trans-attribute", val, tags);
        trans_attribute = val;
    }

    // ---------------------------------------------------------------------
    // メソッド名 : toContainerTransaction
    // 機能概要 : ContainerTransactionから、DescriptorFactoryを使用して
    //           ContainerTransactionを生成し、各メソッドに対応付けます。
    // 入力情報 : pContext Beanデプロイメント記述子、tab 格納先、loader クラスローダ、
    //           ejbBundleDescriptor EJBバンドル記述子
    // 戻り値 : メソッド記述子とContainerTransactionを格納したtab
    // ----------------------------------------------------------------------
    public Hashtable toContainerTransaction(EjbSessionDescriptor pContext,Hashtable tab,ClassLoader loader,
                                            EjbBundleDescriptor ejbBundleDescriptor)
            throws Exception
    {
        // One transaction object is built per element and shared by every method of this element,
        // so all of them map to the same instance in tab. The second argument is an empty string.
        com.elbelio.software.ejb.deployment.ContainerTransaction ct =
            DescriptorFactory.createContainerTransaction(
                                getTransAttribute(), "");

        // xml:lang別にdescriptionを設定する
        if (getDescriptions() != null && getDescriptions().size() > 0) {
            // Each language in descriptions becomes one LangKeeper on the transaction; for
            // example, entries 'en' and 'ja' give two descriptions.
            Iterator iter = getDescriptions().keySet().iterator();
            while (iter.hasNext()) {
                String xmllang = (String)iter.next();
                LangKeeper langDesc =
                    DescriptorFactory.createLangKeeper(xmllang,
                    (String)getDescriptions().get(xmllang));
                ct.addDescription(langDesc);
            }
        }

        // SystemProperty からcheckReturn_userのチェック指定を取得する
        String checkReturn_usr
        =System.getProperty(USRCONF_CHECKMETHOD_COMPATIBLE, "false");

        boolean checkReturn = true;

        // compatibleがtrueに指定された場合のみオフにする。
        if (checkReturn_usr.equals("true")) {
            checkReturn = false;
        }

        // Each method is checked before it is stored, so a check failure throws with the earlier
        // methods already in tab. A key equal to one already present replaces that mapping, so a
        // later element wins.
        Vector methods = getMethods();
        for (int i = 0; i < methods.size(); i++) {
            Method m = (Method)methods.elementAt(i);
            m.checkItems(pContext, loader, ejbBundleDescriptor, checkReturn);
            tab.put(m.toMethodDescriptor(false), ct);
        }
        return tab;
    }

    /**
     * Entity-bean version of the conversion above, with the same steps and the same false flag to
     * toMethodDescriptor.
     */
    public Hashtable toContainerTransaction(EjbEntityDescriptor pContext,Hashtable tab,ClassLoader loader,
                                            EjbBundleDescriptor ejbBundleDescriptor)
            throws Exception
    {

        com.elbelio.software.ejb.deployment.ContainerTransaction ct =
            DescriptorFactory.createContainerTransaction(
                                getTransAttribute(), "");

        // xml:lang別にdescriptionを設定する
        if (getDescriptions() != null && getDescriptions().size() > 0) {
            Iterator iter = getDescriptions().keySet().iterator();
            while (iter.hasNext()) {
                String xmllang = (String)iter.next();
                LangKeeper langDesc =
                    DescriptorFactory.createLangKeeper(xmllang,
                    (String)getDescriptions().get(xmllang));
                ct.addDescription(langDesc);
            }
        }

        // SystemProperty からcheckReturn_userのチェック指定を取得する
        String checkReturn_usr
        =System.getProperty(USRCONF_CHECKMETHOD_COMPATIBLE, "false");

        boolean checkReturn = true;

        // compatibleがtrueに指定された場合のみオフにする。
        if (checkReturn_usr.equals("true")) {
            checkReturn = false;
        }

        Vector methods = getMethods();
        for (int i = 0; i < methods.size(); i++) {
            Method m = (Method)methods.elementAt(i);
            m.checkItems(pContext, loader, ejbBundleDescriptor, checkReturn);
            tab.put(m.toMethodDescriptor(false), ct);
        }
        return tab;
    }

    /**
     * Message-bean version; it differs from the session and entity versions only in passing true
     * to toMethodDescriptor.
     */
    public Hashtable toContainerTransaction(EjbMessageBeanDescriptor pContext,Hashtable tab,ClassLoader loader,
                                            EjbBundleDescriptor ejbBundleDescriptor)
            throws Exception
    {
        com.elbelio.software.ejb.deployment.ContainerTransaction ct =
            DescriptorFactory.createContainerTransaction(
                                getTransAttribute(), "");

        // xml:lang別にdescriptionを設定する
        if (getDescriptions() != null && getDescriptions().size() > 0) {
            Iterator iter = getDescriptions().keySet().iterator();
            while (iter.hasNext()) {
                String xmllang = (String)iter.next();
                LangKeeper langDesc =
                    DescriptorFactory.createLangKeeper(xmllang,
                    (String)getDescriptions().get(xmllang));
                ct.addDescription(langDesc);
            }
        }

        // SystemProperty からcheckReturn_userのチェック指定を取得する
        String checkReturn_usr
        =System.getProperty(USRCONF_CHECKMETHOD_COMPATIBLE, "false");

        boolean checkReturn = true;

        // compatibleがtrueに指定された場合のみオフにする。
        if (checkReturn_usr.equals("true")) {
            checkReturn = false;
        }

        Vector methods = getMethods();
        for (int i = 0; i < methods.size(); i++) {
            Method m = (Method)methods.elementAt(i);
            m.checkItems(pContext, loader, ejbBundleDescriptor, checkReturn);
            tab.put(m.toMethodDescriptor(true), ct);
        }
        return tab;
    }

    // ---------------------------------------------------------------------
    // メソッド名 : checkItems
    // 機能概要 : ContainerTransactionの属性情報をチェックします。
    // 入力情報 : bundle_desc EJBバンドル記述子
    // 戻り値 : なし
    // ---------------------------------------------------------------------
    public void checkItems(EjbBundleDescriptor bundle_desc) throws Exception {
        // Checks run in a fixed order, and only the first failure is reported. First comes a
        // missing or blank trans-attribute, then its value against DTDTags, then the stored
        // duplicate-language error, then the language count.
        String name = "trans-attribute";
        // Trimming makes a value of only spaces count as missing.
        if ((getTransAttribute() == null) || (getTransAttribute()).trim().equals("")) {
            // 例外：trans-attributeが未指定の場合
            throw new ExecuteException("KDJE37321-E", new Object [] {name});
        } else if (!DTDTags.checkData(this, name, getTransAttribute())) {
            // 例外：trans-attribute の値が不正
            throw new ExecuteException("KDJE37322-E", new Object [] {name, getTransAttribute()});
        }

        // Raises the duplicate xml:lang error recorded during doneParse.
        if (xmlLangError != null) {
            throw xmlLangError;
        }

        // EJB1.1とEJB2.0の場合、descriptionは1言語のみ指定できる
        if (bundle_desc != null && (bundle_desc.isEJB11() ||
            bundle_desc.isEJB20()))
        {
            String sp = null;
            // isEJB20 is tested first, so the message names EJB2.0 whenever that holds. A null
            // bundle_desc skips the language-count check entirely.
            if (bundle_desc.isEJB20()) {
                sp = "EJB2.0";
            } else {
                sp = "EJB1.1";
            }

            // 言語が複数ある場合はエラーとする
            if (getDescriptions() != null && getDescriptions().size() > 1) {
                // Two or more languages fail here, e.g. descriptions for 'en' and 'ja'; a single
                // language of any code passes.
                throw new ExecuteException("KDJE37383-E",
                    new Object [] {sp, "description"});
            }
        }
    }
}
