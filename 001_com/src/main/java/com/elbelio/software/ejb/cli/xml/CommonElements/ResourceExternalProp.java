package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.xml.application.elements.ResExternalProperty;
import com.elbelio.software.ejb.xml.application.elements.Resource;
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
 * This class operates the element less that &lt;resource-external-property(Multiplicity.ZERO_OR_MORE)&gt; 
 * result. It manages the contents of the element.
 */
public class ResourceExternalProp extends EJBElementNode {
	  private String    description     	= null;
	  private String    optional_name   	= null;
	  private String    res_auth        	= null;
	  private String    res_sharing_scope 	= null;
	  
	  /**
	   * The order here fixes where replaceText places each child, so keep it in document order.
	   */
	  private static String[] tags = {
			    "description",
			    "optional-name",
			    "res-auth",
			    "res-sharing-scope"};

	/**
	 * Constructor.
	 */
	public ResourceExternalProp() {
		super();
	}

	
	/**
	 * Creates resource-external-property elements.
	 *
	 * @param xml Document class of the target node to get Element
	 * @return this this class Object
	 */
	public static ResourceExternalProp createNode(XmlDocument xml) throws DOMException {
		return (ResourceExternalProp)xml.createElementEx("resource-external-property");
	}

    /**
     * Create a node in the specified document.
     * @param xml xml
     * @param rd rd
     * @throws java.lang.Exception
     * @return Vector
     */
    public static Vector createNodes(XmlDocument xml, ResourceDescriptor rd) throws Exception {
          List properties = rd.getResExternalProperties();

          // The result keeps the descriptor's order; an empty list gives an empty vector.
          Vector v = new  Vector(properties.size());
          int size = properties.size();
          for (int i=0;i<size;i++) {
        	  ResExternalProperty p = (ResExternalProperty)properties.get(i);
              ResourceExternalProp prop = createNode(xml, p);
              v.add(prop);
          }
          return v;
    }
    
    /**
     * Create a node in the specified document.
     * @param xml xml
     * @param rd rd
     * @param resource resource
     * @throws java.lang.Exception
     * @return Vector
     */
    public static Vector createNodes(XmlDocument xml, ResourceDescriptor rd, Resource resource) throws Exception {
    	// For J2CA10 descriptors the properties come from rd and resource is ignored; otherwise
    	// they come from resource.
    	if (rd.isJ2CA10()) {
    		// This vector is built and thrown away, so it has no effect.
    		new Vector();
    		Vector v2 = createNodes(xml, rd);
          
    		return v2;
    	} else {
    		List properties = resource.getResExternalProperties();

    		Vector v = new  Vector(properties.size());
    		int size = properties.size();
    		for (int i=0;i<size;i++) {
    			ResExternalProperty p = (ResExternalProperty)properties.get(i);
    			ResourceExternalProp prop = createNode(xml, p);
    			v.add(prop);
    		}
    		return v;
    	}
    }

    private static ResourceExternalProp createNode(XmlDocument xml, ResExternalProperty p) throws Exception {
      ResourceExternalProp prop = createNode(xml);
      // A null description becomes "" so the description element is always written.
      prop.setDescription(p.getDescription() != null ? p.getDescription():"");
      prop.setOptionalName(p.getExternalName());
      String auth = p.getAuthorization();
      // A null or empty authorization defaults to "Container", so res-auth is always written.
      if (auth == null || auth.equals("")) {
    	  auth = "Container";
      }
      prop.setResAuth(auth);
      String scope = p.getSharingScope();
      // A null or empty sharing scope defaults to "Shareable".
      if (scope == null || scope.equals("")) {
    	  scope = "Shareable";
      }
      prop.setResSharingScope(scope);
      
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
        // When a child tag repeats, the last occurrence wins.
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
            } else if (name.equals("res-auth")) {
                res_auth =
                    this.getValueString(node.getChildNodes());
            } else if (name.equals("res-sharing-scope")) {
            	res_sharing_scope =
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

    public String getResAuth() {
    	return res_auth;
    }
    
    public String getResSharingScope() {
    	return res_sharing_scope;
    }
    
    private void setDescription(String description) throws DOMException {
        replaceText("description", description, tags);
        this.description = description;
    }

    private void setOptionalName(String optionalName) throws DOMException {
        replaceText("optional-name", optionalName, tags);
        this.optional_name = optionalName;
    }

    private void setResAuth(String auth) throws DOMException {
        replaceText("res-auth", auth, tags);
        this.res_auth = auth;
    }
   
    private void setResSharingScope(String sharingScope) throws DOMException {
        replaceText("res-sharing-scope", sharingScope, tags);
        this.res_sharing_scope = sharingScope;
    }

    /**
     * Set the value obtained from the derivation resource-external-property Element to the ResExternalProperty 
     * Class and return.
     *
     * @exception throws Exception if the ResExternalProperty cannot be created.
     * @return ResExternalProperty result.
     */
    public ResExternalProperty toResourceExternalProperty(ResourceDescriptor rd) throws Exception {
    	// res-auth and res-sharing-scope are copied only when non-empty, so blank values leave
    	// whatever default the property already holds.
    	ResExternalProperty p = ResExternalProperty.createNode(rd, "");
    	if (getDescription() == null || getDescription().equals("")) {
    		p.setDescription(null);
    	} else {
    		p.setDescription(getDescription());
    	}
    	p.setExternalName(getOptionalName());
    	if (getResAuth() != null && !getResAuth().equals("")) {
    		p.setAuthorization(getResAuth());
    	}
    	if (getResSharingScope() != null && !getResSharingScope().equals("")) {
    		p.setSharingScope(getResSharingScope());
    	}
    	
    	return p;
    }
    
    /**
     * It checks if the values of the class variable is within the valid range.
     * @exception throws Exception if a value is missing or invalid.
     */
    public void checkItems() throws Exception {
    	// The name check runs first and throws on the first failure; its length limit applies
    	// after trim, so 255 characters is the most allowed.
    	if (getOptionalName() == null || getOptionalName().trim().equals("")) {
    		throw new ExecuteException("KDJE37321-E",new Object[]{"optional-name"});
    	} else if (!Util.isOptionalName(getOptionalName())) {
    		throw new ExecuteException("KDJE37322-E",new Object[]{"optional-name",getOptionalName()});
    	} else if (getOptionalName().trim().length() > 255) {
    		throw new ExecuteException("KDJE37322-E",new Object[]{"optional-name", getOptionalName()});
    	}
    	// res-auth and res-sharing-scope are optional; they are checked against the DTDTags lists
    	// only when they are non-blank.
    	if (getResAuth() != null && !getResAuth().trim().equals("")) {
    		if (!Util.isContain(getResAuth(), DTDTags.res_auth_values)) {
    			throw new ExecuteException("KDJE37322-E",new Object[]{"res-auth", getResAuth()});
    		}
    	}
    	if (getResSharingScope() != null && !getResSharingScope().trim().equals("")) {
    		if (!Util.isContain(getResSharingScope(), DTDTags.res_sharing_scope_values)) {
    			throw new ExecuteException("KDJE37322-E",new Object[]{"res-sharing-scope", getResSharingScope()});
    		}
    	}
    }
}
