/*
 * Builds and reads the rar element that wraps one resource adapter's connector property. For each
 * deployed rar jar with a config URL, createNode parses the adapter descriptor from a temporary
 * copy of that config. When an extended config URL exists, it also reads a resource descriptor
 * directly from that URL, and both go into a single connector-property child. doneParse recovers
 * that child from a parsed tree.
 */
package com.elbelio.software.ejb.cli.xml.AppAllProp.elements;

import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.elements.HitachiConnectorProp;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.io.File;
import java.net.URL;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class RarProp extends EJBElementNode {

    /**
     * Single connector-property child; it stays null until set or found by doneParse.
     */
    private HitachiConnectorProp connector_prop = null;

    /**
     * Only one child tag exists, so doneParse and replaceNode work with this one-element list.
     */
    private static String[] tags = {
        "hitachi-connector-property"
    };

    // Public Method

    public static RarProp createNode(XmlDocument xmlDoc) throws DOMException {
        RarProp node = (RarProp)xmlDoc.createElementEx("rar");
        return node;
    }

    /**
     * Builds one node per deployed resource adapter that has a config URL; the others are skipped.
     * deployDir is passed on but not used.
     */
    public static Vector createNodes(XmlDocument xmlDoc,
                                     EJBApplicationAdapter appAdap,
                                     EJBServiceAdapter srvadp,
                                     Application app,
                                     String deployDir) throws Exception {

        // Only deployed rar jars are considered here, whereas EjbJarProp and WarProp take their
        // lists from getEJBJars and getWarJars.
        JarDescriptor[] jd = appAdap.getJarService().getDeployedRarJars();
        Vector vct = new Vector(jd.length);
        for (int i = 0; i < jd.length; i++) {
            if (jd[i].getCfgURL() != null) {
                vct.add(createNode(xmlDoc, appAdap, srvadp, app, jd[i], deployDir));
            }
        }
        return vct;
    }

    // Package Method

    static RarProp createNode(XmlDocument xmlDoc,
                              EJBApplicationAdapter appAdap,
                              EJBServiceAdapter srvadp,
                              Application app,
                              JarDescriptor jd,
                              String deployDir) throws Exception {
        RarProp node = createNode(xmlDoc);
        ConnectorDescriptor cd;
        File cfgFile = null;
        // createNodes makes sure the config URL is non-null here; the scrambler class name from
        // the jar descriptor goes to both the adapter parser and the resource descriptor.
        cfgFile = Util.copyFileToTmp(jd.getCfgURL());
        String name = jd.getOriginalName();
        cd = ConnectorArchivist.openRaXml(name, cfgFile,jd.getScramblerClassName());
        if (cfgFile != null) {
            cfgFile.delete();
        }

        URL exCfgURL = jd.getExCfgURL();
        ResourceDescriptor rd = null;
        // The extended config is optional; without it rd stays null and is passed as null to the
        // connector-property builder.
        if (exCfgURL != null) {
            String strScrambler=jd.getScramblerClassName();
            rd = new ResourceDescriptor(exCfgURL,strScrambler);
        }

        node.setConnectorProp(
            HitachiConnectorProp.createNode(xmlDoc, cd, rd));

        return node;
    }

    // for Parser

    public void doneParse(ParseContext pContext) throws SAXException {
        Node node;
        String tag;
        NodeList list = getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            node = list.item(i);
            tag = node.getNodeName();
            // A later matching child overwrites an earlier one, and other tags are ignored.
            if (tag.equals(tags[0])) {
                connector_prop = (HitachiConnectorProp)node;
            }
        }
    }

    // for outer

    public HitachiConnectorProp getConnectorProp() {
        return connector_prop;
    }

    // for creator

    private void setConnectorProp(HitachiConnectorProp prop) throws DOMException {
        replaceNode(prop, tags);
        connector_prop = prop;
    }
}
