/*
 * Mirrors a resource descriptor element in one of two connector versions, chosen from the document
 * type's system id: the 1.5 DTD name selects J2CA 1.5, and any other value, null included, selects
 * 1.0. doneParse sets that version, then caches description and display name and sorts the
 * children into lists, with resource and outbound-connection-definition children sharing one
 * vector. Property methods throw IllegalStateException under 1.0, and the external-property
 * methods throw it under 1.5. Mutators change the DOM through the inherited helpers, placed by
 * refTags order, before updating the cached lists.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class HitachiResourceDesc extends EJBElementNode {

    private String description = null;
    private String displayName = null;
    /**
     * Holds both resource and outbound-connection-definition children after parsing, so not every
     * element need be a Resource.
     */
    private Vector resources = new Vector();
    /**
     * J2CA1.0 resource-external-property.
     */
    private final ArrayList resExternalProperties = new ArrayList();
    /**
     * J2CA1.0 resource-env-external-property.
     */
    private final ArrayList resEnvExternalProperties = new ArrayList();

    private String[] refTags = {
                              "description",
                              "display-name",
                              "resource",
                              "resource-external-property",
                              "resource-env-external-property",
                              "outbound-connection-definition",
                              "property"
    };

    /**
     * Connector version of this descriptor.
     */
    private String connectorVersion = ResourceDescriptor.J2CA_1_0_VERSION;

    /**
     * J2CA 1.5
     */
    private Vector properties = new Vector();



    /**
     * Messages for the IllegalStateException thrown when a method is called under an unsupported
     * connector version.
     */
    private static String MSG_NOT_SUPPORTED_10 = "This method is not supported for Connector 1.0.";
    private static String MSG_NOT_SUPPORTED_15 = "This method is not supported for Connector 1.5.";

    /**
     * The document must have a DOCTYPE, or the system id lookup throws NullPointerException. For
     * example, the 1.5 DTD name gives isJ2CA15 true and isJ2CA10 false; the version is fixed
     * before the initial resources are inserted.
     */
    public static HitachiResourceDesc createNode(XmlDocument document, Vector initialResources)
        throws DOMException {

        HitachiResourceDesc hitachiResourceDesc =
            (HitachiResourceDesc) document.createElementEx("hitachi-resource-desc");

        String systemId = document.getDoctype().getSystemId();

        if( "hitachi-resource-desc_1_5.dtd".equals(systemId)) {
            hitachiResourceDesc.setConnectorVersion(ResourceDescriptor.J2CA_1_5_VERSION);
        } else {
            hitachiResourceDesc.setConnectorVersion(ResourceDescriptor.J2CA_1_0_VERSION);
        }

        hitachiResourceDesc.setResources(initialResources);

        return hitachiResourceDesc;
    }

    /**
     * J2CA1.5かどうか
     */
    public boolean isJ2CA15() {
        // Exactly one of isJ2CA15 and isJ2CA10 is true while the version is one of the two
        // constants; setConnectorVersion accepts any string, and with any other value both are
        // false.
        return connectorVersion.equals(ResourceDescriptor.J2CA_1_5_VERSION) ;
    }
    public boolean isJ2CA10() {
        return connectorVersion.equals(ResourceDescriptor.J2CA_1_0_VERSION) ;
    }


    public void setConnectorVersion( String version ) {
        // Changes no child nodes; it only changes which version-guarded methods are allowed.
        connectorVersion = version;
    }

    public void initialize(Vector initialResources) throws DOMException {
        setResources(initialResources);
    }

    /**
     * Recomputes the version from the owner document before reading the children, so a parsed tree
     * follows its DTD rather than the default; element names not listed are ignored.
     */
    @Override
    public void doneParse(ParseContext context) throws SAXException {

        NodeList childNodes = getChildNodes();
        int length = childNodes.getLength();

        String foundVersion = ResourceDescriptor.J2CA_1_0_VERSION;

        String systemId = this.getOwnerDocument().getDoctype().getSystemId();

        if( "hitachi-resource-desc_1_5.dtd".equals(systemId)) {
            foundVersion = ResourceDescriptor.J2CA_1_5_VERSION;
        }

        this.setConnectorVersion(foundVersion);

        for (int i = 0; i < length; i++) {

            Node child = childNodes.item(i);
            String nodeName = child.getNodeName();

            if (nodeName.equals("description")) {
                description = getValueString( child.getChildNodes() );

            } else if (nodeName.equals("display-name")) {
                displayName = getValueString( child.getChildNodes() );

            } else if (nodeName.equals("resource")) {
                resources.addElement(child);

            } else if ( nodeName.equals( "resource-external-property")) {
                resExternalProperties.add(child);

            } else if ( nodeName.equals( "resource-env-external-property")) {
                resEnvExternalProperties.add(child);

            } else if (nodeName.equals("outbound-connection-definition")) {
                // Outbound definitions go into the same vector as resource entries.
                resources.addElement(child);

            } else if (nodeName.equals("property")) {
                properties.add(child);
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

    public void setDisplayName(String displayName) throws DOMException {
        replaceText("display-name", displayName, refTags);
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setProperties(Vector newProperties) throws DOMException {

        // Under 1.0 this throws before any DOM change; otherwise old property nodes are removed,
        // new ones inserted and a copy cached.
        if (isJ2CA10()) {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_10);
        }


        removeNodes(properties);
        insertNodes(newProperties, refTags);
        properties = (Vector)newProperties.clone();
    }

    public void addProperty(Property property) throws DOMException {

        // Under 1.0 this throws before any DOM change; otherwise a property already held is
        // skipped.
        if (isJ2CA10()) {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_10);
        }


        if (!properties.contains(property)) {
            insertNode(property, refTags);
            properties.add(property);
        }
    }

    public void removeProperty(Property property) throws DOMException {

        if (isJ2CA10()) {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_10);
        }

        if(properties.contains(property)){
            removeChild(property);
            properties.remove(property);
        }
    }

    public Vector getProperties() {

        if (isJ2CA10()) {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_10);
        }
      return (Vector)properties.clone();
    }
    public Property getProperty( String name ) {

        if (isJ2CA10()) {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_10);
        }

        // Returns the first property whose name equals the argument, or null; name must not be
        // null.
        int max = properties.size();
        for ( int i = 0; i < max; i++ ) {
            Property property = (Property)properties.elementAt( i );
            if ( name.equals(property.getPropertyName())) {
                return property;
            }
        }
        return null;
    }

    public void setResources(Vector newResources) throws DOMException {

        // Not version-guarded: resources can be replaced under either connector version.
        removeNodes(resources);
        insertNodes(newResources, refTags);
        resources = (Vector)newResources.clone();
    }

    public void addResource(Resource resource) throws DOMException {

        // A resource already held (by equals) is skipped, so no duplicate node is inserted.
        if (!resources.contains(resource)) {
            insertNode(resource, refTags);
            resources.add(resource);
        }
    }

    public void removeResource(Resource resource) throws DOMException {

        if(resources.contains(resource)){
            removeChild(resource);
            resources.remove(resource);
        }
    }

    public Vector getResources() {
      return (Vector)resources.clone();
    }



    public final void addResExternalProperty(ResExternalProperty property){

        // Allowed under 1.0 or any version other than 1.5; a property already held is skipped.
        if ( isJ2CA15() ) {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_15);
        }

        if (!resExternalProperties.contains(property)) {
            insertNode(property, refTags);
            resExternalProperties.add(property);
        }
    }

    public final List getResExternalProperties(){

        if ( isJ2CA15() ) {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_15);
        }
        // A shallow copy typed as List; the property nodes themselves are shared.
        return (List)resExternalProperties.clone();
    }

    public final void removeResExternalProperty(ResExternalProperty property){

        if ( isJ2CA15() ) {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_15);
        }
        if(resExternalProperties.contains(property)){
            removeChild(property);
            resExternalProperties.remove(property);
        }
    }



    public final void addResEnvExternalProperty(ResEnvExternalProperty property){
        // Same guard and duplicate check as addResExternalProperty, for the environment variant.
        if ( isJ2CA15() ) {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_15);
        }

        if (!resEnvExternalProperties.contains(property)) {
            insertNode(property, refTags);
            resEnvExternalProperties.add(property);
        }
    }

    public final List getResEnvExternalProperties(){

        if ( isJ2CA15() ) {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_15);
        }

        // A shallow copy typed as List, as for the resource external properties.
        return (List)resEnvExternalProperties.clone();
    }

    public final void removeResEnvExternalProperty(ResEnvExternalProperty property){
        if ( isJ2CA15() ) {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_15);
        }

        if(resEnvExternalProperties.contains(property)){
            removeChild(property);
            resEnvExternalProperties.remove(property);
        }
    }




} // HitachiResourceDesc
