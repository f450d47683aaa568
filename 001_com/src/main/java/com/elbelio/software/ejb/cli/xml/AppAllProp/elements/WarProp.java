/*
 * Builds and reads the war element for one web archive. createNodes keeps only war jars with a
 * config URL. createNode parses the archive's web descriptors from temporary copies and finds the
 * application's deployed web bundle of the same name. It then pairs each archived filter and
 * servlet with its deployed counterpart, building one war-property child, one filter child per
 * archived filter and one servlet child per archived component. doneParse sorts a parsed tree's
 * children back into the same fields.
 */
package com.elbelio.software.ejb.cli.xml.AppAllProp.elements;

import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.FilterProp.elements.HitachiFilterProp;
import com.elbelio.software.ejb.cli.xml.ServletProp.elements.HitachiServletProp;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.HitachiWarProp;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.ServletFilterDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleArchivist;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.WebComponentDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class WarProp extends EJBElementNode{

    /**
     * War-level property child; it stays null until set or found by doneParse.
     */
    private HitachiWarProp war_prop = null;
    /**
     * Filter children in the order of the archive's filter descriptors; the servlet vector below
     * follows the archive's component order.
     */
    private Vector filter_prop = new Vector();
    private Vector servlet_prop = new Vector();

    /**
     * Tag names passed to the base class by every setter; doneParse matches index 0 for the war
     * property, 1 for filters and 2 for servlets.
     */
    private static String[] tags = {
        "hitachi-war-property","hitachi-filter-property", "hitachi-servlet-property"
    };

    // Public Method

    public static WarProp createNode(XmlDocument xmlDoc) throws DOMException {
        WarProp node = (WarProp)xmlDoc.createElementEx("war");
        return node;
    }

    public static Vector createNodes(XmlDocument xmlDoc,
                                     EJBApplicationAdapter appAdap,
                                     EJBServiceAdapter srvadp,
                                     Application app,
                                     String deployDir) throws Exception {

        JarDescriptor[] jd = appAdap.getJarService().getWarJars();
        Vector vct = new Vector(jd.length);
        for (int i = 0; i < jd.length; i++) {
            if (jd[i].getCfgURL() != null){
                vct.add(createNode(xmlDoc, appAdap, srvadp, app, jd[i], deployDir));
            }
        }
        return vct;
    }

    // Package Method

    static WarProp createNode(XmlDocument xmlDoc,
                              EJBApplicationAdapter appAdap,
                              EJBServiceAdapter srvadp,
                              Application app,
                              JarDescriptor jd,
                              String deployDir) throws Exception {
        WarProp node = createNode(xmlDoc);

        File cfgFile = null;
        File exCfgFile = null;
        // createNodes makes sure a config URL exists; the extended config is optional, and
        // exCfgFile stays null without it.
        cfgFile = Util.copyFileToTmp(jd.getCfgURL());
        String name = jd.getOriginalName();
        WebBundleDescriptor webBundle = null;
        WebBundleDescriptor arcWebBundle = null;
        URL exCfgURL = jd.getExCfgURL();
        if( exCfgURL != null){
            exCfgFile = Util.copyFileToTmp(exCfgURL);
        }

        // Both temporary copies are deleted as soon as parsing returns.
        arcWebBundle = WebBundleArchivist.openWebXmls(name, cfgFile, exCfgFile);

        if (cfgFile != null) {
            cfgFile.delete();
        }
        if (exCfgFile != null) {
            exCfgFile.delete();
        }
        // look up the deployed web bundle with the same name
        WebBundleDescriptor wbd = DescriptorFactory.createWebBundleDescriptor();
        // If no deployed bundle has the same name, wbd stays the fresh descriptor from
        // DescriptorFactory rather than null, and the filter and servlet lookups below run against
        // it.
        Iterator itWebBundle =app.getWebBundleDescriptors().iterator();
        while (itWebBundle.hasNext()) {
            webBundle = (WebBundleDescriptor)itWebBundle.next();
            if (webBundle.getName().equals(arcWebBundle.getName())) {
                wbd = webBundle;
                break;
            }
        }

        node.setWarProp(HitachiWarProp.createNode(xmlDoc, arcWebBundle, wbd));

        Vector vct = new Vector();

        // Filter mappings come from the deployed bundle and are passed unchanged to every filter
        // child.
        Vector mapvct = wbd.
                        getServletFilterMappingDescriptors() ;
        Vector jarvct = arcWebBundle.getServletFilterDescriptors();
        for(int i = 0; i < jarvct.size(); i++) {
            ServletFilterDescriptor sfd = (ServletFilterDescriptor)jarvct.elementAt(i);
            // Filters are matched by display name, falling back to the sanitized filter name when
            // the display name is null or empty; for example, an archived filter with display name
            // A matches a deployed filter with display name A, whatever their internal names.
            String strFilterName=sfd.getDisplayName();
            if((strFilterName == null)||(strFilterName.equals(""))){
                // <display-name> no exist
                strFilterName = FileUtil.sanitize(sfd.getName());
            }

            // Fetched again for each archived filter; the inner loop stops at the first deployed
            // filter whose key, computed the same way as strFilterName, is equal.
            Vector vct2 = wbd.getServletFilterDescriptors() ;
            // If no deployed filter matches, sfd2 stays null.
            ServletFilterDescriptor sfd2 = null;
            for(int j = 0; j < vct2.size(); j++) {
                ServletFilterDescriptor cand = (ServletFilterDescriptor)vct2.elementAt(j);
                String __strFilterName=cand.getDisplayName();
                if((__strFilterName == null)||(__strFilterName.equals(""))){
                    __strFilterName=FileUtil.sanitize(cand.getName());
                }
                if(__strFilterName.equals(strFilterName)){
                    sfd2 = cand;
                    break;
                }
            }
            // The archived filter is fetched by index again; it is the same object as sfd.
            vct.add(HitachiFilterProp.createNode(xmlDoc,
                (ServletFilterDescriptor)jarvct.elementAt(i),
                sfd2, mapvct));
        }
        node.setFilterProp(vct);
        //servlet
        WebComponentDescriptor wod;
        WebComponentDescriptor tempwod = null;
        Vector servlet = new Vector();
        // Every archived component yields one servlet child, matched or not; tempwod is reset on
        // each pass so a match from the previous component is not reused.
        for (Enumeration e = arcWebBundle.getWebComponentDescriptors(); e.hasMoreElements(); ) {
            tempwod = null;
            wod = (WebComponentDescriptor)e.nextElement();
            String name2 = wod.getName();
            // An empty name is replaced by the canonical name as the match key.
            if (name2.equals("")) {
                name2 = wod.getCanonicalName();
            }
            for (Enumeration answerE = wbd.getWebComponentDescriptors();
                 answerE.hasMoreElements(); ) {
                WebComponentDescriptor wod2 = null;
                wod2 = (WebComponentDescriptor)answerE.nextElement();
                // A deployed component matches on its name, or on its canonical name when its own
                // name is empty; for example, an archived component with empty name and canonical
                // name X matches a deployed one named X, or one with empty name and canonical name
                // X. The first match wins.
                if (wod2.getName().equals(name2)) {
                    tempwod = wod2;
                    break;
                }
                if (wod2.getName().equals("") &&

                    wod2.getCanonicalName().equals(name2)) {
                    tempwod = wod2;
                    break;
                }
            }
            servlet.add(HitachiServletProp.createNode(xmlDoc, wod, tempwod));
        }
        node.setServletProp(servlet);

        return node;
    }

    // for Parser

    public void doneParse(ParseContext pContext) throws SAXException {
        Node node;
        String tag;
        NodeList list = getChildNodes();
        // Sorts children by tag; the last war-property child wins, unknown tags are skipped, and
        // the vectors are appended to rather than cleared.
        for (int i = 0; i < list.getLength(); i++) {
            node = list.item(i);
            tag = node.getNodeName();
            if (tag.equals(tags[0])) {
                war_prop = (HitachiWarProp)node;
            }
            else if (tag.equals(tags[1])) {
                filter_prop.addElement(node);
            }
            else if (tag.equals(tags[2])) {
                servlet_prop.addElement(node);
            }

        }
    }

    // for outer
    public HitachiWarProp getWarProp() {
        return war_prop;
    }

    public Vector getFilterProp() {
        return filter_prop ;
    }
    public Vector getServletProp() {
        return servlet_prop;
    }

    // for creator

    private void setWarProp(HitachiWarProp prop) throws DOMException {
        // Each setter passes the full tag list to the base class; the vector setters also remove
        // the old children first and then keep a shallow copy of the new vector.
        replaceNode(prop, tags);
        war_prop = prop;
    }
    private void setFilterProp(Vector node) throws DOMException {
        removeNodes(filter_prop);
        insertNodes(node, tags);
        filter_prop = (Vector)node.clone();
    }
    private void setServletProp(Vector nodes) throws DOMException {
        removeNodes(servlet_prop);
        insertNodes(nodes, tags);
        servlet_prop = (Vector)nodes.clone();
    }

}
