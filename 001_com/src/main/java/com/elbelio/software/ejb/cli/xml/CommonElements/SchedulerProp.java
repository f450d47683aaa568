/*
 * Mirrors a scheduling element, holding the texts of its queue-name, parallel-count, queue-length
 * and managed-by-ctm children. A node is filled either by parsing, through doneParse, or from a
 * SchedulerDescriptor through createNode, whose setters update both the child element and the
 * field. The two convert methods validate the fields and copy them into a SchedulerDescriptor, one
 * for application-level and one for bean-level scheduling; each leaves the descriptor untouched
 * when its case does not apply. checkRelAppSchedulToOthers then compares the parallel count with
 * the pool size of each scheduling-enabled EJB in the application.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.AppProp.elements.HitachiAppProp;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.SchedulerDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class SchedulerProp extends EJBElementNode {


    /**
     * Raw text as read from the queue-name element.
     */
    private String queue_name = null;
    /**
     * Holds the text of the parallel-count element.
     */
    private String threads_size = null;
    private String queue_length = null;
    /**
     * Holds the text of the managed-by-ctm element; null when that element is absent.
     */
    private String required = null;

    // DTD public ID
    private static final String PUBLIC_ID_55 =
        "-//Hitachi, Ltd.//DTD Application Property 5.5//EN";
    private static final String PUBLIC_ID_60 =
        "-//Hitachi, Ltd.//DTD Application Property 6.0//EN";

    
    /**
     * Child order passed to replaceText when a setter writes an element.
     */
    private static String[] tags = {
        "queue-name",
        "parallel-count",
        "queue-length"
    };

        public static SchedulerProp createNode(
            XmlDocument xmlDoc)
    throws DOMException {
        return (SchedulerProp)xmlDoc.createElementEx("scheduling");
    }

    /**
     * Fills a new node from a descriptor: a null queue name or queue length becomes empty text,
     * and a null parallel count becomes "1"; managed-by-ctm is not written.
     */
    public static SchedulerProp createNode(
            XmlDocument xmlDoc, 
            SchedulerDescriptor sched)
    throws DOMException {

        // SchedulingElement
        SchedulerProp schedProp = createNode(xmlDoc);
        String qName = (sched.getQueueName()!=null)? sched.getQueueName() : "";
        schedProp.setQueueName(qName);
        String tSize = (sched.getParallelCount()!=null)?sched.getParallelCount():"1";
        schedProp.setThreadsSize(tSize);
        String qLength = (sched.getQueueLength()!=null)?sched.getQueueLength() : "";
        schedProp.setQueueLength(qLength);

        return schedProp;
    }

    /**
     * Ignores children other than the four known names; a repeated element keeps its last value.
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        NodeList nodes = getChildNodes();
        for (int i=0; i<nodes.getLength(); i++) {
            Node node = nodes.item(i);
            String nodeName = node.getNodeName();
            if (nodeName.equals("queue-name")) {
                queue_name = getValueString(node.getChildNodes());
            }
            else if (nodeName.equals("parallel-count")) {
                threads_size = getValueString(node.getChildNodes());
            }
            else if (nodeName.equals("queue-length")) {
                queue_length = getValueString(node.getChildNodes());
            }    
            else if (nodeName.equals("managed-by-ctm")) {
                required = getValueString(node.getChildNodes());
            }
        }
    }

    public String getQueueName() {
        return queue_name;
    }

    public String getThreadsSize() {
        return threads_size;
    }    

    public String getQueueLength() {
        return queue_length;
    }

    public String getRequired() {
        return required;
    }
    
    private void setQueueName(String e) throws DOMException {
         replaceText("queue-name", e, tags);
         queue_name = e;     
    }

    private void setThreadsSize(String  e) throws DOMException {
         replaceText("parallel-count", e, tags);
         threads_size = e;
    }
    
    private void setQueueLength(String e) throws DOMException {
         replaceText("queue-length", e, tags);
         queue_length = e;
    }

    private void setRequired(String e) throws DOMException {
        replaceText("managed-by-ctm", e, tags);
        required = e;
    }    
    
    /**
     * Application-level conversion. The DTD version decides where the managed-by-ctm flag comes
     * from. With the 5.5 or 6.0 ID it is parsed from this node and stored on app, and application
     * scheduling stays on. Otherwise it is the caller's value, and a scheduling unit of "Bean"
     * turns application scheduling off.
     */
    public SchedulerDescriptor convert(
          Application app,
          SchedulerDescriptor schedDesc,
          HitachiAppProp hitachiAppProp,
          boolean managedByCTMPropVal) 
    throws Exception {

    	boolean invalid = false;
    	int threadsZise = 0;
        boolean schedApp = true;

        String queueNameValue = getQueueName();
        String threadsSizeValue = getThreadsSize();
        String queueLengthValue = getQueueLength();

        boolean managedByCTM = false;
        if((hitachiAppProp.getDTDVersion().equals(PUBLIC_ID_55)) ||
                (hitachiAppProp.getDTDVersion().equals(PUBLIC_ID_60))){
        	String managedByCTMStr_ = getRequired();
        	//checkBoolean.
        	try{
        		// Matching is exact and case-sensitive, so "TRUE" is invalid; a missing element
        		// gives null, whose equals call throws and is caught as invalid too.
        		if(managedByCTMStr_.equals("true") || managedByCTMStr_.equals("false")){
        			boolean managedByCTMBoolean_ = Boolean.valueOf(managedByCTMStr_).booleanValue();
        			managedByCTM = managedByCTMBoolean_;
        		}else{
        			invalid = true;
        		}
        	}catch(Exception e){
        		invalid = true;
        	}
        	if(invalid){
	            throw new ExecuteException("KDJE37322-E", 
	                    new Object[]{"managed-by-ctm", managedByCTMStr_});        		
        	}

        	app.setManagedByCTM(managedByCTM);
        }else{
	        // In this branch the flag on app is left as it is; only the local decision uses the
	        // parameter.
	        managedByCTM = managedByCTMPropVal;

	    	String schedulingUnit = hitachiAppProp.getSchedulingUnit();
	        if ((schedulingUnit != null) && (schedulingUnit.equals("Bean"))) {
	            schedApp = false;
	        }else{
	            schedApp = true;
	        }
        }

        // schedDesc is written only in this case; in every other case it is returned unchanged.
        if(managedByCTM && schedApp ){ //app

            // queueName & threadsSize check
        	if (queueNameValue == null || queueNameValue.length() == 0) {
             throw new ExecuteException("KDJE37321-E", new Object[]{"queue-name"});
            }
        	
            // Queue names longer than 63 characters, or rejected by Util.isDisplayName, are
            // invalid.
            if((queueNameValue.length() > 63) || !Util.isDisplayName(queueNameValue)){
                throw new ExecuteException("KDJE37322-E", 
                        new Object[]{"queue-name", queueNameValue});
            }


    		threadsZise = 0;
    		invalid = false;
        	try{
        	// parseInt throws on a null or non-numeric value and on a value outside int range, and
        	// each of these is reported as invalid.
        	threadsZise = Integer.parseInt(threadsSizeValue);

        	}catch(NumberFormatException ne){
        		invalid = true;
            }
        	if(invalid || threadsZise < 1 || 127 < threadsZise){
                throw new ExecuteException("KDJE37322-E", 
                        new Object[]{"parallel-count", threadsSizeValue});
        	}else{
                // Normalises the text: "007" parses to 7 and is stored as "7".
                threadsSizeValue = String.valueOf(threadsZise);
        	}

        	// queuelength check
            String qLengthStr = null;	

            // Queue length is read only for DTD versions other than the two IDs, and blank text
            // gives null.
            if (!(hitachiAppProp.getDTDVersion().equals(PUBLIC_ID_55)) && !(hitachiAppProp.getDTDVersion().equals(PUBLIC_ID_60))) {
                // With the 5.5 and 6.0 DTDs queue-length is not used,
                // so null is set into SchedulerDescriptor.
            	if (queueLengthValue != null && !(queueLengthValue.trim().equals(""))) {
                    try {
                        int qLength = Integer.parseInt(queueLengthValue);
                        if(qLength < 1 || 32767 < qLength){
                        	// Out-of-range values reuse the catch below, so "0" and "40000" fail
                        	// with the same error as "abc".
                        	throw new NumberFormatException();                           
                        } else {
                            qLengthStr = String.valueOf(qLength);                            
                        } 
                    } catch (NumberFormatException ex) {
                        throw new ExecuteException("KDJE37322-E", 
                                new Object[]{"queue-length", queueLengthValue});
                    }
                } else {
                    qLengthStr = null;
                }
            } else {
                qLengthStr = null;
            }

        	// Stores the queue name as given, the normalised parallel count, and the checked queue
        	// length, which may be null.
        	schedDesc.setQueueName(queueNameValue);
            schedDesc.setParallelCount(threadsSizeValue);
            schedDesc.setQueueLength(qLengthStr);
        }

        return schedDesc;
    }
    
    /**
     * Returns at once unless app.isManagedByCTM() is true and the scheduling unit is not "Bean".
     * Otherwise parallel-count must parse as an int, and an error is raised for any
     * scheduling-enabled EJB whose positive pool maximum is below it.
     */
    public void checkRelAppSchedulToOthers(
            Application app, 
            HitachiAppProp hitachiAppProp) 
    throws Exception {

        if( !app.isManagedByCTM() ){
        	return;
        }

        boolean schedBean = false;
        String schedulingUnit = hitachiAppProp.getSchedulingUnit();
        if ((schedulingUnit != null) && (schedulingUnit.equals("Bean"))) {
            schedBean = true;
        }else{
            schedBean = false;
        }

        if(schedBean){
        	return;
        }

            String threadsSizeValue = getThreadsSize();
    	int threadsZise = 0;
        try{
        	threadsZise = Integer.parseInt(threadsSizeValue);
        }catch(NumberFormatException ne){
            throw new ExecuteException("KDJE37322-E", 
                    new Object[]{"parallel-count", threadsSizeValue});
        }
        Vector ejbs = app.getEjbDescriptors();
        for (Iterator it = ejbs.iterator(); it.hasNext() ;){
            EjbDescriptor ejb = (EjbDescriptor)it.next();
            // Null entries in the EJB vector are skipped rather than failing the check.
            if(ejb == null){
                continue;
            }
            if(!ejb.isSchedulingEnabled()){
                continue;
            }
            // A null or non-numeric pool size parses to 0, which skips the comparison; with
            // parallel-count 10, a pool maximum of "8" fails, while "" passes.
            String maxSizeValue = ejb.getPoolMaxSize();
            int maxSizeValue_Int = 0;
            try{
                maxSizeValue_Int = Integer.parseInt(maxSizeValue);
            }catch(NumberFormatException ne){
                maxSizeValue_Int = 0;
            }
            if(0 < maxSizeValue_Int && maxSizeValue_Int < threadsZise){
                throw new ExecuteException("KDJE37347-E", 
                        new Object[]{"parallel-count", threadsSizeValue});
            }
        }
    }    
    
    /**
     * Bean-level conversion: the scheduling unit comes from app rather than from the property
     * object, and schedDesc is written only when managedByCTMPropVal is true and the unit is
     * "Bean".
     */
    public SchedulerDescriptor convert(
            Application app,
            SchedulerDescriptor schedDesc,
            boolean managedByCTMPropVal) 
    throws Exception {

    	boolean invalid = false;
    	int threadsZise = 0;

        String queueNameValue = getQueueName();
        String threadsSizeValue = getThreadsSize();
        String queueLengthValue = getQueueLength();

            String schedulingUnit = app.getSchedulingUnit();
        boolean schedBean = false;
            if ((schedulingUnit != null) && (schedulingUnit.equals("Bean"))) {
            schedBean = true;
            }
        // The queue-name checks below match the application case: the name must be non-empty, at
        // most 63 characters, and accepted by Util.isDisplayName.
        if(managedByCTMPropVal && schedBean ){ //bean

            // queueName & threadsSize check
        	if (queueNameValue == null || queueNameValue.length() == 0) {
             throw new ExecuteException("KDJE37321-E", new Object[]{"queue-name"});
            }
            
            if((queueNameValue.length() > 63) || !Util.isDisplayName(queueNameValue)){
                throw new ExecuteException("KDJE37322-E", 
                        new Object[]{"queue-name", queueNameValue});
            }


    		threadsZise = 0;
    		invalid = false;
        	try{
            // Same range rule as the application case: 1 to 127, normalised to plain decimal, so
            // "08" is stored as "8".
            threadsZise = Integer.parseInt(threadsSizeValue);

        	}catch(NumberFormatException ne){
        		invalid = true;
            }
        	if(invalid || threadsZise < 1 || 127 < threadsZise){
                throw new ExecuteException("KDJE37322-E", 
                        new Object[]{"parallel-count", threadsSizeValue});
        	}else{
                threadsSizeValue = String.valueOf(threadsZise);
        	}

        	// queuelength check
            String qLengthStr = null;	

            	// Unlike the application case, queue length is checked whatever the DTD version;
            	// blank text gives null, and other values must lie from 1 to 32767.
            	if (queueLengthValue != null && !(queueLengthValue.trim().equals(""))) {
                    try {
                        int qLength = Integer.parseInt(queueLengthValue);
                        if(qLength < 1 || 32767 < qLength){
                		throw new NumberFormatException();                           
        	}else{
                            qLengthStr = String.valueOf(qLength);                            
            }
        	} catch (NumberFormatException ex) {
                        throw new ExecuteException("KDJE37322-E", 
                                new Object[]{"queue-length", queueLengthValue});
                }	
        	}else{
                    qLengthStr = null;
        	}
        	schedDesc.setQueueName(queueNameValue);
            schedDesc.setParallelCount(threadsSizeValue);
            schedDesc.setQueueLength(qLengthStr);
        }

        return schedDesc;
    }     
}
