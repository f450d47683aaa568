/*
 * Builds and reads the ejb-jar element of the all-properties XML tree. On the build path,
 * createNodes walks the application's EJB jars. For each jar that has a config or extended config
 * URL, createNode parses its descriptors, swaps in the application's bundle of the same name, and
 * adds one jar-property child plus one child per session, entity or message bean. On the parse
 * path, doneParse sorts already-parsed children into the same fields by tag name, and the getters
 * expose them.
 */
package com.elbelio.software.ejb.cli.xml.AppAllProp.elements;

import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.elements.HitachiEjbJarProp;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements.HitachiEntityBeanProp;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements.HitachiMessageBeanProp;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements.HitachiSessionBeanProp;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class EjbJarProp extends EJBElementNode {
    /**
     * Jar-level property child; it stays null until the builder sets it or doneParse finds it.
     */
    private HitachiEjbJarProp ejb_jar_prop = null;
    /**
     * Children for session beans, kept in bundle iteration order; the entity and message vectors
     * below follow the same rule.
     */
    private Vector session_bean_prop = new Vector();
    private Vector entity_bean_prop = new Vector();
    private Vector message_bean_prop = new Vector();
    /**
     * Child tag names passed to the base class by every setter; doneParse matches children by
     * these exact strings, index 0 for the jar property and 1 to 3 for session, entity and message
     * beans.
     */
    private static String[] tags = {
        "hitachi-ejb-jar-property",
        "hitachi-session-bean-property", "hitachi-entity-bean-property",
        "hitachi-message-bean-property"
    };

    // Public Method

    public static EjbJarProp createNode(XmlDocument xmlDoc) throws DOMException {
        // The cast assumes the document creates this class for the ejb-jar element name; the
        // element starts empty and children are added later by the setters.
        EjbJarProp node = (EjbJarProp)xmlDoc.createElementEx("ejb-jar");
        return node;
    }

    public static Vector createNodes(XmlDocument xmlDoc,
                                     EJBApplicationAdapter appAdap,
                                     EJBServiceAdapter srvadp,
                                     Application app,
                                     String homeDir) throws Exception {

        // One entry per EJB jar known to the jar service; the result vector is sized for all of
        // them even though some may be skipped.
        JarDescriptor[] jd = appAdap.getJarService().getEJBJars();
        Vector vct = new Vector(jd.length);
        for (int i = 0; i < jd.length; i++) {
            URL cfgURL = jd[i].getCfgURL();
            URL exCfgURL = jd[i].getExCfgURL();
            // A jar is built when at least one descriptor source exists; for example, a jar with a
            // null config URL but a non-null extended config URL is still included, and createNode
            // then parses with a null config file.
            if((cfgURL != null)
               ||(exCfgURL != null)){
                vct.add(createNode(
                                   xmlDoc, appAdap, srvadp, app, jd[i], homeDir));
            }
        }
        return vct;
    }

    // Package Method

    static EjbJarProp createNode(XmlDocument xmlDoc,
                                 EJBApplicationAdapter appAdap,
                                 EJBServiceAdapter srvadp,
                                 Application app,
                                 JarDescriptor jd,
                                 String homeDir) throws Exception {
        EjbJarProp node = createNode(xmlDoc);

        File cfgFile = null;
        File exCfgFile = null;
        URL cfgURL = jd.getCfgURL();
        URL exCfgURL = jd.getExCfgURL();
        if (cfgURL != null) {
            // Descriptors are read from temporary copies, which are deleted right after parsing
            // below.
            cfgFile = Util.copyFileToTmp(cfgURL);
        }
        String name = jd.getOriginalName();

        if(exCfgURL!= null){
            exCfgFile = Util.copyFileToTmp(exCfgURL);
        }

        // This parsed bundle is only used for its name.
        EjbBundleDescriptor bundle = EjbBundleArchivist.openEjbJarXmls(name, cfgFile, exCfgFile);

        // The copies are deleted only after openEjbJarXmls returns; if it throws, they remain on
        // disk.
        if( cfgFile != null){
            cfgFile.delete();
        }
        if( exCfgFile != null){
            exCfgFile.delete();
        }

        cfgFile= null;
        exCfgFile = null;

        // From here on, the application's own bundle, looked up by the parsed name, replaces the
        // parsed one, so bean properties are built from the application's descriptors.
        bundle = app.getEjbBundleByName(bundle.getName());

        cfgFile = null;
        // cfgURL now holds whatever loadEjbJarClasses returns for this jar and bundle, and that
        // value, not the config URL, is what each entity bean node receives.
        cfgURL=Util.loadEjbJarClasses(jd, bundle);
        node.setEjbJarProp(
            HitachiEjbJarProp.createNode(xmlDoc, bundle));
        cfgFile = null;
        exCfgFile = null;
        String strHome = null;

        EjbDescriptor ejb;
        Vector ejbBean = new Vector();
        Vector entityBean = new Vector();
        Vector messageBean = new Vector();
        // Each bean is dispatched by descriptor type; a descriptor of none of the three types
        // produces no child, and the trailing true flag is passed identically to all three bean
        // builders.
        Iterator it = bundle.getEjbs().iterator();
        while (it.hasNext()) {
            ejb = (EjbDescriptor)it.next();

            if (ejb instanceof EjbSessionDescriptor) {
                ejbBean.add(HitachiSessionBeanProp.createNode(xmlDoc,
                                                              bundle,
                                                              (EjbSessionDescriptor)ejb,
                                                              true));
            }
            else if (ejb instanceof EjbEntityDescriptor) {
                entityBean.add(HitachiEntityBeanProp.createNode(
                                   xmlDoc,
                                   bundle,
                                   (EjbEntityDescriptor)ejb,
                                   cfgURL,
                                   srvadp.getJarServiceAdapter(),
                                   appAdap.getJarService(),
                                   srvadp, true));
            }
            else if (ejb instanceof EjbMessageBeanDescriptor) {
                messageBean.add(HitachiMessageBeanProp.createNode(xmlDoc,
                    bundle, (EjbMessageBeanDescriptor)ejb, true));
            }
        }
        // The setters run only after all children exist, in the order jar property, session,
        // entity, message.
        node.setSessionBeanProp(ejbBean);
        node.setEntityBeanProp(entityBean);
        node.setMessageBeanProp(messageBean);
        return node;
    }

    // for Parser

    public void doneParse(ParseContext pContext) throws SAXException {
        // Rebuilds the fields from child elements after parsing; children with other tag names are
        // ignored, a later jar-property child overwrites an earlier one, and the bean vectors are
        // appended to rather than cleared.
        Node node;
        String tag;
        NodeList list = getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            node = list.item(i);
            tag = node.getNodeName();
            if (tag.equals(tags[0])) {
                ejb_jar_prop = (HitachiEjbJarProp)node;
            }
            else if (tag.equals(tags[1])) {
                session_bean_prop.addElement(node);
            }
            else if (tag.equals(tags[2])) {
                entity_bean_prop.addElement(node);
            }
            else if (tag.equals(tags[3])) {
                message_bean_prop.addElement(node);
            }
        }
    }

    // for outer

    public HitachiEjbJarProp getEjbJarProp() {
        return ejb_jar_prop;
    }

    public Vector getSessionBeanProp() {
        return session_bean_prop;
    }

    public Vector getEntityBeanProp() {
        return entity_bean_prop;
    }

    public Vector getMessageBeanProp() {
        return message_bean_prop;
    }

    // for creator

    private void setEjbJarProp(HitachiEjbJarProp prop) throws DOMException {
        // replaceNode receives the full tag list alongside the new child, and the field is updated
        // only after that DOM change returns.
        replaceNode(prop, tags);
        ejb_jar_prop = prop;
    }

    private void setSessionBeanProp(Vector nodes) throws DOMException {
        // Old children leave the DOM before the new ones are inserted, and the field then holds a
        // shallow copy, so later changes to the caller's vector do not affect it.
        removeNodes(session_bean_prop);
        insertNodes(nodes, tags);
        session_bean_prop = (Vector)nodes.clone();
    }

    private void setEntityBeanProp(Vector nodes) throws DOMException {
        removeNodes(entity_bean_prop);
        insertNodes(nodes, tags);
        entity_bean_prop = (Vector)nodes.clone();
    }

    private void setMessageBeanProp(Vector nodes) throws DOMException {
        removeNodes(message_bean_prop);
        insertNodes(nodes, tags);
        message_bean_prop = (Vector)nodes.clone();
    }
}
