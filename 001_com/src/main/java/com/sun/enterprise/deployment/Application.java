/*
 * Holds the deployment description of an enterprise application: the sets of EJB, web, application
 * client and connector bundle descriptors, plus application-wide settings such as version,
 * security properties, scheduler, referenced libraries and the module maps read from the XML
 * descriptor. Bundles enter through the add methods, which register this object as each bundle's
 * notification listener and back-pointer, rerun EJB reference resolution and, for EJB bundles,
 * scheduler resolution. Changes reported by bundles arrive through notification, which marks the
 * application dirty and passes the change on to its own listeners; doneOpening and doneSaving
 * clear the dirty flag. Aggregate queries such as roles, references and component counts are
 * computed on each call by walking the bundle sets. newInstanceFromNode builds an instance from a
 * DOM application element.
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.xml.DescriptorNodeUtils2;
import com.sun.enterprise.deployment.xml.XMLUtils2;
import com.sun.enterprise.security.acl.Role;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;

import java.io.File;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Meta information for Application
 *
 */

public class Application extends Descriptor implements NotificationListener, Roles, com.elbelio.software.ejb.deployment.Application{

    public static final String APPLICATION_1_4_VERSION = "Application 1.4";
    public static final String APPLICATION_1_3_VERSION = "Application 1.3";
    public static final String APPLICATION_1_2_VERSION = "Application 1.2";
    /**
     * Chosen once at class load by the static block below and given to every instance built
     * through the name-and-descriptor constructors; changing the system property later has no
     * effect on it.
     */
    private static String APPLICATION_DEFAULT_VERSION;

    private static final String PROPERTY_VALUE_1_2 = "1.2";
    private static final String PROPERTY_VALUE_1_3 = "1.3";

    static {
        // Maps the system property to a version: "1.2" gives APPLICATION_1_2_VERSION, "1.3" gives
        // APPLICATION_1_3_VERSION, and anything else, including an unset property (null) or "1.4",
        // falls through to APPLICATION_1_4_VERSION. The equals calls are made on the constants, so
        // a null property does not throw.
        String appVersionProperty = System.getProperty("ejbserver.deploy.application.version");
        if (PROPERTY_VALUE_1_2.equals(appVersionProperty)) {
            APPLICATION_DEFAULT_VERSION = APPLICATION_1_2_VERSION;
        }else if (PROPERTY_VALUE_1_3.equals(appVersionProperty)){
            APPLICATION_DEFAULT_VERSION = APPLICATION_1_3_VERSION;
        } else {
            APPLICATION_DEFAULT_VERSION = APPLICATION_1_4_VERSION;
        }
    }

  /**
   * Marked transient, so Java serialization skips it and a deserialized instance has it null until
   * setApplicationArchivist is called.
   */
  private  transient ApplicationArchivist applicationArchivist;
  /**
   * The four bundle sets are HashSets, so iteration order in every by-name and by-uri lookup below
   * is unspecified, and whether two bundles count as the same is decided by their equals.
   */
  private Set ejbBundleDescriptors = new HashSet();
  private Set webBundleDescriptors =  new HashSet();
  private Set applicationClientDescriptors =  new HashSet();
  private Set rarDescriptors =  new HashSet();
  /**
   * Cache from EJB class name to CMP entity descriptor; null until the first getCMPDescriptorFor
   * call builds it.
   */
  private Hashtable cmpDescriptors = null;
  /**
   * Set by the name, description and icon setters and by changed(true); cleared only by doneSaving
   * and doneOpening.
   */
  private boolean isDirty;  
  private RoleMapper roleMapper;
    
  /**
   * Holds one of the three version constants once set; the no-argument constructor leaves it null.
   */
  private  String applicationVersion;

  private SecurityPropDescriptor securityProp;

  public static final String START_ORDER_DEFAULT = "10";
  /**
   * Kept as a string and never parsed or validated here; defaults to "10".
   */
  private String startOrder = START_ORDER_DEFAULT;
  private SchedulerDescriptor scheduler;
  public static final String TERM_APPLICATION = "Application";
  public static final String TERM_BEAN = "Bean";
  /**
   * Ordered collection of referenced library names; getRefLibrariesPath hands out this live
   * object, so changes made by callers affect the application directly.
   */
  private Vector refLibraries = new OrderedSet();
  private String methodObservationRecoveryMode;
  private String libraryDirectory = null;
  private boolean isManaged;
  /**
   * Either TERM_APPLICATION, TERM_BEAN or null, as enforced by setSchedulingUnit.
   */
  private String schedulingUnit;

    /** XML attribute holding the language of a description */
    private static final String XML_ATTR = "xml:lang";
    // associate a context root string to a web uri
    private Hashtable contextRootMap = new Hashtable();
    // associate an alt dd string to a module uri
    private Hashtable ejbBundleArchiveMap = new Hashtable();
    /**
     * Like ejbBundleArchiveMap, these map a module uri to its alt-dd text, or to an empty string
     * when the module names no alt-dd; they are filled by newInstanceFromNode.
     */
    private Hashtable webBundleArchiveMap = new Hashtable();
    private Hashtable applicationClientDescriptorArchiveMap = new Hashtable();
    private Hashtable rarDescriptorArchiveMap = new Hashtable();
  
  
  /**
   * Creates the archivist over the given descriptor file with a back-reference to this object,
   * then applies the class-wide default version; the base description starts as an empty string.
   */
  public Application(String name, File desc)
  {
    super(name, "");
    applicationArchivist = new ApplicationArchivist(desc, this);
    applicationVersion = APPLICATION_DEFAULT_VERSION;
  }
  /**
   * Same as the File constructor, but the archivist is given the descriptor as a string.
   */
  public Application(String name, String desc)
  {
    super(name, "");
    applicationArchivist = new ApplicationArchivist(desc, this);
	applicationVersion = APPLICATION_DEFAULT_VERSION;
  }

  /**
   * Calls equals on applicationVersion, so the version must already be set, as both descriptor
   * constructors do.
   */
  public boolean isApplication13() {
      return (applicationVersion.equals(APPLICATION_1_3_VERSION));
  }
  
      public boolean isApplication12() {
      return (applicationVersion.equals(APPLICATION_1_2_VERSION));
  }

      public boolean isApplication14() {
      return (applicationVersion.equals(APPLICATION_1_4_VERSION));
  }

public void setApplicationVersion(String applicationVersion) {
	// Accepts only the three version constants; any other string, including null, is rejected
	// before the field is touched, so the previous version stays in place.
	if (!(APPLICATION_1_2_VERSION.equals(applicationVersion))
	   && !(APPLICATION_1_3_VERSION.equals(applicationVersion))
	   && !(APPLICATION_1_4_VERSION.equals(applicationVersion))) {
		throw new IllegalArgumentException(MessageCreator.getMessage("Application.setApplicationVersion", new String[] {applicationVersion}));
	}
    this.applicationVersion = applicationVersion;
}

