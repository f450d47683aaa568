/*
 * Keeps an application descriptor element and a set of cached fields in step. doneParse reads the
 * parsed children into text fields, single child objects and vectors of ejb-jar, war and
 * application-client nodes, then builds a table of every bean configuration those ejb-jars
 * declare, keyed by bean name. Each setter first edits the child nodes through the inherited
 * replaceText, replaceNode, insertNode or removeNodes helpers, passing refTags so new children are
 * placed by that list, and only then updates its field, so a DOMException leaves the field
 * unchanged. Collection getters return clones, so callers cannot change the cached vectors or the
 * bean table through them.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * The HitachiAppDesc class is an abstraction of the Hitachi DTD element named
 * <code>hitachi-app-desc</code>.
 * <p>
 * The HitachiAppDesc class closely parallels the way that the node heirarchy is
 * structured. Therefore, when you delete, add, or update text nodes, note that
 * you may be able to do so directly via the HitachiAppDesc class, or indirectly
 * via a sub-tree (represented by EJBElementNode or one of its direct/indirect
 * subclasses).
 * <p>
 * The child elements are written in the following order:
 * <pre>
 *   <!ELEMENT hitachi-app-desc (
 *     description?,
 *     ejb-app-version?,
 *     display-name?,
 *     small-icon?,
 *     large-icon?,
 *     ejb-app-identity?,
 *     ejb-jar*,
 *     war*,
 *     application-client*,
 *     ejb-app-env
 *   )>
 * </pre>
 *
 */
public class HitachiAppDesc extends EJBElementNode {

    /**
     * Cached text of the optional child elements; each stays null until doneParse finds the
     * element or the matching setter is called.
     */
    private String description = null;
    private String version = null;
    private String displayName = null;
    private String smallIcon = null;
    private String largeIcon = null;
    /**
     * Document used by the ejbAppEnv and securityProps factory methods; it stays null until
     * setXmlDoc is called, so those methods need it set first.
     */
    private XmlDocument xmlDoc = null;
    /**
     * The single ejb-app-identity child, held as its own typed node rather than as text.
     */
    private EjbAppIdentity appIdentity = null;

    /**
     * The ejb-jars of the application. The bean configurations they declare
     * are collected in beanConfigs, keyed by bean name.
     */
    private Vector ejbJars = new Vector();
    /**
     * The environment child that deployEnvironment delegates to; null until parsed or set.
     */
    private EjbAppEnv appEnv = null;

    /**
     * War children in document order; searched by source file id in findWarUsingSrcFileId and by
     * name in getWar.
     */
    private Vector wars = new Vector();
    /**
     * Application-client children, kept and searched the same way as the wars.
     */
    private Vector appClients = new Vector();

    /**
     * Bean configurations from the ejb-jars, keyed by bean name; filled by addBeans and trimmed by
     * removeEjbJar.
     */
    private Hashtable beanConfigs = new Hashtable(11);
    /**
     * Distinct resource names recorded by updateResourceList and walked by the two reference-count
     * methods.
     */
    private Vector appResources = new Vector();

    private static final boolean debug = false;

    //DTDのelementを出力する順番を記します。
    private String[] refTags = 
                            { "description",
                              "ejb-app-version",
                              "display-name",
                              "small-icon",
                              "large-icon",
                              "ejb-app-identity",
                              "ejb-jar",
                              "war",
                              "application-client",
                              "ejb-app-env"
                            };


    /**
     * Creates the element through the document's factory, which must return an instance of this
     * class for the tag name or the cast throws ClassCastException, then sets identity, ejb-jars
     * and environment; refTags decides where each child lands.
     */
    public static HitachiAppDesc createNode(XmlDocument document,
                                            EjbAppIdentity appIdentity,
                                            Vector ejbJars,
                                            EjbAppEnv appEnv)
        throws DOMException {

        HitachiAppDesc hitachiAppDesc =
            (HitachiAppDesc) document.createElementEx("hitachi-app-desc");

        hitachiAppDesc.setAppIdentity(appIdentity);
        hitachiAppDesc.setEjbJars(ejbJars);
        hitachiAppDesc.setAppEnv(appEnv);

        return hitachiAppDesc;
    }

    /**
     * Extends the four-argument form with wars and application clients; every vector argument must
     * be non-null because each setter clones it.
     */
    public static HitachiAppDesc createNode(XmlDocument document,
                                            EjbAppIdentity appIdentity,
                                            Vector ejbJars,
                                            EjbAppEnv appEnv,
                                            Vector wars,
                                            Vector appClients)
        throws DOMException {

        HitachiAppDesc hitachiAppDesc = 
            createNode( document, appIdentity, ejbJars, appEnv );

        hitachiAppDesc.setWars(wars);
        hitachiAppDesc.setAppClients(appClients);

        return hitachiAppDesc;
    }

