/*
 * Represents an ejb-local-ref element, which is either read from parsed XML or built from an
 * EjbReferenceDescriptor. On parsing, doneParse copies each child's text into fields and gathers
 * descriptions keyed by xml:lang. On building, createNodes keeps only local references, and
 * createNode writes each value through private setters that update the DOM child and the field
 * together. toEjbLocalRef turns the fields back into a descriptor, and checkItems checks required
 * values, the description count for older spec levels, and that ejb-link names a matching bean.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbReferenceDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class EjbLocalRef extends EJBElementNode {

	/**
	 * Maps a language code to description text. It is filled by doneParse or setDescriptions and
	 * read by toEjbLocalRef and checkItems.
	 */
	private Map descriptions = new HashMap();
	private String ejb_ref_name = null;
	private String ejb_ref_type = null;
	private String local_home = null;
	private String local = null;
	private String ejb_link = null;
	/**
	 * Holds the injection-target element nodes themselves, not their text.
	 */
	private Vector injection_target = new Vector();

	/**
	 * Set by doneParse when an xml:lang repeats, and thrown only later by checkItems, so parsing
	 * itself still completes.
	 */
	private ExecuteException xmlLangError = null;

	/**
	 * The array order is the required child order. Each index is both the position stored in
	 * childOrder and the position getRefNode uses through replaceText and insertNodes.
	 */
	private static String[] tags = { "description", "ejb-ref-name",
			"ejb-ref-type", "local-home", "local", "ejb-link",
			"injection-target" };

	/**
	 * Shared by all instances and filled once below, so description maps to 0 and injection-target
	 * to 6.
	 */
	private static Hashtable childOrder = new Hashtable();

	static {
		for (int i = 0; i < tags.length; i++) {
			childOrder.put(tags[i], new Integer(i));
		}
	}

	/**
	 * Returns the tag's position, or -1 for a tag that is not a child of ejb-local-ref.
	 */
	public int getChildOrder(String tag) {
		Integer value = (Integer) childOrder.get(tag);
		if (value != null)
			return value.intValue();
		else
			return -1;
	}

	public Hashtable getChildOrder() {
		return childOrder;
	}

	public static EjbLocalRef createNode(XmlDocument doc) throws DOMException {
		// The cast expects the document's element factory to create this class for
		// "ejb-local-ref".
		return (EjbLocalRef) doc.createElementEx("ejb-local-ref");
	}

	/**
	 * Filters the bean's references down to those with isLocal set; the vector's capacity is sized
	 * for all references, including remote ones.
	 */
	public static Vector createNodes(XmlDocument doc, EjbSessionDescriptor desc)
			throws DOMException, Exception {
		Set set = desc.getEjbReferenceDescriptors();
		Vector vec = new Vector(set.size());
		for (Iterator i = set.iterator(); i.hasNext();) {
			EjbReferenceDescriptor ejbReference = (EjbReferenceDescriptor) i
					.next();
			if (ejbReference.isLocal())
				vec.add(createNode(doc, ejbReference));
		}
		return vec;
	}

	/**
	 * Does the same as the set-based overloads for any enumeration; every element must be an
	 * EjbReferenceDescriptor or the cast fails.
	 */
	public static Vector createNodes(XmlDocument doc, Enumeration enums)
			throws DOMException, Exception {
		Vector vec = new Vector();
		while (enums.hasMoreElements()) {
			EjbReferenceDescriptor ejbReference = (EjbReferenceDescriptor) enums
					.nextElement();
			if (!ejbReference.isLocal())
				continue;
			vec.add(createNode(doc, ejbReference));
		}
		return vec;
	}

	public static Vector createNodes(XmlDocument doc, EjbEntityDescriptor desc)
			throws DOMException, Exception {
		Set set = desc.getEjbReferenceDescriptors();
		Vector vec = new Vector(set.size());
		for (Iterator i = set.iterator(); i.hasNext();) {
			EjbReferenceDescriptor ejbReference = (EjbReferenceDescriptor) i
					.next();
			if (ejbReference.isLocal())
				vec.add(createNode(doc, ejbReference));
		}
		return vec;
	}

	public static Vector createNodes(XmlDocument doc,
			EjbMessageBeanDescriptor desc) throws DOMException, Exception {
		Set set = desc.getEjbReferenceDescriptors();
		Vector vec = new Vector(set.size());
		for (Iterator i = set.iterator(); i.hasNext();) {
			EjbReferenceDescriptor ejbReference = (EjbReferenceDescriptor) i
					.next();
			if (ejbReference.isLocal())
				vec.add(createNode(doc, ejbReference));
		}
		return vec;
	}

	/**
	 * Builds one element from a reference. A missing or empty description set still yields one
	 * empty "en" description. Null type, home and bean class names become "" so their elements
	 * exist with empty text. An unlinked reference gets an empty ejb-link. The name is passed as
	 * it is, so a null name creates no ejb-ref-name child. Injection targets are only added when
	 * present.
	 */
	private static EjbLocalRef createNode(final XmlDocument doc,
			EjbReferenceDescriptor ref) throws DOMException, Exception {
		EjbLocalRef newNode = createNode(doc);

		if ((ref.getDescriptionSet() != null)
				&& (ref.getDescriptionSet().size() > 0))
			newNode.setDescriptions(ref.getDescriptionSet());
		else
			newNode.setEmptyDescription();

		newNode.setEjbRefName(ref.getName());
		newNode.setEjbRefType(ref.getType() != null ? ref.getType() : "");
		newNode.setLocalHome(ref.getHomeClassName() != null ? ref
				.getHomeClassName() : "");
		newNode.setLocal(ref.getBeanClassName() != null ? ref.getBeanClassName()
				: "");
		newNode.setEjbLink(ref.isLinked() ? ref.getLinkName() : "");
		if (ref.getInjectionTargets() != null
				&& ref.getInjectionTargets().size() > 0) {
			newNode.setInjectionTarget(InjectionTarget
					.createNode(doc, ref));
		}

		return newNode;
	}

	/**
	 * Scans the direct children once. For single-valued tags a later child overwrites the field
	 * set by an earlier one. A description without xml:lang counts as "en", so an untagged
	 * description plus one tagged "en" is a duplicate.
	 */
	public void doneParse(ParseContext context) throws SAXException {
		NodeList children = this.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			String nodeName = n.getNodeName();
			if (nodeName.equals("description")) {
				String descBody = getValueString(n.getChildNodes());
				Node attr = n.getAttributes().getNamedItem("xml:lang");
				String lang = "";
				if (attr != null) {
					lang = attr.getNodeValue();
				} else {
					lang = "en";
				}
				// put returns the previous text for that language, which signals a repeat. The
				// later text stays in the map, and only the last repeat is kept as the error.
				if (descriptions.put(lang, descBody) != null) {
					xmlLangError = new ExecuteException(
							"KDJE37378-E", new Object[] {
									"description", "xml:lang", lang });
				}
			} else if (nodeName.equals("ejb-ref-name")) {
				ejb_ref_name = getValueString(n.getChildNodes());
			} else if (nodeName.equals("ejb-ref-type")) {
				ejb_ref_type = getValueString(n.getChildNodes());
			} else if (nodeName.equals("local-home")) {
				local_home = getValueString(n.getChildNodes());
			} else if (nodeName.equals("local")) {
				local = getValueString(n.getChildNodes());
			} else if (nodeName.equals("ejb-link")) {
				ejb_link = getValueString(n.getChildNodes());
			} else if (nodeName.equals("injection-target")) {
				injection_target.addElement(n);
			}
		}
	}

	public Map getDescriptions() {
		return descriptions;
	}

	public String getEjbRefName() {
		return ejb_ref_name;
	}

	public String getEjbRefType() {
		return ejb_ref_type;
	}

	public String getLocalHome() {
		return local_home;
	}

	public String getLocal() {
		return local;
	}

	public String getEjbLink() {
		return ejb_link;
	}

	public Vector getInjectionTarget() {
		return injection_target;
	}

	/**
	 * Each LangKeeper becomes a new description element, added after any earlier ones because
	 * replace is false. The map is rebuilt from the same entries, so with a repeated language the
	 * later text wins in the map while both elements remain.
	 */
	private void setDescriptions(Set descs) throws DOMException, Exception {
		descriptions.clear();
		Map setMap = new HashMap();
		Object[] arg1 = descs.toArray();
		for (int i = 0; i < arg1.length; i++) {
			LangKeeper lk = (LangKeeper) arg1[i];
			String lang = lk.getXmlLang();
			String tx = lk.getTagText();
			addText_LangElement("description", tx, lang, false);
			setMap.put(lang, tx);
		}
		descriptions = setMap;
	}

	/**
	 * Each setter writes the DOM child in tags order and then mirrors the value into its field,
	 * keeping the two in step for toEjbLocalRef and checkItems.
	 */
	private void setEjbRefName(String value) throws DOMException {
		replaceText("ejb-ref-name", value, tags);
		ejb_ref_name = value;
	}

	private void setEjbRefType(String value) throws DOMException {
		replaceText("ejb-ref-type", value, tags);
		this.ejb_ref_type = value;
	}

	private void setLocalHome(String value) throws DOMException {
		replaceText("local-home", value, tags);
		this.local_home = value;
	}

	private void setLocal(String value) throws DOMException {
		replaceText("local", value, tags);
		this.local = value;
	}

	private void setEjbLink(String value) throws DOMException {
		replaceText("ejb-link", value, tags);
		this.ejb_link = value;
	}

	/**
	 * First removes the nodes recorded so far, then inserts the new ones; injection-target is last
	 * in tags, so they are appended. The stored copy is a shallow clone, so later changes to the
	 * caller's vector do not alter the record.
	 */
	private void setInjectionTarget(Vector vectorString) throws DOMException {
		removeNodes(injection_target);
		insertNodes(vectorString, tags);
		injection_target = (Vector) vectorString.clone();
	}

	/**
	 * Builds a local reference descriptor from the fields. Each description entry becomes a
	 * LangKeeper, and an empty ejb-link becomes a null link name. injection_target is not copied
	 * here.
	 */
	public EjbReferenceDescriptor toEjbLocalRef() throws Exception {
		EjbReferenceDescriptor erd = DescriptorFactory
				.createEjbReferenceDescriptor();
		erd.setLocal(true);
		if (this.getDescriptions() != null && this.getDescriptions().size() > 0) {
			Object[] arg1 = getDescriptions().keySet().toArray();
			for (int i = 0; i < arg1.length; i++) {
				String lang = (String) arg1[i];
				LangKeeper lk = DescriptorFactory.createLangKeeper(lang,
						(String) getDescriptions().get(lang));
				erd.addDescription(lk);
			}
		}
		erd.setName(getEjbRefName());
		erd.setType(getEjbRefType());
		erd.setHomeClassName(getLocalHome());
		erd.setBeanClassName(getLocal());
		if (getEjbLink() != null && !getEjbLink().equals(""))
			erd.setLinkName(getEjbLink());
		else
			erd.setLinkName(null);
		return erd;
	}

	/**
	 * The checks run in a fixed order, and the first failure is the one reported. local-home only
	 * has to be present, so empty text passes here, while ejb-ref-name, ejb-ref-type and local
	 * must be non-blank.
	 */
	public void checkItems(Application app, WebBundleDescriptor wbd,
			EjbBundleDescriptor ebd) throws ExecuteException {
		if (getEjbRefName() == null || getEjbRefName().trim().equals("")) {
			throw new ExecuteException(
					"KDJE37321-E", new Object[] {
							"ejb-ref-name" });
		}

		if (getEjbRefType() == null || getEjbRefType().trim().equals("")) {
			throw new ExecuteException(
					"KDJE37321-E", new Object[] {
							"ejb-ref-type" });
		}

		if (!DTDTags.checkData(this, "ejb-ref-type", getEjbRefType())) {
			throw new ExecuteException(
					"KDJE37322-E", new Object[] {
							"ejb-ref-type", getEjbRefType() });
		}

		if (getLocalHome() == null) {
			throw new ExecuteException(
					"KDJE37321-E", new Object[] {
							"local-home" });
		}

		if (getLocal() == null || getLocal().trim().equals("")) {
			throw new ExecuteException(
					"KDJE37321-E", new Object[] {
							"local" });
		}

		if (xmlLangError != null) {
			throw xmlLangError;
		}

		// Servlet 2.2/2.3 and EJB 1.1/2.0 allow only one description. eImage names the level for
		// the message, and when both bundles qualify the EJB label is used.
		boolean chkflg = false;
		if (wbd != null && (wbd.isWEB22() || wbd.isWEB23())) {
			chkflg = true;
		}
		if (ebd != null && (ebd.isEJB11() || ebd.isEJB20())) {
			chkflg = true;
		}
		if (chkflg) {
			String eImage = "";
			if (wbd != null) {
				if (wbd.isWEB22()) {
					eImage = "Servlet2.2";
				} else {
					eImage = "Servlet2.3";
				}
			}
			if (ebd != null) {
				if (ebd.isEJB11()) {
					eImage = "EJB1.1";
				} else {
					eImage = "EJB2.0";
				}
			}
			if (this.getDescriptions() != null
					&& this.getDescriptions().size() > 1) {
				throw new ExecuteException(
						"KDJE37383-E", new Object[] {
								eImage, "description" });
			}
		}

		// ejb-link resolution is skipped when there is no application or no link.
		if (app == null || getEjbLink() == null || getEjbLink().equals("")) {
			return;
		}

		boolean found = false;
		Vector ejbDesc_vec = app.getEjbDescriptors();
		String link = getEjbLink();
		// an ejb-link of the form "archive#ejbName" names the archive explicitly
		String prefix_ejb_link = null;
		// Example: "beans.jar#Cart" gives prefix "beans.jar" and link "Cart". "#Cart" has s1 = 0
		// and "beans.jar#" has nothing after '#', so neither is split and the whole string is
		// compared.
		int s1 = link.lastIndexOf("#");
		if (s1 > 0 && link.length() > s1 + 1) {
			prefix_ejb_link = link.substring(0, s1);
			link = link.substring(s1 + 1);
		}
		for (int z = 0; z < ejbDesc_vec.size(); z++) {
			EjbDescriptor ed_temp = (EjbDescriptor) ejbDesc_vec.elementAt(z);
			String edn = ed_temp.getEjbName();
			if (edn.equals(link)) {
				// A bean name defined more than once in the application needs an archive prefix to
				// tell the beans apart.
				if (app.isMultiplexDefinedEjbName(edn, null)) {
					if (prefix_ejb_link == null || prefix_ejb_link.equals("")) {
						throw new ExecuteException(
								"KDJE37322-E", new Object[] {
										"ejb-link", getEjbLink() });
					}
				}
				// With a prefix, a bean from an archive whose non-empty URI differs is skipped,
				// and the search continues.
				if (prefix_ejb_link != null && !prefix_ejb_link.equals("")) {
					String qname = ed_temp.getEjbBundleDescriptor()
							.getArchivist().getArchiveUri();
					if (qname != null && !qname.equals("")
							&& !qname.equals(prefix_ejb_link)) {
						continue;
					}
				}
				// If local-home is non-empty or the bean has a local home, the type and both local
				// home and local class names must match exactly. Otherwise only a session bean of
				// the same type whose business-local interfaces contain local matches.
				if (!getLocalHome().trim().equals("")
						|| ed_temp.getLocalHomeClassName() != null) {
					if (getEjbRefType().equals(ed_temp.getType())) {
						if (getLocalHome().equals(ed_temp.getLocalHomeClassName())
								&& getLocal().equals(ed_temp.getLocalClassName())) {
							found = true;
							break;
						}
					}
				} else {
					if ((getEjbRefType().equals(ed_temp.getType()))
							&& (ed_temp instanceof EjbSessionDescriptor)) {
						EjbSessionDescriptor esd = (EjbSessionDescriptor) ed_temp;
						if (esd.getBusinessLocal().contains(getLocal())) {
							found = true;
							break;
						}
					}
				}
			}
		}
		// No bean matched by name, archive and interfaces, so ejb-link is reported as invalid with
		// its original text.
		if (!found) {
			throw new ExecuteException(
					"KDJE37322-E", new Object[] {
							"ejb-link", getEjbLink() });
		}
	}
}