      /**
       * Leaves the archivist and the version unset; setApplicationArchivist and
       * setApplicationVersion supply them.
       */
      public Application () {
        super("","");
    }

  /**
   * Builds a fresh union of the roles declared by every web and EJB bundle; application client and
   * connector bundles are not consulted. Because the result is a HashSet, a role declared in
   * several bundles appears once, as decided by Role's equals.
   */
  public Set getRoles()
  {
      Set allRoles = new HashSet();
      Set webBundles = getWebBundleDescriptors();
      for (Iterator iter = webBundles.iterator(); iter.hasNext();) {
          allRoles.addAll(((WebBundleDescriptor) iter.next()).getRoles());
      }
      Set ejbBundles = getEjbBundleDescriptors();
      for (Iterator iter = ejbBundles.iterator(); iter.hasNext();) {
          allRoles.addAll(((EjbBundleDescriptor) iter.next()).getRoles());
      }
      return allRoles;
  }

  /**
   * The application keeps no role list of its own: the role is pushed into each web and EJB
   * bundle, so with no such bundles it is stored nowhere and getRoles will not return it.
   * Listeners are notified through changed(), which does not set the dirty flag.
   */
  public void addRole(Role role)
  {
      Set webBundles = getWebBundleDescriptors();
      for (Iterator iter = webBundles.iterator(); iter.hasNext();) {
          ((WebBundleDescriptor) iter.next()).addRole(role);
      }
      Set ejbBundles = getEjbBundleDescriptors();
      for (Iterator iter = ejbBundles.iterator(); iter.hasNext();) {
          ((EjbBundleDescriptor) iter.next()).addRole(role);
      }
    // Notify the listeners.
    changed();
  }

  /**
   * Mirror of addRole: removes the role from each web and EJB bundle and notifies listeners
   * without marking the application dirty.
   */
  public void removeRole(Role role)
  {
      Set webBundles = getWebBundleDescriptors();
      for (Iterator iter = webBundles.iterator(); iter.hasNext();) {
          ((WebBundleDescriptor) iter.next()).removeRole(role);
      }
      Set ejbBundles = getEjbBundleDescriptors();
      for (Iterator iter = ejbBundles.iterator(); iter.hasNext();) {
          ((EjbBundleDescriptor) iter.next()).removeRole(role);
      }
    // Notify the listeners.
    changed();
  }

  /**
   * A method to get all the resource-reference descriptors associated
   * with this component.
   *
   * @return Set of resource-reference descriptors.
   */
  public Set getResourceReferenceDescriptors()
  {
      // Gathers resource references bundle by bundle from EJB, web and application client bundles;
      // connector bundles are not included.
      Set resourceReferenceDescSet = new HashSet();
      Set ejbBundles = getEjbBundleDescriptors();
      for (Iterator iter = ejbBundles.iterator(); iter.hasNext();) {
          resourceReferenceDescSet.addAll(((EjbBundleDescriptor) iter.next()).getResourceReferenceDescriptors());   
      }
      Set webBundles = getWebBundleDescriptors();
      for (Iterator iter = webBundles.iterator(); iter.hasNext();) {
          resourceReferenceDescSet.addAll(((WebBundleDescriptor) iter.next()).getResourceReferenceDescriptors());   
      }
      Set appClients = getApplicationClientDescriptors();
      for (Iterator iter = appClients.iterator(); iter.hasNext();) {
          resourceReferenceDescSet.addAll(((ApplicationClientDescriptor) iter.next()).getResourceReferenceDescriptors());   
      }
      return resourceReferenceDescSet;
  }

  /**
   * A method to get all the resource-env-reference descriptors associated
   * with this component.
   *
   * @return Set of resource-env-reference descriptors.
   */
  public Set getResourceEnvReferenceDescriptors()
  {
      Set resourceEnvReferenceDescSet = new HashSet();
      // Unlike getResourceReferenceDescriptors, the EJB side is read bean by bean from the
      // flattened getEjbDescriptors list rather than per bundle.
      Vector ejbs = getEjbDescriptors();
      for (Iterator iter = ejbs.iterator(); iter.hasNext();) {
          resourceEnvReferenceDescSet.addAll(((EjbDescriptor) iter.next()).getResourceEnvReferenceDescriptors());   
      }
      Set webBundles = getWebBundleDescriptors();
      for (Iterator iter = webBundles.iterator(); iter.hasNext();) {
          resourceEnvReferenceDescSet.addAll(((WebBundleDescriptor) iter.next()).getResourceEnvReferenceDescriptors());   
      }
      Set appClients = getApplicationClientDescriptors();
      for (Iterator iter = appClients.iterator(); iter.hasNext();) {
          resourceEnvReferenceDescSet.addAll(((ApplicationClientDescriptor) iter.next()).getResourceEnvReferenceDescriptors());   
      }
      return resourceEnvReferenceDescSet;
  }

    /**
     * Sets the ApplicationArchivist for this Application
     *
     *@param applicationArchivist the ApplicationArchivist for this Application
     */

  void setApplicationArchivist(ApplicationArchivist applicationArchivist)
  {
      this.applicationArchivist = applicationArchivist;
  }

    /**
     * Get the ApplicationArchivist for this Application.
     *
     * @return returns the ApplicationArchivist for this Application
     */

  public com.elbelio.software.ejb.deployment.ApplicationArchivist getApplicationArchivist()
  {
    // Returns a new wrapper around the internal archivist on every call, so two calls give
    // distinct objects; null when no archivist is set.
    com.elbelio.software.ejb.deployment.ApplicationArchivist ret = null;
    if (applicationArchivist != null)
      ret = new com.elbelio.software.ejb.deployment.ApplicationArchivist(applicationArchivist);
    return ret;
  }

    /**
     * Sets the name of this Application
     *
     * @param name the name of this Application
     */

  public void setName(String name)
  {
    // Order matters: the base name is set before getRoleMapper runs, so if no mapper exists yet
    // the factory creates one for the new name, and the mapper is then renamed to match. Dirty is
    // set directly, so listeners are not notified.
    setDirty(true);
    super.setName(name);
    getRoleMapper().setName(name);
  }

    /**
     * Sets the description of this Application
     *
     * @param description the description of this Application
     */

  public void setDescription(String description)
  {
    // Marks the application dirty without notifying listeners, unlike changed(true).
    setDirty(true);
    super.setDescription(description);
  }

  /**
   * sets the large-icon  name.
   *
   * @param id the large-icon  name
   */
  public void setLargeIconUri(String id) {
    // Same dirty-without-notification pattern as setDescription; setSmallIconUri below follows it
    // too.
    setDirty(true);
    super.setLargeIconUri(id);
  }

