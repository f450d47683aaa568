/*
 * Represents one config-property element and keeps its descriptions, name, type and value in
 * fields that mirror the DOM. A node is built either from an EnvironmentProperty through
 * createNode, which writes the child elements, or by the parser, after which doneParse reads the
 * children into the fields. checkItems then validates the fields, reporting any duplicate xml:lang
 * found while parsing and rewriting numeric values. toEnvironmentProperty turns the node back into
 * an EnvironmentProperty.
 */
package com.elbelio.software.ejb.cli.xml.ConnectorProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.DTDTags;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class ConfigProperty extends EJBElementNode
{

    /**
     * Compared case-sensitively with the property name in createNode.
     */
    private static final String CONFIG_PROPERTY_XAOPENSTRING =
        "XAOpenString";

    // system property that allows the XAOpenString value to be written out
    private static final String USRCONF_CONNECTORPROPERTY_XAOPENSTRING_ENABLED =
        "ejbserver.cui.connectorproperty.xaopenstring.enabled";

    /**
     * Text of the XML comment written in place of a hidden XAOpenString value.
     */
    private static final String COMMENT_MESSAGE =
        "The config-property-value has already been set.";

	/**
	 * Description texts keyed by xml:lang; a description without that attribute is stored under
	 * "en".
	 */
	private Map descriptions = new HashMap();
	private String config_property_name = null;
	private String config_property_type = null;
	private String config_property_value = null;

    /**
     * Set by doneParse when two descriptions share a language and thrown from checkItems, because
     * doneParse can only throw SAXException.
     */
    private ExecuteException xmlLangError = null;
	/**
	 * Child element names in the order they must appear; their positions fill childOrder, and the
	 * array is handed to replaceText.
	 */
	private static String[] tags = {
		"description",
		"config-property-name",
		"config-property-type",
		"config-property-value"};

    private static Hashtable childOrder=new Hashtable();
	static {
            for (int i = 0; i < tags.length; i++)
                childOrder.put(tags[i],new Integer(i));
	}

    /**
     * Returns the tag's index in tags, for example 2 for config-property-type, or -1 for a tag
     * that is not a child of this element.
     */
    public int getChildOrder(String tagName){
        Integer o=(Integer)childOrder.get(tagName);
        if(o!=null)return o.intValue();
        else return -1;
    }

    public Hashtable getChildOrder(){
        return childOrder;
    }

	/**
	 * The cast holds only if the document's element factory maps config-property to this class.
	 */
	public static ConfigProperty createNode(XmlDocument document)
        throws DOMException {
		return (ConfigProperty)document.createElementEx("config-property");
	}

	/**
	 * Produces one node per connector config property, in the set's iteration order; an empty set
	 * gives an empty Vector.
	 */
	public static Vector createNodes(XmlDocument document,
                                     ConnectorDescriptor connector)
    throws Exception {
		Set config_propertys = connector.getConfigProperties();
		Vector datauris = new Vector();
		for (Iterator i = config_propertys.iterator(); i.hasNext(); ) {
			EnvironmentProperty config_property = (EnvironmentProperty)i.next();
			datauris.add(createNode(document, config_property));
		}
		return datauris;
	}

    /**
     * Same as createNodes, but reads the resource adapter's own config properties.
     */
    public static Vector createNodesForResourceadapter
        (XmlDocument document, ConnectorDescriptor connector)
        throws Exception {
        Set config_propertys = connector.getResourceAdapterConfigProperties();
        Vector datauris = new Vector();
        for (Iterator i = config_propertys.iterator(); i.hasNext(); ) {
            EnvironmentProperty config_property = (EnvironmentProperty)i.next();
            datauris.add(createNode(document, config_property));
        }
        return datauris;
    }

	/**
	 * A null name, type or value is written as empty text so each element exists; checkItems later
	 * rejects an empty name or type.
	 */
	public static ConfigProperty createNode(XmlDocument document,
                                            EnvironmentProperty property)
    throws Exception {
        ConfigProperty node = createNode(document);

        if (property.getDescriptionSet() != null && property.getDescriptionSet().size() > 0)
            node.setDescriptions(property.getDescriptionSet());
        else
            node.setEmptyDescription();
        node.setConfigPropertyName((property.getName()!=null)? property.getName() : "");
        node.setConfigPropertyType((property.getType()!=null)? property.getType() : "");

        // a set XAOpenString value is only written out when enabled by the system property
        if (CONFIG_PROPERTY_XAOPENSTRING.equals(property.getName())) {

            // An unset XAOpenString is written as an empty value, whatever the system property
            // says.
            if ((property.getValue() == null) ||
                (property.getValue().equals(""))) {
                
                node.setConfigPropertyValue("");
            }
            else {
                String environmentEntryEnabled = null;

                // Only the exact string "false" hides the value, and that is also the default when
                // the property is unset; "true", "FALSE" or any other text writes the value.
                environmentEntryEnabled = System.getProperty(
                    USRCONF_CONNECTORPROPERTY_XAOPENSTRING_ENABLED, "false");

                if (environmentEntryEnabled.equals("false")) {
                    // hide the value and leave a comment instead
                    node.appendChild(document.createComment(COMMENT_MESSAGE));
                }
                else {
                    
                    node.setConfigPropertyValue(property.getValue());
                }
            }
        }
        else {
            node.setConfigPropertyValue((property.getValue()!=null)? property.getValue() : "");
        }

        // When the value was hidden, config_property_value stays null and no config-property-value
        // element is written, so a file read back without one makes toEnvironmentProperty use the
        // previous value.
        return node;
    }

	/**
	 * Runs once the parser has closed this element and reads each child's text into the matching
	 * field, so a repeated name, type or value element leaves the last one; comments and other
	 * children are ignored.
	 */
	public void doneParse(ParseContext context)
        throws SAXException {
                NodeList children = getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node node = children.item(i);
                    String name = node.getNodeName();
                    if (name.equals("description")) {
			String desc = getValueString(node.getChildNodes());
			String lang = "en";
			Node anode = node.getAttributes().getNamedItem("xml:lang");
			if (anode != null)
			    lang = anode.getNodeValue();
			// put returns the text already stored for this language, so two descriptions without
			// xml:lang both land on "en" and record the error; the later text is the one kept.
			if (descriptions.put(lang, desc) != null) {
			    xmlLangError = new ExecuteException("KDJE37378-E", new Object[]{"description", "xml:lang", lang});
                	}
                    }
                    else if (name.equals("config-property-name")) {
			config_property_name = getValueString(node.getChildNodes());
                    }
                    else if (name.equals("config-property-type")) {
			config_property_type = getValueString(node.getChildNodes());
                    }
                    else if (name.equals("config-property-value")) {
			config_property_value = getValueString(node.getChildNodes());
            }
		}
	}

	public Map getDescriptions() {
		return descriptions;
	}

	public String getConfigPropertyName() {
		return config_property_name;
	}

	public String getConfigPropertyType() {
		return config_property_type;
	}

	public String getConfigPropertyValue() {
		return config_property_value;
	}

	/**
	 * Appends one description element per LangKeeper and builds a fresh map, which replaces
	 * descriptions only after every element was added.
	 */
	private void setDescriptions(Set ds)
        throws DOMException, Exception {
		descriptions.clear();
                Map newDescs = new HashMap();
		for (Iterator it = ds.iterator(); it.hasNext();) {
			LangKeeper lk = (LangKeeper)it.next();
			String xmlLang = lk.getXmlLang();
			String text = lk.getTagText();
			addText_LangElement("description", text, xmlLang, false);
			newDescs.put(xmlLang, text);
		}
		descriptions = newDescs;
	}

	/**
	 * Writes the element text and the field together so the DOM and getConfigPropertyName agree.
	 */
	private void setConfigPropertyName(String config_property_name)
        throws DOMException{
		replaceText("config-property-name", config_property_name,
                    tags);
		this.config_property_name = config_property_name;
	}

	private void setConfigPropertyType(String config_property_type)
        throws DOMException{
		replaceText("config-property-type", config_property_type,
                    tags);
		this.config_property_type = config_property_type;
	}

	private void setConfigPropertyValue(String config_property_value)
        throws DOMException{
		replaceText("config-property-value", config_property_value,
                    tags);
		this.config_property_value = config_property_value;
	}

    /**
     * Builds a new EnvironmentProperty from the fields. IPValues maps names to the properties held
     * before and supplies the value only when no config-property-value was read.
     */
    public EnvironmentProperty toEnvironmentProperty(Hashtable IPValues)
        throws Exception {
        EnvironmentProperty env = DescriptorFactory.createEnvironmentProperty();
	if (getDescriptions() != null && getDescriptions().size() > 0) {
		Set tmp = getDescriptions().keySet();
		for (Iterator it = tmp.iterator(); it.hasNext();) {
			String key = (String)it.next();
			env.addDescription(DescriptorFactory.createLangKeeper(key, (String)getDescriptions().get(key)));
		}
	}
        env.setName(getConfigPropertyName());
        env.setType(getConfigPropertyType());
        // previous value of the property, used when no value is given
        EnvironmentProperty value=(EnvironmentProperty)IPValues.get(getConfigPropertyName());
        // Example: with IPValues holding Port=8080, an omitted value gives 8080, a value "9090"
        // gives 9090, and an empty string gives null rather than falling back.
        if(getConfigPropertyValue()!= null){
            if(!getConfigPropertyValue().equals("")){
                env.setValue(getConfigPropertyValue());
            }else{
                env.setValue(null);
            }
        }else if(value!=null){
            env.setValue(value.getValue());
        }else{
            env.setValue(null);
        }
        return env;
    }

  /**
   * Throws at the first failed check, in this order: duplicate xml:lang, more than one description
   * on a 1.0 connector, missing name, missing or unlisted type, then a missing or invalid value.
   */
  public void checkItems(ConnectorDescriptor j2caConnector)
      throws ExecuteException {

    if (xmlLangError != null) {
        throw xmlLangError;
    }

    // A null connector skips the description limit.
    if (j2caConnector != null && j2caConnector.isJ2CA10()) {
        String j2caVersion = "Connector1.0";
        if (getDescriptions() != null && getDescriptions().size() > 1) {
        	//currently not support two or more descriptions on J2CA1.0 
                throw new ExecuteException("KDJE37383-E", new Object[]{j2caVersion, "description"});
        }
    }
    if (getConfigPropertyName() == null || getConfigPropertyName().length() == 0) {
      //value is null or zero length <config-property-name>
      throw new ExecuteException("KDJE37321-E", new Object[]{"config-property-name"});
    }
    if (getConfigPropertyType() == null ||
        getConfigPropertyType().length() == 0) {
      //value is null or zero length <config-property-type>
      throw new ExecuteException("KDJE37321-E", new Object[]{"config-property-type"});
    }
    if (!DTDTags.checkData("config-property-type", getConfigPropertyType())) {
      //invalid value <config-property-type>
      throw new ExecuteException("KDJE37322-E", new Object[]{"config-property-type",getConfigPropertyType()});
    }
    // Only java.lang.String may have an empty or missing value; every other type needs one.
    if (getConfigPropertyValue() == null ||
        getConfigPropertyValue().equals("")) {
      //value is null or zero length <config-property-value>
      if (!getConfigPropertyType().equals("java.lang.String")) {
        //cannot omit <config-property-value>
        throw new ExecuteException("KDJE37321-E", new Object[]{"config-property-value",
                                                 getConfigPropertyValue()});
      }
    }
    else {
      if (!Util.checkValidValue(getConfigPropertyType(),
                                getConfigPropertyValue())) {
        //invalid value <config-property-value>
        throw new ExecuteException("KDJE37322-E", new Object[]{"config-property-value",
                                                 getConfigPropertyValue()});
      }
      // normalize numeric values to their canonical string form

      try {
        // Example: a java.lang.Integer value "007" becomes "7", and a java.lang.Double value "1"
        // becomes "1.0"; other types keep their text. A value the parse rejects, such as 300 for
        // java.lang.Byte, is reported as KDJE37322-E. Only the field changes; the element's text
        // keeps what was read.
        String tmp = getConfigPropertyType();
        String trimmed = getConfigPropertyValue().trim();
        if (tmp.equals("java.lang.Integer")) {
            config_property_value = String.valueOf(Integer.parseInt(trimmed));
        }
        else if (tmp.equals("java.lang.Double")) {
            config_property_value = String.valueOf(Double.parseDouble(trimmed));
        }
        else if (tmp.equals("java.lang.Byte")) {
            config_property_value = String.valueOf(Byte.parseByte(trimmed));
        }
        else if (tmp.equals("java.lang.Short")) {
            config_property_value = String.valueOf(Short.parseShort(trimmed));
        }
        else if (tmp.equals("java.lang.Long")) {
            config_property_value = String.valueOf(Long.parseLong(trimmed));
        }
        else if (tmp.equals("java.lang.Float")) {
            config_property_value = String.valueOf(Float.parseFloat(trimmed));
        }
      }
      catch (NumberFormatException ex) {
        // invalid type
        throw new ExecuteException("KDJE37322-E", new Object[]{"config-property-value", getConfigPropertyValue()});
      }
    }
  }
}
