package com.prirelia.xml.registry.common;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.RegistryObject;

/**
 * The Helper class is a collection of utility
 * methods required through out the implemenation.
 */
 public final class Helper
 {
	/**
	 * These are shared static caches with no synchronization, so every caller gets the same
	 * DocumentBuilder. unloadDocumentBuilder resets both.
	 */
	private static DocumentBuilderFactory m_objDbf = null;
	private static DocumentBuilder m_objDb = null;

	/**
	 * This method is used to generate the UUID
	 * This generates the uuid's which are unique in
	 * a destributed environment using the hostname 
	 */	
	public static String generateUUID() throws JAXRException
	{	        
         try{
		Trace.addLog(4, "KDCCR3100-I", "FB", "Helper::generateUUID");
		 String l_strUUID = null;
			  try{	
				// A UID is unique only within one host, so the local host's string is prefixed to
				// make the value distinct across machines.
				l_strUUID = InetAddress.getLocalHost().toString() + (new UID()).toString();
			  }catch(UnknownHostException l_objUnkHostExcep){
				Trace.addLog(2, "KDCCR2049-E", "EC", "Helper::generateUUID", l_objUnkHostExcep);
				throw new JAXRException(loadStringWithMsgID("KDCCR2049-E"), l_objUnkHostExcep);
			 }

		if(l_strUUID == null){
			// Fallback: use the UID alone
			l_strUUID =(new UID()).toString();
		  }
		return l_strUUID;
	}finally{
			 Trace.addLog(4, "KDCCR3101-I", "FE", "Helper::generateUUID");
	 	}
	}

	/** 
	 * This method is used to load the string describing the error
	 * from the resource bundle, inorder to achieve the
	 * message internationalization 
	 */
	public static String LoadString(String f_strMsgID)
	{
		String l_strMsgDesc = null;
		try{
			// Returns null when the bundle or the key is missing. The failure is only logged.
			l_strMsgDesc = ResourceBundle.getBundle("com/prirelia/xml/registry/resources/JAXRAPIResource").getString(f_strMsgID);
		}catch(MissingResourceException l_objMsResourceExcep){
			Trace.addLog(2, "KDCCR2050-E", "EC", "Helper::LoadString", l_objMsResourceExcep);	
		}
	
		return l_strMsgDesc;
	}
	/**
	 * This method is used to load the string describing the error
	 * from the resource bundle, inorder to achieve the
	 * message internationalization and while logging the message MessageID is used.
	 */
	public static String loadStringWithMsgID(String f_strMsgID)
	{
	    String l_strMsgDesc = null;
	    try{
	    // On success the result is the ID, a space and the text, e.g. "KDCCR1001-E <text>". On a
	    // missing key it is null, so the exceptions built from it carry a null message.
	    l_strMsgDesc = ResourceBundle.getBundle("com/prirelia/xml/registry/resources/JAXRAPIResource").getString(f_strMsgID);
	    l_strMsgDesc = f_strMsgID +" "+ l_strMsgDesc;
	    }catch(MissingResourceException l_objMsResourceExcep){
		    Trace.addLog(2, "KDCCR2050-E", "EC", "Helper::loadStringWithMsgID", l_objMsResourceExcep);	
	    }
	    return l_strMsgDesc;
	}
  /**
   * This method takes a collection of RegistryObjects and sorts them using the given sort order.
   */
	static public Collection sortRegistryObjects(Collection f_objRS, String f_strSortType) {
	  		// The TreeSet drops any object that the comparator treats as equal to one already
	  		// added. A null input gives an empty collection.
	  		Collection l_objTS = new TreeSet(new NameComparator(f_strSortType));
	  		if( f_objRS != null )
	    	l_objTS.addAll(f_objRS);
	  		return l_objTS;
	}
	/**
	 * The output follows the order of the keys. Every object whose key id matches is added, so one
	 * key can add several objects. Objects or keys that are null are skipped. A null key
	 * collection throws NullPointerException. This is a nested scan, so the cost is keys times
	 * objects.
	 */
	static public Collection sortRegObjects(Collection f_objSortedOrderKeys,Collection f_objRS) throws JAXRException {
		    Collection l_objfinalSortedRS = new ArrayList();
		    // outer iterator with sortedorder
		    Iterator l_objKeysIterator = f_objSortedOrderKeys.iterator();
			try {
					   while (l_objKeysIterator.hasNext()) {
	       			   Key l_objKey = (Key) l_objKeysIterator.next();
		      			   // inner iterator
		      			   Iterator l_objBulkIterator = f_objRS.iterator();		
				   		   while (l_objBulkIterator.hasNext()) {
		      				 RegistryObject l_objRS =(RegistryObject) l_objBulkIterator.next();
				     		 if (l_objKey != null && l_objRS.getKey() != null && l_objKey.getId().equals(l_objRS.getKey().getId())) {
				      		 l_objfinalSortedRS.add(l_objRS);
					         }
		      			  } // End of Bulkresult Inner for
				    } // End Of Outer For Loop

    		  }
						catch (ClassCastException l_objClsCastExcep) {
							  Trace.addLog(2, "KDCCR2001-E", "EC", "Helper::sortRegObjects", l_objClsCastExcep);
							  throw new UnexpectedObjectException(loadStringWithMsgID("KDCCR2001-E"),l_objClsCastExcep);
		      } catch(JAXRException l_objJAXRException)
		      {
		      	Trace.addLog(2, "KDCCR3005-E", "ER", "Helper::sortRegObjects", l_objJAXRException);
				throw l_objJAXRException;
		      }
		      return l_objfinalSortedRS;
		 }
		 
		 // This getDocumentBuilder() returns instance of DocumentBuilder
		 public static DocumentBuilder getDocumentBuilder()throws JAXRException
    {
	  
      // The factory is configured only once. The settings apply only to builders created after
      // this point.
      if (m_objDbf==null) 
      {
			    m_objDbf = DocumentBuilderFactory.newInstance();
      			m_objDbf.setNamespaceAware(false);
      			m_objDbf.setValidating(false);
      			// Do not resolve external entities or DTDs
      			try {
      				// All three features sit in one try block. If the parser rejects one, the
      				// features after it are left at their defaults.
      				m_objDbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      				m_objDbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      				m_objDbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      			} catch (ParserConfigurationException l_objFeatureException) {
      				// the parser does not support these features; keep its defaults
      			}
      	 }

      	   try {
			      	  	if (m_objDb == null) {
			  				m_objDb = m_objDbf.newDocumentBuilder();
				  		}
	       		}catch (ParserConfigurationException l_objParserConfigurationException)
  	      		{
		    	  Trace.addLog(2, "KDCCR2051-E", "EC", "Helper::getDocumentBuilder", l_objParserConfigurationException);
         		  throw new JAXRException(loadStringWithMsgID("KDCCR2051-E"),l_objParserConfigurationException);
	       		}
      	  return m_objDb;
     }
     
     /**
 	* This method unloads DocumentBuilder and DocumentBuilderFactory Objects
 	*/
     public static void unloadDocumentBuilder()
 	{
 	    		// The next getDocumentBuilder call creates and configures both again.
 	    		m_objDb = null;
 	    		m_objDbf=null;
 	}
 }