  /**
   * sets the small-icon name.
   *
   * @param id the small-icon name
   */
  public void setSmallIconUri(String id) {
    setDirty(true);
    super.setSmallIconUri(id);
  }


    /**
    * Get the number of Web components within this application.
    *
    * @return returns the number of Web components within this application
    */

  public int getWebComponentCount()
  {
      // Sums the web component descriptors of every web bundle; for example, bundles with 3 and 2
      // components give 5.
      int count =0;
      Set webBundles = getWebBundleDescriptors();
      for (Iterator iter = webBundles.iterator(); iter.hasNext();) {
          count += ((WebBundleDescriptor) iter.next()).getWebDescriptors().size();
      }
      return count;
  }

  /**
   * Counts beans, not bundles: two EJB bundles holding 4 and 1 beans give 5.
   */
  public int getEjbComponentCount()
  {
      int count = 0;
      for (Iterator itr = this.getEjbBundleDescriptors().iterator(); itr.hasNext();) {
          count += ((EjbBundleDescriptor) itr.next()).getEjbs().size();
      }
      return count;
  }

  public int getRarComponentCount()
  {
      // Each connector bundle counts as one component, so this is just the size of the connector
      // set.
      return  getRarDescriptors().size();
  }

  public Vector getEjbReferenceDescriptors()
  {
      // Filters the combined named descriptors of all EJB, web and client bundles down to EJB
      // references; repeats from getNamedDescriptors are kept.
      Vector allRefs = new Vector();
      Collection namedDescriptors = this.getNamedDescriptors();
      for (Iterator itr = namedDescriptors.iterator(); itr.hasNext();) {
          Object aRef = itr.next();
          if (aRef instanceof EjbReferenceDescriptor) {
              allRefs.addElement(aRef);
          }
      }
      return allRefs;
  }

  /** return an EjbBundleDescriptor which has the given name */
  public com.elbelio.software.ejb.deployment.EjbBundleDescriptor getEjbBundleByName(String name){
    // Linear search over the EJB bundle set; the first bundle whose name equals the argument is
    // returned, and a miss ends with IllegalArgumentException instead of null. With several
    // equally named bundles, which one wins depends on HashSet order.
    Iterator itr = getEjbBundleDescriptors().iterator();
    while (itr.hasNext()){
      EjbBundleDescriptor ejb = (EjbBundleDescriptor)itr.next();
      if (ejb.getName().equals(name)) return ejb;
    }
    throw new IllegalArgumentException(MessageCreator.getMessage("Application.getEjbBundleByName", new String[] {name}));
  }

  /** return an EjbBundleDescriptor of given uri */
  public com.elbelio.software.ejb.deployment.EjbBundleDescriptor getEjbBundleByUri(String ebdUri){
    // Matches on the archive uri reached through the bundle's archivist chain; like the name
    // lookup, a miss throws IllegalArgumentException.
    Iterator itr = getEjbBundleDescriptors().iterator();
    while (itr.hasNext()){
      EjbBundleDescriptor ebd = (EjbBundleDescriptor)itr.next();
      if ( ebd.getArchivist().getArchivist().getArchiveUri().equals(ebdUri) )
	return ebd;
    }
    throw new IllegalArgumentException(MessageCreator.getMessage("Application.getEjbBundleByUri", new String[] {ebdUri}));
  }

  /**
   * Asks each bundle in turn whether it holds the bean and returns the first hit; if the name is
   * defined in more than one bundle (see isMultiplexDefinedEjbName), the bean returned depends on
   * set order. An unknown name throws IllegalArgumentException.
   */
  public com.elbelio.software.ejb.deployment.EjbDescriptor getEjbByName(String name){
    EjbDescriptor ejb = null;
    Iterator itr = getEjbBundleDescriptors().iterator();
    while (itr.hasNext()){
      EjbBundleDescriptor ebd = (EjbBundleDescriptor)itr.next();
      if (ebd.hasEjbByName(name)){
        return ebd.getEjbByName(name);
      }
    }
    throw new IllegalArgumentException(MessageCreator.getMessage("Application.getEjbByName", new String[] {name}));
  }
  
  /**
   * Same scan as getEjbByName, but answers false instead of throwing, so callers can test before
   * looking up.
   */
  public boolean hasEjbByName(String name){
    EjbDescriptor ejb = null;
    Iterator itr = getEjbBundleDescriptors().iterator();
    while (itr.hasNext()){
      EjbBundleDescriptor ebd = (EjbBundleDescriptor)itr.next();
      if (ebd.hasEjbByName(name)){
	return true;
      }
    }
    return false;
  }


  /**
   * Name lookup over the client bundles; throws IllegalArgumentException when nothing matches.
   */
  public com.elbelio.software.ejb.deployment.ApplicationClientDescriptor getApplicationClientByName(String name){
    Iterator itr = getApplicationClientDescriptors().iterator();
    while (itr.hasNext()){
      ApplicationClientDescriptor acd = (ApplicationClientDescriptor)itr.next();
      if (acd.getName().equals(name)) return acd;
    }
    throw new IllegalArgumentException(MessageCreator.getMessage("Application.getApplicationClientByName",
		new String[] {name}));
  }
  
  /**
   * Uri lookup over the client bundles via the archivist chain;
   * getApplicationClientDescriptorByUri performs the same search and differs only in the message
   * key used on a miss.
   */
  public com.elbelio.software.ejb.deployment.ApplicationClientDescriptor getApplicationClientByUri(String uri){
    Iterator itr = getApplicationClientDescriptors().iterator();
    while (itr.hasNext()){
      ApplicationClientDescriptor acd = (ApplicationClientDescriptor)itr.next();
      if ( acd.getArchivist().getArchivist().getArchiveUri().equals(uri) ) return acd;
    }
    throw new IllegalArgumentException(MessageCreator.getMessage("Application.getApplicationClientByUri",
		new String[] {uri}));
  }

  /**
   * Web bundle counterparts of the name and uri lookups above, with the same first-match and
   * throw-on-miss behaviour.
   */
  public com.elbelio.software.ejb.deployment.WebBundleDescriptor getWebBundleDescriptorByName(String name){
    Iterator itr = getWebBundleDescriptors().iterator();
    while (itr.hasNext()){
      WebBundleDescriptor wbd = (WebBundleDescriptor)itr.next();
      if (wbd.getName().equals(name)) return wbd;
    }
    throw new IllegalArgumentException(MessageCreator.getMessage("Application.getWebBundleDescriptorByName", new String[] {name}));
  }
  
