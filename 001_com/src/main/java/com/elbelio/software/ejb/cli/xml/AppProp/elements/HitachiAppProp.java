/*
 * Maps an application's deployment properties to and from an XML element whose children are kept
 * in the order of the tags array. When the element is built from an Application, each child is
 * written through a private setter that replaces the child in the tree and also caches its value
 * in a field. When the element is parsed, doneParse fills those same fields. toApplication then
 * validates the cached values and copies them into an Application, handing the security and
 * scheduling children to their own element classes. checkRelationToOthers cross-checks the
 * finished application against its EJBs, and setDTDVersion must be called before toApplication
 * because toApplication calls equals on the version.
 */
package com.elbelio.software.ejb.cli.xml.AppProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.cli.xml.CommonElements.SchedulerProp;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.SchedulerDescriptor;
import com.elbelio.software.ejb.deployment.SecurityPropDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.SecurityServiceAdapter;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

/* ********************************************
 *
 *
 *
 * AppProp :: HitachiAppProp
 *
 *
 *
 **********************************************/
public class HitachiAppProp extends EJBElementNode {

	/**
	 * Cached child values. The setters fill them during creation and doneParse fills them after
	 * parsing; the getters and toApplication read only these fields, never the tree.
	 */
	private String description 						= null;
	private Icon icons 										= null;
	private String small_icon 						= null;
	private String large_icon 						= null;
	private String lookup_name 						= null;
	private SecurityProp security_prop 		= null;
	private String start_order 						= null;
	private String scheduling_unit 				= null;
	private SchedulerProp scheduler_prop 	= null;
	private String required    						= null;
	private RefLibraries ref_libraries		= null;
    private String method_recovery_mode     = null;

    /**
     * Public identifier of the DTD the document was read against. It is compared with the two
     * constants below to decide whether managed-by-ctm is read and which required flag controls
     * scheduling.
     */
    private String strDTDVersion = null;
    private static final String PUBLIC_ID_55 = "-//Hitachi, Ltd.//DTD Application Property 5.5//EN" ;
    private static final String PUBLIC_ID_60 = "-//Hitachi, Ltd.//DTD Application Property 6.0//EN" ;

	/**
	 * Canonical child order, where a name's index is its position. The array is passed to every
	 * replaceText and replaceNode call and is indexed into childOrder.
	 */
	private static String[] tags = {
			"description",
			"icon",
			"lookup-name",
			"security-prop",
			"start-order",
			"scheduling-unit",
			"scheduling",
			"managed-by-ctm",
			"ref-libraries",
                     "method-observation-recovery-mode"
	};

	/**
	 * Name-to-index table built once from tags; for example "start-order" maps to 4 and
	 * "ref-libraries" maps to 8.
	 */
	private static Hashtable childOrder = new Hashtable();
	static {
		for (int i=0; i<tags.length; i++) {
			childOrder.put(tags[i], new Integer(i));
		}
	}

	public int getChildOrder(String nodeName) {
		Integer to = (Integer) childOrder.get(nodeName);
		// A name that is not in tags yields -1 instead of an index.
		return (to!=null)? to.intValue() : -1;
	}
	public Hashtable getChildOrder() {
		return childOrder;
	}

	// Entry point
	public static HitachiAppProp createNode(XmlDocument doc) throws
																																org.w3c.dom.DOMException {
		// The cast expects the document's element factory to return this class for that tag name.
		return (HitachiAppProp) doc.createElementEx("hitachi-application-property");
	}
	public static HitachiAppProp createNode(XmlDocument doc,
																					EJBApplicationAdapter app,
																 					Application application)
																	throws Exception
	{
		// Each setter below writes a child element and caches its value, so the returned node can
		// be read back through the getters without being parsed.
		HitachiAppProp hap = HitachiAppProp.createNode(doc);

		if (application.getDescription() != null) {
			hap.setDescription(application.getDescription());
		} else {
			// A missing description still produces an empty description child rather than omitting
			// it.
			hap.setEmptyNoLangDescription();
		}
		// If either icon URI is set, Icon.createNode builds the icon from the application; an
		// empty icon is written only when both URIs are null.
		if ( application.getSmallIconUri() == null &&
				 application.getLargeIconUri() == null) {
			/* When both small and large icon files are not specified,
			   the icon tag with empty file names is created */
			hap.setIcons( Icon.createNodeNoLangEmpty(doc) );
		} else {
			hap.setIcons(Icon.createNode(doc, application));
		}
		// The lookup name is the application name after passing through FileUtil.sanitize.
		hap.setLookupName(FileUtil.
                                  sanitize(application.getName()));
		hap.setSecurityProp(SecurityProp.createNode(doc,
							application.getSecurityProp()));
		hap.setStartOrder(application.getStartOrder());
		// An unset scheduling unit defaults to "Application", which is one of the two values
		// toApplication accepts.
		hap.setSchedulingUnit((application.getSchedulingUnit() != null)?
									application.getSchedulingUnit():"Application");

		SchedulerDescriptor slrDes = application.getSchedulerDescriptor();
		// The scheduling and ref-libraries children are written only when there is data, so their
		// fields stay null otherwise.
		if (slrDes != null)  {
			hap.setSchedulerProp(SchedulerProp.createNode(doc, slrDes));
		}

		// The boolean is written as the text "true" or "false", the only two values toApplication
		// accepts back for managed-by-ctm.
		hap.setRequired(String.valueOf(application.isManagedByCTM()));

		Vector v = application.getRefLibrariesPath();
		if (v != null && v.size() > 0) {
			hap.setRefLibraries(RefLibraries.createNode(doc, v));
		}
        // A null recovery mode is written as an empty child, and toApplication maps empty back to
        // null.
        hap.setMethodObRecoveryMode((application.getMethodObservationRecoveryMode()!= null)?
                                         application.getMethodObservationRecoveryMode():"");
		return hap;
	}