    /**
     * Sets only identity and environment; ejb-jars, wars and clients are left as they are.
     */
    public void initialize(EjbAppIdentity appIdentity, EjbAppEnv appEnv)
        throws DOMException {
        setAppIdentity(appIdentity);
        setAppEnv(appEnv);
    }

    /**
     * Walks the direct children once after parsing and dispatches on the element name; names not
     * listed are ignored. For example, two ejb-jar children and one war child leave ejbJars with
     * size 2 and wars with size 1.
     */
    @Override
    public void doneParse(ParseContext context) throws SAXException {

        NodeList childNodes = getChildNodes();
        int length = childNodes.getLength();

        for (int i = 0; i < length; i++) {

            Node child = childNodes.item(i);
            String nodeName = child.getNodeName();

            if (nodeName.equals("ejb-app-version")) {
                version = getValueString( child.getChildNodes() );

            } else if (nodeName.equals("description")) {
                description = getValueString( child.getChildNodes() );

            } else if (nodeName.equals("display-name")) {
                displayName = getValueString( child.getChildNodes() );

            } else if (nodeName.equals("small-icon")) {
                smallIcon = getValueString( child.getChildNodes() );

            } else if (nodeName.equals("large-icon")) {
                largeIcon = getValueString( child.getChildNodes() );

            } else if (nodeName.equals("ejb-app-identity")) {
                // The cast relies on the parser having created this typed node for the
                // ejb-app-identity tag.
                appIdentity = (EjbAppIdentity)child;

            } else if (nodeName.equals("ejb-jar")) {
                ejbJars.addElement(child);

            } else if (nodeName.equals("ejb-app-env")) {
                appEnv = (EjbAppEnv)child;

            } else if (nodeName.equals("war")) {
                wars.addElement(child);

            } else if (nodeName.equals("application-client")) {
                appClients.addElement(child);

            }
        }
            
        // Must run after the loop, since it reads the ejbJars vector just filled; a duplicate bean
        // name makes doneParse throw SAXException.
        createBeansList();
    }

    /**
     * Deploys the application environment.
     * 
     * @param classLoadPath a list of URLs, which represent the ejb.jar archives
     *        and or class directories where the jar was extracted.
     * @param ns is used to perform object binds on resources.
     * @exception Exception may be thrown if the environment cannot be deployed.
     */
    public void deployEnvironment(URL[] classLoadPath, ContainerNamespace ns)
                       throws Exception {
        // Throws NullPointerException if no environment was parsed or set.
        appEnv.deploy(classLoadPath, ns);
    }