  public com.elbelio.software.ejb.deployment.WebBundleDescriptor getWebBundleDescriptorByUri(String uri){
    Iterator itr = getWebBundleDescriptors().iterator();
    while (itr.hasNext()){
      WebBundleDescriptor wbd = (WebBundleDescriptor)itr.next();
      if ( wbd.getArchivist().getArchivist().getArchiveUri().equals(uri) ) return wbd;
    }
    throw new IllegalArgumentException(MessageCreator.getMessage("Application.getWebBundleDescriptorByUri", new String[] {uri}));
  }

  /**
   * Connector bundles can only be found by archive uri; a miss throws IllegalArgumentException.
   */
  public com.elbelio.software.ejb.deployment.ConnectorDescriptor getRarDescriptorByUri(String uri){
    Iterator itr = getRarDescriptors().iterator();
    while (itr.hasNext()){
      ConnectorDescriptor cd = (ConnectorDescriptor)itr.next();
      if( cd.getArchivist().getArchivist().getArchiveUri().equals(uri) ) return cd;
    }
    throw new IllegalArgumentException(MessageCreator.getMessage("Application.getRarDescriptorByUri",
		new String[] {uri}));
  }

  public com.elbelio.software.ejb.deployment.ApplicationClientDescriptor getApplicationClientDescriptorByUri(String uri){
    Iterator itr = getApplicationClientDescriptors().iterator();
    while(itr.hasNext()){
      ApplicationClientDescriptor acd = (ApplicationClientDescriptor)itr.next();
      if ( acd.getArchivist().getArchivist().getArchiveUri().equals(uri)) return acd;
    }
    throw new IllegalArgumentException(MessageCreator.getMessage("Application.getApplicationClientDescriptorByUri",
	new String[] {uri}));
  }

  public com.elbelio.software.ejb.deployment.SecurityPropDescriptor getSecurityProp(){ return securityProp; }
  /**
   * The argument is cast to this package's SecurityPropDescriptor, so any other implementation of
   * the interface fails with ClassCastException; clearSecurityProp resets the field to null.
   */
  public void setSecurityProp(com.elbelio.software.ejb.deployment.SecurityPropDescriptor securityProp) {this.securityProp=(SecurityPropDescriptor)securityProp; }

  public void clearSecurityProp() { securityProp=null; }

  /**
   * Gets the start order attribute
   *
   * @return String represents the start order
   */
  public String getStartOrder() {
    return startOrder;
  }
  /**
   * Sets the start order attribute
   *
   * @param s the start order
   */
  public void setStartOrder(String s) {
    startOrder = s;
  }

  /**
   * Gets the SchedulerDescriptor
   */
  public com.elbelio.software.ejb.deployment.SchedulerDescriptor getSchedulerDescriptor() {
    return scheduler;
  }

  /**
   * Cast as in setSecurityProp; null passes the cast and is how resolveSchedulerDescriptor drops
   * the application scheduler.
   */
  public void setSchedulerDescriptor(com.elbelio.software.ejb.deployment.SchedulerDescriptor schedD) {
      this.scheduler=(SchedulerDescriptor)schedD;
  }

  /**
   * Recreates an empty ordered set if the field was nulled, and returns the live collection rather
   * than a copy.
   */
  public final Vector getRefLibrariesPath() {
      if (refLibraries == null)
          refLibraries = new OrderedSet();
      return refLibraries;
  }

  /**
   * Replaces the whole list with a new ordered set built from the argument.
   */
  public final void setRefLibrariesPath(Vector path) {
      this.refLibraries = new OrderedSet(path);
  }

  /**
   * The lazy creation lets a library be added even after the field was nulled.
   */
  public final void addRefLibrary(String lib) {
      if (refLibraries == null)
          refLibraries = new OrderedSet();
      refLibraries.add(lib);
  }

  /**
   * Does nothing when no list exists.
   */
  public final void removeRefLibrary(String lib) {
      if (refLibraries != null)
          refLibraries.remove(lib);
  }

  public final String getMethodObservationRecoveryMode() {
      return methodObservationRecoveryMode;
  }

  public final void setMethodObservationRecoveryMode(String verification) {
      methodObservationRecoveryMode = verification;
  }

  public final boolean isManagedByCTM() {
      return isManaged;
  }

  public final void setManagedByCTM(boolean managedByCTM) {
      isManaged = managedByCTM;
  }

  public final String getSchedulingUnit() {
     return schedulingUnit;
  }

  /**
   * Normalises the unit: only the exact strings "Application" and "Bean" are kept, stored as the
   * shared constants; anything else, for example "bean" or null, clears the unit to null.
   */
  public final void setSchedulingUnit(String unit) {
    if (TERM_APPLICATION.equals(unit))
        schedulingUnit=TERM_APPLICATION;
    else if (TERM_BEAN.equals(unit))
        schedulingUnit=TERM_BEAN;
    else
        schedulingUnit=null;
    return;
  }


/**
 * Mixes levels: web and client bundles are added whole, but EJBs are added bean by bean rather
 * than as bundles.
 */
public Set getJndiNameEnvironments(){
    Set envs = new HashSet();   
    envs.addAll(getWebBundleDescriptors());
    envs.addAll(getApplicationClientDescriptors());
    envs.addAll(getEjbDescriptors());
    return envs;
}

/***** web bundles *****/
public Set getWebBundleDescriptors(){
    // Recreates the set if the field is null, so callers never receive null; the live set is
    // returned, and adding to it directly skips the listener registration and resolution done by
    // addWebBundleDescriptor.
    if (webBundleDescriptors == null){
      webBundleDescriptors = new HashSet();
    }
    return webBundleDescriptors;
}
public void addWebBundleDescriptor(com.elbelio.software.ejb.deployment.WebBundleDescriptor wbd){
  WebBundleDescriptor wbundle = (WebBundleDescriptor)wbd;
  // Registers this application as listener first, so later bundle changes reach notification, and
  // sets the bundle's back-pointer before the bundle joins the set and its references are
  // resolved.
  wbundle.addNotificationListener(this);
  wbundle.setApplication(this);
  getWebBundleDescriptors().add(wbundle);

  // Resolves the new bundle's own references, then reruns resolution across all EJB, web and
  // client bundles, so the new bundle is resolved twice.
  wbundle.resolveEjbReferenceDescriptor();
  resolveAllEjbReferenceDescriptor();

  // Marks the application dirty and notifies listeners.
  changed(true);
}

public void removeWebBundleDescriptor(com.elbelio.software.ejb.deployment.WebBundleDescriptor wbd){
  WebBundleDescriptor wbundle = (WebBundleDescriptor)wbd;
  // Detaches in the reverse direction: listener removed and back-pointer cleared before the bundle
  // leaves the set, then the remaining bundles' references are resolved again.
  wbundle.removeNotificationListener(this);
  wbundle.setApplication(null);
  getWebBundleDescriptors().remove(wbundle);

  resolveAllEjbReferenceDescriptor();

  changed(true);
}
/***** end web bundle *****/

/***** rar *****/
public Set getRarDescriptors(){
    if (rarDescriptors == null){
      rarDescriptors = new HashSet();
    }
    return rarDescriptors;
}
/**
 * Connector bundles are registered and back-linked like the others, but no resolution step
 * follows, as reference resolution covers only EJB, web and client bundles.
 */
public void addRarDescriptor(com.elbelio.software.ejb.deployment.ConnectorDescriptor cd){
    ConnectorDescriptor rd = (ConnectorDescriptor)cd;
    rd.addNotificationListener(this);
    rd.setApplication(this);
    getRarDescriptors().add(rd);     
    changed(true);
}
/**
 * Reverse of addRarDescriptor, again without any resolution step.
 */
public void removeRarDescriptor(com.elbelio.software.ejb.deployment.ConnectorDescriptor cd){
    ConnectorDescriptor rd = (ConnectorDescriptor)cd;
    rd.removeNotificationListener(this);
    rd.setApplication(null);
    getRarDescriptors().remove(rd);     
    changed(true);
}
/***** end rar *****/

