/*
 * Models a context-param element with descriptions keyed by xml:lang, a name and a value. Nodes
 * are built from ContextParameter descriptors through createNodes, or filled by the parser through
 * doneParse, and both paths keep the cached fields in step with the child elements. toContextParam
 * turns the cache back into a descriptor, and checkItems validates the name, duplicate languages
 * and, for Servlet 2.2 and 2.3, the number of descriptions.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.ContextParameter;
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

public class ContextParam extends EJBElementNode
{
	private Map descriptions = new HashMap();
	private String param_name = null;
	private String param_value = null;
	/**
	 * Set during parsing when two descriptions share a language; thrown by checkItems instead of
	 * failing the parse.
	 */
	private ExecuteException xmlLangError = null;

	/**
	 * Array position is the child order: "description" 0, "param-name" 1, "param-value" 2.
	 */
	private static String[] tags = {
		"description",
		"param-name",
		"param-value",
	};
	private static Hashtable childOrder = new Hashtable();

	static {
		for (int i = 0; i < tags.length; i++) {
			childOrder.put(tags[i], new Integer(i));
		}
	}

	public int getChildOrder(String tag)
	{
		Integer ord = (Integer)childOrder.get(tag);
		return ((ord != null)? ord.intValue() : -1);
	}

	public Hashtable getChildOrder()
	{
		return childOrder;
	}


	public static ContextParam createNode(XmlDocument doc)
		throws DOMException
	{
		return (ContextParam)doc.createElementEx("context-param");
	}

	/**
	 * One node per descriptor, in enumeration order; an empty enumeration yields an empty Vector.
	 */
	public static Vector createNodes(XmlDocument doc, Enumeration dests)
		throws DOMException, Exception
	{
		Vector data = new Vector();

		while (dests.hasMoreElements()){
			data.add(createNode(doc, (ContextParameter)dests.nextElement()));
		}
		return data;
	}

	private static ContextParam createNode(XmlDocument doc, ContextParameter dest)
		throws DOMException, Exception
	{
		ContextParam nd = createNode(doc);

		// Without descriptions an empty description element is still written through
		// setEmptyDescription.
		if ((dest.getDescriptionSet() != null) && (dest.getDescriptionSet().size() > 0)) {
			nd.setDescriptions(dest.getDescriptionSet());
		} else {
			nd.setEmptyDescription();
		}

		nd.setParamName(dest.getName());
		nd.setParamValue(dest.getValue());

		return nd;
	}

	/**
	 * Missing xml:lang counts as "en", and a repeated language keeps the later text and records
	 * xmlLangError; if param-name or param-value appears twice, the later one wins.
	 */
	public void doneParse(ParseContext ctx)
		throws SAXException
	{
		NodeList children = getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node nd = children.item(i);
			String tag = nd.getNodeName(); 
			if (tag.equals("description")) {
				String text = getValueString(nd.getChildNodes());
				Node xmllang = nd.getAttributes().getNamedItem("xml:lang");
				String lang = (xmllang != null)? xmllang.getNodeValue() : "en";

				if(descriptions.put(lang, text) != null) //check duplication and get old value
					xmlLangError = new ExecuteException("KDJE37378-E", new Object[] {"description", "xml:lang", lang});
			} else if (tag.equals("param-name")) {
				param_name = getValueString(nd.getChildNodes());
			} else if (tag.equals("param-value")) {
				param_value = getValueString(nd.getChildNodes());
			}
		}
	}

	public Map getDescriptions()
	{
		return descriptions;
	}

	public String getParamName()
	{
		return param_name;
	}

	public String getParamValue()
	{
		return param_value;
	}

	/**
	 * Keyed by language, so LangKeepers sharing a language leave only the later text in the cache,
	 * though each one still adds an element.
	 */
	private void setDescriptions(Set set)
		throws DOMException, Exception
	{
		descriptions.clear();
		Map map = new HashMap();

		Object[] objs = set.toArray();

		for (int i = 0; i < objs.length; i++) {
			LangKeeper desc = (LangKeeper)objs[i];

			String lang = desc.getXmlLang();
			String text = desc.getTagText();

			addText_LangElement("description", text, lang, false);
			map.put(lang, text);
		}
		descriptions = map;
	}

	/**
	 * replaceText keeps a single param-name element placed by tag order, and the cache is updated
	 * to match.
	 */
	private void setParamName(String text)
		throws DOMException
	{
		replaceText("param-name", text, tags);
		param_name = text;
	}

	private void setParamValue(String text)
		throws DOMException
	{
		replaceText("param-value", text, tags);
		param_value = text;
	}

	public ContextParameter toContextParam()
	{
        // Descriptions, name and value are copied from the cache; a null name or value is passed
        // on as is.
        ContextParameter contextParam = DescriptorFactory.createEnvironmentProperty();

		//register description
		if((getDescriptions() != null) && (getDescriptions().size() > 0)){
			Set langs = getDescriptions().keySet();
			Iterator ite = langs.iterator();
			while(ite.hasNext()){
				String xmlLang = (String)ite.next();
				contextParam.addDescription(
					DescriptorFactory.createLangKeeper(xmlLang, (String)getDescriptions().get(xmlLang)));
			}
		}
        contextParam.setName(getParamName());
        contextParam.setValue(getParamValue());
        
		return contextParam;
	}

	public void checkItems(WebBundleDescriptor target)
		throws ExecuteException
	{
		// A missing param-name (param_name still null) is reported like an empty one.
		if (getParamName() == null || getParamName().trim().equals("")) {
			throw new ExecuteException("KDJE37321-E", new Object[] {"param-name"});
		}
		if(xmlLangError != null) throw xmlLangError;
        // Only Servlet 2.2 and 2.3 targets limit descriptions; for example "en" and "ja"
        // descriptions on a 2.3 target raise KDJE37383-E naming "Servlet2.3".
        if (target != null && (target.isWEB22() || target.isWEB23())) {
     
            // check element of Servlet2.2 and Servlet2.3
            String version = null;
            
            if (target.isWEB22()) {
                version = "Servlet2.2";
            }
            else {
                version = "Servlet2.3";
            }
            
            // only one description is allowed for Servlet2.2 and Servlet2.3
            if ((getDescriptions() != null) && (getDescriptions().size() > 1)) {
                throw new ExecuteException("KDJE37383-E",new Object[]{version,"description"});
            }            
        }               
	}
}
