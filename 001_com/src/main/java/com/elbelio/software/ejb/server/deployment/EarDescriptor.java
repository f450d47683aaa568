/*
 * Describes an enterprise application archive for deployment: its URLs, the module archives
 * grouped by kind (EJB, web, application client, resource adapter, library), lists of modules to
 * delete, raw descriptor and archive bytes, and the warnings, errors and exception produced while
 * handling it. The five module lists are Vectors of JarDescriptor that setters copy and getters
 * return as copies, so a caller's Vector never aliases the internal one, while the delete lists
 * and warning lists are kept by reference. Equality and hash code both come from toString, which
 * covers only the id, the URLs and the module lists.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.deployment.Application;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This object holds information about an application's content required for
 * deployment.
 */
public class EarDescriptor implements Serializable {
	protected String id = null;
	protected URL jar = null;
	protected URL cfg = null;
	protected URL exCfg = null;
	protected URL aux = null;
	protected String description = null;
	/**
	 * Start empty so add and remove work at once; setters replace them with copies and the
	 * removeAll methods set them to null.
	 */
	protected Vector ejbjars = new Vector();
	protected Vector wars = new Vector();
	protected Vector appClientJars = new Vector();
	protected Vector rars = new Vector();
	protected Vector libjars = new Vector();
	/**
	 * Start empty so addWarningMessage methods can append before any setter runs; the setters
	 * store the caller's Vector itself.
	 */
	protected Vector warningMsgsGUI = new Vector();
	protected Vector warningMsgsCUI = new Vector();
	protected String errMsgGUI = null;
	protected String errMsgCUI = null;
	protected Throwable throwable = null;
	/**
	 * Filled only by readJarContents, which the name-and-URL constructor calls; otherwise null.
	 */
	protected byte[] mJarContents = null;
	private String name = null;
	/**
	 * Left null until a setter assigns a list; the matching getter creates an empty ArrayList on
	 * first read.
	 */
	private List deleteAppClientJars = null;
	private List deleteEjbJars = null;
	private List deleteLibJars = null;
	private List deleteRars = null;
	private List deleteWars = null;
	private JarDescriptor ear = null;
	/**
	 * Both arrays stay null until readCfgContents runs, which the constructor taking an
	 * Application does only when that application is non-null.
	 */
	private byte[] cfgContents = null;
	private byte[] exCfgContents = null;
	private ImportAppException importAppException = null;

	public EarDescriptor() {
	}

	public EarDescriptor(URL jarUrl) {
		this();
		setJarURL(jarUrl);
	}

	public EarDescriptor(
		URL jarUrl,
		URL cfgUrl,
		URL exCfgUrl,
		URL auxUrl)
		{
		this();
		setJarURL(jarUrl);
		setCfgURL(cfgUrl);
		setExCfgURL(exCfgUrl);
		setAuxURL(auxUrl);
	}

	public EarDescriptor(
        URL jarUrl,
        URL cfgUrl,
        URL exCfgUrl,
        URL auxUrl,
        Vector ejbJars,
        Vector wars,
        Vector appClientJars,
        Vector rars,
        Vector libJars) {
		this();
		setJarURL(jarUrl);
		setCfgURL(cfgUrl);
		setExCfgURL(exCfgUrl);
		setAuxURL(auxUrl);
		setEjbJars(ejbJars);
		setWars(wars);
		setApplicationClientJars(appClientJars);
		setRars(rars);
		setLibJars(libJars);
	}

	/**
	 * Reads the archive eagerly, so an unreadable URL makes construction fail with IOException.
	 */
	public EarDescriptor(
			String name,
			URL jarUrl) throws IOException {
		this();
		this.name = name;
		setJarURL(jarUrl);
		readJarContents(jarUrl);
	}

	/**
	 * Never sets the jar URL, so toString gives the fixed empty text and any two descriptors built
	 * this way without a later setJarURL are equal. Null module Vectors leave the initial empty
	 * ones in place, while null delete Lists stay null until their getters are called.
	 */
	public EarDescriptor(
			String id,
			String name,
			Application application,
			Vector appClientJars,
			Vector ejbJars,
			Vector libJars,
			Vector rars,
			Vector wars,
			List deleteAppClientJars,
			List deleteEjbJars,
			List deleteLibJars,
			List deleteRars,
			List deleteWars) throws IOException {
		this();
		this.id = id;
		this.name = name;
		if (application != null) {
			readCfgContents(application);
		}
		setApplicationClientJars(appClientJars);
		setEjbJars(ejbJars);
		setLibJars(libJars);
		setRars(rars);
		setWars(wars);
		setDeleteApplicationClientJars(deleteAppClientJars);
		setDeleteEjbJars(deleteEjbJars);
		setDeleteLibJars(deleteLibJars);
		setDeleteRars(deleteRars);
		setDeleteWars(deleteWars);
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return this.id;
	}