  /**
   * Get all the ejb bundles contained in this application.
   *
   * @return Collection containing all the ejb bundle descriptors
   * contained in this application
   */
  public Set getEjbBundleDescriptors()
  {
      // Lazily recreated when null, like the other bundle set getters; returns the live set.
      if (ejbBundleDescriptors == null){
        ejbBundleDescriptors = new HashSet();
      }
      return ejbBundleDescriptors;
  }

    /**
     * Adds a EjbBundleDescriptor in this Application.
     *
     * @param ebd the EjbBundleDescriptor to add
     */

  public void addEjbBundleDescriptor(com.elbelio.software.ejb.deployment.EjbBundleDescriptor ebd)
  {
      // Unlike the web case, the bundle joins the set before the listener and back-pointer are
      // set. Scheduler resolution follows reference resolution because the new beans may include
      // stateless remote session beans that need scheduler descriptors.
      EjbBundleDescriptor ejbBundle = (EjbBundleDescriptor)ebd;
      getEjbBundleDescriptors().add(ejbBundle);
      ejbBundle.addNotificationListener(this);
      ejbBundle.setApplication(this);

      resolveAllEjbReferenceDescriptor();
      resolveSchedulerDescriptor();

      changed(true);
  }

  /** 
   * Removes the given ejb bundle from this application
   */
  public void removeEjbBundleDescriptor(com.elbelio.software.ejb.deployment.EjbBundleDescriptor ebd)
  {
    // After removal, reference resolution runs over the remaining bundles, and
    // resolveSchedulerDescriptor drops the application scheduler if no qualifying bean is left.
    EjbBundleDescriptor ejbBundle = (EjbBundleDescriptor)ebd;
    getEjbBundleDescriptors().remove(ejbBundle);
    ejbBundle.removeNotificationListener(this);
    ejbBundle.setApplication(null);
    resolveAllEjbReferenceDescriptor();
    resolveSchedulerDescriptor();
    changed(true);
  }

    /**
     * Resolves the ejb references of all ejb, web and application
     * client bundles of this application.
     */
  public void resolveAllEjbReferenceDescriptor(){
      // Each set is copied into an array of its size and the array is walked, so the loop does not
      // iterate the live set while resolution runs; empty sets are skipped. EJB bundles are
      // resolved first with the argument false, then web bundles, then client bundles.
      int size;
      boolean doResolution = false;
      Set bundles = getEjbBundleDescriptors();
      size = bundles.size();
      if (size > 0) { //resolve bundles description from ejb level
        EjbBundleDescriptor[] bundlesD = (EjbBundleDescriptor[])new EjbBundleDescriptor[size];
        bundles.toArray(bundlesD);
        for(int i=0; i<size; i++){
	    bundlesD[i].resolveEjbReferenceDescriptor(false);
        }
      }
      Set webBundles = getWebBundleDescriptors();
      size = webBundles.size();
      if (size > 0) {
        WebBundleDescriptor[] webBundlesD = (WebBundleDescriptor[])new WebBundleDescriptor[size];
        webBundles.toArray(webBundlesD);
        for(int i=0; i<size; i++){
	    webBundlesD[i].resolveEjbReferenceDescriptor();
        }
      }
      Set appClientBundles = getApplicationClientDescriptors();
      size = appClientBundles.size();
      if (size > 0){
        ApplicationClientDescriptor[] appClientsD = (ApplicationClientDescriptor[])new ApplicationClientDescriptor[size];
        appClientBundles.toArray(appClientsD);
        for(int i=0; i<size; i++){
	    appClientsD[i].resolveEjbReferenceDescriptor();
        }
      }
  }

/* SchedulerDescriptor is set at EjbDescriptor level, not only at application level
 */
  public void resolveSchedulerDescriptor(){
    // Collects the beans that qualify for a scheduler: session beans that are both stateless and
    // support remote interfaces.
    Vector stateless = new Vector();
    // only stateless session beans with remote interfaces get a scheduler
    Vector ejbds = this.getEjbDescriptors();
    for (Enumeration e = ejbds.elements() ; e.hasMoreElements() ;) {
          EjbDescriptor d = (EjbDescriptor) e.nextElement();
          if (d instanceof EjbSessionDescriptor){
            EjbSessionDescriptor sDes = (EjbSessionDescriptor)d;
            if (sDes.isStateless() && sDes.isRemoteInterfacesSupported())
              stateless.add(d);
          }       
    }
    // With at least one qualifying bean, the application gets a scheduler if it has none, each
    // qualifying bean gets its own if it has none, and the unit defaults to TERM_APPLICATION when
    // unset; existing descriptors and units are kept, so repeated calls do not discard settings.
    // With none, only the application-level scheduler is cleared and bean-level descriptors are
    // left alone.
    if(stateless.size() != 0) {
        if(null == this.getSchedulerDescriptor())
            this.setSchedulerDescriptor(new SchedulerDescriptor(this));

        for(int i =0; i < stateless.size(); i++){
            EjbDescriptor ejb = (EjbDescriptor)stateless.elementAt(i);
            if (null == ejb.getSchedulerDescriptor())
                ejb.setSchedulerDescriptor(new SchedulerDescriptor(ejb));
        }

        if(null == this.getSchedulingUnit())
            this.setSchedulingUnit(TERM_APPLICATION);
    } else if (null != this.getSchedulerDescriptor()) {
        // Get rid of any timer service properties if there is
        // no need to have a scheduler descriptor
        this.setSchedulerDescriptor(null);
    }
  }