	/**
	 * Runs after the children are parsed and copies each known child into its field, keeping
	 * element children as objects and text children as strings. A repeated name overwrites the
	 * earlier value, so the last occurrence wins, and unknown names are ignored.
	 */
	public void doneParse(ParseContext ctx) throws SAXException {
		NodeList nl = getChildNodes();
		for(int i=0; i<nl.getLength(); i++) {
			Node node = nl.item(i);
			String name = node.getNodeName();
			if (name.equals("description")) {
				description = getValueString(node.getChildNodes());
			}
			else if (name.equals("icon")) {
				// These casts expect the parser to have created these children as their matching
				// element classes.
				icons = (Icon) node;
			}
			else if (name.equals("lookup-name")) {
				lookup_name = getValueString(node.getChildNodes());
			}
			else if (name.equals("security-prop")) {
				security_prop = (SecurityProp) node;
			}
			else if (name.equals("start-order")) {
				start_order = getValueString(node.getChildNodes());
			}
			else if (name.equals("scheduling-unit")) {
				scheduling_unit = getValueString(node.getChildNodes());
			} else if (name.equals("scheduling")) {
				scheduler_prop = (SchedulerProp) node;
			} else if (name.equals("managed-by-ctm")) {
				required = getValueString(node.getChildNodes());
			} else if (name.equals("ref-libraries")) {
				ref_libraries = (RefLibraries) node;
			}
            else if (name.equals("method-observation-recovery-mode")) {
                method_recovery_mode = getValueString(node.getChildNodes());
            }
		}
	}

	// Accessors
	public String getDescription() {
		return this.description;
	}
	public Icon getIcons() {
		return this.icons;
	}
	public String getLookupName() {
		return this.lookup_name;
	}
	public SecurityProp getSecurityProp() {
		return this.security_prop;
	}
	public String getStartOrder() {
		return this.start_order;
	}
	public String getSchedulingUnit() {
		return this.scheduling_unit;
	}
	public SchedulerProp getSchedulerProp() {
		return scheduler_prop;
	}
	public String getRequired() {
		return required;
	}
	public RefLibraries getRefLibraries() {
		return this.ref_libraries;
	}
    public String getMethodObRecoveryMode() {
        return this.method_recovery_mode;
    }

	// Manipulators(setters)
	private void setDescription(String newDescription)
			throws org.w3c.dom.DOMException {
		// Every setter keeps the tree and its field in step, because createNode's result is read
		// only through the fields.
		replaceText("description", newDescription, tags);
		description = newDescription;
	}
	private void setEmptyNoLangDescription()
			throws org.w3c.dom.DOMException {
		String newDescription = "";
		replaceText("description", newDescription, tags);
		description = newDescription;
	}

	private void setIcons(Icon newIcon)
			throws org.w3c.dom.DOMException {
		replaceNode(newIcon, tags);
		icons = newIcon;
	}
 	private void setLookupName(String newName)
			throws org.w3c.dom.DOMException {
		replaceText("lookup-name", newName, tags);
		lookup_name = newName;
	}
	private void setSecurityProp(SecurityProp newSecurity_prop)
			throws org.w3c.dom.DOMException {
		replaceNode(newSecurity_prop, tags);
		security_prop = newSecurity_prop;
	}
	private void setStartOrder(String newStart_order)
			throws org.w3c.dom.DOMException {
		replaceText("start-order", newStart_order, tags);
		start_order = newStart_order;
	}
	private void setSchedulingUnit(String newSchedulingUnit)
			                         throws org.w3c.dom.DOMException {
		replaceText("scheduling-unit", newSchedulingUnit, tags);
		scheduling_unit = newSchedulingUnit;
	}