    /**
     * Updates the description child first and the cached field second; the other text setters
     * below follow the same order.
     */
    public void setDescription(String description) throws DOMException {
        replaceText("description", description, refTags);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setVersion(String version) throws DOMException {
        replaceText("ejb-app-version", version, refTags);
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setDisplayName(String displayName) throws DOMException {
        replaceText("display-name", displayName, refTags);
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setSmallIcon(String smallIcon) throws DOMException {
        replaceText("small-icon", smallIcon, refTags);
        this.smallIcon = smallIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setLargeIcon(String largeIcon) throws DOMException {
        replaceText("large-icon", largeIcon, refTags);
        this.largeIcon = largeIcon;
    }

    public String getLargeIcon() {
        return largeIcon;
    }
    
    /**
     * Replaces the existing identity child, if any, in the refTags position for its tag.
     */
    public void setAppIdentity(EjbAppIdentity appIdentity) throws DOMException {
        replaceNode(appIdentity, refTags);
        this.appIdentity = appIdentity;
    }

    public EjbAppIdentity getAppIdentity() {
        return appIdentity;
    }

    /**
     * Removes the old ejb-jar children before inserting the new ones, then keeps a clone so later
     * changes to the caller's vector do not reach the cache. The bean table is not rebuilt here;
     * the new jars' beans reach it only through createBeansList or addBeans.
     */
    public void setEjbJars(Vector newEjbJars) throws DOMException {

        removeNodes(ejbJars);
        insertNodes(newEjbJars, refTags);
        ejbJars = (Vector)newEjbJars.clone();
    }

    /**
     * A jar already held (by equals) is skipped, so no second node is inserted; its beans are not
     * added to the bean table here either.
     */
    public void addEjbJar(EjbJar ejbJar) throws DOMException {

        if (!ejbJars.contains(ejbJar)) {
            insertNode(ejbJar, refTags);
            ejbJars.add(ejbJar);
        }
    }

    /**
     * For each bean the jar declares, drops the first table entry with the same home name,
     * matching on the home name rather than the table key, then detaches the jar node and forgets
     * it. A bean whose home name is null makes equals throw NullPointerException.
     */
    public void removeEjbJar(EjbJar ejbJar) throws DOMException {

        if (ejbJars.contains(ejbJar)) {

            EnterpriseBeans eBeans = ejbJar.getEnterpriseBeans();
            Vector beans = eBeans.getBeanConfigs();

            for (int i = 0; i < beans.size(); i++) {
                BeanConfig bean = (BeanConfig)beans.elementAt(i);
                String ejbHomeName = bean.getBeanHomeName();
                Iterator iter = beanConfigs.values().iterator();
                while ( iter.hasNext() ) {
                    BeanConfig c = (BeanConfig)iter.next();
                    String s = c.getBeanHomeName();
                    if ( ejbHomeName.equals(s) ) {
                        iter.remove();
                        // Stops after one match, so at most one table entry goes per bean of the
                        // jar.
                        break;
                    }
                }
            }
            removeChild(ejbJar);
            ejbJars.remove(ejbJar);
        }
    }

    public Vector getEjbJars() {
        return (Vector)ejbJars.clone();
    }

    /**
     * Linear search returning the first jar whose source file id equals the argument, or null;
     * srcFileId must not be null.
     */
    public EjbJar findEjbJarUsingSrcFileId( String srcFileId ) {

        int max = ejbJars.size();
        for ( int i = 0; i < max; i++ ) {
            EjbJar result = (EjbJar)ejbJars.elementAt( i );
            String test = result.getSrcFileId();
            if ( srcFileId.equals(test) ) {
                return result;
            }
        }
        return null;
    }

    public void setAppEnv(EjbAppEnv ejbAppEnv) throws DOMException {

        // Replaces the existing environment child in its refTags slot before caching the new one.
        replaceNode(ejbAppEnv, refTags);
        this.appEnv = ejbAppEnv;
    }

    public EjbAppEnv getAppEnv() {
            return appEnv;
    }

    /**
     * Feeds each jar's bean configurations to addBeans in jar order without clearing the table
     * first, so a bean name already present makes it throw.
     */
    public void createBeansList() throws SAXException {
        for ( int i = 0; i < ejbJars.size(); i++ ) {
            EjbJar ejbJar = (EjbJar)ejbJars.elementAt( i );
            EnterpriseBeans enterpriseBeans = ejbJar.getEnterpriseBeans();
            Vector beanConfigs = enterpriseBeans.getBeanConfigs();
            addBeans( beanConfigs );
        }
    }

    /**
     * Adds the given bean configurations, keyed by bean name.
     *
     * @param beanConfigList the BeanConfig entries to add.
     * @exception SAXException is thrown if duplicate bean names are found.
     */
    public void addBeans( Vector beanConfigList ) throws SAXException {

        // Each name is checked before it is stored, so beans earlier in the list stay in the table
        // when a later duplicate throws; for beans named A, B, A, the table keeps A and B and then
        // SAXException is thrown.
        for ( Enumeration e = beanConfigList.elements(); e.hasMoreElements(); ) {

            BeanConfig beanConfig = (BeanConfig)e.nextElement();
            if (beanConfigs.containsKey(beanConfig.getBeanName())) {
                throw new SAXException("Duplicate ejb-name");
            }
            beanConfigs.put( beanConfig.getBeanName(), beanConfig );
        }
    }

    /**
     * Returns a copy of the hashtable of all beans, keyed by bean name.
     */
    public Hashtable getAllBeans() throws SAXException {
        // Hashtable.clone is shallow: the table is new, but the BeanConfig objects are shared with
        // this descriptor.
        return (Hashtable)beanConfigs.clone();
    }

    public Vector getBeanConfigs() {
        // The order follows Hashtable iteration, not the order the beans were declared in.
        return new Vector( beanConfigs.values() );
    }

    /**
     * accessor for the BeanConfig
     *
     * @param name is the name of the bean you require...
     */
    public BeanConfig getBeanConfig( String name ) {
        // Returns null for an unknown name; a null name makes Hashtable throw
        // NullPointerException.
        return (BeanConfig)beanConfigs.get( name );
    }

    /**
     * accessor for the XML document
     *
     * @param document 
     */
    public void setXmlDoc( XmlDocument document ) {
        xmlDoc = document;
    }

    /**
     * accessor for the XML document
     */
    public XmlDocument getXmlDoc( ) {
        return xmlDoc;
    }

    public int getEjbJarCount() {
        return ejbJars.size();
    }

    public int getTotalBeanCount() {
        return beanConfigs.size();
    }

    /**
     * The following functions are convenience methods which create new
     * elements in the XML document.
     */
    public EjbAppEnv ejbAppEnv() {
        // Both factory methods need setXmlDoc to have been called, and the casts rely on the
        // document mapping each tag to the matching class.
        return (EjbAppEnv)xmlDoc.createElementEx( "ejb-app-env" );
    }

    public SecurityProps securityProps() {
        return (SecurityProps)xmlDoc.createElementEx( "security-props" );
    }

    public void updateResourceList( String name ) {
        // Each name is kept once, so repeated calls for one name still give a single increment per
        // call of incrementResourceRefCounts.
        if ( !appResources.contains( name ) ) {
            appResources.addElement( name );
        }
    }

    public void incrementResourceRefCounts() {
        // Calls the static Resource counter once per recorded name; decrementResourceRefCounts
        // walks the same list, so calling both leaves every count where it started.
        for ( int i = 0; i < appResources.size(); i++ ) {
            String name = (String)appResources.elementAt( i );
            Resource.increment( name );
        }
    }

    public void decrementResourceRefCounts() {
        for (int i = 0; i < appResources.size(); i++) {
            String name = (String)appResources.elementAt( i );
            Resource.decrement( name );
        }
    }

    // *** WAR ***
    public void setWars(Vector newWars) throws DOMException {

        // Same replace-then-clone pattern as setEjbJars: old war nodes out, new ones in by refTags
        // order, cache set to a copy.
        removeNodes(wars);
        insertNodes(newWars, refTags);
        wars = (Vector)newWars.clone();
    }

    public void addWar(War war) throws DOMException {

        insertNode(war, refTags);
        wars.add(war);
    }

    public void removeWar(War war) throws DOMException {

        if( wars.contains(war) ){
            removeChild(war);
            wars.remove(war);
        }
    }

    public Vector getWars() throws DOMException {
        return (Vector)wars.clone();
    }

    public int getWarCount() {
        return wars.size();
    }

    /**
     * Returns the first war whose source file id equals the argument, or null; srcFileId must not
     * be null.
     */
    public War findWarUsingSrcFileId( String srcFileId ) {
        int max = wars.size();
        for ( int i = 0; i < max; i++ ) {
            War result = (War)wars.elementAt( i );
            String test = result.getSrcFileId();
            if ( srcFileId.equals(test) ) {
                return result;
            }
        }
        return null;
    }

    // *** Appclient ***
    public void setAppClients(Vector newAppClients) throws DOMException {

        // Same replace-then-clone pattern as setWars, for application-client children.
        removeNodes(appClients);
        insertNodes(newAppClients, refTags);
        appClients = (Vector)newAppClients.clone();
    }

    public void addAppClient(ApplicationClientJar appClient) throws DOMException {

        insertNode(appClient, refTags);
        appClients.add(appClient);
    }

    public void removeAppClient(ApplicationClientJar appClient) throws DOMException {

        if(appClients.contains(appClient)){
            removeChild(appClient);
            appClients.remove(appClient);
        }
    }
    public Vector getAppClients() throws DOMException {

        return (Vector)appClients.clone();
    }
    public int getAppClientCount() {
        return appClients.size();
    }

    /**
     * Returns the first client whose source file id equals the argument, or null; srcFileId must
     * not be null.
     */
    public ApplicationClientJar findAppClientUsingSrcFileId( String srcFileId ) {
        int max = appClients.size();
        for ( int i = 0; i < max; i++ ) {
            ApplicationClientJar result = (ApplicationClientJar)appClients.elementAt( i );
            String test = result.getSrcFileId();
            if ( srcFileId.equals(test) ) {
                return result;
            }
        }
        return null;
    }

    /**
     * Finds the WAR listed in the application description which matches the
     * given srcName.
     *
     * @param srcName is the name of the WAR you require...
     * @return War
     */
    public War getWar( String srcName ) {
        War result = null;
        // Compares with name.equals(srcName), so a null srcName never matches, but a War whose
        // name is null throws NullPointerException.
        for ( Enumeration e = wars.elements(); e.hasMoreElements(); ) {
            result = (War)e.nextElement();
            String name = result.getName();
            if ( name.equals( srcName ) ) {
                return result;
            }
        }
        return null;
    }

    /**
     * Finds the application client listed in the application description which
     * matches the given name.
     *
     * @param srcName is the name of the app client you require...
     * @return ApplicationClientJar
     */
    public ApplicationClientJar getAppClient( String srcName ) {
        ApplicationClientJar result = null;
        // Same name match as getWar, over the application clients.
        for ( Enumeration e = appClients.elements(); e.hasMoreElements(); ) {
            result = (ApplicationClientJar)e.nextElement();
            String name = result.getName();
            if ( name.equals( srcName ) ) {
                return result;
            }
        }
        return null;
    }

} // HitachiAppDesc
