/*
 * Holds the fields of a disposition report, a generic string, an operator, a truncated flag and a
 * list of result objects, and turns them into a JAXR BulkResponse. The conversion depends on the
 * access type. A find always fails, with one FindException per result. For a save or delete, the
 * first result's error code decides: "E_Success" means success; any other code gives failure, with
 * one exception per result. Setting the truncated flag to "true" marks the response partial,
 * whatever the access type.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.uddi.UDDIResponseConverterI;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.DeleteException;
import javax.xml.registry.FindException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.SaveException;

/**
 * Description of the dispositionReport.
 **/
public final class dispositionReport implements UDDIResponseConverterI {
    private String m_strgeneric;
    private String m_stroperator;
    private String m_strtruncated;
    /**
     * Never null; get03result copies it into a new array and setresult replaces its contents.
     */
    private ArrayList m_objResultList = new ArrayList();

    public dispositionReport() {
    }

    /**
     * Returns the generic.
     */
    public String get00generic() {
        return m_strgeneric;
    }
    
    /**
     * Sets the generic.
     * @param f_strgeneric  
     */
    public void setGeneric(String f_strgeneric) {
        m_strgeneric = f_strgeneric;
    }
    
    /**
     * Returns the operator.
     */
    public String get01operator() {
        return m_stroperator;
    }
    
    /**
     * Sets the operator.
     * @param f_stroperator  
     */
    public void setOperator(String f_stroperator) {
        m_stroperator = f_stroperator;
    }
    
    /**
     * Returns the truncated.
     */
    public String get02truncated() {
        return m_strtruncated;
    }
    
    /**
     * Sets the truncated.
     * @param f_strtruncated  
     */
    public void setTruncated(String f_strtruncated) {
        m_strtruncated = f_strtruncated;
    }
    
    /**
     * Returns the array of result.
     */
    public result[] get03result() {
        // An empty list gives a zero-length array, never null.
        int l_nSize = m_objResultList.size();
        result[] l_arrResult= new result[l_nSize];
        for(int l_nIndex=0; l_nIndex<l_nSize; l_nIndex++) {
            l_arrResult[l_nIndex] = (result)m_objResultList.get(l_nIndex);
        }
        return l_arrResult;
    }
    
    /**
     * Sets the array of result.
     * @param f_objtResult  
     */
    public void setresult(result[] f_objtResult) {
        // Clears the old results first; the array itself must be non-null, since its length is
        // read.
        m_objResultList.clear();
        for(int l_nIndex=0; l_nIndex<f_objtResult.length; l_nIndex++) {
            m_objResultList.add(f_objtResult[l_nIndex]);
        }
    }
    
    
    /**
     * The three access-type checks are separate ifs compared ignoring case; a value matching none
     * leaves status and exceptions as BulkResponseImpl sets them by default.
     */
    public BulkResponse doUDDIResponseConversion(String accessType,
                                                   RegistryService f_objRegService) throws JAXRException {
        
        BulkResponseImpl bulkresponse = new BulkResponseImpl();
        try {
            
            // Find always ends in STATUS_FAILURE, even with zero results, in which case the
            // exception collection is empty.
            if(accessType.equalsIgnoreCase("Find")) {
                Collection findExceptions = new ArrayList();
                
                // create blukresponce based on access type
                   
                result[]  exresults = get03result();
                if(exresults != null) {
                    for(int i=0;i< exresults.length;i++) {
                        FindException l_objFindException = new FindException
                                                (exresults[i].getMessage());
                    	// Each result message is also passed to Trace.addLog as it is converted.
                    	Trace.addLog(3,"KDCCR3024-W","",exresults[i].getMessage());
                    	
                        ((ArrayList)findExceptions).add(l_objFindException);
                    }
                }
                bulkresponse.setExceptions(findExceptions);
                bulkresponse.setStatus(javax.xml.registry.JAXRResponse.STATUS_FAILURE);
            }
            
            if(accessType.equalsIgnoreCase("Save")) {
                Collection l_arrSaveExceptions = new ArrayList();
                
                // create blukresponce based on access type
                   
                result[]  exresults = get03result();
                // With no results, neither status nor exceptions are set for a save.
                if(exresults != null && exresults.length > 0) {
                	// Only the first result is checked, so it must have an errInfo with a non-null
                	// code; results [E_Success, E_fatalError] give success.
                	String l_strErrorCode = exresults[0].get02errInfo().get00errCode();
                	// On success no exceptions are set, and the remaining results are not
                	// converted.
                	if(l_strErrorCode.equalsIgnoreCase("E_Success")) {
                        
                        accessType+=" "+f_objRegService;
                        
                        bulkresponse.setStatus(javax.xml.registry.JAXRResponse.STATUS_SUCCESS);
                	}
                	else {
	                    for(int i=0;i< exresults.length;i++) {
	                    	SaveException l_objSaveException = new SaveException
	                                                    (exresults[i].getMessage());
	                    	Trace.addLog(3,"KDCCR3024-W","",exresults[i].getMessage());
	                    	
	                        ((ArrayList)l_arrSaveExceptions).add(l_objSaveException);
	                    }
	                    bulkresponse.setExceptions(l_arrSaveExceptions);
	                    bulkresponse.setStatus(javax.xml.registry.JAXRResponse.STATUS_FAILURE);
                	}
 
                }
                              
            }
            
            // Delete follows the same rules as save, but builds DeleteException objects.
            if(accessType.equalsIgnoreCase("Delete")) {
                Collection l_arrDeleteExceptions = new ArrayList();
                
                // create blukresponce based on access type
                   
                result[]  exresults = get03result();
                if(exresults != null && exresults.length > 0) {
                	String l_strErrorCode = exresults[0].get02errInfo().get00errCode();
                	if(l_strErrorCode.equalsIgnoreCase("E_Success")) {
                        
                        accessType+=" "+f_objRegService;
                        
                        bulkresponse.setStatus(javax.xml.registry.JAXRResponse.STATUS_SUCCESS);
                	}
                	else {
	                    for(int i=0;i< exresults.length;i++) {
	                    	DeleteException l_objDeleteException = new DeleteException
	                                                    (exresults[i].getMessage());
	                    	Trace.addLog(3,"KDCCR3024-W","",exresults[i].getMessage());
	                    	
	                        ((ArrayList)l_arrDeleteExceptions).add(l_objDeleteException);
	                    }
	                    bulkresponse.setExceptions(l_arrDeleteExceptions);
	                    bulkresponse.setStatus(javax.xml.registry.JAXRResponse.STATUS_FAILURE);
                	}
 
                }
                              
            }
            
            // A truncated value of "true", in any case, marks the response partial; any other
            // value, or null, leaves it unchanged.
            if(this.get02truncated() !=null && this.get02truncated().equalsIgnoreCase("true")) {
                bulkresponse.setPartialResponse(true);
            }
    
              
        }catch(JAXRException l_objJAXRException) {
            // A JAXRException is logged and swallowed, and the response is returned as far as it
            // was built.
            Trace.addLog(2,"KDCCR3005-E","ER","dispositionReport::doUDDIResponseConversion",l_objJAXRException);
        }
                
    
        return (BulkResponse)bulkresponse;
    }
    
}
