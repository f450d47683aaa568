package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.xml.application.elements.ResEnvExternalProperty;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * This class operates the element less that &lt;resource-env-external-property(Multiplicity.ZERO_OR_MORE)&gt; 
 * result. It manages the contents of the element.
 */
public class ResourceEnvExternalProp extends EJBElementNode {
	  private String    description     	= null;
	  private String    optional_name   	= null;
	  
	  /**
	   * The order here fixes where replaceText places description and optional-name, so keep it in
	   * document order.
	   */
	  private static String[] tags = {
			    "description",
			    "optional-name"};

	/**
	 * Constructor.
	 */
	public ResourceEnvExternalProp() {
		super();
	}

	
	/**
	 * Creates resource-env-external-property elements.
	 *
	 * @param xml Document class of the target node to get Element
	 * @return this this class Object
	 */
	public static ResourceEnvExternalProp createNode(XmlDocument xml) throws DOMException {
		return (ResourceEnvExternalProp)xml.createElementEx("resource-env-external-property");
	}

    /**
     * Create a node in the specified document.
     * @param xml xml
     * @param rd rd
     * @throws java.lang.Exception
     * @return Vector
     */
    public static Vector createNodes(XmlDocument xml, ResourceDescriptor rd) throws Exception {
          List properties = rd.getResEnvExternalProperties();

          // Sized to the property count; the result keeps the descriptor's order.
          Vector v = new  Vector(properties.size());
          int size = properties.size();
          for (int i=0;i<size;i++) {
              ResEnvExternalProperty p = (ResEnvExternalProperty)properties.get(i);
              ResourceEnvExternalProp prop = createNode(xml, p);
              v.add(prop);
          }
          return v;
    }

    private static ResourceEnvExternalProp createNode(XmlDocument xml, ResEnvExternalProperty p) throws Exception {
      ResourceEnvExternalProp prop = createNode(xml);
      // A null description becomes "" so the description element is still written;
      // toResEnvExternalProperty turns "" back into null.
      prop.setDescription(p.getDescription() != null ? p.getDescription():"");
      prop.setOptionalName(p.getExternalName());
      
      return prop;
    }
    

    /**
     * This method is called when a xml is parsed, and sets the xml to class values.
     * Set options to the class fields.
     *
     * @param context     Parse Context Information
     * @exception throws SAXException if SAXException occurs while reading the values.
     * @see com.elbelio.software.ejb.xmlparser.HandledNode#doneParse(ParseContext)
     */
    public void doneParse(ParseContext context) throws SAXException {
        // When a child tag repeats, the last occurrence overwrites the earlier ones.
        NodeList nl = this.getChildNodes();
        int size = nl.getLength();
        for (int i=0; i<size; i++) {
            Node node = nl.item(i);
            String name = node.getNodeName();
            if (name.equals("description")) {
                description =
                    this.getValueString(node.getChildNodes());
            } else if (name.equals("optional-name")) {
                optional_name =
                    this.getValueString(node.getChildNodes());
            }
        }
    }

    public String getDescription() {
        return description;
    }
    
    public String getOptionalName() {
    	return optional_name;
    }

    private void setDescription(String description) throws DOMException {
        replaceText("description", description, tags);
        this.description = description;
    }
    
    private void setOptionalName(String optionalName) throws DOMException {
        replaceText("optional-name", optionalName, tags);
        this.optional_name = optionalName;
    }

    /**
     * Set the value obtained from the derivation resource-env-external-property Element to the ResEnvExternalProperty 
     * Class and return.
     *
     * @exception throws Exception if the ResEnvExternalProperty cannot be created.
     * @return ResEnvExternalProperty result.
     */
    public ResEnvExternalProperty toResEnvExternalProperty(ResourceDescriptor rd) throws Exception {
    	// An empty description maps back to null, so "" and a missing description round-trip the
    	// same way.
    	ResEnvExternalProperty p = ResEnvExternalProperty.createNode(rd, "");
    	if (getDescription() == null || getDescription().equals("")) {
    		p.setDescription(null);
    	} else {
    		p.setDescription(getDescription());
    	}
    	p.setExternalName(getOptionalName());
    	
    	return p;
    }
    
    /**
     * It checks if the values of the class variable is within the valid range.
     * @exception throws Exception if a value is missing or invalid.
     */
    public void checkItems() throws Exception {
    	// The checks run in order and stop at the first failure: a missing name gives KDJE37321-E,
    	// a bad format gives KDJE37322-E.
    	if (getOptionalName() == null || getOptionalName().trim().equals("")) {
    		throw new ExecuteException("KDJE37321-E",new Object[]{"optional-name"});
    	} else if (!Util.isOptionalName(getOptionalName())) {
    		throw new ExecuteException("KDJE37322-E",new Object[]{"optional-name",getOptionalName()});
    	} else if (getOptionalName().trim().length() > 255) {
    		throw new ExecuteException("KDJE37322-E",new Object[]{"optional-name", getOptionalName()});
    	}
    }
}
