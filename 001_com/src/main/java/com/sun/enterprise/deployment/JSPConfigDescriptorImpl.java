/*
 * Holds a web bundle's JSP configuration: tag library entries kept in an ordered set, plus a list
 * of JSP property groups. Each tag library added is given the current owner bundle. Any tag
 * library the ordered set refuses to add is kept aside in a separate duplicates list. Callers can
 * test that list and turn an entry into a localized message naming the archive and the tag library
 * URI. Call setOwnerDescriptor before addTagLib, since the owner is handed over at the moment of
 * adding.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.web.JSPPropertyGroupDescriptor;
import com.elbelio.software.ejb.deployment.web.TagLibConfig;
import com.sun.enterprise.deployment.web.JSPConfigDescriptor;

import java.util.Enumeration;
import java.util.Vector;

public class JSPConfigDescriptorImpl implements JSPConfigDescriptor,
		com.elbelio.software.ejb.deployment.web.JSPConfigDescriptor {

	/**
	 * Owning bundle; null until setOwnerDescriptor runs, and createMessageDuplicateTagLib needs it
	 * to be set.
	 */
	private WebBundleDescriptor owner;

	private final static String DUPLICATE_MESSAGE_KEY = "duplicate-message";

	private final static String ILLEGAL_ARGUMENT_MESSAGE_KEY = "createMessage.arg";

	private final OrderedSet tagLibs = new OrderedSet();

	/**
	 * Created lazily on the first refused tag library, so null means none has been refused yet.
	 */
	private Vector duplicateTagLibs;

	private final Vector jspPropertyGroups = new Vector();

	public JSPConfigDescriptorImpl() {
		super();
	}

	protected final void setOwnerDescriptor(WebBundleDescriptor owner) {
		this.owner = owner;
	}

	public final Enumeration getTagLibs() {
		return new OrderedSet(tagLibs).elements();
	}

	public final void addTagLib(TagLibConfig taglib) {
		if (taglib != null) {
			((TagLibConfigurationDescriptor) taglib).setOwnerDescriptor(owner);
			// A refused entry goes only to the duplicates list, and removeTagLib never touches
			// that list.
			if (!tagLibs.add(taglib)) {
				if (duplicateTagLibs == null) duplicateTagLibs = new Vector();
				duplicateTagLibs.add(taglib);
			}
		}
	}

	public final void removeTagLib(TagLibConfig taglib) {
		tagLibs.remove(taglib);
	}

	public final boolean hasDuplicate() {
		if (duplicateTagLibs == null || duplicateTagLibs.isEmpty()) return false;
		else return true;
	}

	public final Enumeration getDuplicateTagLibs() {
		if (duplicateTagLibs == null) duplicateTagLibs = new Vector();
		return duplicateTagLibs.elements();
	}

	/**
	 * A null taglib or a missing owner each raise IllegalArgumentException. Otherwise the message
	 * gets four arguments: the archive URI, the literal element name, the tag library URI and the
	 * parent element name.
	 */
	public final String createMessageDuplicateTagLib(TagLibConfig taglib) {
		if (taglib != null) {
			if (owner == null) {
				throw new IllegalArgumentException(MessageCreator.getMessage("createMessage.bundle"));
			}
			TagLibConfigurationDescriptor desc = (TagLibConfigurationDescriptor) taglib;
			return MessageCreator.getMessage(DUPLICATE_MESSAGE_KEY, new String[] { owner.getArchivist()
					.getArchiveUri(), "taglib-uri", desc.getTagLibURI(), "web-app" });
		} else {
			throw new IllegalArgumentException(MessageCreator.getMessage(ILLEGAL_ARGUMENT_MESSAGE_KEY));
		}
	}

	public final Enumeration getJSPPropertyGroups() {
		// Copied into a new Vector, so the caller walks a snapshot and cannot change the stored
		// list through it.
		return new Vector(jspPropertyGroups).elements();
	}

	public final void addJSPPropertyGroup(JSPPropertyGroupDescriptor jpgd) {
		if (jpgd != null) jspPropertyGroups.add(jpgd);
	}

	public final void removeJSPPropertyGroup(JSPPropertyGroupDescriptor jpgd) {
		jspPropertyGroups.remove(jpgd);
	}

}