	private void setSchedulerProp(SchedulerProp newSlrProp)
														throws org.w3c.dom.DOMException {
		replaceNode(newSlrProp, tags);
		scheduler_prop = newSlrProp;
	}

	private void setRequired(String newReq)
														throws org.w3c.dom.DOMException {
		replaceText("managed-by-ctm", newReq, tags);
		required = newReq;
	}

	private void setRefLibraries(RefLibraries ref_libraries)
		throws org.w3c.dom.DOMException {
		replaceNode(ref_libraries, tags);
		this.ref_libraries = ref_libraries;
	}

    private void setMethodObRecoveryMode( String mode )
                throws org.w3c.dom.DOMException {
        replaceText("method-observation-recovery-mode", mode, tags);
        method_recovery_mode = mode;
    }

    /**
     * Must be set before toApplication runs, since toApplication calls equals on this value for
     * both public identifiers.
     */
    public void setDTDVersion(String version) {
        this.strDTDVersion = version;
    }
    public String getDTDVersion() {
        return strDTDVersion;
    }

	// Add validation for value of tags
	public Application toApplication(SecurityServiceAdapter s_adapter,
																	 Application application,
                                                                     EJBServiceAdapter serviceAdapter)
											throws Exception, ExecuteException {
		// Read attributes
		String tagValue = null;

		// Validates each cached value and writes it into the given application, returning that
		// same object. The first invalid value throws ExecuteException carrying the tag name and
		// the value, and any fields already written stay in place. A null or empty description
		// both become "".
		tagValue = getDescription();
		if (tagValue == null || tagValue.equals("")) {
			application.setDescription("");
		} else {
			application.setDescription(tagValue);

		}
		// When an icon element is present, a missing small or large file is stored as ""; when
		// there is no icon element, both URIs are set to null.
		if (getIcons() != null) {
			String small_icon = null;
			String large_icon = null;

			small_icon = (getIcons().getSmallIcon()!=null)?
														 getIcons().getSmallIcon() :"";
			large_icon = (getIcons().getLargeIcon()!=null)?
														 getIcons().getLargeIcon() :"";
			application.setSmallIconUri(small_icon);
			application.setLargeIconUri(large_icon);

		} else {
			application.setSmallIconUri(null);
			application.setLargeIconUri(null);
		}
		//Security Properties
				SecurityPropDescriptor secdesc =
										application.getSecurityProp();
				// Expects a security-prop child to be present. Its convert updates the
				// application's existing descriptor and returns it.
				secdesc = getSecurityProp().convert(s_adapter, secdesc);
				application.setSecurityProp(secdesc);
				// start-order
				int start_order = 0;
				tagValue = getStartOrder();
				// An empty start-order clears the value. Otherwise the value must parse as a
				// non-negative int: "3" is stored as "3", while "-1" or "x" throws KDJE37322-E.
				// The stored string is re-rendered from the int, so "007" becomes "7".
				if (tagValue == null || tagValue.equals("")) {
					application.setStartOrder(null);
				} else {
					boolean invalidValue = false;
					try {
						start_order = Integer.parseInt(tagValue);
					} catch (NumberFormatException e) {
						invalidValue = true;
					}
					if (invalidValue ||
							start_order < 0 ||
							Integer.MAX_VALUE < start_order) {
						Object[] args = {"start-order", tagValue};
						throw new ExecuteException("KDJE37322-E", args);
					}
					application.setStartOrder(String.valueOf(start_order));
				}
				// scheduling-unit
				tagValue = getSchedulingUnit();
				if (tagValue == null || tagValue.equals("")) {
					application.setSchedulingUnit(null);
				} else {
					// Only the exact, case-sensitive strings "Application" and "Bean" are
					// accepted, so "bean" throws KDJE37322-E.
					String[] validValues = {"Application", "Bean"};
					boolean isValid = false;
					for (int i = 0; i < validValues.length; i++) {
						if (tagValue.equals(validValues[i])) {
							isValid = true;
							break;
						}
					}

					if (!isValid) {
						Object[] args = {"scheduling-unit", tagValue};
						throw new ExecuteException("KDJE37322-E", args);
					}
					application.setSchedulingUnit(tagValue);
				}

		// managed-by-ctm (not read for the 5.5 and 6.0 DTDs)
				boolean managed_by_ctm = false;
				// Under the 5.5 and 6.0 DTDs this block is skipped, leaving managed_by_ctm false
				// and the application's flag unchanged. Under any other version the value must be
				// exactly "true" or "false".
				if (!(getDTDVersion().equals(PUBLIC_ID_55) ||
                              getDTDVersion().equals(PUBLIC_ID_60))) {
                    tagValue = getRequired();
                    boolean invalidValue = false;
                    try {
                        // A missing tag makes equals throw, and the catch turns that into the same
                        // invalid-value error.
                        if (tagValue.equals("true")||tagValue.equals("false")){
                            managed_by_ctm = Boolean.valueOf(tagValue).booleanValue();
                        } else {
                            invalidValue = true;
                        }
                    } catch (Exception e) {
                        invalidValue = true;
                    }
                    if (invalidValue) {
                        Object[] args = {"managed-by-ctm", tagValue};
                        throw new ExecuteException("KDJE37322-E", args);
                    }
                    application.setManagedByCTM(managed_by_ctm);
                }
		// SCHEDULER PROP
				SchedulerProp slrProp = getSchedulerProp();
				if (slrProp != null) {
                    // When the server edition is not Enterprise, a required scheduling setting is
                    // rejected. The required flag comes from the scheduling element under the 5.5
                    // and 6.0 DTDs and from managed-by-ctm under other versions.
                    if ((getDTDVersion().equals(PUBLIC_ID_55) ||
                              getDTDVersion().equals(PUBLIC_ID_60))) {
                        if (!serviceAdapter.getServerEnv().isEditionEnterprise() && slrProp.getRequired().equals("true")){
                            throw new ExecuteException("KDJE37350-E", 
                                                       new Object[] {"scheduling"});
                        }
                    } else {
                        if (!serviceAdapter.getServerEnv().isEditionEnterprise() && getRequired().equals("true")){
                            throw new ExecuteException("KDJE37350-E", 
                                                       new Object[] {"scheduling"});
                        }
                    }
					SchedulerDescriptor sd =
															application.getSchedulerDescriptor();
					// Reuses the application's scheduler descriptor when one exists, so convert
					// updates it rather than starting fresh. convert also receives this element
					// and the managed-by-ctm value read above.
					if (sd == null)
						sd = DescriptorFactory.createSchedulerDescriptor();
					sd = getSchedulerProp().convert(application, sd, this, managed_by_ctm);
					application.setSchedulerDescriptor(sd);
				}

		// REF LIBRARIES
				Vector newRefLibsPath = null;

				RefLibraries refLibs = getRefLibraries();
				if (refLibs != null) {
						newRefLibsPath = refLibs.getClassPaths();
					if (newRefLibsPath.contains("")) {// empty class path
						Object[] args = {"classpath"};
						throw new ExecuteException("KDJE37321-E", args);
					}
				}
				application.setRefLibrariesPath(newRefLibsPath);

		// METHOD RECOVERY MODE
				tagValue = getMethodObRecoveryMode();
				// Only "thread" is accepted, and an empty or missing value clears the mode to
				// null.
				if (tagValue == null || tagValue.equals("")) {
                        application.setMethodObservationRecoveryMode(null);
				} else {
					if ( !tagValue.equals("thread") ) {
						Object[] args = {"method-observation-recovery-mode", tagValue};
						throw new ExecuteException("KDJE37322-E", args);
					}
                    application.setMethodObservationRecoveryMode(tagValue);
				}

		return application;
	}


