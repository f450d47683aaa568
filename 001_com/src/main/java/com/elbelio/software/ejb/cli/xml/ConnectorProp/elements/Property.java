/*
 * Builds, reads and validates a "property" XML element with four text children: name, type, value
 * and default value. The factory methods create the element through the document and copy fields
 * from an application-level property, either singly or for every property of a resource. Each
 * private setter writes the child element text and a cached field, and doneParse refills those
 * cached fields from the children after parsing. checkItems and checkItemsForResourceAdapter then
 * enforce per-name type and value rules, throwing ExecuteException with a message id and
 * arguments.
 */
package com.elbelio.software.ejb.cli.xml.ConnectorProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xml.application.elements.HitachiResourceDesc;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class Property extends EJBElementNode
{
	/**
	 * Names that checkItems accepts, split by the type it requires: "int" for the pool,
	 * validation, retry, timeout, interval, sweeper and watch numbers, "boolean" for the enabled
	 * flags, Warmup and NetworkFailureTimeout, and "String" for User and Password.
	 */
	public static final String PROPERTY_NAME_MAXPOOLSIZE = "MaxPoolSize";
	public static final String PROPERTY_NAME_MINPOOLSIZE = "MinPoolSize";
	public static final String PROPERTY_NAME_LOGENABLED = "LogEnabled"; 
	public static final String PROPERTY_NAME_USER = "User";
	public static final String PROPERTY_NAME_PASSWORD = "Password";
	public static final String PROPERTY_NAME_VALIDATIONTYPE = "ValidationType";
	public static final String PROPERTY_NAME_VALIDATIONINTERVAL = "ValidationInterval";
	public static final String PROPERTY_NAME_RETRYCOUNT = "RetryCount";
	public static final String PROPERTY_NAME_RETRYINTERVAL = "RetryInterval";
	public static final String PROPERTY_NAME_CONNECTIONTIMEOUT = "ConnectionTimeout";
	public static final String PROPERTY_NAME_CONNECTPOOLADJUSTINTERVAL = "ConnectionPoolAdjustmentInterval";
	public static final String PROPERTY_NAME_SWEEPERINTERVAL = "SweeperInterval";
	public static final String PROPERTY_NAME_REQUESTQUEUEENABLE = "RequestQueueEnable";
	public static final String PROPERTY_NAME_REQUESTQUEUETIMEOUT = "RequestQueueTimeout";
	public static final String PROPERTY_NAME_WATCHENABLED = "WatchEnabled";
	public static final String PROPERTY_NAME_WATCHINTERVAL = "WatchInterval";
	public static final String PROPERTY_NAME_WATCHTHRESHOLD = "WatchThreshold";
	public static final String PROPERTY_NAME_WATCHEWRITEFILEENABLED = "WatchWriteFileEnabled";
	public static final String PROPERTY_NAME_WARMUP = "Warmup";
	public static final String PROPERTY_NAME_NETWORKFAILURETIMEOUT = "NetworkFailureTimeout";

	/**
	 * The only names accepted by checkItemsForResourceAdapter, all of type "int".
	 */
	public static final String PROPERTY_NAME_MAXTPOOLSIZE = "MaxTPoolSize";
	public static final String PROPERTY_NAME_MINTPOOLSIZE = "MinTPoolSize";
	public static final String PROPERTY_NAME_TPOOLKEEPALIVE = "TPoolKeepalive";
	public static final String PROPERTY_TYPE_INT = "int";
	public static final String PROPERTY_TYPE_BOOLEAN = "boolean";
	public static final String PROPERTY_TYPE_STRING = "String";

	/**
	 * System property; only the exact text "true" makes createNode copy User and Password values
	 * as they are.
	 */
	private static final String USRCONF_CONNECTORPROPERTY_USERIDPASSWORD_ENABLED = 
		                           "ejbserver.cui.connectorproperty.useridpassword.enabled";
	/**
	 * Comment text put into the element instead of a non-empty User or Password value.
	 */
	private static final String COMMENT_MESSAGE = "The property-value has already been set.";

	/**
	 * Cached copies of the child element texts, kept in step with the children by the setters and
	 * by doneParse; null until set or parsed.
	 */
	private String property_name = null;
	private String property_type = null;
	private String property_value = null;
	private String property_default_value = null;

	/**
	 * Full list of child tag names, passed with every replaceText call from the setters.
	 */
	private static String[] tags = { "property-name", "property-type", "property-value", "property-default-value"}; 


	public static Property createNode(XmlDocument doc) throws DOMException
	{
		// The cast assumes the document returns this class for the tag "property"; any other
		// element type makes it fail with ClassCastException.
		Property p = (Property) doc.createElementEx("property");
		return p;
	}

	public static Vector createNodes(XmlDocument doc, 
												   Resource resource)
            throws Exception
	{
		// One node per property of the resource's Java implementation, in the same order; the
		// result Vector is presized to that count.
		Vector p = resource.getJavaImpl().getProperties();
		Vector pv = new Vector(p.size());

		for (int i = 0; i < p.size(); i++)
		{
			pv.add(createNode(doc, (com.elbelio.software.ejb.xml.application.elements.Property)p.elementAt(i)));
		}
		return pv;
	}

	public static Vector createNodes(XmlDocument doc, 
			                                                       HitachiResourceDesc resource)
		throws Exception
	{

		// Same as the other overload, but the properties come straight from the descriptor.
		Vector p = resource.getProperties();
		Vector pv = new Vector(p.size());

		for (int i = 0; i < p.size(); i++)
		{
			pv.add(createNode(doc, (com.elbelio.software.ejb.xml.application.elements.Property)p.elementAt(i)));
		}
		return pv;

	}

	/**
	 * Copies name and type, then picks the value: with the system property set to "true", a null
	 * value becomes "". Without it, User or Password with a null or "" value gets an empty
	 * property-value child, while a non-empty one, e.g. "abc", gets only a comment child, so no
	 * property-value child exists and property_value stays null. Every other name copies its
	 * value, null becoming "".
	 */
	public static Property createNode(XmlDocument doc,
				com.elbelio.software.ejb.xml.application.elements.Property p)
							throws Exception
	{
		Property pn =createNode(doc);
		pn.setPropertyName(p.getPropertyName());
		pn.setPropertyType(p.getPropertyType());
		// An unset system property reads as "false", so hiding the credential values is the
		// default behaviour.
		if(System.getProperty(USRCONF_CONNECTORPROPERTY_USERIDPASSWORD_ENABLED, "false").equals("true")){
			pn.setPropertyValue(p.getPropertyValue()!=null?p.getPropertyValue():"");
		}else{
	        //User and Password value will be comment out 
			if((p.getPropertyName().equals(PROPERTY_NAME_USER))||(p.getPropertyName().equals(PROPERTY_NAME_PASSWORD))){
				if( (p.getPropertyValue()==null) || (p.getPropertyValue().equals("")) ){
					// empty string will be set
					pn.setPropertyValue("");
				}else{
					// comment-out 
					pn.appendChild(doc.createComment(COMMENT_MESSAGE));
				}
			}else{
				//normal processing
				pn.setPropertyValue(p.getPropertyValue()!=null?p.getPropertyValue():"");
			}
		}
		// A default-value child is added only when the source has one; otherwise the element has
		// none.
		if (p.getPropertyDefaultValue() != null)
		{
			pn.setPropertyDefaultValue(p.getPropertyDefaultValue());
		}

		return pn;


	}
	

	/**
	 * Value is always empty and the given value goes into property-default-value instead, e.g.
	 * name "MaxPoolSize", type "int", value "10" gives property-value "" and default "10".
	 */
	public static Property createNodeDefault(XmlDocument doc, 
								String name, String type, String value)
            throws Exception
	{
		Property pn = createNode(doc);
		pn.setPropertyName(name);
		pn.setPropertyType(type);
		pn.setPropertyValue("");
		pn.setPropertyDefaultValue(value);
		return pn;
	}

	/**
	 * Scans only the direct children; a repeated tag overwrites the earlier value, unknown tags
	 * are ignored, and a missing tag leaves its field unchanged.
	 */
	public void doneParse(ParseContext context) throws SAXException
	{
		NodeList childs = this.getChildNodes();
		for (int i = 0; i < childs.getLength();i++)
		{
			Node node = childs.item(i);

		
			String name = node.getNodeName();
	
			if (name.equals("property-name"))
			{
				this.property_name = this.getValueString(node.getChildNodes());
			}
			else if (name.equals("property-type"))
				{
					this.property_type = this.getValueString(node.getChildNodes());
				}

				else if (name.equals("property-value"))
					{
						this.property_value = this.getValueString(node.getChildNodes());
					}
					else if (name.equals("property-default-value"))
					{
						this.property_default_value = this.getValueString(node.getChildNodes());
					}
		}
	}	

	public String getPropertyName(){ return this.property_name; }
	public String  getPropertyType(){ return this.property_type; }
	public String  getPropertyValue(){ return this.property_value; }
	public String  getPropertyDefaultValue(){ return this.property_default_value; }

	/**
	 * Each setter updates the DOM child first, so a DOMException from replaceText leaves the
	 * cached field unchanged.
	 */
	private void setPropertyName(String value) throws DOMException
	{
		replaceText("property-name", value, tags);
		this.property_name = value;
	}
	private void setPropertyType(String value) throws DOMException
	{
		replaceText("property-type", value, tags);
		this.property_type = value;
	}
	private void setPropertyValue(String value) throws DOMException
	{
		replaceText("property-value", value, tags);
		this.property_value = value;
	}

	private void setPropertyDefaultValue(String value) throws DOMException
	{
		replaceText("property-default-value", value, tags);
		this.property_default_value = value;
	}

	/**
	 * Name and type are mandatory (KDJE37321-E); then the name picks a rule group, and any name
	 * outside every group is rejected.
	 */
	public void checkItems() throws Exception
	{
		if ((getPropertyName() == null)||(getPropertyName().length() == 0))
				throw new ExecuteException("KDJE37321-E",new Object[]{"property-name"});
		else if ((getPropertyType() == null)||(getPropertyType().length() == 0))
				throw new ExecuteException("KDJE37321-E",new Object[]{getPropertyName()});

		// Int group: the type must be "int"; a null or empty value passes without further checks,
		// otherwise it must be an integer in the range for its name.
		if ((getPropertyName().equals(PROPERTY_NAME_MAXPOOLSIZE))
			||(getPropertyName().equals(PROPERTY_NAME_MINPOOLSIZE))
			||(getPropertyName().equals(PROPERTY_NAME_VALIDATIONTYPE))
			||(getPropertyName().equals(PROPERTY_NAME_VALIDATIONINTERVAL))
			||(getPropertyName().equals(PROPERTY_NAME_RETRYCOUNT))
			||(getPropertyName().equals(PROPERTY_NAME_RETRYINTERVAL))
			||(getPropertyName().equals(PROPERTY_NAME_CONNECTIONTIMEOUT))
			||(getPropertyName().equals(PROPERTY_NAME_CONNECTPOOLADJUSTINTERVAL))
			||(getPropertyName().equals(PROPERTY_NAME_SWEEPERINTERVAL))
			||(getPropertyName().equals(PROPERTY_NAME_REQUESTQUEUETIMEOUT))
			||(getPropertyName().equals(PROPERTY_NAME_WATCHINTERVAL))
			||(getPropertyName().equals(PROPERTY_NAME_WATCHTHRESHOLD)))
		{
				if (!getPropertyType().equals(PROPERTY_TYPE_INT))
						throw new ExecuteException("KDJE37322-E",
								new Object[]{getPropertyName(),getPropertyType()});
				else if ((getPropertyValue() != null)&&(!getPropertyValue().equals("")))
				{
					// value must be integer
					if (!Util.checkValidValue("java.lang.Integer", getPropertyValue()))
					{
						throw new ExecuteException("KDJE37322-E",
								new Object[]{getPropertyName(),getPropertyValue()});
					}
					else try
					{
						 // Ranges: ValidationType 0 to 2; ValidationInterval, RetryInterval and
						 // WatchInterval at least 1; RetryCount, the timeouts, the adjustment and
						 // sweeper intervals at least 0; WatchThreshold 1 to 100. MaxPoolSize and
						 // MinPoolSize need only be integers. E.g. WatchThreshold "150" parses to
						 // 150, which exceeds 100, so KDJE37322-E is thrown with name and value.
						 if (getPropertyName().equals(PROPERTY_NAME_VALIDATIONTYPE))
						 {
								int v = Integer.parseInt(getPropertyValue());
								if ((v < 0)||(v > 2))
								{
									throw new ExecuteException("KDJE37322-E",
										new Object[]{getPropertyName(),getPropertyValue()});
								}
						 }

						if ((getPropertyName().equals(PROPERTY_NAME_VALIDATIONINTERVAL))
							||(getPropertyName().equals(PROPERTY_NAME_RETRYINTERVAL))
							||(getPropertyName().equals(PROPERTY_NAME_WATCHINTERVAL)))
						{
								int v = Integer.parseInt(getPropertyValue());
								if (v < 1)
								{
									throw new ExecuteException("KDJE37322-E",
										new Object[]{getPropertyName(),getPropertyValue()});
								}
						}

						if ((getPropertyName().equals(PROPERTY_NAME_RETRYCOUNT))
							||(getPropertyName().equals(PROPERTY_NAME_CONNECTIONTIMEOUT))
							||(getPropertyName().equals(PROPERTY_NAME_CONNECTPOOLADJUSTINTERVAL))
							||(getPropertyName().equals(PROPERTY_NAME_SWEEPERINTERVAL))
							||(getPropertyName().equals(PROPERTY_NAME_REQUESTQUEUETIMEOUT)))
						{
								int v = Integer.parseInt(getPropertyValue());
								if (v < 0)
								{
									throw new ExecuteException("KDJE37322-E",
										new Object[]{getPropertyName(),getPropertyValue()});
								}
						}


						if (getPropertyName().equals(PROPERTY_NAME_WATCHTHRESHOLD))
						{
								int v = Integer.parseInt(getPropertyValue());
								if ((v < 1)||(v > 100))
								{
										throw new ExecuteException("KDJE37322-E",
											new Object[]{getPropertyName(),getPropertyValue()});
								}
						}

					} catch (NumberFormatException e)
					{
							throw new ExecuteException("KDJE37322-E",
										new Object[]{getPropertyName(),getPropertyValue()});
					}

				}

		}
		else if ((getPropertyName().equals(PROPERTY_NAME_LOGENABLED))
			||(getPropertyName().equals(PROPERTY_NAME_REQUESTQUEUEENABLE))
			||(getPropertyName().equals(PROPERTY_NAME_WATCHENABLED))
			||(getPropertyName().equals(PROPERTY_NAME_WARMUP))
			||(getPropertyName().equals(PROPERTY_NAME_NETWORKFAILURETIMEOUT))
			||(getPropertyName().equals(PROPERTY_NAME_WATCHEWRITEFILEENABLED)))
		{
				// Boolean group: the type must be "boolean"; a non-empty value must pass the
				// Boolean check.
				if (!getPropertyType().equals(PROPERTY_TYPE_BOOLEAN))
						throw new ExecuteException("KDJE37322-E",
								new Object[]{getPropertyName(),getPropertyType()});
				else if ((getPropertyValue() != null)&&(!getPropertyValue().equals("")))
				{
					if (!Util.checkValidValue("java.lang.Boolean", getPropertyValue()))
					{
							throw new ExecuteException("KDJE37322-E",
								new Object[]{getPropertyName(),getPropertyValue()});
					}
		}
		}
		else if ((getPropertyName().equals(PROPERTY_NAME_USER))
			||(getPropertyName().equals(PROPERTY_NAME_PASSWORD)))
		{
			// User and Password only need type "String"; their value is not checked.
			if (!getPropertyType().equals(PROPERTY_TYPE_STRING))
			{
				throw new ExecuteException("KDJE37322-E", 
					new Object[]{getPropertyName(),getPropertyType()});
			}

		}
		else
		{
			 // Unknown names are reported with "property-name" and the name as arguments.
			 throw new ExecuteException("KDJE37322-E", 
				new Object[]{"property-name",getPropertyName()});
		}
	}

	/**
	 * Normalizes an int property value by removing surrounding blanks and leading zeros.
	 */
	public void suppressZero() throws Exception
	{	
		// type is used without a null check, so call this only after checkItems has confirmed the
		// type is present.
		String type  = getPropertyType();
		String value = getPropertyValue();

		if (type.equals("int") && value != null && !value.equals(""))
		{
			try
			{
				// E.g. " 007" trims to "007", parses to 7 and is stored as "7". Only the cached
				// field changes; the property-value child element keeps its original text.
				property_value = String.valueOf(Integer.parseInt(value.trim()));
			}catch (NumberFormatException e){
				throw new ExecuteException("KDJE37322-E", 
							new Object[]{getPropertyName(), value});
			}
		}
	}

	/**
	 * Same mandatory checks as checkItems, but only the three thread-pool names are allowed.
	 */
	public void checkItemsForResourceAdapter() throws Exception 
	{
		if ((getPropertyName() == null)||(getPropertyName().length() == 0))
				throw new ExecuteException("KDJE37321-E",new Object[]{"property-name"});
		else if ((getPropertyType() == null)||(getPropertyType().length() == 0))
				throw new ExecuteException("KDJE37321-E",new Object[]{getPropertyName()});

		if ((getPropertyName().equals(PROPERTY_NAME_MAXTPOOLSIZE))
			||(getPropertyName().equals(PROPERTY_NAME_MINTPOOLSIZE))
			||(getPropertyName().equals(PROPERTY_NAME_TPOOLKEEPALIVE)))
		{
				if (!getPropertyType().equals(PROPERTY_TYPE_INT))
						throw new ExecuteException("KDJE37322-E",
								new Object[]{getPropertyName(),getPropertyType()});
				else if ((getPropertyValue() != null)&&(!getPropertyValue().equals("")))
				{
					// value must be integer
					int v = 0;
					try
					{
						// Unlike checkItems, the value goes straight to Integer.parseInt with no
						// prior Util check or trimming, so " 5" fails here.
						v = Integer.parseInt(getPropertyValue());
					}
					catch(NumberFormatException e)
					{
						throw new ExecuteException("KDJE37322-E",
									 	new Object[]{getPropertyName(),getPropertyValue()});

					}
					// MaxTPoolSize and TPoolKeepalive must be at least 1; MinTPoolSize must be 0
					// to 1024, e.g. "2000" is rejected.
					if ((getPropertyName().equals(PROPERTY_NAME_MAXTPOOLSIZE))
						||(getPropertyName().equals(PROPERTY_NAME_TPOOLKEEPALIVE)))
					{
						if (v<1)
						{
							throw new ExecuteException("KDJE37322-E",
											 	new Object[]{getPropertyName(),getPropertyValue()});
						}
					}
					else if (getPropertyName().equals(PROPERTY_NAME_MINTPOOLSIZE))
					{
						if ((0 > v)||(v > 1024))
						{
							throw new ExecuteException("KDJE37322-E",
											 	new Object[]{getPropertyName(),getPropertyValue()});
						}
					}
				}

		}
		else
		{
			 // Any other name, including the names checkItems accepts, is rejected here.
			 throw new ExecuteException("KDJE37322-E", 
				new Object[]{"property-name",getPropertyName()});
		}

	}
}