  /**
   * Get all the application client bundles contained in this application.
   *
   * @return Set containing all the application client bundle descriptors
   * contained in this application
   */
  public Set getApplicationClientDescriptors()
  {
      // Lazily recreated when null; returns the live set.
      if (applicationClientDescriptors == null){
        applicationClientDescriptors = new HashSet();
      }
      return applicationClientDescriptors;
  }

  public void addApplicationClientDescriptor(com.elbelio.software.ejb.deployment.ApplicationClientDescriptor acd)
  {
      // Same steps as the EJB bundle add, minus scheduler resolution.
      ApplicationClientDescriptor abd = (ApplicationClientDescriptor)acd;
      getApplicationClientDescriptors().add(abd);
      abd.addNotificationListener(this);
      abd.setApplication(this);     
      resolveAllEjbReferenceDescriptor();
      changed(true);
  }

  public void removeApplicationClientDescriptor(com.elbelio.software.ejb.deployment.ApplicationClientDescriptor acd)
  {
    // Reverse of addApplicationClientDescriptor, followed by reference resolution over what
    // remains.
    ApplicationClientDescriptor abd = (ApplicationClientDescriptor)acd;
    getApplicationClientDescriptors().remove(abd);     
    abd.removeNotificationListener(this);
    abd.setApplication(null);     
    resolveAllEjbReferenceDescriptor();
    changed(true);
  }

  public com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor getCMPDescriptorFor(String ejbClassName) {
        // The map from EJB class name to CMP entity descriptor is built from the bundles present
        // at the first call and reused on later calls. If two CMP beans share a class name, the
        // one iterated last wins; an unknown class name returns null.
        if (cmpDescriptors == null) {
            // This local shadows the field only inside the if block; it is published to the field
            // once filled, and the return statement below reads the field.
            Hashtable cmpDescriptors = new Hashtable();
            Iterator itr = getEjbBundleDescriptors().iterator();
            while (itr.hasNext()){
              EjbBundleDescriptor ebd = (EjbBundleDescriptor) itr.next();
              Set eb = ebd.getEjbs();
              Iterator ejbs = eb.iterator();
              while(ejbs.hasNext()){
                  EjbDescriptor ed = (EjbDescriptor)ejbs.next();
		  if(ed instanceof EjbCMPEntityDescriptor){
		      cmpDescriptors.put(ed.getEjbClassName(), ed);
		  }
              }
            }
            this.cmpDescriptors = cmpDescriptors;
        }
		return (EjbCMPEntityDescriptor) cmpDescriptors.get(ejbClassName);
   }

  public Vector getNamedReferencePairs(){
    // Concatenates the pairs of EJB, web and client bundles, in that order, into a Vector; unlike
    // the set-based aggregates, repeats are kept.
    Vector namedReferences = new Vector();
    Set ebds = getEjbBundleDescriptors();
    for (Iterator itr = ebds.iterator(); itr.hasNext();){
      EjbBundleDescriptor ebd = (EjbBundleDescriptor) itr.next();
      namedReferences.addAll(ebd.getNamedReferencePairs());
    }      
    Set wbds = getWebBundleDescriptors();
    for (Iterator itr = wbds.iterator(); itr.hasNext();){
      WebBundleDescriptor wbd = (WebBundleDescriptor) itr.next();
      namedReferences.addAll(wbd.getNamedReferencePairs());
    }

    Set acds = getApplicationClientDescriptors();
    for(Iterator itr = acds.iterator(); itr.hasNext();){
      ApplicationClientDescriptor acd = (ApplicationClientDescriptor) itr.next();
      namedReferences.addAll(acd.getNamedReferencePairs());
    }

    return namedReferences;
  }

/* Collects the named descriptors of all ejb, web and application client bundles
*/
  public Collection getNamedDescriptors(){
    // Same concatenation as getNamedReferencePairs, here for named descriptors;
    // getEjbReferenceDescriptors filters this result.
    Collection namedDescriptors = new Vector();
    Set ebds = getEjbBundleDescriptors();
    for (Iterator itr = ebds.iterator(); itr.hasNext();){
      EjbBundleDescriptor ebd = (EjbBundleDescriptor) itr.next();
      namedDescriptors.addAll(ebd.getNamedDescriptors());
    }      
    Set wbds = getWebBundleDescriptors();
    for (Iterator itr = wbds.iterator(); itr.hasNext();){
      WebBundleDescriptor wbd = (WebBundleDescriptor) itr.next();
      namedDescriptors.addAll(wbd.getNamedDescriptors());
    }
    Set acds = getApplicationClientDescriptors();
    for(Iterator itr = acds.iterator(); itr.hasNext();){
      ApplicationClientDescriptor acd = (ApplicationClientDescriptor) itr.next();
      namedDescriptors.addAll(acd.getNamedDescriptors());
    }
    return namedDescriptors;
  }
  public Vector getEjbDescriptors(){
    // Flattens every EJB bundle's beans into one new Vector on each call, so adding to or removing
    // from the result does not change the bundles.
    Vector ejbs = new Vector();
    Set ebds = getEjbBundleDescriptors();
    for (Iterator itr = ebds.iterator(); itr.hasNext();){
      EjbBundleDescriptor ebd = (EjbBundleDescriptor) itr.next();
      ejbs.addAll(ebd.getEjbs());
    }
    return ejbs;
  }


    /**
     * Add the contents of a different application into this application
     *
     * @param app, the application to be added to the current one
     */

  public void addApplication(Application app)
  {
      // Each bundle of the other application is passed through the matching add method, so it gets
      // this application as listener and back-pointer and triggers a full reference resolution and
      // a dirty notification per bundle. EJB bundles go first, then web, client and connector
      // bundles. The other application's sets are only read, so its bundles stay listed there too.
      for (Iterator iter = app.getEjbBundleDescriptors().iterator(); iter.hasNext();)
      {
        EjbBundleDescriptor next = (EjbBundleDescriptor) iter.next();
        this.addEjbBundleDescriptor( next );
      }
      for (Iterator iter = app.getWebBundleDescriptors().iterator(); iter.hasNext();)
        this.addWebBundleDescriptor((WebBundleDescriptor) iter.next());

	  // add application client descriptor
      for (Iterator iter = app.getApplicationClientDescriptors().iterator(); iter.hasNext();)
      {
          ApplicationClientDescriptor next = (ApplicationClientDescriptor) iter.next();
          this.addApplicationClientDescriptor(next);
      }
      // add rar descriptor
      for (Iterator iter = app.getRarDescriptors().iterator(); iter.hasNext();)
      {
          ConnectorDescriptor next = (ConnectorDescriptor) iter.next();
          this.addRarDescriptor(next);
      }
  }

