/*
 * Models a "hitachi-filter-property" XML element that carries a servlet filter's descriptions,
 * display names, icons, name, class, init parameters, method observation timeout and filter
 * mappings. doneParse fills the fields from the parsed child elements. createNode goes the other
 * way and builds the element from a ServletFilterDescriptor, with the private setters writing both
 * child nodes and fields. toServFilterDesc and addServFilterDesc turn the parsed values into a
 * descriptor registered in a WebBundleDescriptor. checkItems and checkRelation validate the parsed
 * values, so they are meant to run after doneParse; a duplicate xml:lang found while parsing is
 * only reported when checkItems runs.
 */
package com.elbelio.software.ejb.cli.xml.FilterProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.FilterMapping;
import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.cli.xml.CommonElements.InitParam;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.ServletFilterDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.ServletFilter;
import com.elbelio.software.ejb.deployment.web.ServletFilterMapping;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class HitachiFilterProp extends EJBElementNode {
	/**
	 * Parsed description text keyed by xml:lang, with "en" when the attribute is absent; one entry
	 * per language.
	 */
	private Map descriptions = new HashMap();
	private Map display_names = new HashMap();
	private Vector icons = new Vector();
	private String filter_name = null;
	private String filter_class = null;
	private Vector init_param = new Vector();
	/**
	 * Kept as raw text until checkRelation validates it and rewrites it in normalized form.
	 */
	private String method_observation_timeout = null;
	private Vector filter_mapping = new Vector();
	/**
	 * Holds the DTD public ID given through setDTDVersion; toServFilterDesc compares it against
	 * the two 6.5 IDs below.
	 */
	private String strDTDVersion = null;
	/**
	 * Holds the most recent duplicate-language error from doneParse, so several duplicates report
	 * only the last one seen.
	 */
	private ExecuteException xmlLangError = null;
	/**
	 * Languages already seen on icon elements, used only to detect a repeated xml:lang.
	 */
	private Set iconSet = new HashSet();

	private final static String PUBLIC_ID_65 = "-//Hitachi, Ltd.//DTD Filter Property 6.5//EN";
	private final static String PUBLIC_ID_65_ALL = "-//Hitachi, Ltd.//DTD Application All Property 6.5//EN";
	
	/**
	 * Child element names in their position order; the array is also passed to the insert and
	 * replace helpers of the base class.
	 */
	private static String[] tags = { "description", "display-name", "icon",
			"filter-name", "filter-class", "init-param",
			"method-observation-timeout", "filter-mapping" };

	/**
	 * Maps each tag to its index in tags, e.g. "icon" to 2 and "filter-name" to 3.
	 */
	private static Hashtable childOrder = new Hashtable();

	static {
		for (int i = 0; i < tags.length; i++)
			childOrder.put(tags[i], new Integer(i));
	}

	/**
	 * Returns -1 for any name that is not a known child tag.
	 */
	public int getChildOrder(String name) {
		Integer n = (Integer) childOrder.get(name);
		return n != null ? n.intValue() : -1;
	}

	public Hashtable getChildOrder() {
		return childOrder;
	}

	public static HitachiFilterProp createNode(XmlDocument doc)
			throws DOMException {
		return (HitachiFilterProp) doc.createElementEx("hitachi-filter-property");
	}

	/**
	 * Copies a filter descriptor into a new element. Description and display name are always
	 * written, with an empty placeholder or a fallback when the source has none. The timeout is
	 * written only when orgFilterProp is given.
	 */
	public static HitachiFilterProp createNode(XmlDocument doc,
			ServletFilterDescriptor filter,
			ServletFilterDescriptor orgFilterProp,
			Vector filter_mappingDescriptor) throws Exception {

		HitachiFilterProp filterProp = createNode(doc);
		// setting description
		if (filter.getDescriptionSet() != null
				&& filter.getDescriptionSet().size() > 0) {
			filterProp.setDescriptions(filter.getDescriptionSet());
		} else {
			filterProp.setEmptyDescription();
		}
		// setting display-name
		if (filter.getNameSet() != null && filter.getNameSet().size() != 0) {
			filterProp.setDisplayNames(filter.getNameSet());
		} else {
			// Without display names, the sanitized filter name becomes the single display name
			// under language "en".
			String sanitize = FileUtil.sanitize(filter.getName());
			Map map = new HashMap();
			LangKeeper lang = DescriptorFactory.createLangKeeper("en", sanitize);
			Set s = new HashSet();
			s.add(lang);
			filterProp.setDisplayNames(s);
		}
		// setting icon
		if ((filter.getLargeIconUriSet() != null && filter
				.getLargeIconUriSet().size() > 0)
				|| (filter.getSmallIconUriSet() != null && filter
						.getSmallIconUriSet().size() > 0)) {
			// An icon is built when either the large or the small URI set is non-empty; otherwise
			// one empty icon element is inserted.
			filterProp
					.setIcons(com.elbelio.software.ejb.cli.xml.CommonElements.Icon
							.createNode(doc, filter));
		} else {
			filterProp
					.setEmptyIcon(
							com.elbelio.software.ejb.cli.xml.CommonElements.Icon
									.createNodeEmpty(doc), tags);
		}
		// setting filter-name
		filterProp
				.setFilterName(filter.getName() != null ? filter.getName() : "");
		// setting filter-class
		filterProp.setFilterClass(filter.getClassName() != null ? filter
				.getClassName() : "");
		// setting init-param
		filterProp.setInitParams(InitParam.createNodes(doc, filter
				.getInitializationParameters()));

		// setting method-observation-timeout
		if (orgFilterProp != null) {
			// A null timeout on the original descriptor is written as "0".
			filterProp.setMethodObservationTimeout(orgFilterProp
					.getMethodObservationTimeout() != null ? orgFilterProp
					.getMethodObservationTimeout() : "0");
		}
		return filterProp;
	}

	/**
	 * Walks the direct children once, in document order. Repeated single-valued tags such as
	 * filter-name keep the last value, and tags not listed here are ignored.
	 */
	public void doneParse(ParseContext ctx) throws SAXException {
		NodeList nList = getChildNodes();

		for (int i = 0; i < nList.getLength(); i++) {
			Node node = nList.item(i);
			String name = node.getNodeName();

			if (name.equals("description")) {
				String desc_value = getValueString(node.getChildNodes());
				String lang = "en";
				Node lang_att = node.getAttributes().getNamedItem("xml:lang");
				if (lang_att != null) {
					lang = lang_att.getNodeValue();
				}
				// xml:langが同じ物がdescriptionが指定された場合はエラー
				if (descriptions.put(lang, desc_value) != null) {
					xmlLangError = new ExecuteException("KDJE37378-E", new Object[]{"description", "xml:lang",lang});
				}
			} else if (name.equals("display-name")) {
				String func_value = getValueString(node.getChildNodes());
				String lang = "en";
				Node lang_att = node.getAttributes().getNamedItem("xml:lang");
				if (lang_att != null) {
					lang = lang_att.getNodeValue();
				}
				// xml:langが同じ物がdisplay-nameが指定された場合はエラー
				if (display_names.put(lang, func_value) != null) {
					xmlLangError = new ExecuteException("KDJE37378-E", new Object[]{"display-name", "xml:lang", lang});
				}
			} else if (name.equals("icon")) {
				icons.addElement(node);

				String lang = ((com.elbelio.software.ejb.cli.xml.CommonElements.Icon) node)
						.getXmlLangAttr();
				// xml:langが同じ物がiconが指定された場合はエラー
				if (!iconSet.add(lang)) {
					xmlLangError = new ExecuteException("KDJE37378-E",
							new Object[] { "icon", "xml:lang", lang });
				}
			} else if (name.equals("filter-name")) {
				filter_name = getValueString(node.getChildNodes());
			} else if (name.equals("filter-class")) {
				filter_class = getValueString(node.getChildNodes());
			} else if (name.equals("init-param")) {
				init_param.addElement(node);
			} else if (name.equals("method-observation-timeout")) {
				method_observation_timeout = getValueString(node
						.getChildNodes());
			} else if (name.equals("filter-mapping")) {
				filter_mapping.addElement(node);
			}
		}
	}

	public Vector getIcons() {
		return icons;
	}

	public Map getDisplayNames() {
		return display_names;
	}

	public Map getDescriptions() {
		return descriptions;
	}

	public Vector getInitParams() {
		return init_param;
	}

	public String getMethodObservationTimeout() {
		return method_observation_timeout;
	}

	/**
	 * Returns a copy, unlike the other getters, which hand out the live collections.
	 */
	public Vector getFilterMappings() {
		return (Vector) filter_mapping.clone();
	}

	public String getFilterName() {
		return filter_name;
	}

	public String getFilterClass() {
		return filter_class;
	}
	
	public String getDTDVersion() {
		return strDTDVersion;
	}

	/**
	 * Inserts the given icon nodes and keeps a copy of the vector, so later changes to the
	 * caller's vector do not reach this field.
	 */
	private void setIcons(Vector icons) throws DOMException, Exception {
		this.icons.clear();
		insertNodes(icons, tags);
		this.icons = (Vector) icons.clone();
	}

	/**
	 * Each LangKeeper adds a display-name child; if two share a language, both elements are added
	 * but the map keeps the last text.
	 */
	private void setDisplayNames(Set displayNames) throws DOMException,
			Exception {
		display_names.clear();

		Map setTemp = new HashMap();
		for (Iterator itr = displayNames.iterator(); itr.hasNext();) {
			LangKeeper lang = (LangKeeper) itr.next();
			String key = lang.getXmlLang();
			String value = lang.getTagText();
			addText_LangElement("display-name", value, key, false);
			setTemp.put(key, value);
		}
		this.display_names = setTemp;
	}

	private void setDescriptions(Set descriptions) throws DOMException,
			Exception {
		this.descriptions.clear();

		Map setTemp = new HashMap();
		Object[] desc = descriptions.toArray();
		for (int i = 0; i < desc.length; i++) {
			LangKeeper lang = (LangKeeper) desc[i];
			String key = lang.getXmlLang();
			String value = lang.getTagText();
			addText_LangElement("description", value, key, false);
			setTemp.put(key, value);
		}
		this.descriptions = setTemp;
	}

	/**
	 * Removes the current init-param children before inserting the new ones so the element holds
	 * only the given set.
	 */
	private void setInitParams(Vector init_params) throws DOMException {
		removeNodes(this.init_param);
		insertNodes(init_params, tags);
		this.init_param = (Vector) init_params.clone();
	}

	private void setFilterMappings(Vector filter_mapping) throws DOMException {
		removeNodes(this.filter_mapping);
		insertNodes(filter_mapping, tags);
		this.filter_mapping = (Vector) filter_mapping.clone();
	}

	/**
	 * Writes the text of the child element through the base class and then mirrors it in the
	 * field.
	 */
	private void setMethodObservationTimeout(String method_observation_timeout)
			throws DOMException {
		replaceText("method-observation-timeout", method_observation_timeout,
				tags);
		this.method_observation_timeout = method_observation_timeout;
	}

	private void setFilterName(String filter_name) throws DOMException {
		replaceText("filter-name", filter_name, tags);
		this.filter_name = filter_name;
	}

	private void setFilterClass(String filter_class) throws DOMException {
		replaceText("filter-class", filter_class, tags);
		this.filter_class = filter_class;
	}
	
	public void setDTDVersion( String version ) {
		this.strDTDVersion = version;
	}

	/**
	 * Rebuilds the filter in the bundle. The first existing filter whose name matches
	 * orgFilterDesc is removed, and a new descriptor is built from the parsed text values. Name
	 * and class come from orgFilterDesc, not from the parsed filter-name and filter-class.
	 */
	public ServletFilterDescriptor toServFilterDesc(
			ServletFilterDescriptor orgFilterDesc, WebBundleDescriptor wbd) throws Exception {
		// If already exists, delete it from DeploymentDescriptor
	
			Vector filterses = wbd.getServletFilterDescriptors();
			for (int i = 0 ; i < filterses.size(); i++) {
				ServletFilter servletFilter = (ServletFilter)filterses.elementAt(i);
				if (servletFilter.getName().equals(orgFilterDesc.getName())) {
					wbd.removeServletFilter(servletFilter);
					break;
				}
			}
			ServletFilterDescriptor filterDesc = DescriptorFactory.createServletFilterDescriptor();
			toDescriptions(filterDesc);
			toDisplayNames(filterDesc);
			filterDesc = toIcons(filterDesc);
			filterDesc.setName(orgFilterDesc.getName());
			filterDesc.setClassName(orgFilterDesc.getClassName());
			toInitParam(filterDesc);
			wbd.addServletFilter(filterDesc);
			// Filter mappings are replaced only for the two 6.5 DTD IDs: the bundle's mappings for
			// this filter name are removed, then each parsed mapping is added under
			// orgFilterDesc's name.
			if( this.getDTDVersion().equals( HitachiFilterProp.PUBLIC_ID_65_ALL )
			|| this.getDTDVersion().equals( HitachiFilterProp.PUBLIC_ID_65 ) ){
				Vector maps = wbd.getServletFilterMappingDescriptors();
				for (int i = 0 ; i < maps.size(); i++) {
					ServletFilterMapping mapping = (ServletFilterMapping)maps.elementAt(i);
					if (orgFilterDesc.getName().equals(mapping.getName())) {
						wbd.removeServletFilterMapping(mapping);
					}
				}
				Vector filter_mappings = getFilterMappings();
				for (int i = 0; i < filter_mappings.size(); i++) {
					FilterMapping filter_mapping = (FilterMapping) filter_mappings.elementAt(i);
					wbd.addServletFilterMapping( filter_mapping.toFilterMapping(orgFilterDesc.getName(),wbd) );
				}
				
			}
			return filterDesc;
	}

	/**
	 * Builds and registers a new filter using the parsed filter-name and filter-class; unlike
	 * toServFilterDesc it touches no existing filters and no mappings.
	 */
	public ServletFilterDescriptor addServFilterDesc(WebBundleDescriptor wbd) throws Exception {
		ServletFilterDescriptor filterDesc = DescriptorFactory
			.createServletFilterDescriptor();
		toDescriptions(filterDesc);
		toDisplayNames(filterDesc);
		filterDesc = toIcons(filterDesc);
		filterDesc.setName(getFilterName());
		filterDesc.setClassName(getFilterClass());
		toInitParam(filterDesc);
		wbd.addServletFilter(filterDesc);

		return filterDesc;
	}

	/**
	 * Replaces every description on the descriptor with one LangKeeper per parsed language. The
	 * set is copied to an array first so that removal does not disturb the iteration.
	 */
	private void toDescriptions(ServletFilterDescriptor servletFilter) throws Exception{
		if (servletFilter.getDescriptionSet() != null
				&& servletFilter.getDescriptionSet().size() > 0) {
			Object[] descriptions = servletFilter.getDescriptionSet().toArray();
			for (int i = 0; i < descriptions.length; i++) {
				servletFilter.removeDescription((LangKeeper) descriptions[i]);
			}
		}
		if (getDescriptions() != null && getDescriptions().size() > 0) {
			for (Iterator dItr = getDescriptions().keySet().iterator(); dItr
					.hasNext();) {
				String xmlLang = (String) dItr.next();
				servletFilter.addDescription(DescriptorFactory
						.createLangKeeper(xmlLang, (String) getDescriptions()
								.get(xmlLang)));
			}
		}
	}

	/**
	 * Clears the descriptor's names through a copied set, then adds one LangKeeper per parsed
	 * language.
	 */
	public void toDisplayNames(ServletFilterDescriptor servletFilter) throws Exception{
		if (servletFilter.getDisplayNameSet() != null
				&& servletFilter.getDisplayNameSet().size() > 0) {
			Set displayNames = servletFilter.getNameSet();
			Iterator temp = (new HashSet(displayNames)).iterator();
			while (temp.hasNext()) {
				servletFilter.removeName((LangKeeper) temp.next());
			}
		}
		if (getDisplayNames() != null && getDisplayNames().size() > 0) {
			for (Iterator dItr = getDisplayNames().keySet().iterator(); dItr
					.hasNext();) {
				String xmlLang = (String) dItr.next();
				servletFilter.addName(DescriptorFactory.createLangKeeper(
						xmlLang, (String) getDisplayNames().get(xmlLang)));
			}
		}
	}

	/**
	 * Copies the descriptor's icon URI sets before removing their entries so iteration stays
	 * valid, then lets each parsed Icon node apply itself. The descriptor returned by the last
	 * toIcon call is the one passed back.
	 */
	public ServletFilterDescriptor toIcons(ServletFilterDescriptor servletFilter) throws Exception{
		Set smallSet = servletFilter.getLargeIconUriSet();
		Set largeSet = servletFilter.getSmallIconUriSet();
		Set newSmallSet = new HashSet(smallSet);
		Set newLargeSet = new HashSet(largeSet);

		Iterator smallUris = newSmallSet.iterator();
		Iterator largeUris = newLargeSet.iterator();

		if (smallUris != null && smallUris.hasNext()) {
			while (smallUris.hasNext()) {
				servletFilter.removeLargeIconUri((LangKeeper) smallUris.next());
			}
		}
		if (largeUris != null && largeUris.hasNext()) {
			while (largeUris.hasNext()) {
				servletFilter.removeSmallIconUri((LangKeeper) largeUris.next());
			}
		}
		if (getIcons() != null && getIcons().size() > 0) {
			Vector icons = getIcons();
			for (int i = 0; i < icons.size(); i++) {
				com.elbelio.software.ejb.cli.xml.CommonElements.Icon icon = (com.elbelio.software.ejb.cli.xml.CommonElements.Icon) icons
						.elementAt(i);
				servletFilter = icon.toIcon(servletFilter);
			}
		}
		return servletFilter;
	}
	/**
	 * Appends the parameters; it does not clear ones already on the descriptor, so callers start
	 * from a new descriptor.
	 */
	private void toInitParam(ServletFilterDescriptor servletFilter) throws Exception {
		Vector init_params = getInitParams();
		for (int i = 0; i < init_params.size(); i++) {
			InitParam initParam = (InitParam) init_params.elementAt(i);
			servletFilter.addInitializationParameter(initParam
					.toInitParam());
		}
	}

	/**
	 * Copies only the timeout, unvalidated unless checkRelation ran first.
	 */
	public ServletFilterDescriptor toFilter(ServletFilterDescriptor servletFilter) throws Exception {
		servletFilter.setMethodObservationTimeout(getMethodObservationTimeout());

		return servletFilter;
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: the display name in "en" must
	 * exist; the display-name format check is skipped when it equals an existing filter's name;
	 * filter-name and filter-class are required only for a new filter (filter null); then the
	 * deferred xml:lang error; then Servlet 2.2/2.3 limits; then init params and mappings.
	 */
	public void checkItems(WebBundleDescriptor wbd, ServletFilterDescriptor filter) throws ExecuteException {
		String displayname = (String) getDisplayNames().get("en");
		if (displayname == null) {
			throw new ExecuteException("KDJE37379-E",
					new Object[] { "display-name" });
		} else if (filter == null || !filter.getName().equals(displayname)) {
			if (displayname.trim().equals("")) {
				throw new ExecuteException("KDJE37321-E",
						new Object[] { "display-name" });
			} else if (!Util.isDisplayName(displayname)) {
				throw new ExecuteException("KDJE37322-E", new Object[] {
						"display-name", displayname });
			}

			if (filter == null) {
				if (this.getFilterName() == null) {
					throw new ExecuteException("KDJE37325-E",
							new Object[] { "filter-name" });
				} else if (this.getFilterName().trim().equals("")) {
					throw new ExecuteException("KDJE37321-E",
							new Object[] { "filter-name" });
				} else if (this.getFilterClass() == null) {
					throw new ExecuteException("KDJE37325-E",
							new Object[] { "filter-class" });
				} else if (this.getFilterClass().trim().equals("")) {
					throw new ExecuteException("KDJE37321-E",
							new Object[] { "filter-class" });
				}
			}
		}

		// xml:langが同じ値がないかチェック
		if (this.xmlLangError != null) {
			throw this.xmlLangError;
		}

		// Servlet2.2及び2.3のチェック
		if (wbd != null) {
			// Servlet 2.2 and 2.3 bundles allow at most one description, display-name and icon;
			// e.g. descriptions in "en" and "ja" fail with the description check.
			if (wbd.isWEB22() || wbd.isWEB23()) {
				String version;
				if (wbd.isWEB22()) {
					version = "Servlet2.2";
				} else {
					version = "Servlet2.3";
				}
				
				if (this.getDescriptions() != null
						&& this.getDescriptions().size() > 1) {
					throw new ExecuteException("KDJE37383-E", new Object[] {
							version, "description" });
				} else if (this.getDisplayNames() != null
						&& this.getDisplayNames().size() > 1) {
					throw new ExecuteException("KDJE37383-E", new Object[] {
							version, "display-name" });
				} else if (this.getIcons() != null && this.getIcons().size() > 1) {
					throw new ExecuteException("KDJE37383-E", new Object[] {
							version, "icon" });
				}
			}
		}

		// Each init-param is checked first; then Util.checkRedundantValue returns a repeated
		// param-name, or "" when none repeats, and a repeated name is reported.
		String key = "";
		Vector init_params = getInitParams();
		Vector vtrParamName = new Vector();
		for (int i = 0; i < init_params.size(); i++) {
			InitParam param = (InitParam) init_params.elementAt(i);
			param.checkItems(wbd);
			vtrParamName.addElement(param.getParamName());
		}
		if(vtrParamName.size() > 0){
			key = Util.checkRedundantValue(vtrParamName);
			if (!key.equals("")) {
				throw new ExecuteException("KDJE37322-E", new Object[] {
						"init-param", key });
			}
		}
		checkFilterMappings(wbd);
	}
	/**
	 * The timeout is optional: a missing or blank value passes. Otherwise it must parse as an int
	 * from 0 to 86400 inclusive and is stored in normalized form, e.g. " 0030 " becomes "30".
	 */
	public void checkRelation() throws ExecuteException{
		String timeout = getMethodObservationTimeout();
		if( timeout == null )
			return;
		
		timeout = timeout.trim();
		if( timeout == null || timeout.equals("") ){
			return;
		}
		
		try{
			int time = Integer.parseInt(timeout);
			if( time < 0 || time > 86400 ){
				throw new ExecuteException("KDJE37322-E", new Object[] { "method-observation-timeout", timeout });
			}
			method_observation_timeout = String.valueOf( time );
		}catch( NumberFormatException e ){
			throw new ExecuteException("KDJE37322-E", new Object[] { "method-observation-timeout", timeout });
		}
		
	}
	/**
	 * Delegates to each FilterMapping, working on the copy returned by getFilterMappings.
	 */
	private void checkFilterMappings(WebBundleDescriptor wbd) throws ExecuteException {
		Vector filter_mappings = getFilterMappings();
		for (int i = 0; i < filter_mappings.size(); i++) {
			FilterMapping filter_mapping = (FilterMapping) filter_mappings.elementAt(i);
			filter_mapping.checkItems(wbd);
		}
	}
}
