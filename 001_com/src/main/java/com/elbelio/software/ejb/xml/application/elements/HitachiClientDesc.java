/*
 * Mirrors a client descriptor element. doneParse caches the description text and collects each
 * application-env child into a vector, and each setter edits the child nodes before updating its
 * cached value. refTags fixes where new children go: description, then display-name, then
 * application-env.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class HitachiClientDesc extends EJBElementNode {

    private String description = null;
    private Vector appEnvs = new Vector();

    private String[] refTags = {
                              "description",
                              "display-name",
                              "application-env"
    };


    /**
     * Creates only the empty element; initialize or the setters add its children.
     */
    public static HitachiClientDesc createNode(XmlDocument document)
        throws DOMException {

        HitachiClientDesc hitachiClientDesc =
            (HitachiClientDesc) document.createElementEx("hitachi-client-desc");

        return hitachiClientDesc;
    }

    public void initialize(Vector appEnvs) throws DOMException {
        setAppEnvs( appEnvs );
    }


    /**
     * display-name is listed in refTags but not read here, so it has no cached field; names not
     * listed are ignored.
     */
    @Override
    public void doneParse(ParseContext context) throws SAXException {

        NodeList childNodes = getChildNodes();
        int length = childNodes.getLength();

        for (int i = 0; i < length; i++) {

            Node child = childNodes.item(i);
            String nodeName = child.getNodeName();

            if (nodeName.equals("description")) {
                description = getValueString( child.getChildNodes() );

            } else if (nodeName.equals("application-env")) {
                appEnvs.addElement(child);

            }
        }
    }

    public void setDescription(String description) throws DOMException {
        replaceText("description", description, refTags);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setAppEnvs(Vector newAppEnvs) throws DOMException {

        // Removes the current environment nodes, inserts the new ones in refTags order and keeps a
        // clone of the argument, which must not be null.
        removeNodes(appEnvs);
        insertNodes(newAppEnvs, refTags);
        appEnvs = (Vector)newAppEnvs.clone();
    }

    public void addAppEnv(ApplicationEnv appEnv) throws DOMException {

        // An environment already held (by equals) is skipped, so no duplicate node is inserted.
        if (!appEnvs.contains(appEnv)) {
            insertNode(appEnv, refTags);
            appEnvs.add(appEnv);
        }
    }

    public void removeAppEnv(ApplicationEnv appEnv) throws DOMException {

        if(appEnvs.contains(appEnv)){
            removeChild(appEnv);
            appEnvs.remove(appEnv);
        }
    }
    public Vector getAppEnvs() {
      return (Vector)appEnvs.clone();
    }

} // HitachiClientDesc