    /**
     * Get all the bundles contained in this application.
     *
     * @return Set containing all the bundle descriptors
     * contained in this application
     */
  public Set getArchivableDescriptors()
  {
      // Union of all four bundle sets, connector bundles included, in a new HashSet.
      Set allDescriptors = new HashSet();
      allDescriptors.addAll(getEjbBundleDescriptors());
      allDescriptors.addAll(getWebBundleDescriptors());
      allDescriptors.addAll(getApplicationClientDescriptors());
      allDescriptors.addAll(getRarDescriptors());
      return allDescriptors;
  }

  /**
   * Replaces the mapper and marks the application dirty with notification.
   */
  public void setRoleMapper(RoleMapper roleMapper)
  {
    this.roleMapper = roleMapper;
    changed(true);
  }

  /**
   * Always true for an application.
   */
  public boolean hasRuntimeInformation()
  {
    return true;
  }

  /**
   * Created lazily from the factory for the current name on first use; setName renames it
   * afterwards, so the mapper follows later renames.
   */
  public RoleMapper getRoleMapper() 
  {
    if (roleMapper == null)
      roleMapper = RoleMapperFactory.getRoleMapper(getName());
    return roleMapper;
  }

  public boolean isDirty() 
  {
    return isDirty;
  }

    /**
     * Add a Jar file into this application.
     *
     * @param file
     */

  public void addEjbJarFile(File file) throws Exception
  {
      // Delegates to the archivist; the dirty notification happens only if the archivist returns
      // without throwing. The War, Rar and client jar variants below follow the same pattern.
      applicationArchivist.addEjbJar(file);
      changed(true);
  }

    /**
     * Add a War file into this application.
     *
     * @param file
     */

  public void addWebJarFile(File file) throws Exception
  {
      applicationArchivist.addWebJar(file);
      changed(true);
  }

    /**
     * Add a Rar file into this application.
     *
     * @param file
     */

  public void addRarFile(File file) throws Exception
  {
     // Like addEjbJarFile, but the archivist also receives a fresh empty set and null.
     applicationArchivist.addRar(file, new HashSet(),null);
     changed(true);
  }

    /**
     * Add an application client Jar file into this application.
     *
     * @param file
     */

  public void addAppClientJarFile(File file) throws Exception
  {
      applicationArchivist.addApplicationClientJar(file, new HashSet());
      changed(true);
  }

  /**
   * Every bundle added through the add methods registers this object as its listener, so any
   * bundle change arrives here, marks the application dirty and is passed on via changed(true).
   */
  public void notification(NotificationEvent ne)
  {
    changed(true);
  }

  /**
   * This method is called after every modification of the current
   * Application
   */

  public void changed()
  {
     // Dispatches a DESCRIPTOR_CHANGED event with this object as both source and payload. The
     // listener vector is cloned while its lock is held and the clone is walked outside it, so
     // listeners may add or remove themselves during dispatch and the lock is not held while they
     // run. This override never touches the dirty flag.
     NotificationEvent ne = new NotificationEvent(this, DESCRIPTOR_CHANGED, this);
     Enumeration elems;
     Vector l = null;
     synchronized (listeners) {
     l = (Vector)listeners.clone();
     }
     for (elems = l.elements(); elems.hasMoreElements(); )
	      ((NotificationListener)elems.nextElement()).notification(ne);

  }

  public String toString()
  {  
      // Building the text has side effects: getApplicationArchivist creates a new wrapper, and
      // getRoleMapper may create the role mapper if none exists yet.
      StringBuffer toStringBuffer = new StringBuffer().append("Application").append("\n name ").append(getName())
      .append("\n smallIcon ").append(super.getSmallIconUri())
      .append("\n archivist ").append(getApplicationArchivist())
      .append("\n EjbBundles: \n").append(getEjbBundleDescriptors())
      .append("\n WebBundleDescriptors ").append(getWebBundleDescriptors())
      .append("\n applicationClientDescriptors ").append(getApplicationClientDescriptors())
      .append("\n roles ").append(getRoles())
      .append("\n RoleMapper ").append(getRoleMapper());
      return toStringBuffer.toString();
  }


    /**
     * The application been saved, make the dirty flag false
     *
     */

  void doneSaving()
  {
      // Set the dirty flag to false
      isDirty = false;
      // Clears the flag first, then notifies without setting it again, so listeners see an
      // application that is not dirty.
      changed(false);
  }

    /**
     * The application has been opened, make the dirty flag false
     *
     */

  public void doneOpening()
  {
      // Set the dirty flag to false
      isDirty = false;
      // Same as doneSaving, after an application has been opened.
      changed(false);
  }

    /**
     * set dirty to value
     *
     */

  private void setDirty(boolean value) {
      isDirty = value;
  }

/**
 * Marks the application dirty if requested and notifies the listeners.
 */

  public void changed(boolean dirtyValue)
  {
      // True sets the flag; false never clears it and only notifies. Notification goes through the
      // base class's changed via super, not through the override in this class.
      if(dirtyValue == true)
        isDirty = true;
      super.changed();
  }

  /**
   * Checks whether the given ejb name is defined in more than one
   * ejb bundle of this application, not counting the given bundle.
   *
   * @param ejbName name of the referenced ejb
   * @param bundle the ejb module to leave out of the search
   */

  public final boolean isMultiplexDefinedEjbName(String ejbName, 
              					         com.elbelio.software.ejb.deployment.EjbBundleDescriptor bundle) 
  {
    // Skips the given bundle by identity and returns true at the second other bundle that defines
    // the name. Example: with bundles A and B both defining "Foo" and bundle C passed in, A sets
    // foundBefore and B returns true; if only A defines it, or only A and C, the result is false.
    // Any exception during the scan also yields false.
    try {
      boolean foundBefore = false;
      Iterator iter = getEjbBundleDescriptors().iterator();
      while (iter.hasNext()) {
        EjbBundleDescriptor bd = (EjbBundleDescriptor) iter.next();
        if (bundle == bd)
          continue;
        boolean foundInThisBd = bd.hasEjbByName(ejbName);
        if(foundBefore && foundInThisBd) return true;
        if(!foundBefore && foundInThisBd) foundBefore = true;
      }
	} catch (Exception ex) {
	return false;
    }
    return false;
  }