	/* ****************************************************************
	 *  CHECK RELATION
	 **************************************************************** */
	/*
	 * Check the value of this node against the other nodes of the application.
	 */
	public void checkRelationToOthers(Application newApp)
		  throws Exception
	{
		/*
		 * When managed by CTM, at least one EJB must have scheduling enabled.
		 */
		if(newApp.isManagedByCTM()) {
			// Null descriptors are skipped. An empty descriptor list leaves isNoSchedulable true,
			// so it fails the check with KDJE37346-E.
			Vector edescList_vec = (Vector)newApp.getEjbDescriptors(); //Vector<EjbDescriptor>
			boolean isNoSchedulable = true;
			for (Enumeration e = edescList_vec.elements(); e.hasMoreElements();) {
				EjbDescriptor edesc = (EjbDescriptor)e.nextElement();
				if(edesc != null) {
					if(edesc.isSchedulingEnabled())
					{
						isNoSchedulable = false;
						break;
					}				
				}
			}
			if(isNoSchedulable) {
				throw new ExecuteException("KDJE37346-E", null);
			}
		}

		// Scheduling relations are checked only when a scheduling element was parsed or set, and
		// that element receives this node as well.
		if(scheduler_prop != null)
		scheduler_prop.checkRelAppSchedulToOthers(newApp, this);

	}
}
