/*
 * Describes one JSP property group: lists of URL patterns, include preludes and include codas,
 * plus a page encoding and three Boolean flags. Each list ignores null on add, keeps duplicates in
 * insertion order, and removes only the first equal entry. Each list is returned as an enumeration
 * over a fresh Vector copy, so callers cannot change the stored list through it.
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.JSPPropertyGroupDescriptor;

import java.util.Enumeration;
import java.util.Vector;

public class JSPPropertyGroupDescriptorImpl extends Descriptor implements JSPPropertyGroupDescriptor,
		com.elbelio.software.ejb.deployment.web.JSPPropertyGroupDescriptor {

	private final Vector urlPatterns = new Vector();

	/**
	 * Boolean rather than boolean, so null stays distinct from FALSE: the getter returns null when
	 * the flag was never set.
	 */
	private Boolean elIgnored;

	private String pageEncoding;

	private Boolean scriptingInvalid;

	/**
	 * Also null until set, like elIgnored and scriptingInvalid.
	 */
	private Boolean isXML;

	private final Vector includePreludes = new Vector();

	private final Vector includeCodas = new Vector();

	public JSPPropertyGroupDescriptorImpl() {
		super();
	}

	public final Enumeration getURLPatterns() {
		return new Vector(urlPatterns).elements();
	}

	public final void addURLPattern(String pattern) {
		if (pattern != null) urlPatterns.add(pattern);
	}

	public final void removeURLPattern(String pattern) {
		// Vector.remove drops only the first equal pattern, so a pattern added twice needs two
		// removes.
		urlPatterns.remove(pattern);
	}

	public final Boolean getELIgnored() {
		return elIgnored;
	}

	public final void setELIgnored(Boolean elIgnored) {
		this.elIgnored = elIgnored;
	}

	public final String getPageEncoding() {
		return pageEncoding;
	}

	public final void setPageEncoding(String pageEncoding) {
		this.pageEncoding = pageEncoding;
	}

	public final Boolean getScriptingInvalid() {
		return scriptingInvalid;
	}

	public final void setScriptingInvalid(Boolean scriptingInvalid) {
		this.scriptingInvalid = scriptingInvalid;
	}

	public final Boolean getIsXML() {
		return isXML;
	}

	public final void setIsXML(Boolean isXML) {
		this.isXML = isXML;
	}

	public final Enumeration getIncludePreludes() {
		return new Vector(includePreludes).elements();
	}

	public final void addIncludePrelude(String includePrelude) {
		if (includePrelude != null) includePreludes.add(includePrelude);
	}

	public final void removeIncludePrelude(String includePrelude) {
		includePreludes.remove(includePrelude);
	}

	public final Enumeration getIncludeCodas() {
		return new Vector(includeCodas).elements();
	}

	public final void addIncludeCoda(String includeCoda) {
		if (includeCoda != null) includeCodas.add(includeCoda);
	}

	public final void removeIncludeCoda(String includeCoda) {
		includeCodas.remove(includeCoda);
	}

}
