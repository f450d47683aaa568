/*
 * Maps data-source pool settings between a resource's JavaImpl property list and a
 * PoolConfiguration XML element. createNode(document, resource) reads the pool properties and
 * writes each one as a child element through the private setters, filling in retry defaults.
 * doneParse works the other way, reading child element text back into the string fields and noting
 * whether RetryCount and RetryInterval tags were present. checkItems and convert both read those
 * fields, so they only see values after doneParse or the setters have filled them. convert
 * validates each value as an integer in its range and writes the normalized text back into a
 * JavaImpl, creating retry properties when they are missing.
 */
package com.elbelio.software.ejb.cli.xml.DSProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.DSProp.EJBElementNode;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class PoolConfiguration extends EJBElementNode{

	/**
	 * Raw text of each child element; null until doneParse or a setter fills it, and never parsed
	 * as a number until convert.
	 */
	private String minimum = null;
	private String maximum = null;
	private String threshold = null;
	private String growthIncrement = null;
	private String waitTimeout = null;
	private String connectionTimeout = null;
	private String sweeperInterval = null;
	private String retryCount = null;
	private String retryInterval = null;

	/**
	 * Set to 1 by doneParse when the RetryCount or RetryInterval tag exists, else 0; convert uses
	 * them to decide whether an existing retry property must be overwritten and checked for
	 * emptiness.
	 */
	private int iretryCount = 0;
	private int iretryInterval = 0;
	/**
	 * The same array is passed unchanged to every replaceText call in the setters.
	 */
	private static String[] tags = {
		"MinimumSize",
		"MaximumSize",
		"Threshold",
		"GrowthIncrement",
		"WaitTimeout",
		"ConnectionTimeout",
		"SweeperInterval",
		"RetryCount",
		"RetryInterval"};
	/**
	 * The cast succeeds only when the document creates an instance of this class for the tag name
	 * "PoolConfiguration".
	 */
	public static PoolConfiguration createNode( XmlDocument document )
								throws DOMException {
		return ( PoolConfiguration ) document.createElementEx( "PoolConfiguration" );
	}

	/**
	 * Property names differ from element names: MinPoolSize, MaxPoolSize, GrowPoolBy, RetryTimeout
	 * and SweeperCycle fill MinimumSize, MaximumSize, GrowthIncrement, WaitTimeout and
	 * SweeperInterval.
	 */
	public static PoolConfiguration createNode( XmlDocument document,Resource resource )
								throws DOMException {
		PoolConfiguration poolConfig = createNode( document );
		JavaImpl ji = resource.getJavaImpl();
		Vector<Property> vec = ji.getProperties();

		boolean flgRetryCount = false;
		boolean flgRetryInterval = false;
		for(Enumeration<Property> e = vec.elements(); e.hasMoreElements();){
			Property prop = e.nextElement();
			String name = prop.getPropertyName();
			String val = prop.getPropertyValue();

			// The value falls back to the property default, then to the empty string; a property
			// with no value and default "5" yields "5", one with neither yields "".
			if(val == null){
				val = prop.getPropertyDefaultValue();
			}
			if(val == null){
				val = "";
			}
			// Unmatched names are ignored; if a name appears twice, its setter runs again and the
			// later value wins.
			if(name.equals("MinPoolSize")){
				poolConfig.setMinimumSize(val);
			} else if(name.equals("MaxPoolSize")){
				poolConfig.setMaximumSize(val);
			} else if(name.equals("Threshold")){
				poolConfig.setThreshold(val);
			} else if(name.equals("GrowPoolBy")){
				poolConfig.setGrowthIncrement(val);
			} else if(name.equals("RetryTimeout")){
				poolConfig.setWaitTimeout(val);
			} else if(name.equals("ConnectionTimeout")){
				poolConfig.setConnectionTimeout(val);
			} else if(name.equals("SweeperCycle")){
				poolConfig.setSweeperInterval(val);
			} else if(name.equals("RetryCount")){
				flgRetryCount = true;
				poolConfig.setRetryCount(val);
			} else if(name.equals("RetryInterval")){
				flgRetryInterval = true;
				poolConfig.setRetryInterval(val);
			}
		}
		// These flags guarantee both retry elements are written: an absent RetryCount becomes "0"
		// and an absent RetryInterval becomes "10", while a present but empty property keeps "".
		if(!flgRetryCount){
			poolConfig.setRetryCount("0");
		}
		if(!flgRetryInterval){
			poolConfig.setRetryInterval("10");
		}
		
		return poolConfig;
	}

	public void doneParse( ParseContext context ) throws SAXException {
		NodeList children = this.getChildNodes();
		// The presence flags are reset before the scan; the string fields are not, so a tag
		// missing on this pass keeps any value a setter or earlier pass stored.
		iretryCount = 0;
		iretryInterval = 0;
		for( int i = 0; i < children.getLength(); i++ ) {
			Node child = children.item( i );
			String tagName = child.getNodeName();

			// Tag names are compared exactly and case-sensitively; any other child node, such as a
			// whitespace text node, falls through every test and is skipped.
			if( tagName.equals( "MinimumSize" ) )
				minimum = getValueString( child.getChildNodes() );

			else if( tagName.equals( "MaximumSize" ) )
				maximum = getValueString( child.getChildNodes() );

			else if( tagName.equals( "Threshold" ) )
				threshold = getValueString( child.getChildNodes() );

			else if( tagName.equals( "GrowthIncrement" ) )
				growthIncrement = getValueString( child.getChildNodes() );

			else if( tagName.equals( "WaitTimeout" ) )
				waitTimeout = getValueString( child.getChildNodes() );

			else if( tagName.equals( "ConnectionTimeout" ) )
				connectionTimeout = getValueString( child.getChildNodes() );

			else if( tagName.equals( "SweeperInterval" ) )
				sweeperInterval = getValueString( child.getChildNodes() );
			
			else if( tagName.equals( "RetryCount" ) ){
				retryCount = getValueString( child.getChildNodes() );
				iretryCount = 1;
			}			
			else if( tagName.equals( "RetryInterval" ) ){
				retryInterval = getValueString( child.getChildNodes() );
				iretryInterval = 1;
			}

		}
	}

	public String getMinimumSize() {
		return minimum;
	}

	public String getMaximumSize() {
		return maximum;
	}

	public String getThreshold() {
		return threshold;
	}

	public String getGrowthIncrement() {
		return growthIncrement;
	}

	public String getWaitTimeout() {
		return waitTimeout;
	}

	public String getConnectionTimeout() {
		return connectionTimeout;
	}

	public String getSweeperInterval() {
		return sweeperInterval;
	}

	public String getRetryCount() {
		return retryCount;
	}

	public String getRetryInterval() {
		return retryInterval;
	}

	/**
	 * Each setter updates the DOM element before the field, so a DOMException from replaceText
	 * leaves the field at its old value.
	 */
	private void setMinimumSize( String minimumSize ) throws DOMException {
		replaceText( "MinimumSize", minimumSize , tags);
		minimum = minimumSize;
	}

	private void setMaximumSize( String maximumSize ) throws DOMException {
		replaceText( "MaximumSize", maximumSize , tags);
		maximum = maximumSize;
	}

	private void setThreshold( String thresh ) throws DOMException {
		replaceText( "Threshold", thresh , tags);
		threshold = thresh;
	}

	private void setGrowthIncrement( String growth ) throws DOMException {
		replaceText( "GrowthIncrement", growth , tags);
		growthIncrement = growth;
	}

	private void setWaitTimeout( String waitTimeout ) throws DOMException {
		replaceText( "WaitTimeout", waitTimeout , tags);
		this.waitTimeout = waitTimeout;
	}

	private void setConnectionTimeout( String timeout ) throws DOMException {
		replaceText( "ConnectionTimeout", timeout , tags);
		connectionTimeout = timeout;
	}

	private void setSweeperInterval( String sweeperInterval ) throws DOMException {
		replaceText( "SweeperInterval", sweeperInterval , tags);
		this.sweeperInterval = sweeperInterval;
	}
	
	private void setRetryCount( String val ) throws DOMException {
		replaceText( "RetryCount", val , tags);
		retryCount = val;
	}
	
	private void setRetryInterval( String val ) throws DOMException {
		replaceText( "RetryInterval", val , tags);
		retryInterval = val;
	}


	/**
	 * Values are checked in a fixed order (minimum, maximum, threshold, growth, wait, connection,
	 * sweeper, retries) and the first bad one throws, but properties already written before that
	 * point keep their new values.
	 */
	public void convert(JavaImpl ji,String jndiName,ResourceDescriptor res) throws Exception {
		Vector<Property> vecProp = ji.getProperties();
/*
 *		update(replace) DataSourceName
 */
		Property prop = ji.getProperty("DataSourceName");
		// The DataSourceName value is rewritten by Util.updateResName with the given JNDI name
		// before any pool value is checked.
		String val = prop.getPropertyValue();
		val = Util.updateResName(val,jndiName);
		prop.setPropertyValue(val);
/*
 *		MinPoolSize
 */
		val = getMinimumSize();
		try{
			// Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
			// out-of-int-range text, which is turned into the same ExecuteException carrying the
			// tag and the value; "-3" and "abc" both end here.
			if(Integer.parseInt(val) < 0 || Integer.parseInt(val) > Integer.MAX_VALUE){
				throw new ExecuteException("KDJE37322-E",new Object[]{"MinimumSize",val});
			}
		} catch (NumberFormatException nfe){
			throw new ExecuteException("KDJE37322-E",new Object[]{"MinimumSize",val});
		}
		int MinVal = Integer.parseInt(val);
		// Parsing and reprinting normalizes the text, so "007" is stored as "7".
		val = String.valueOf(Integer.parseInt(getMinimumSize()));
		prop = ji.getProperty("MinPoolSize");
		prop.setPropertyValue(val);
/*
 *		MaxPoolSize
 */
		val = getMaximumSize();
		try{
			// MaximumSize also accepts -1; with minimum 10, a maximum of 5 throws naming
			// MinimumSize, while a maximum of -1 skips the comparison.
			if(Integer.parseInt(val) < -1 || Integer.parseInt(val) > Integer.MAX_VALUE){
				throw new ExecuteException("KDJE37322-E",new Object[]{"MaximumSize",val});
			}
		} catch (NumberFormatException nfe){
			throw new ExecuteException("KDJE37322-E",new Object[]{"MaximumSize",val});
		}
		int MaxVal = Integer.parseInt(val);
		if(MaxVal < MinVal && MaxVal > -1){
			throw new ExecuteException("KDJE37322-E",new Object[]{"MinimumSize",getMinimumSize()});
		}
		val = String.valueOf(Integer.parseInt(getMaximumSize()));
		prop = ji.getProperty("MaxPoolSize");
		prop.setPropertyValue(val);
/*
 *		Threshold
 */
		val = getThreshold();
		try{
			if(Integer.parseInt(val) < 0 || Integer.parseInt(val) > Integer.MAX_VALUE){
				throw new ExecuteException("KDJE37322-E",new Object[]{"Threshold",val});
			}else{
				// Threshold may not exceed the maximum unless the maximum is -1; with maximum 20,
				// a threshold of 25 is rejected and 20 is accepted.
				if(MaxVal < Integer.parseInt(val) && MaxVal > -1) {
					throw new ExecuteException("KDJE37322-E",new Object[]{"Threshold",val});
				}	
			}
		} catch (NumberFormatException nfe){
			throw new ExecuteException("KDJE37322-E",new Object[]{"Threshold",val});
		}
		val = String.valueOf(Integer.parseInt(getThreshold()));
		prop = ji.getProperty("Threshold");
		prop.setPropertyValue(val);
/*
 *		GrowthIncrement
 */
		val = getGrowthIncrement();
		try{
			if(Integer.parseInt(val) < 0 || Integer.parseInt(val) > Integer.MAX_VALUE){
				throw new ExecuteException("KDJE37322-E",new Object[]{"GrowthIncrement",val});
			}
		} catch (NumberFormatException nfe){
			throw new ExecuteException("KDJE37322-E",new Object[]{"GrowthIncrement",val});
		}
		val = String.valueOf(Integer.parseInt(getGrowthIncrement()));
		// GrowthIncrement is stored under the property name GrowPoolBy.
		prop = ji.getProperty("GrowPoolBy");
		prop.setPropertyValue(val);
/*
 *		WaitTimeout
 */
		val = getWaitTimeout();
		try{
			// Like MaximumSize, WaitTimeout accepts -1 as its lowest value; it is stored under
			// RetryTimeout.
			if(Integer.parseInt(val) < -1 || Integer.parseInt(val) > Integer.MAX_VALUE){
				throw new ExecuteException("KDJE37322-E",new Object[]{"WaitTimeout",val});
			}
		} catch (NumberFormatException nfe){
			throw new ExecuteException("KDJE37322-E",new Object[]{"WaitTimeout",val});
		}
		val = String.valueOf(Integer.parseInt(getWaitTimeout()));
		prop = ji.getProperty("RetryTimeout");
		prop.setPropertyValue(val);
/*
 *		ConnectionTimeout
 */
		val = getConnectionTimeout();
		try{
			if(Integer.parseInt(val) < 0 || Integer.parseInt(val) > Integer.MAX_VALUE){
				throw new ExecuteException("KDJE37322-E",new Object[]{"ConnectionTimeout",val});
			}
		} catch (NumberFormatException nfe){
			throw new ExecuteException("KDJE37322-E",new Object[]{"ConnectionTimeout",val});
		}
		val = String.valueOf(Integer.parseInt(getConnectionTimeout()));
		prop = ji.getProperty("ConnectionTimeout");
		prop.setPropertyValue(val);
/*
 *		SweeperInterval
 */
		val = getSweeperInterval();
		try{
			if(Integer.parseInt(val) < 0 || Integer.parseInt(val) > Integer.MAX_VALUE){
				throw new ExecuteException("KDJE37322-E",new Object[]{"SweeperInterval",val});
			}
		} catch (NumberFormatException nfe){
			throw new ExecuteException("KDJE37322-E",new Object[]{"SweeperInterval",val});
		}
		val = String.valueOf(Integer.parseInt(getSweeperInterval()));
		// SweeperInterval is stored under the property name SweeperCycle.
		prop = ji.getProperty("SweeperCycle");
		prop.setPropertyValue(val);


/*
 * 		RetryCount
 */
		val = getRetryCount();
		// This branch runs whenever ji has no RetryCount property: a new int property with value
		// and default "0" is built, overwritten by a validated value when one was given, and
		// appended to vecProp.
		if(iretryCount == 0 && ji.getProperty("RetryCount") == null || ji.getProperty("RetryCount") == null){
			prop =  Property.createNode(res,"RetryCount","int","0","0");			
			if(val != null && val.length() != 0){
				try{
					if(Integer.parseInt(val) < 0 || Integer.parseInt(val) > Integer.MAX_VALUE){
						throw new ExecuteException("KDJE37322-E",new Object[]{"RetryCount",val});
					}
				} catch (NumberFormatException nfe){
					throw new ExecuteException("KDJE37322-E",new Object[]{"RetryCount",val});
				}
				val = String.valueOf(Integer.parseInt(val));
				prop.setPropertyValue(val);
			}
			vecProp.addElement(prop);
		}else if(iretryCount != 0){
			if(val == null || val.length() == 0){
				throw new ExecuteException("KDJE37321-E",new Object[]{"RetryCount"});
			}
			try{
				if(Integer.parseInt(val) < 0 || Integer.parseInt(val) > Integer.MAX_VALUE){
					throw new ExecuteException("KDJE37322-E",new Object[]{"RetryCount",val});
				}
			} catch (NumberFormatException nfe){
				throw new ExecuteException("KDJE37322-E",new Object[]{"RetryCount",val});
			}
			val = String.valueOf(Integer.parseInt(val));
			prop = ji.getProperty("RetryCount");
			prop.setPropertyValue(val);
		}
/*
 * 		RetryInterval
 */		
		val = getRetryInterval();
		if(iretryInterval == 0 && ji.getProperty("RetryInterval") == null || ji.getProperty("RetryInterval") == null){
			// Same scheme as RetryCount, but the created default is "10" and the lowest accepted
			// value is 1, so "0" is rejected.
			prop =  Property.createNode(res,"RetryInterval","int","10","10");			
			if(val != null && val.length() != 0){
				try{
					if(Integer.parseInt(val) < 1 || Integer.parseInt(val) > Integer.MAX_VALUE){
						throw new ExecuteException("KDJE37322-E",new Object[]{"RetryInterval",val});
					}
				} catch (NumberFormatException nfe){
					throw new ExecuteException("KDJE37322-E",new Object[]{"RetryInterval",val});
				}
                val = String.valueOf(Integer.parseInt(val));
				prop.setPropertyValue(val);				
			}
			vecProp.addElement(prop);
		}else if(iretryInterval != 0){
			if(val == null || val.length() == 0){
				throw new ExecuteException("KDJE37321-E",new Object[]{"RetryInterval"});
			}
			try{
				if(Integer.parseInt(val) < 1 || Integer.parseInt(val) > Integer.MAX_VALUE){
					throw new ExecuteException("KDJE37322-E",new Object[]{"RetryInterval",val});
				}
			} catch (NumberFormatException nfe){
				throw new ExecuteException("KDJE37322-E",new Object[]{"RetryInterval",val});
			}
			val = String.valueOf(Integer.parseInt(val));
			prop = ji.getProperty("RetryInterval");
			prop.setPropertyValue(val);
		}		
		// setProperties is called with vecProp, which holds any newly appended retry properties,
		// only when ji still reports neither RetryCount nor RetryInterval.
		if((iretryCount == 0 && iretryInterval == 0 && ji.getProperty("RetryCount")==null && ji.getProperty("RetryInterval")==null) || 
		   (ji.getProperty("RetryCount")==null && ji.getProperty("RetryInterval")==null) ) {
			ji.setProperties( vecProp );	
		}			
	}

	/**
	 * Only checks that the seven non-retry values are present and non-empty, naming the first
	 * missing tag; numeric ranges and the retry values are checked in convert.
	 */
	public void checkItems() throws ExecuteException
	{		
		String val = getMinimumSize();
		if( val == null || val.length() == 0 ) {
			Object[] ignoreTagsList = {"MinimumSize"};
			throw new ExecuteException("KDJE37321-E" , ignoreTagsList);
		}

		val = this.getMaximumSize();
		if( val == null || val.length() == 0 ) {
			Object[] ignoreTagsList = {"MaximumSize"};
			throw new ExecuteException("KDJE37321-E" , ignoreTagsList);
		}

		val = this.getThreshold();
		if( val == null || val.length() == 0 ) {
			Object[] ignoreTagsList = {"Threshold"};
			throw new ExecuteException("KDJE37321-E" , ignoreTagsList);
		}

		val = this.getGrowthIncrement();
		if( val == null || val.length() == 0 ) {
			Object[] ignoreTagsList = {"GrowthIncrement"};
			throw new ExecuteException("KDJE37321-E" , ignoreTagsList);
		}

		val = this.getWaitTimeout();
		if( val == null || val.length() == 0 ) {
			Object[] ignoreTagsList = {"WaitTimeout"};
			throw new ExecuteException("KDJE37321-E" , ignoreTagsList);
		}

		val = this.getConnectionTimeout();
		if( val == null || val.length() == 0 ) {
			Object[] ignoreTagsList = {"ConnectionTimeout"};
			throw new ExecuteException("KDJE37321-E" , ignoreTagsList);
		}

		val = this.getSweeperInterval();
		if( val == null || val.length() == 0 ) {
			Object[] ignoreTagsList = {"SweeperInterval"};
			throw new ExecuteException("KDJE37321-E" , ignoreTagsList);
		}
	}
}