	final public void setJarURL(URL value) {
		this.jar = value;
	}

	public URL getJarURL() {
		return this.jar;
	}

	final public void setCfgURL(URL value) {
		this.cfg = value;
	}

	public URL getCfgURL() {
		return this.cfg;
	}

	final public void setExCfgURL(URL value) {
		this.exCfg = value;
	}

	public URL getExCfgURL() {
		return this.exCfg;
	}

	final public void setAuxURL(URL value) {
		this.aux = value;
	}

	public URL getAuxURL() {
		return this.aux;
	}

	final public void setName(String value) {
		this.name = value;
	}

	final public String getName() {
		return this.name;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * Stores a shallow copy: later changes to the caller's Vector do not show here, but the
	 * JarDescriptor objects are shared. A null argument leaves the current list unchanged rather
	 * than clearing it.
	 */
	final public void setEjbJars(Vector value) {
		if (value != null) {
			this.ejbjars = (Vector) value.clone();
		}
	}

	/**
	 * Vector.contains compares with equals, so a descriptor equal to one already listed is not
	 * added twice.
	 */
	public void addEjbJar(JarDescriptor jarDescriptor) {
		if (!this.ejbjars.contains(jarDescriptor)) {
			this.ejbjars.add(jarDescriptor);
		}
	}

	/**
	 * Vector.remove drops only the first equal element; since add refuses duplicates there is at
	 * most one.
	 */
	public void removeEjbJar(JarDescriptor jarDescriptor) {
		if (this.ejbjars.contains(jarDescriptor)) {
			this.ejbjars.remove(jarDescriptor);
		}
	}

	/**
	 * Sets the list to null instead of emptying it, so getEjbJars then returns null and toString
	 * leaves out the ejbjars section; setEjbJars with a non-null Vector brings a list back.
	 */
	public void removeAllEjbJar() {
		this.ejbjars = null;
	}

	/**
	 * Returns a copy so callers can change the result without touching this descriptor; null only
	 * after removeAllEjbJar.
	 */
	public Vector getEjbJars() {
		if (ejbjars == null) {
			return null;
		}
		return (Vector) this.ejbjars.clone();
	}

	final public void setDeleteEjbJars(List value) {
		this.deleteEjbJars = value;
	}

	/**
	 * Creates and keeps an empty list on the first call, so the result is never null and additions
	 * to it are seen by later calls.
	 */
	final public List getDeleteEjbJars() {
		if (this.deleteEjbJars == null) {
			this.deleteEjbJars = new ArrayList();
		}
		return this.deleteEjbJars;
	}

	/**
	 * Same copy-and-ignore-null rule as setEjbJars; the wars, client, rar and library methods
	 * follow the ejbjars pattern one for one.
	 */
	final public void setWars(Vector value) {
		if (value != null) {
			this.wars = (Vector) value.clone();
		}
	}

	public void addWar(JarDescriptor jarDescriptor) {
		if (!this.wars.contains(jarDescriptor)) {
			this.wars.add(jarDescriptor);
		}
	}

	public void removeWar(JarDescriptor jarDescriptor) {
		if (this.wars.contains(jarDescriptor)) {
			this.wars.remove(jarDescriptor);
		}
	}

	public void removeAllWars() {
		this.wars = null;
	}

	public Vector getWars() {
		if (wars == null) {
			return null;
		}
		return (Vector) this.wars.clone();
	}

	final public void setDeleteWars(List value) {
		this.deleteWars = value;
	}

	final public List getDeleteWars() {
		if (this.deleteWars == null) {
			this.deleteWars = new ArrayList();
		}
		return this.deleteWars;
	}

	final public void setApplicationClientJars(Vector value) {
		if (value != null) {
			this.appClientJars = (Vector) value.clone();
		}
	}

	public void addApplicationClientJar(JarDescriptor jarDescriptor) {
		if (!this.appClientJars.contains(jarDescriptor)) {
			this.appClientJars.add(jarDescriptor);
		}
	}

	public void removeApplicationClientJar(JarDescriptor jarDescriptor) {
		if (this.appClientJars.contains(jarDescriptor)) {
			this.appClientJars.remove(jarDescriptor);
		}
	}

	public void removeAllApplicationClientJars() {
		this.appClientJars = null;
	}

	public Vector getApplicationClientJars() {
		if (appClientJars == null) {
			return null;
		}
		return (Vector) this.appClientJars.clone();
	}

	final public void setDeleteApplicationClientJars(List value) {
		this.deleteAppClientJars = value;
	}

	final public List getDeleteApplicationClientJars() {
		if (this.deleteAppClientJars == null) {
			this.deleteAppClientJars = new ArrayList();
		}
		return this.deleteAppClientJars;
	}

	final public void setRars(Vector value) {
		if (value != null) {
			this.rars = (Vector) value.clone();
		}
	}

	public void addRar(JarDescriptor jarDescriptor) {
		if (!this.rars.contains(jarDescriptor)) {
			this.rars.add(jarDescriptor);
		}
	}

	public void removeRar(JarDescriptor jarDescriptor) {
		if (this.rars.contains(jarDescriptor)) {
			this.rars.remove(jarDescriptor);
		}
	}

	public void removeAllRar() {
		this.rars = null;
	}

	public Vector getRars() {
		if (rars == null) {
			return null;
		}
		return (Vector) this.rars.clone();
	}

	final public void setDeleteRars(List value) {
		this.deleteRars = value;
	}

	final public List getDeleteRars() {
		if (this.deleteRars == null) {
			this.deleteRars = new ArrayList();
		}
		return this.deleteRars;
	}

	final public void setLibJars(Vector value) {
		if (value != null) {
			this.libjars = (Vector) value.clone();
		}
	}

	public void addLibJar(JarDescriptor jarDescriptor) {
		if (!this.libjars.contains(jarDescriptor)) {
			this.libjars.add(jarDescriptor);
		}
	}

	public void removeLibJar(JarDescriptor jarDescriptor) {
		if (this.libjars.contains(jarDescriptor)) {
			this.libjars.remove(jarDescriptor);
		}
	}

	public void removeAllLibJar() {
		this.libjars = null;
	}

	public Vector getLibJars() {
		if (libjars == null) {
			return null;
		}
		return (Vector) this.libjars.clone();
	}

	final public void setDeleteLibJars(List value) {
		this.deleteLibJars = value;
	}

	final public List getDeleteLibJars() {
		if (this.deleteLibJars == null) {
			this.deleteLibJars = new ArrayList();
		}
		return this.deleteLibJars;
	}

	final public void setEar(JarDescriptor value) {
		this.ear = value;
	}

	final public JarDescriptor getEar() {
		return this.ear;
	}

	final public byte[] getCfgContents() {
		return this.cfgContents;
	}

	final public byte[] getExCfgContents() {
		return this.exCfgContents;
	}

	/**
	 * Reads both descriptors in turn; if the second read throws, cfgContents already holds the new
	 * first result.
	 */
	final public void readCfgContents(Application application)
		throws IOException {
		// 0: standard application descriptor, 6: vendor-specific descriptor
		this.cfgContents =
			ByteSequenceUtil.read(application, 0);
		this.exCfgContents =
			ByteSequenceUtil.read(application, 6);
	}

	public byte[] getJarContents() {
		return this.mJarContents;
	}

	/**
	 * Replaces any earlier contents; on IOException the previous bytes stay, since the assignment
	 * never happens.
	 */
	public void readJarContents(File file) throws IOException {
		mJarContents = ByteSequenceUtil.read(file);
	}

	final public void readJarContents(URL url) throws IOException {
		mJarContents = ByteSequenceUtil.read(url);
	}

	/**
	 * Stores the given Vector itself, not a copy, so messages added later through
	 * addWarningMessageForGUI land in the caller's Vector.
	 */
	public void setWarningMessagesForGUI(Vector value) {
		this.warningMsgsGUI = value;
	}

	public void setWarningMessagesForCUI(Vector value) {
		this.warningMsgsCUI = value;
	}

	public Vector getWarningMessagesForGUI() {
		return this.warningMsgsGUI;
	}

	public Vector getWarningMessagesForCUI() {
		return this.warningMsgsCUI;
	}

	public void addWarningMessageForGUI(String message) {
		this.warningMsgsGUI.add(message);
	}

	public void addWarningMessageForCUI(String message) {
		this.warningMsgsCUI.add(message);
	}

	public void setErrorMessageForGUI(String value) {
		this.errMsgGUI = value;
	}

	public void setErrorMessageForCUI(String value) {
		this.errMsgCUI = value;
	}

	public String getErrorMessageForGUI() {
		return this.errMsgGUI;
	}

	public String getErrorMessageForCUI() {
		return this.errMsgCUI;
	}

	public void setThrowable(Throwable value) {
		this.throwable = value;
	}

	public Throwable getThrowable() {
		return this.throwable;
	}

	/**
	 * Builds id:jar:cfg:exCfg/aux followed by one line per non-null module list. For id "app", jar
	 * file:/a.ear, no other URLs and empty lists it gives "app:file:/a.ear", then lines
	 * "ejbjars:(Empty)", "wars:(Empty)" and so on; each listed jar is followed by a comma, and
	 * with a null id the text starts with the colon.
	 */
	public String toString() {
		// Without a jar URL nothing else is printed, even if the id or modules are set.
		if (jar == null)
			return "(Empty EarDescriptor)";
		StringBuffer sb = new StringBuffer();
		if (id != null) {
			sb.append(id);
		}
		if (jar != null) {
			sb.append(":");
			sb.append(jar.toString());
		}
		if (cfg != null) {
			sb.append(":");
			sb.append(cfg.toString());
		}
		if (exCfg != null) {
			sb.append(":");
			sb.append(exCfg.toString());
		}
		if (aux != null) {
			sb.append("/");
			sb.append(aux.toString());
		}
		if (ejbjars != null) {
			// Uses the platform line separator, so the rendered text differs between operating
			// systems.
			sb.append(System.getProperty("line.separator"));
			sb.append("ejbjars:");
			if (ejbjars.size() > 0) {
				for (int i = 0; i < ejbjars.size(); i++) {
					// The cast requires every element to be a JarDescriptor; any other element
					// makes this throw ClassCastException.
					sb.append(((JarDescriptor) ejbjars.elementAt(i)).toString());
					sb.append(",");
				}
			} else {
				sb.append("(Empty)");
			}
		}
		if (wars != null) {
			sb.append(System.getProperty("line.separator"));
			sb.append("wars:");
			if (wars.size() > 0) {
				for (int i = 0; i < wars.size(); i++) {
					sb.append(((JarDescriptor) wars.elementAt(i)).toString());
					sb.append(",");
				}
			} else {
				sb.append("(Empty)");
			}
		}
		if (appClientJars != null) {
			sb.append(System.getProperty("line.separator"));
			sb.append("appliction-clients:");
			if (appClientJars.size() > 0) {
				for (int i = 0; i < appClientJars.size(); i++) {
					sb.append(
						((JarDescriptor) appClientJars.elementAt(i)).toString());
					sb.append(",");
				}
			} else {
				sb.append("(Empty)");
			}
		}
		if (rars != null) {
			sb.append(System.getProperty("line.separator"));
			sb.append("rars:");
			if (rars.size() > 0) {
				for (int i = 0; i < rars.size(); i++) {
					sb.append(((JarDescriptor) rars.elementAt(i)).toString());
					sb.append(",");
				}
			} else {
				sb.append("(Empty)");
			}
		}
		if (libjars != null) {
			sb.append(System.getProperty("line.separator"));
			sb.append("libjars:");
			if (libjars.size() > 0) {
				for (int i = 0; i < libjars.size(); i++) {
					sb.append(((JarDescriptor) libjars.elementAt(i)).toString());
					sb.append(",");
				}
			} else {
				sb.append("(Empty)");
			}
		}
		return sb.toString();
	}

	/**
	 * Derived from toString so it agrees with equals: descriptors with the same id, URLs and
	 * module lists hash alike even if their names, contents or messages differ.
	 */
	public int hashCode() {
		return toString().hashCode();
	}

	/**
	 * Compares rendered text, so element order within each module list matters and fields outside
	 * toString are ignored.
	 */
	public boolean equals(Object other) {
		if (other instanceof EarDescriptor) {
			return this.toString().equals(other.toString()) ? true : false;
		} else {
			return false;
		}
	}

	final public void setImportAppException(ImportAppException exception) {
		this.importAppException = exception;
	}

	final public ImportAppException getImportAppException() {
		return this.importAppException;
	}
}
