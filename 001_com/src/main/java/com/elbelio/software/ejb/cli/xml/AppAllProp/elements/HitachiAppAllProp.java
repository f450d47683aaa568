/*
 * Builds and reads the root element of the all-properties tree for one application. The builder
 * resolves the application and its runtime form, then adds the application-property child,
 * followed by the ejb-jar, war and rar children produced by EjbJarProp, WarProp and RarProp. Each
 * of those skips archives without descriptor URLs. doneParse fills the same fields from a parsed
 * tree, and the getters return them; the DTD version is a plain field not tied to any child
 * element.
 */
package com.elbelio.software.ejb.cli.xml.AppAllProp.elements;

import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.AppProp.elements.HitachiAppProp;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class HitachiAppAllProp extends EJBElementNode {
    private HitachiAppProp  app_prop  = null;
    private Vector ejb_jar_props = new Vector();
    private Vector war_props = new Vector();
    private Vector rar_props = new Vector();
    /**
     * Held only in this field; nothing in this class reads or writes it apart from its getter and
     * setter.
     */
    private String strDTDVersion = null;

    /**
     * Tag names passed to the base class by every setter; doneParse matches index 0 for the
     * application property and 1 to 3 for ejb-jar, war and rar children.
     */
    private static String[] tags = {
        "hitachi-application-property", "ejb-jar", "war", "rar"
    };

    // Public Method

    public static HitachiAppAllProp createNode(XmlDocument xmlDoc) throws DOMException {
        HitachiAppAllProp node = (HitachiAppAllProp)xmlDoc.createElementEx("hitachi-application-all-property");
        return node;
    }


    /**
     * Builds the whole tree for the application behind appAdap. homeDir is passed only to the
     * ejb-jar builder and deployDir to the war and rar builders.
     */
    public static HitachiAppAllProp createNode(XmlDocument xmlDoc,
                                               EJBApplicationAdapter appAdap,
                                               EJBServiceAdapter srvadp,
                                               String deployDir,
                                               String homeDir)throws Exception {

        Application app = Util.getApplication(appAdap);

        // The runtime application returned here replaces the one from getApplication, and it is
        // this object that all child builders receive.
        app = Util.getRunTime(appAdap, app);

        HitachiAppAllProp node = createNode(xmlDoc);
        // The application-property child is set first, so it is in place before any archive
        // children are inserted.
        node.setAppProp(HitachiAppProp.createNode(xmlDoc, appAdap, app));

        /* set ejb-jar node */
        Vector ejb_jar_vct;
        ejb_jar_vct = EjbJarProp.createNodes(xmlDoc, appAdap, srvadp, app,
                                             homeDir);
        if (ejb_jar_vct != null) {
            node.setEjbJarProps(ejb_jar_vct);
        }

        /* set war node */
        Vector war_vct;
        war_vct = WarProp.createNodes(xmlDoc, appAdap, srvadp, app,
                                      deployDir);
        if (war_vct != null) {
            node.setWarProps(war_vct);
        }
        /* set rar node */
        Vector rar_vct;
        rar_vct = RarProp.createNodes(xmlDoc, appAdap, srvadp, app, deployDir);

        if (rar_vct != null) {
            node.setRarProps(rar_vct);
        }

        return node;
    }

    // for Parser

    public void doneParse(ParseContext pContext) throws SAXException {
        // Sorts children by tag name into the fields; unknown tags are skipped, and a second
        // application-property child overwrites the first.
        Node node;
        String tag;
        NodeList list = getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            node = list.item(i);
            tag = node.getNodeName();
            if (tag.equals(tags[0])) {
                app_prop = (HitachiAppProp)node;
            }
            else if (tag.equals(tags[1])) {
                ejb_jar_props.addElement(node);
            }
            else if (tag.equals(tags[2])) {
                war_props.addElement(node);
            }
            else if (tag.equals(tags[3])) {
                rar_props.addElement(node);
            }
        }
    }

    // for outer

    public HitachiAppProp getAppProp() {
        return app_prop;
    }

    public Vector getEjbJarProps() {
        return ejb_jar_props;
    }

    public Vector getWarProps() {
        return war_props;
    }

    public Vector getRarProps() {
        return rar_props;
    }

    // for creator

    private void setAppProp(HitachiAppProp prop) throws DOMException {
        replaceNode(prop, tags);
        app_prop = prop;
    }

    private void setEjbJarProps(Vector node) throws DOMException {
        // Same pattern for all three vector setters: remove the previously held children, insert
        // the new ones, then keep a shallow copy of the vector.
        removeNodes(ejb_jar_props);
        insertNodes(node, tags);
        ejb_jar_props = (Vector)node.clone();
    }

    private void setWarProps(Vector nodes) throws DOMException {
        removeNodes(war_props);
        insertNodes(nodes, tags);
        war_props = (Vector)nodes.clone();
    }

    private void setRarProps(Vector nodes) throws DOMException {
        removeNodes(rar_props);
        insertNodes(nodes, tags);
        rar_props = (Vector)nodes.clone();
    }
    public String getDTDVersion() {
        return strDTDVersion;
    }
    public void setDTDVersion(String strDtdVersionArg) {
        strDTDVersion= strDtdVersionArg;
    }
}