  /**
   * Returns true if any bundle of this application reports duplicate
   * names such as ejb names or resource ref names.
   */
  public boolean hasDuplicate() 
{
    // Reads the fields directly with null and empty checks and asks connector, client, web and
    // then EJB bundles in turn, returning true at the first bundle that reports a duplicate; an
    // application with no bundles gives false.
    if (rarDescriptors != null && rarDescriptors.size()>0) {
      for (Iterator resolved = rarDescriptors.iterator(); resolved.hasNext(); ){
        ConnectorDescriptor next = (ConnectorDescriptor) resolved.next();
        if (next.hasDuplicate()) return true;
      }
    }
    if (applicationClientDescriptors != null && applicationClientDescriptors.size()>0)
      {
        for (Iterator resolved = applicationClientDescriptors.iterator(); resolved.hasNext(); ){
          ApplicationClientDescriptor next = (ApplicationClientDescriptor) resolved.next();
          if (next.hasDuplicate()) return true;
        }
      }
      if (webBundleDescriptors != null && webBundleDescriptors.size()>0) {
        for (Iterator resolved = webBundleDescriptors.iterator(); resolved.hasNext(); ){
          WebBundleDescriptor next = (WebBundleDescriptor) resolved.next();
          if (next.hasDuplicate()) return true;
        }
      }
      if (ejbBundleDescriptors != null && ejbBundleDescriptors.size()>0) {
         for (Iterator resolved = ejbBundleDescriptors.iterator();resolved.hasNext(); ){
                    EjbBundleDescriptor next = (EjbBundleDescriptor) resolved.next();
                    if (next.hasDuplicate()) return true;
          }
    }
    return false;
}

  // Library Directory

    /**
     * Returns the library directory
     * @return String the library directory
     */
    public String getLibraryDirectory()
    {
        // A null directory is replaced by an empty string and stored, so the getter never returns
        // null.
        if(libraryDirectory==null)
            libraryDirectory="";
        return libraryDirectory;
    }

    /**
     * Sets the library directory.
     * @param dir the library directory
     */
    public void setLibraryDirectory(String dir)
    {
        libraryDirectory=dir;
    }

    /**
     * Each of these four getters returns the live table filled by newInstanceFromNode, not a copy.
     */
    public Hashtable getEjbBundleArchiveMap(){
      return ejbBundleArchiveMap;
    }
    public Hashtable getWebBundleArchiveMap(){
      return webBundleArchiveMap;
    }
    public Hashtable getApplicationClientDescriptorArchiveMap(){
      return applicationClientDescriptorArchiveMap;
    }
    public Hashtable getRarDescriptorArchiveMap(){
      return rarDescriptorArchiveMap;
    }
    public String getContextRootFor(String webUri){
      // A web uri not recorded by newInstanceFromNode raises IllegalStateException rather than
      // returning null; a recorded uri is looked up twice, once to test and once to return.
      if (contextRootMap.get(webUri) != null) {
		  return (String) contextRootMap.get(webUri);
      } else {
	      throw new IllegalStateException(MessageCreator.getMessage("xml.ApplicationNode.getContextRootFor", new String[] {webUri}));
	  }
    }
    /**
     * Builds an application from a DOM application element: base descriptor attributes are copied
     * first, then the version is checked, then module uris and security roles are read.
     */
    public static Application newInstanceFromNode(Node appNode, String applicationVersion) {
	    
		// Starts with an empty name and an empty-path descriptor file; attributes from the node
		// are applied in the next step.
		Application application = new Application("", new File(""));
		DescriptorNodeUtils2.setDescriptorAttributes(appNode, application, DescriptorNodeUtils2.APP_STYLE);

		// An unknown version string throws IllegalArgumentException here, before any module or
		// role is read.
		application.setApplicationVersion(applicationVersion);

	    Enumeration modules = XMLUtils2.getNodesUnder(appNode, "module");
        
        while (modules.hasMoreElements()) {
			Node aModuleNode = (Node)modules.nextElement();
	    
			// Defaults to an empty string, so every module uri is mapped even when the module has
			// no alt-dd element.
			String altDescriptor = "";
			if (XMLUtils2.getFirstNodeUnder(aModuleNode, "alt-dd") != null) { 
				altDescriptor = XMLUtils2.getTextFor(aModuleNode, "alt-dd"); 
			}

			// The module kinds are checked by independent ifs, so a module element with several
			// kinds of child is recorded in each matching map; a web module records both its
			// context root and its alt-dd.
			if (XMLUtils2.hasNodesUnder(aModuleNode, "web")) {
				Node webNode = XMLUtils2.getFirstNodeUnder(aModuleNode, "web");
				String webUri = XMLUtils2.getTextFor(webNode, "web-uri");
				String contextRoot = XMLUtils2.getTextFor(webNode, "context-root");
				// A repeated web uri overwrites the earlier entry in both maps.
				application.contextRootMap.put(webUri, contextRoot);
				application.webBundleArchiveMap.put(webUri, altDescriptor);
			}
			if (XMLUtils2.hasNodesUnder(aModuleNode, "ejb")) {
				Node ejbNode = XMLUtils2.getFirstNodeUnder(aModuleNode, "ejb");
				// For ejb, java and connector modules, the text of that child element, read
				// relative to the module node, is used as the uri.
				String ejbUri = XMLUtils2.getTextFor(aModuleNode, "ejb");
				application.ejbBundleArchiveMap.put(ejbUri, altDescriptor);
			}
			if (XMLUtils2.hasNodesUnder(aModuleNode, "java")) {
				Node jNode = XMLUtils2.getFirstNodeUnder(aModuleNode, "java");
				String javaUri = XMLUtils2.getTextFor(aModuleNode, "java");
				application.applicationClientDescriptorArchiveMap.put(javaUri, altDescriptor);
			}
			if (XMLUtils2.hasNodesUnder(aModuleNode, "connector")) {
				Node cNode = XMLUtils2.getFirstNodeUnder(aModuleNode, "connector");
				String connectorUri = XMLUtils2.getTextFor(aModuleNode, "connector");
				application.rarDescriptorArchiveMap.put(connectorUri, altDescriptor);
			}
		}
    
        Enumeration roleEnum = null;
    
        roleEnum = XMLUtils2.getNodesUnder(appNode,
                    "security-role");

        while(roleEnum.hasMoreElements()) {
            Node roleNode = (Node)roleEnum.nextElement();
            // Each security-role element becomes a Role named by its role-name text, with one
            // language-tagged description per description child, the language read from the
            // xml:lang attribute.
            Role role = new Role(XMLUtils2.getTextFor(roleNode, "role-name"));
            if (XMLUtils2.hasNodesUnder(roleNode,"description")){
              Enumeration descE = XMLUtils2.getNodesUnder(roleNode,
                      "description");

            while (descE.hasMoreElements()) {
                Node descrip = (Node)descE.nextElement();
                role.addDescription(new LangKeeper(XMLUtils2.getValueOf(descrip,
                                    "description",
                                    XML_ATTR),
                                    XMLUtils2.getTextFor(descrip,
                                    "description")));
            }
            }
            // addRole pushes the role into the bundles currently held and notifies listeners; the
            // role is not stored on the application itself.
            application.addRole(role);
        }

		return application;
	}
}
