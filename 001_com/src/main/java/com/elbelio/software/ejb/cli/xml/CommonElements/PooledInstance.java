/*
 * Maps a pooled-instance element, which holds minimum and maximum pool sizes as strings, to and
 * from session, entity and message bean descriptors. The createNode overloads copy sizes from a
 * descriptor into new child elements through setters that update both the DOM text and the cached
 * field. doneParse reads the values back, the checkItems methods validate them and rewrite them in
 * plain integer form, and toPooledInstance copies them onto a descriptor. On the message-bean
 * paths the minimum is always "1" and a maximum of "0" becomes "1".
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements.SessionRunTime;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.SchedulerDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

public class PooledInstance extends EJBElementNode {

	private String minimum = null;
	
	private String maximum = null;

	/**
	 * Child order passed to replaceText: minimum before maximum.
	 */
	private static String tags [] = {
		"minimum",
		"maximum"
	};

    public static PooledInstance createNode(XmlDocument xml)
    	throws org.w3c.dom.DOMException {
    	return (PooledInstance) xml.createElementEx("pooled-instance");
    }
    
    public static PooledInstance createNode(XmlDocument xml, EjbSessionDescriptor argSd)
		throws org.w3c.dom.DOMException{
		PooledInstance pi = createNode(xml);
		pi.setMinimum(argSd.getPoolMinSize());
		pi.setMaximum(argSd.getPoolMaxSize());
		return pi;
    }
    
    public static PooledInstance createNode(XmlDocument xml, EjbEntityDescriptor argSd)
		throws org.w3c.dom.DOMException{
		PooledInstance pi = createNode(xml);
		pi.setMinimum(argSd.getPoolMinSize());
		pi.setMaximum(argSd.getPoolMaxSize());
		return pi;
    }
    
    /**
     * Writes the message bean's stored maximum, with "0" turned into "1". For example, "0" gives a
     * maximum of 1 and "5" gives 5; the minimum is fixed at 1.
     */
    public static PooledInstance createNode(XmlDocument xml, EjbMessageBeanDescriptor argSd)
		throws org.w3c.dom.DOMException{
		String maxStr = "1";
		PooledInstance pi = createNode(xml);
		String torigaSize = argSd.getPoolMaxSize();
		if (torigaSize.equals("0")) {
			maxStr = "1";
		} else {
			maxStr = torigaSize;
		}
		pi.setMinimum("1");
		pi.setMaximum(maxStr);
		return pi;
    }
    
	/**
	 * A missing child leaves its field null, which the checkItems methods then report as missing.
	 */
	public void doneParse(ParseContext pContext)
		throws org.xml.sax.SAXException{
		
		com.elbelio.software.ejb.xmlparser.dom.NodeList nl = getChildNodes();

		for(int i = 0; i < nl.getLength(); i++){
			com.elbelio.software.ejb.xmlparser.dom.Node node = nl.item(i);
			String name = node.getNodeName();
			if(name.equals("minimum")){
				minimum = getValueString(node.getChildNodes());
			}else if(name.equals("maximum")){
				maximum = getValueString(node.getChildNodes());
			}
		}		
	}
	
	public String getMinimum(){
	    return minimum;
	}
	
	public String getMaximum(){
	    return maximum;
	}
	
	private void setMinimum(String val)
		throws org.w3c.dom.DOMException{
		replaceText("minimum", val, tags);
		minimum = val;
	}
	
	private void setMaximum(String val)
		throws org.w3c.dom.DOMException{
    	replaceText("maximum", val, tags);
    	maximum = val;
    }


    /**
     * Copies the parsed strings unchanged, so checkItemsForSessionBean should run first if the
     * plain integer form is wanted.
     */
    public EjbSessionDescriptor toPooledInstance(EjbSessionDescriptor argSd) throws Exception {
	    	argSd.setPoolMaxSize(getMaximum());
	    	argSd.setPoolMinSize(getMinimum());

	        return argSd;
    }
    
    public EjbEntityDescriptor toPooledInstance(EjbEntityDescriptor argSd) throws Exception {
	    	argSd.setPoolMaxSize(getMaximum());
	    	argSd.setPoolMinSize(getMinimum());

	        return argSd;
    }
    
    /**
     * Mirrors the message-bean createNode: a maximum of "0" is stored as "1", and the minimum is
     * always "1", whatever was parsed.
     */
    public EjbMessageBeanDescriptor toPooledInstance(EjbMessageBeanDescriptor argSd) throws Exception {
			String tmp = getMaximum();
			if(tmp.equals("0")){
				tmp = "1";
			}
	    	argSd.setPoolMaxSize(tmp);
	    	argSd.setPoolMinSize("1");

	        return argSd;
    }

	/**
	 * The maximum must be a non-negative integer and is stored back in plain form; for example,
	 * "007" becomes "7".
	 */
	public void checkItemsForSessionBean(EjbSessionDescriptor sb, int poolLimit)
			throws Exception {
		int max = 0;
		if (null == getMaximum()
				|| getMaximum().trim().equals("")) {
			throw new ExecuteException("KDJE37321-E", new Object[]{"maximum"});

		} else {
			try {
				max = Integer.parseInt(getMaximum());
			} catch (NumberFormatException e) {
				throw new ExecuteException("KDJE37322-E", new Object[]{"maximum",
						getMaximum()});
			}
			if (max < 0) {
				throw new ExecuteException("KDJE37322-E", new Object[]{"maximum",
						getMaximum()});
			}
			maximum = String.valueOf(max);
		}

		// Applies only when the grandparent element is a SessionRunTime whose scheduler gate is
		// "true" and the application is managed by CTM. Then the parallel count must not exceed a
		// positive maximum.
		if (getParentNode() != null) {
			Node pnode = getParentNode().getParentNode();
			if (pnode != null) {
				SessionRunTime s;
				if (pnode instanceof SessionRunTime) {
					s = (SessionRunTime) pnode;
				} else {
					s = null;
				}
				if (s != null) {
					if (null != s.getSchedulerGate()
							 && s.getSchedulerGate().equals("true")) {
						
						Application application = sb.getApplication();
						if (application != null) {
							if(application.isManagedByCTM()) {
								String parallel_count = null;
								// With scheduling unit "Bean" the count comes from the
								// SchedulerProp threads size; otherwise it comes from the
								// application's scheduler descriptor.
								if ((application.getSchedulingUnit() != null)
										 && (application.getSchedulingUnit()
												 .equals("Bean"))) {
									SchedulerProp sp = s.getSchedulerProp();
									if (sp != null) {
										parallel_count = sp
												.getThreadsSize();
									}
								}else{
									SchedulerDescriptor sd = application.getSchedulerDescriptor();
									if(sd != null){
										parallel_count = sd.getParallelCount();
									}
								}
								// A missing or non-numeric count counts as 1. For example, a count
								// of "4" with maximum 2 fails, while a maximum of 0 skips the
								// check.
								int pcount = 1;
								if (null != parallel_count) {
									try {
										pcount = Integer
												.parseInt(parallel_count);
									} catch (NumberFormatException e) {
										pcount = 1;
									}
								}
								if (max > 0 && pcount > max) {
									throw new ExecuteException(
											"KDJE37347-E", new Object[]{"maximum", 
												getMaximum()});
								}
							}
						}
					}
				}
			}
		}

		// The minimum must be a non-negative integer no greater than a positive maximum, and any
		// non-negative minimum passes when the maximum is 0. For example, max 5 with min 6 fails,
		// and max 0 with min 10 passes.
		int min = 0;
		if (null == getMinimum()
				|| getMinimum().trim().equals("")) {
			throw new ExecuteException("KDJE37321-E", new Object[]{"minimum"});

		} else {
			try {
				min = Integer.parseInt(getMinimum());
				if (max > 0 && min >= 0 && min <= max) {

				} else if (max == 0 && min >= 0) {

				} else {
					throw new ExecuteException("KDJE37322-E", new Object[]{"minimum",
							getMinimum()});
				}
			} catch (NumberFormatException e) {
				throw new ExecuteException("KDJE37322-E", new Object[]{"minimum",
						getMinimum()});
			}
			minimum = String.valueOf(min);
		}
	}
	
	/**
	 * With a positive poolLimit the maximum must lie in 1..poolLimit, and with poolLimit 0 any
	 * non-negative maximum passes; a negative poolLimit rejects every value. For example, with
	 * poolLimit 10, a maximum of 0 or 11 fails and 10 passes.
	 */
	public void checkItemsForEntityBean(int poolLimit) throws Exception{
			int max = 0;
	    	if(null == getMaximum() ||
	    			 getMaximum().trim().equals("")){
	    		throw new ExecuteException("KDJE37321-E", new Object[]{"maximum"});

	    	}else{
			try {
				max = Integer.parseInt(getMaximum());
				if(poolLimit > 0 && max >= 1 && max <= poolLimit){

				}else if(poolLimit == 0 && max >= 0){

				}else{
					throw new ExecuteException("KDJE37322-E", new Object[]{"maximum", getMaximum()});
				}
			} catch (NumberFormatException e) {
				throw new ExecuteException("KDJE37322-E", new Object[]{"maximum", getMaximum()});
			}
			maximum = String.valueOf(max);
	    }
	    
			// The same minimum rule as for session beans applies against the validated maximum.
			int min = 0;
	    	if(null == getMinimum()	||
	    			getMinimum().trim().equals("")){
	    		throw new ExecuteException("KDJE37321-E", new Object[]{"minimum"});

	    	}else{
			try {
				min = Integer.parseInt(getMinimum());
				if (max > 0 && min >= 0 && min <= max) {

				}else if (max == 0 && min >= 0) {

				} else {
					throw new ExecuteException("KDJE37322-E", new Object[]{"minimum", getMinimum()});
				}
			} catch (NumberFormatException e) {
				throw new ExecuteException("KDJE37322-E", new Object[]{"minimum", getMinimum()});
			}
			minimum = String.valueOf(min);
	    	}
	}
	
	/**
	 * Only the maximum is checked: it must be a non-negative integer. The message-bean paths
	 * always write the minimum as "1".
	 */
	public void checkItemsForMessageBean() throws ExecuteException{
		int max = 0;
			if(null == getMaximum() ||
		   			getMaximum().trim().equals("")){
				throw new ExecuteException("KDJE37321-E", new Object[]{"maximum"});

		   	}else{
			try {
				max = Integer.parseInt(getMaximum());
				if(max >= 0){

				}else{
					throw new ExecuteException("KDJE37322-E", new Object[]{"maximum", getMaximum()});	
				}
			} catch (NumberFormatException e) {
				throw new ExecuteException("KDJE37322-E", new Object[]{"maximum", getMaximum()});	
			}
			maximum = String.valueOf(max);
		    }
	}
}
