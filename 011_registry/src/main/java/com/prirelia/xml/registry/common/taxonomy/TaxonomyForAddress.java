/*
 * Loads a taxonomy from the address.xml resource into an in-memory tree of JAXR classification
 * schemes and concepts, and answers lookups on it by scheme name pattern, scheme id and concept
 * id. getInstance builds the one shared instance in a fixed order. First loadTaxonomies parses the
 * XML through parseDOM, createConceptCollection and addChildConceptToConcept into intermediate
 * TaxonomyClassificationScheme and TaxonomyConcept objects held in m_objTCSCollection. Then
 * convertTaxonomy turns each of these into a ClassificationSchemeImpl with ConceptImpl children
 * appended to m_objClassificationArray, and the intermediate collection is cleared. Later lookups
 * read only m_objClassificationArray, scanning schemes in document order and descending concept
 * trees depth-first. ClassCastException and DOMException are logged through Trace and rethrown as
 * UnexpectedObjectException or JAXRException, and in most methods a JAXRException is logged and
 * rethrown unchanged.
 */
package com.prirelia.xml.registry.common.taxonomy;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.ClassificationSchemeImpl;
import com.prirelia.xml.registry.common.infomodel.ConceptImpl;
import com.prirelia.xml.registry.common.infomodel.InternationalStringImpl;
import com.prirelia.xml.registry.common.infomodel.KeyImpl;

import java.io.IOException;
import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;
import javax.xml.registry.infomodel.LocalizedString;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 *
 * This is a singleton class and loads address.xml file into memory
 * It contains method to convert taxonomy xml elements into JAXR information model
 *
 */

public final class TaxonomyForAddress{

    private ArrayList m_objFileList;
	private HashMap m_objConceptMap;
    /**
     * The shared instance, created once under the class lock in getInstance; every caller after
     * that receives the same object.
     */
    private static  TaxonomyForAddress m_objinstance;
    /**
     * Prefix joined in front of "address.xml" to form the resource name passed to
     * getResourceAsStream in loadTaxonomies.
     */
    private static String taxonomyPath = "";
    /**
     * Filled by parseDOM with one entry per scheme element, read by convertTaxonomy, then cleared
     * by getInstance, so it holds nothing once start-up is over.
     */
    private static Collection m_objTCSCollection;   // collection of main taxonomy classification schemes contained in address.xml
   	/**
   	 * Converted ClassificationSchemeImpl objects in document order; the only data the lookup
   	 * methods read. Static, but assigned afresh by the constructor.
   	 */
   	private static ArrayList m_objClassificationArray;


	/**
	 * Builds the instance on the first call, then returns the stored instance without reloading.
	 * The three steps must run in this order because convertTaxonomy reads what loadTaxonomies put
	 * into m_objTCSCollection, and the clear must come last. A JAXRException from loading is
	 * logged and rethrown, while an UnsupportedOperationException is wrapped in a new
	 * JAXRException.
	 */
	public static synchronized TaxonomyForAddress getInstance() throws JAXRException  {

            try {
                    if(m_objinstance == null) {
                            System.gc();
						m_objinstance = new TaxonomyForAddress();
						// Parses address.xml and fills m_objTCSCollection with the intermediate
						// scheme objects.
						m_objinstance.loadTaxonomies();
                            System.gc();
						// Converts the parsed schemes into m_objClassificationArray; depends on
						// the output of the previous step.
						m_objinstance.convertTaxonomy();
                            System.gc();
						m_objTCSCollection.clear();	    // clear unrequired objects after taxonomy is completely loaded.
                    }

                    return m_objinstance;
           }
            catch(javax.xml.registry.JAXRException l_objJAXRException)
           {
            // Logged, then rethrown unchanged to the caller.
            Trace.addLog(2 , "KDCCR3005-E" , "ER",
                                "TaxonomyForAddress::getInstance",l_objJAXRException);
            throw l_objJAXRException;
           }

	     catch(UnsupportedOperationException l_objException)
           {
  		   Trace.addLog(2 , "KDCCR3005-E" , "EC",
                                "TaxonomyForAddress::getInstance",l_objException);
		   throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"),l_objException);
           }
    }

    /**
     * Allocates both static lists; the only call is in getInstance, which makes it at most once.
     */
    private  TaxonomyForAddress() {
            m_objClassificationArray  = new ArrayList();
            m_objTCSCollection = new ArrayList();
    }

   /**
    * Returns one scheme whose name matches f_strNamePattern, or null when the pattern test fails
    * or no scheme matches. The qualifier collection is read twice, here for the sort flags and by
    * getClassificationSchemeByName for exactNameMatch and caseSensitiveMatch. Each element must
    * therefore be a String, or the ClassCastException is reported as UnexpectedObjectException.
    * The returned scheme is the first element of the list getClassificationSchemeByName builds, so
    * it is the earliest match in m_objClassificationArray order.
    */
   public ClassificationScheme findClassificationSchemeByName( Collection f_objCollection, String f_strNamePattern) throws JAXRException {
      String l_strArguments = "f_objCollection : " + f_objCollection + " f_strNamePattern : " + f_strNamePattern;
     Trace.addLog(3,"KDCCR3100-I","FB","TaxonomyForAddress::findClassificationSchemeByName",l_strArguments);
     // The finally block below belongs to this branch, so the exit trace is written only when the
     // pattern passes this test.
     if (f_strNamePattern != null && f_strNamePattern != "") {
      try {
       try {
                   boolean l_bSort_By_Name_Asc = false;
                   boolean l_bSort_By_Name_Dec = false;
                   ClassificationSchemeImpl l_objTempClassificationSchemeImpl = null;
                   ClassificationSchemeImpl l_objTempClassificationSchemeImpl2 = null;
                   if(f_objCollection != null ){
                           for (Iterator l_objIterator = f_objCollection.iterator(); l_objIterator.hasNext(); )
                           {
                             // Qualifiers are compared by exact string; unknown ones are ignored
                             // here.
                             String l_strBooleanFlag = ((String)l_objIterator.next());
                             if (l_strBooleanFlag != null && l_strBooleanFlag != "") {
                                     if (l_strBooleanFlag.equals("sortByNameAsc"))
                                     l_bSort_By_Name_Asc = true;
                                     if (l_strBooleanFlag.equals("sortByNameDesc"))
                                     l_bSort_By_Name_Dec = true;
                             }
                          }
                 }

                 // Collects the matching schemes; with exactNameMatch the list holds at most one
                 // scheme.
                 Collection l_objCollection =               getClassificationSchemeByName(f_objCollection,f_strNamePattern);
                 if(l_objCollection == null || l_objCollection.size() <= 0){
                         return null;
                 }
                 // Takes the first element and stops, so the loop body runs at most once.
                 for (Iterator l_objIterator2 = l_objCollection.iterator(); l_objIterator2.hasNext(); ) {
                         if((l_objTempClassificationSchemeImpl == null))
                         {
                                 l_objTempClassificationSchemeImpl = ((ClassificationSchemeImpl)l_objIterator2.next());
                                 break;
                         }

                 }
               ClassificationSchemeImpl l_objTempClassificationSchemeImpl3 = null;
               if(l_bSort_By_Name_Asc){
                       // Copies the matches into an array and orders it by testing every index
                       // pair (i, j), swapping when the name at i sorts before the name at j,
                       // ignoring case. Example with names B, A: at i=0, j=1 the test B<A is
                       // false; at i=1, j=0 the test A<B is true and swaps, giving A, B.
                       ClassificationSchemeImpl[] l_objClassificationSchemeImpl = (ClassificationSchemeImpl[])l_objCollection.toArray(new ClassificationSchemeImpl[l_objCollection.size()]);
                       ClassificationSchemeImpl l_objTemp = null;
                       for(int l_ni = 0;  l_ni< l_objClassificationSchemeImpl.length ; l_ni++)
                       {
							for(int l_nj = 0;  l_nj< l_objClassificationSchemeImpl.length ; l_nj++)
							{
                                // A name comes from getValue(), then from the en_US value, then
                                // from the first localized string; if all of these fail it stays
                                // null and the pair is never swapped.
                                String  l_str1 = null;
                                if (l_objClassificationSchemeImpl[l_ni].getName() != null)
	                                l_str1 = l_objClassificationSchemeImpl[l_ni].getName().getValue();

                                Locale l_objLocaleUS = new Locale ("en", "US");
                                if (l_str1 == null) {
	                            	if (l_objClassificationSchemeImpl[l_ni].getName() != null)
		                                l_str1 = l_objClassificationSchemeImpl[l_ni].getName().getValue(l_objLocaleUS);
                            		if (l_str1 == null) {
                            			Collection l_objLocalizedStringColl = null;
	                            		if (l_objClassificationSchemeImpl[l_ni].getName() != null)
		                                    l_objLocalizedStringColl = l_objClassificationSchemeImpl[l_ni].getName().getLocalizedStrings();
                            			if (l_objLocalizedStringColl != null && !l_objLocalizedStringColl.isEmpty()) {
                            				LocalizedString l_objLocal = (LocalizedString) (l_objLocalizedStringColl.iterator().next());
                            				if (l_objLocal != null)
            			                    	l_str1 = l_objLocal.getValue();
                            			}
									}
                               }

	                            // Same three-step name lookup for the second element of the pair.
	                            String  l_str2 = null;
    	                        if (l_objClassificationSchemeImpl[l_nj].getName() != null)
        	                                l_str2 = l_objClassificationSchemeImpl[l_nj].getName().getValue();
                                if (l_str2 == null) {
	                            	if (l_objClassificationSchemeImpl[l_nj].getName() != null)
		                                l_str2 = l_objClassificationSchemeImpl[l_nj].getName().getValue(l_objLocaleUS);
                            		if (l_str2 == null) {
                            			Collection l_objLocalizedStringColl = null;
	                            		if (l_objClassificationSchemeImpl[l_nj].getName() != null)
		                                    l_objLocalizedStringColl = l_objClassificationSchemeImpl[l_nj].getName().getLocalizedStrings();
                            			if (l_objLocalizedStringColl != null && !l_objLocalizedStringColl.isEmpty()) {
                            				LocalizedString l_objLocal = (LocalizedString) (l_objLocalizedStringColl.iterator().next());
                            				if (l_objLocal != null)
            			                    	l_str2 = l_objLocal.getValue();
                            			}
									}
                               }

                              // Strict less-than leaves names that are equal, ignoring case, where
                              // they are.
                              if ((l_str1 != null) && (l_str2 != null) && (l_str1.compareToIgnoreCase(l_str2) < 0))
                              {
                                      l_objTemp = l_objClassificationSchemeImpl[l_ni];
                                      l_objClassificationSchemeImpl[l_ni] = l_objClassificationSchemeImpl[l_nj];
                                      l_objClassificationSchemeImpl[l_nj] = l_objTemp;
                              }
							}
                       }
               }else if(l_bSort_By_Name_Dec){
                        // Mirror of the ascending case: the swap test uses greater-than, so the
                        // array ends in descending name order, e.g. A, B becomes B, A when i=1 and
                        // j=0 are compared.
                        ClassificationSchemeImpl[] l_objClassificationSchemeImpl = (ClassificationSchemeImpl[])l_objCollection.toArray(new ClassificationSchemeImpl[l_objCollection.size()]);
                        ClassificationSchemeImpl l_objTemp = null;
                        for(int l_ni = 0;  l_ni< l_objClassificationSchemeImpl.length ; l_ni++)
                        {
							for(int l_nj = 0;  l_nj< l_objClassificationSchemeImpl.length ; l_nj++)
							{
	                            String  l_str1 = null;
    	                        if (l_objClassificationSchemeImpl[l_ni].getName() != null)
        	                        l_str1 = l_objClassificationSchemeImpl[l_ni].getName().getValue();

                                Locale l_objLocaleUS = new Locale ("en", "US");
                                if (l_str1 == null) {
	                            	if (l_objClassificationSchemeImpl[l_ni].getName() != null)
		                                l_str1 = l_objClassificationSchemeImpl[l_ni].getName().getValue(l_objLocaleUS);
                            		if (l_str1 == null) {
                            			Collection l_objLocalizedStringColl = null;
	                            		if (l_objClassificationSchemeImpl[l_ni].getName() != null)
		                                    l_objLocalizedStringColl = l_objClassificationSchemeImpl[l_ni].getName().getLocalizedStrings();
                            			if (l_objLocalizedStringColl != null && !l_objLocalizedStringColl.isEmpty()) {
                            				LocalizedString l_objLocal = (LocalizedString) (l_objLocalizedStringColl.iterator().next());
                            				if (l_objLocal != null)
            			                    	l_str1 = l_objLocal.getValue();
                            			}
									}
                               }

	                            String  l_str2 = null;
    	                        if (l_objClassificationSchemeImpl[l_nj].getName() != null)
        	                                l_str2 = l_objClassificationSchemeImpl[l_nj].getName().getValue();
                                if (l_str2 == null) {
	                            	if (l_objClassificationSchemeImpl[l_nj].getName() != null)
		                                l_str2 = l_objClassificationSchemeImpl[l_nj].getName().getValue(l_objLocaleUS);
                            		if (l_str2 == null) {
                            			Collection l_objLocalizedStringColl = null;
	                            		if (l_objClassificationSchemeImpl[l_nj].getName() != null)
		                                    l_objLocalizedStringColl = l_objClassificationSchemeImpl[l_nj].getName().getLocalizedStrings();
                            			if (l_objLocalizedStringColl != null && !l_objLocalizedStringColl.isEmpty()) {
                            				LocalizedString l_objLocal = (LocalizedString) (l_objLocalizedStringColl.iterator().next());
                            				if (l_objLocal != null)
            			                    	l_str2 = l_objLocal.getValue();
                            			}
									}
                               }

                              if ((l_str1 != null) && (l_str2 != null) && (l_str1.compareToIgnoreCase(l_str2) > 0))
                              {
                                      l_objTemp = l_objClassificationSchemeImpl[l_ni];
                                      l_objClassificationSchemeImpl[l_ni] = l_objClassificationSchemeImpl[l_nj];
                                      l_objClassificationSchemeImpl[l_nj] = l_objTemp;
                              }
							}
					}
          }         // else if (l_bSort_By_Name_Dec)
            return  l_objTempClassificationSchemeImpl;
         }
         catch(ClassCastException l_objException)
           {
  		      // Raised when a qualifier or a collected scheme is not of the expected type.
  		      Trace.addLog(2 , "KDCCR2001-E" , "EC",
                                 "TaxonomyForAddress::findClassificationSchemeByName",l_objException);
		      throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objException);
      	  }
          catch(javax.xml.registry.JAXRException l_objJAXRException)
          {
           Trace.addLog(2 , "KDCCR3005-E" , "ER",
                                 "TaxonomyForAddress::findClassificationSchemeByName",l_objJAXRException);
          throw l_objJAXRException;
          }

   }
    finally {
      Trace.addLog(3,"KDCCR3101-I","FE","TaxonomyForAddress::findClassificationSchemeByName");
    }
 }
    // Reached when the pattern test at the top of the method fails.
    return null;
}

    /**
     * Delegates to getConceptById(String) when the id passes the guard; the match on a concept's
     * key id ignores case.
     */
    public Concept findConceptById(String f_srtName) throws JAXRException {
        if (f_srtName != null && f_srtName != "") {
        Concept l_objConcept = getConceptById(f_srtName);
        return l_objConcept;
        }
        return null;
    }

    /**
     * Delegates to getClassificationSchemeById after a guard like the one in findConceptById;
     * gives the first scheme whose key id equals the argument ignoring case, or null.
     */
    public ClassificationScheme findClassificationSchemeById(String f_strClassificationSchemeID) throws JAXRException {
	    if(f_strClassificationSchemeID != "" && f_strClassificationSchemeID != null) {
    		ClassificationScheme l_objClassificationScheme = getClassificationSchemeById(f_strClassificationSchemeID);
    		return l_objClassificationScheme;
    	}
	    return null;
    }

    /**
     * Depth-first, pre-order search of a concept list: each concept is checked before its
     * descendants, and the first concept whose key id equals f_strName ignoring case wins.
     * Example: for [A[A1, A2], B] and the id "a2" it checks A, A1, then A2 and returns A2 without
     * visiting B. Recursion depth equals the nesting depth of the concept tree, and a null
     * collection gives null.
     */
    Concept getConceptById(Collection f_objCollection,String f_strName) throws JAXRException {
    try
      {
         if (f_objCollection != null) {
                 for(Iterator l_objIterator = f_objCollection.iterator() ; l_objIterator.hasNext();) {
                         Concept l_objConcept = (Concept) l_objIterator.next();
                         // A concept with no key is not matched, but its children are still
                         // searched.
                         if (l_objConcept != null && l_objConcept.getKey() != null && l_objConcept.getKey().getId().equalsIgnoreCase(f_strName)) {
                                 return l_objConcept;
                         }  // end if

         	Collection l_objCollection1 = l_objConcept.getChildrenConcepts();
		Concept l_objConcept1 = null;
		 if (l_objCollection1 != null) {
                                 l_objConcept1 = getConceptById(l_objCollection1,f_strName);

         	}
		// Stops at the first hit inside a subtree; otherwise moves on to the next sibling.
		if (l_objConcept1 != null)
			return l_objConcept1;
                 } // end for

               return null;
               }

       else
               return null;
      }

     catch(ClassCastException l_objException)
   	  {
  	  Trace.addLog(2 , "KDCCR2001-E" , "EC",
                               "TaxonomyForAddress::getConceptById" , l_objException);
   	  throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objException);
          }
     catch(javax.xml.registry.JAXRException l_objJaxrEx)
          {
           Trace.addLog(2 , "KDCCR3005-E" , "ER",
                                     "TaxonomyForAddress::getConceptById" , l_objJaxrEx);
          throw l_objJaxrEx;
          }
    }

     /**
      * Entry point of the concept search. It walks the schemes in m_objClassificationArray order
      * and, inside each scheme, the top-level concepts in order, passing each concept's children
      * to the collection overload. The first concept found in this order is returned, so when two
      * schemes hold the same id the earlier scheme wins.
      */
     Concept getConceptById(String  f_srtName) throws JAXRException {
		try {
			if (f_srtName != null && f_srtName != "") {
				for(Iterator l_objIterator = m_objClassificationArray.iterator() ; l_objIterator.hasNext();)
				{
				 ClassificationScheme l_objClassificationScheme = (ClassificationScheme) l_objIterator.next();
				 // Only concepts reachable from a scheme's children are searched; a scheme with no
				 // children is skipped.
				 Collection l_objCollection = l_objClassificationScheme.getChildrenConcepts();
				 if (l_objCollection != null) {
					 for(Iterator l_objIterator1 = l_objCollection.iterator() ; l_objIterator1.hasNext();)
					{
						Concept l_objConcept = (Concept) l_objIterator1.next();
						if (l_objConcept != null && l_objConcept.getKey() != null && l_objConcept.getKey().getId().equalsIgnoreCase(f_srtName)) {
							return l_objConcept;
						}  // end if

						Collection l_objCollection1 = l_objConcept.getChildrenConcepts();
						Concept l_objConcept1 = null;
						if (l_objCollection1 != null) {
							l_objConcept1 = getConceptById(l_objCollection1,f_srtName);

					 	}
						if (l_objConcept1 != null)
							return l_objConcept1;
					}           // end for

				}              // end if
			}
			return null;
		}
		else
			return null;
		}

		catch(ClassCastException l_objException)
		{
		Trace.addLog(2 , "KDCCR2001-E" , "EC",
					   "TaxonomyForAddress::getConceptById" , l_objException);
		throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objException);
		}

		catch(javax.xml.registry.JAXRException l_objJAXRException)
		{
		Trace.addLog(2 , "KDCCR3005-E" , "ER",
					   "TaxonomyForAddress::getConceptById" , l_objJAXRException);
		throw l_objJAXRException;
		}

	}

    /**
     * Builds the list of schemes whose name fits f_strClassificationScheme, using two qualifiers
     * from l_objCollection. With exactNameMatch the method returns as soon as one scheme's name
     * equals the argument, in a one-element list. Otherwise the argument is a pattern for
     * matchPattern and every matching scheme is added, in m_objClassificationArray order.
     * caseSensitiveMatch selects equals over equalsIgnoreCase, and for patterns it skips
     * upper-casing both sides. An empty list means no match.
     */
    Collection getClassificationSchemeByName(Collection l_objCollection ,String f_strClassificationScheme) throws JAXRException {
    	boolean l_bExact_Name_Match = false;
    	boolean l_bCasesensitive_Match = false;
    	try
		{
        	if (l_objCollection != null) {
                Iterator l_objIterator = l_objCollection.iterator();
        		while (l_objIterator.hasNext()) {
                	// Qualifiers are compared exactly; a non-String element raises
                	// ClassCastException, which is reported as UnexpectedObjectException.
                	String l_strParam = (String)l_objIterator.next();
                	if (l_strParam != null) {
                    	if (l_strParam.compareTo("exactNameMatch") == 0) {
                        	l_bExact_Name_Match = true;
                    	}
                    	if (l_strParam.compareTo("caseSensitiveMatch") == 0) {
                        	l_bCasesensitive_Match = true;
                    	}
                	}
            	}
			}
            ArrayList l_objArrayList = new ArrayList();
            Iterator l_objClassificationIterator = m_objClassificationArray.iterator();
            while(l_objClassificationIterator.hasNext())
	        {
                    ClassificationScheme l_objClassificationScheme = (ClassificationScheme) l_objClassificationIterator.next();
                    String l_strClassificationScheme = null;
                    // Name lookup order is getValue(), then the en_US value, then the first
                    // localized string; a scheme with none of these keeps a null name and never
                    // matches in any branch below.
                    if (l_objClassificationScheme != null && l_objClassificationScheme.getName() != null ){
                    	l_strClassificationScheme =  l_objClassificationScheme.getName().getValue();
                    	Locale l_objLocaleUS = new Locale ("en", "US");
                    	if (l_strClassificationScheme == null) {
                    		l_strClassificationScheme = l_objClassificationScheme.getName().getValue(l_objLocaleUS);
                			if (l_strClassificationScheme == null) {
                				Collection l_objLocalizedStringColl = l_objClassificationScheme.getName().getLocalizedStrings();
		                        if (l_objLocalizedStringColl != null && !l_objLocalizedStringColl.isEmpty()) {
                                	LocalizedString l_objLocal = (LocalizedString) (l_objLocalizedStringColl.iterator().next());
                                    if (l_objLocal != null)
                                    l_strClassificationScheme = l_objLocal.getValue();
                                }
                            }
                        }
                    }
            		String l_strClassificationScheme2 = f_strClassificationScheme;
            		// Only the first equal name is returned; later schemes with the same name are
            		// not examined.
            		if (l_bExact_Name_Match) {
            			if (l_strClassificationScheme != null) {
	            			if (!l_bCasesensitive_Match) {
		                    	if (l_strClassificationScheme.equalsIgnoreCase(f_strClassificationScheme)) {
        			            	l_objArrayList.add(l_objClassificationScheme);
                			    	return l_objArrayList;
                		    	}
                    		}
                    		else {
	                    		if (l_strClassificationScheme.equals(f_strClassificationScheme)) {
        	            			l_objArrayList.add(l_objClassificationScheme);
                		        	return l_objArrayList;
                       			}
                    		}
						}
                    }
                	else {
                		// Backslash is the escape character passed to matchPattern; placed before
                		// % or _ it makes that character literal.
                		char c = '\\';
                	    if (!l_bCasesensitive_Match) {
                    		if (l_strClassificationScheme != null && f_strClassificationScheme != null)  {
                    			// Both sides are upper-cased so the match ignores case; e.g. the
                    			// pattern "ad%" becomes "AD%", and against "ADDRESS" the literal
                    			// AD matches the first two characters while the trailing % takes
                    			// the rest.
                    			if (matchPattern(f_strClassificationScheme.toUpperCase(),l_strClassificationScheme.toUpperCase(),c))
                        			l_objArrayList.add(l_objClassificationScheme);
                    		}
	                    }
	                    else {
     		               	if (matchPattern(f_strClassificationScheme,l_strClassificationScheme,c))
        	               		l_objArrayList.add(l_objClassificationScheme);
            	        }
                	}
                }

               // Reached for pattern matching, or for exactNameMatch when no name was equal, in
               // which case the list is empty.
               return l_objArrayList;
         }
         catch(ClassCastException l_objException)
   	  {
  	  Trace.addLog(2 , "KDCCR2001-E" , "EC",
                               "TaxonomyForAddress::getClassificationSchemeByName" , l_objException);
   	  throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objException);
          }
          catch(javax.xml.registry.JAXRException l_objJAXRException)
          {
           Trace.addLog(2 , "KDCCR3005-E" , "ER",
                                     "TaxonomyForAddress::getClassificationSchemeByName" , l_objJAXRException);
          throw l_objJAXRException;
          }

      }

       /**
        * Linear scan in m_objClassificationArray order that returns the first scheme whose key id
        * equals the argument, ignoring case. Schemes without a key or key id are skipped, and a
        * null argument matches nothing because equalsIgnoreCase(null) is false.
        */
       ClassificationScheme getClassificationSchemeById(String f_strClassificationSchemeID) throws JAXRException {
        try
		{
            Iterator l_objIterator = m_objClassificationArray.iterator();
        	while(l_objIterator.hasNext())
   		    {

            ClassificationScheme l_objClassificationScheme = (ClassificationScheme) l_objIterator.next();
   		    String l_strClassificationSchemeID1 = null;
   		    if (l_objClassificationScheme.getKey() != null) {
            l_strClassificationSchemeID1 =  l_objClassificationScheme.getKey().getId();
            }
            if ((l_strClassificationSchemeID1 != null) && l_strClassificationSchemeID1.equalsIgnoreCase(f_strClassificationSchemeID))
            return l_objClassificationScheme;
            }

		return null;
		}
            catch(ClassCastException l_objException)
   	     {
             Trace.addLog(2 , "KDCCR2001-E" , "EC",
                  "TaxonomyForAddress::getClassificationSchemeById" , l_objException);
   	         throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"),l_objException);
            }
          catch(javax.xml.registry.JAXRException l_objJAXRException)
            {
             Trace.addLog(2, "KDCCR3005-E", "ER",
                  "TaxonomyForAddress::getClassificationSchemeById", l_objJAXRException);
            throw l_objJAXRException;
            }
       }

/**
 * Tests whether f_strNamePattern1 fits the pattern f_strNamePattern, where % matches any run of
 * characters, _ matches exactly one, and f_cChar makes the next token literal. The pattern is
 * split into single wildcard or escape tokens and literal runs. l_ni then walks the target, moving
 * past each matched token. The result is true only if the flag is still true and l_ni ends exactly
 * at the target's length, and a null target always gives false.
 */
boolean matchPattern( String f_strNamePattern, String f_strNamePattern1, char f_cChar )
{
    boolean l_bFlag = false;
    // l_strNamePattern4 joins "_", "%" and the escape character into the delimiter set for the
    // tokenizer.
    String l_strNamePattern2 = String.valueOf(f_cChar);
    String l_strNamePattern3 = "_%";
    String l_strNamePattern4 = l_strNamePattern3 + l_strNamePattern2;
    boolean l_bEscapeFlag = false;
    int l_ni = 0;       // current position in f_strNamePattern1
    if (f_strNamePattern1 != null) {
    // With returnDelims true each wildcard and escape character comes back as its own
    // one-character token, e.g. "AB%D" gives AB, %, D.
    StringTokenizer l_objStringTokenizer = new StringTokenizer(f_strNamePattern, l_strNamePattern4, true);
    ArrayList l_objTokenList = new ArrayList();
    int l_nj = 1;
    while(l_objStringTokenizer.hasMoreTokens()){
    	String l_strNamePattern5 = l_objStringTokenizer.nextToken();
        l_objTokenList.add(l_strNamePattern5);
    }
    // A match is assumed until a token fails; once false, the flag is never set back to true.
    l_bFlag = true;

	int l_nk = l_objTokenList.size();
   	for(int l_nl = 0; l_nl < l_nk; l_nl++)
  	{
   	   String l_strNamePattern6 = (String)l_objTokenList.get(l_nl);
      // An escape character sets the flag, so the next token is treated as a literal even if it is
      // % or _.
      if(l_strNamePattern6 != null && l_strNamePattern6.equals(l_strNamePattern2) && !l_bEscapeFlag){
      	 l_bEscapeFlag = true;
      }
      else if(l_strNamePattern6 != null && l_strNamePattern6.equals("%") && !l_bEscapeFlag){
      	// A trailing % takes the rest of the target.
      	if( l_nl == l_nk - 1) {
      		l_ni = f_strNamePattern1.length();
      	}
      	else if (l_nl != l_nk -1) {
      	// Otherwise the loop scans ahead: further % tokens are skipped, _ tokens are counted, and
      	// the first literal (or escaped wildcard) fixes where the % ends.
      	int l_ni1 = 0;     // number of "_" wildcards following the "%"
       			// This loop advances the outer index too, so after the break the outer loop
       			// resumes after the literal just matched.
       			for(l_nl = l_nl + 1; l_nl < l_nk; l_nl++) {
            		l_strNamePattern6 = (String)l_objTokenList.get(l_nl);
        	   	if (l_strNamePattern6 != null) {
            		if(l_strNamePattern6.equals(l_strNamePattern2) && !l_bEscapeFlag) {
            			l_bEscapeFlag = true;
                }
            	    else if (l_strNamePattern6.equals("%") && !l_bEscapeFlag)
                        continue;
	                else if (l_strNamePattern6.equals("_") && !l_bEscapeFlag) {
                        l_ni1 = l_ni1 +1;
                        continue;
                    }
            	    else {
                        int l_nk1 = l_ni;
                        // A literal that is the final token must sit at the very end of the
                        // target, so endsWith is used; otherwise the nearest occurrence at or
                        // after l_ni is taken.
                        if(l_nl == l_nk - 1)
                        {
                           if(f_strNamePattern1.endsWith(l_strNamePattern6))
                               l_ni = f_strNamePattern1.length()-l_strNamePattern6.length();
                            else
                            {
                              l_bFlag = false;
                            }
                       }
                      else
                      {
                              l_ni = f_strNamePattern1.indexOf(l_strNamePattern6, l_ni);
                      }
                      // indexOf returns -1 when the literal is absent.
                      if(l_ni < 0)
                      {
                               l_bFlag = false;
                      }
                    	else if (l_ni - l_nk1 >= l_ni1)
                    	{
                    	   // The gap covered by % must hold at least one character per counted _.
                    	   // Example: pattern "A%_C" on "ABC" places C at 2, the gap 2-1=1 is at
                    	   // least 1, so l_ni becomes 3 and the match holds; on "AC" the gap is 0
                    	   // and the match fails.
                    	   l_ni = l_ni + l_strNamePattern6.length();
						}
						else
						{
							l_bFlag = false;
						}
					 	// The matched literal uses up any pending escape.
					 	l_bEscapeFlag = false;
                   		break;
               		}
                }
	         } 				/* for */
       }
      }
		else if(l_strNamePattern6.equals("_") && !l_bEscapeFlag)
	    {
              // An unescaped _ consumes one target character; running past the end is caught by
              // the final length check.
              l_ni++;
      }
     else if(l_strNamePattern6 != null) {
               // Literal run or escaped wildcard: it must fit in the remaining target and equal
               // the next characters there, ignoring case. Example: "AB%D" on "ABCD" matches AB at
               // 0, the % then finds D at 3, and l_ni ends at 4, the full length.
               int l_nj1 = l_strNamePattern6.length();

               if ((l_ni + l_nj1) > f_strNamePattern1.length())
               {
                   l_bFlag = false;
                   break;
               }
				else {
                   String l_strNamePattern7 = null;
                  try
                  {

                       l_strNamePattern7 = f_strNamePattern1.substring(l_ni, l_ni + l_nj1);
                  }
                 catch(IndexOutOfBoundsException l_objException)
                 {

 				      Trace.addLog(2 , "KDCCR3005-E" , "EC",
                                          "TaxonomyForAddress::matchPattern" , l_objException);

                    l_bFlag = false;
                        break;
                 }
                   if(l_strNamePattern7 != null && !l_strNamePattern7.equalsIgnoreCase(l_strNamePattern6))
                    {
                             l_bFlag = false;
                             break;
                   }
                           l_ni += l_strNamePattern6.length();
                           l_bEscapeFlag = false;
         }
     }
   }
  }

  // A pattern that consumed only part of the target fails, e.g. "AB" on "ABC" stops with l_ni at 2
  // of 3.
  if (f_strNamePattern1 != null && (l_bFlag == true) && l_ni != f_strNamePattern1.length()) {
   l_bFlag = false;
  }
    return l_bFlag;
 }


   /**
    * Turns each parsed TaxonomyClassificationScheme, in parse order, into a
    * ClassificationSchemeImpl appended to m_objClassificationArray. Must run after loadTaxonomies
    * has filled m_objTCSCollection, and an element of any other type surfaces as
    * UnexpectedObjectException.
    */
   void convertTaxonomy() throws JAXRException {
       try {
                  ClassificationSchemeImpl l_objClassificationSchemeImpl = null;

                 for(Iterator l_objIterator = m_objTCSCollection.iterator() ; l_objIterator.hasNext();)
                 {
                         TaxonomyClassificationScheme l_objTaxonomyClassificationScheme = (TaxonomyClassificationScheme)l_objIterator.next();
                         l_objClassificationSchemeImpl = (ClassificationSchemeImpl)convertTaxonomyClassificationSchemeToClassificationScheme(l_objTaxonomyClassificationScheme);
                         m_objClassificationArray.add(l_objClassificationSchemeImpl);

                 } /*  end for */

   }     /*end try*/

     catch(ClassCastException l_objException)
   {
   Trace.addLog(2 , "KDCCR2001-E" , "EC",
                               "TaxonomyForAddress::convertTaxonomy" , l_objException);
   throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E") , l_objException);
   }
    catch(javax.xml.registry.JAXRException l_objJAXRException)
   {
   Trace.addLog(2 , "KDCCR3005-E" , "ER",
                        "TaxonomyForAddress::convertTaxonomy" , l_objJAXRException);
   throw l_objJAXRException;
   }
 }

 /**
  * Creates the scheme from the parsed id, description and name, passed in that order, then walks
  * the parsed concept list. ArrayList entries go through convertTaxonomyConceptToConceptUNSPSC,
  * TaxonomyConcept entries go through convertTaxonomyConceptToConcept, and any other entry is
  * ignored. The converted top-level concepts become the scheme's children.
  */
 ClassificationScheme convertTaxonomyClassificationSchemeToClassificationScheme(TaxonomyClassificationScheme f_objTaxonomyClassificationScheme) throws JAXRException {
  ClassificationSchemeImpl l_objClassificationSchemeImpl = new ClassificationSchemeImpl( f_objTaxonomyClassificationScheme.getID(), f_objTaxonomyClassificationScheme.getDescription(), f_objTaxonomyClassificationScheme.getName());
 	 ArrayList l_objArrayList = f_objTaxonomyClassificationScheme.getTaxonomyConcepts();
 	 Object l_objObject = null;
 	 if (l_objArrayList != null) {
  	 	for(Iterator l_objIterator = l_objArrayList.iterator() ; l_objIterator.hasNext();) {
 		  	 	l_objObject = l_objIterator.next();
  		 	 	if (l_objObject instanceof ArrayList ) {
					ArrayList l_objArrayList2 = (ArrayList)l_objObject;
					convertTaxonomyConceptToConceptUNSPSC(l_objClassificationSchemeImpl,l_objArrayList2);
					continue;
				 }
   		 		if (l_objObject instanceof TaxonomyConcept)
					convertTaxonomyConceptToConcept(l_objClassificationSchemeImpl, (TaxonomyConcept)l_objObject);
			}
   	}
	return l_objClassificationSchemeImpl;
 }

/**
 * Maps one top-level TaxonomyConcept to a ConceptImpl: the parsed id becomes the key, the code the
 * value, and the name an InternationalStringImpl. Its descendants are built first through
 * taxonomyConceptsToConceptCollection, and only then is the finished concept added to the scheme.
 * Null arguments make it do nothing.
 */
void convertTaxonomyConceptToConcept(ClassificationSchemeImpl f_objClassificationSchemeImpl, TaxonomyConcept f_objTaxonomyConcept) throws JAXRException {
		ArrayList l_objChildArrayList;
		Object l_objObject = null;
		ConceptImpl l_objConceptImpl = null;
		if (f_objClassificationSchemeImpl != null && f_objTaxonomyConcept != null) {
   	 		TaxonomyConcept l_objTaxonomyConcept = f_objTaxonomyConcept;
 		 	l_objConceptImpl = new ConceptImpl();

   	 		l_objConceptImpl.setKey(new KeyImpl(l_objTaxonomyConcept.getID()));
 	 		l_objConceptImpl.setValue(l_objTaxonomyConcept.getCode());
			l_objConceptImpl.setName(new InternationalStringImpl( l_objTaxonomyConcept.getName() ));

 		   	// Set before the children are built because taxonomyConceptsToConceptCollection copies
 		   	// the scheme from the parent concept.
 		   	l_objConceptImpl.setClassificationScheme(f_objClassificationSchemeImpl);

		 	l_objChildArrayList = l_objTaxonomyConcept.getTaxonomyConcept();

			if (l_objChildArrayList != null && l_objChildArrayList.size() > 0) {
 		 		for(Iterator l_objIterator1 = l_objChildArrayList.iterator() ; l_objIterator1.hasNext();) {
  				 	taxonomyConceptsToConceptCollection(l_objConceptImpl,(TaxonomyConcept)l_objIterator1.next());
			 	}
 			}
 			f_objClassificationSchemeImpl.addChildConcept(l_objConceptImpl);
   	}
     return ;
 }

 /**
  * Applies the mapping of convertTaxonomyConceptToConcept to each TaxonomyConcept in a list, so a
  * whole list of top-level concepts joins the scheme in one call.
  */
 void convertTaxonomyConceptToConceptUNSPSC(ClassificationSchemeImpl f_objClassificationSchemeImpl,ArrayList f_objArrayList) throws JAXRException {
 	 	ArrayList l_objArrayList = null;
 		Object l_objObject = null;
 		ConceptImpl l_objConceptImpl = null;
 	 	if (f_objClassificationSchemeImpl != null && f_objArrayList != null){
 			for(Iterator l_objIterator = f_objArrayList.iterator() ; l_objIterator.hasNext();){
 				l_objObject = l_objIterator.next();
 				if (l_objObject instanceof TaxonomyConcept) {
   		 	 		TaxonomyConcept l_objTaxonomyConcept = (TaxonomyConcept)l_objObject;
   		 	 		l_objConceptImpl = new ConceptImpl();
   	 		 		l_objConceptImpl.setKey(new KeyImpl(l_objTaxonomyConcept.getID()));
   	 				l_objConceptImpl.setValue(l_objTaxonomyConcept.getCode());
					l_objConceptImpl.setName(new InternationalStringImpl( l_objTaxonomyConcept.getName() ));
   		 		   	// Set before the children are built, for the same reason as in
   		 		   	// convertTaxonomyConceptToConcept.
   		 		   	l_objConceptImpl.setClassificationScheme(f_objClassificationSchemeImpl);
 			 		l_objArrayList = l_objTaxonomyConcept.getTaxonomyConcept();

				if (l_objArrayList != null && l_objArrayList.size() > 0) {
        		        		for(Iterator l_objIterator1 = l_objArrayList.iterator() ; l_objIterator1.hasNext();) {
   				        			taxonomyConceptsToConceptCollection(l_objConceptImpl,(TaxonomyConcept)l_objIterator1.next());
 				        	}
        			}
 				}
  		 	f_objClassificationSchemeImpl.addChildConcept(l_objConceptImpl);
        	}
    	}
      return ;
 }

/**
 * Recursively copies a TaxonomyConcept subtree under f_objConceptImpl. Each new ConceptImpl gets
 * the same key, value and name mapping as a top-level concept, points back to its parent and
 * inherits the parent's classification scheme. It is added as the parent's child before its own
 * children are processed. Recursion depth follows the XML nesting depth, and a child list holding
 * anything other than TaxonomyConcept raises UnexpectedObjectException.
 */
void taxonomyConceptsToConceptCollection(ConceptImpl f_objConceptImpl,TaxonomyConcept f_objTaxonomyConcept ) throws JAXRException{

        try {
  	   if (f_objConceptImpl != null && f_objTaxonomyConcept != null) {
            	ArrayList l_objArrayList = f_objTaxonomyConcept.getTaxonomyConcept();
         		ConceptImpl l_objConceptImpl = new ConceptImpl();
			l_objConceptImpl.setKey(new KeyImpl(f_objTaxonomyConcept.getID()));
 			l_objConceptImpl.setValue(f_objTaxonomyConcept.getCode());
			l_objConceptImpl.setName(new InternationalStringImpl( f_objTaxonomyConcept.getName() ));
 			l_objConceptImpl.setParentConcept(f_objConceptImpl);
  			// The scheme comes from the parent, so the top-level caller must have set it first.
  			l_objConceptImpl.setClassificationScheme(f_objConceptImpl.getClassificationScheme());
        		f_objConceptImpl.addChildConcept(l_objConceptImpl);
            	if (l_objArrayList != null){
 		         for(Iterator l_objIterator = l_objArrayList.iterator() ; l_objIterator.hasNext();){
 		                 taxonomyConceptsToConceptCollection(l_objConceptImpl,(TaxonomyConcept)l_objIterator.next());
				}
            	}
        	}
	}

  catch(ClassCastException l_objException)
 {
 Trace.addLog(2 , "KDCCR2001-E" , "EC",
                      "TaxonomyForAddress::taxonomyConceptsToConceptCollection" , l_objException);
 throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E") ,l_objException );
 }

 catch(javax.xml.registry.JAXRException l_objJAXRException)
 {
 Trace.addLog(2 , "KDCCR3005-E" , "ER",
                        "TaxonomyForAddress::taxonomyConceptsToConceptCollection" , l_objJAXRException);
 throw l_objJAXRException;
 }
}

	/**
	 * Reads address.xml as a class-path resource and hands the parsed DOM to parseDOM. A missing
	 * resource only logs a warning and leaves no schemes to convert, so later lookups return null.
	 * Parse and read failures map to separate message IDs in the JAXRException, and a
	 * JAXRException from parseDOM is logged and rethrown.
	 */
	void loadTaxonomies() throws JAXRException {
		InputStream l_objInputStream = null;
        final String l_strFile1 = taxonomyPath + "address.xml";
        final String l_strFileName = l_strFile1;
            // The resource lookup runs inside AccessController.doPrivileged, so it uses this
            // code's own permissions when a security manager is active; getClass() here is the
            // anonymous action class, which is in the same package.
            l_objInputStream = (InputStream) AccessController.doPrivileged(
                    new PrivilegedAction() {
                    public Object run() {
                            return getClass().getResourceAsStream(l_strFileName);
                    }
                    }
            );

	    if(l_objInputStream == null){
			Trace.addLog(3 , "" , "KDCCR3021-W");
	    }
	    else{
	        DocumentBuilder l_objDocumentBuilder = Helper.getDocumentBuilder();
	        Document l_objDocument= null;
		   try{
		        // If Helper returns no builder, parsing is skipped and the document stays null, so
		        // parseDOM is not called.
		        if(l_objDocumentBuilder != null)
			        l_objDocument = l_objDocumentBuilder.parse(l_objInputStream);
		   }
		   catch(SAXException l_objSaxException){
                   Trace.addLog(2 , "KDCCR3005-E" , "EC",
                        "TaxonomyForAddress::loadTaxonomies" , l_objSaxException);
			   throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3010-E") , l_objSaxException);
		   }
		   catch(IOException l_objIOException){
                    Trace.addLog(2 , "KDCCR3005-E" , "EC",
                        "TaxonomyForAddress::loadTaxonomies" , l_objIOException);
			   throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3011-E") , l_objIOException);
		   }

		   try{
		        if(l_objDocument != null)
		  	         parseDOM(l_objDocument);
		   }

	   catch(javax.xml.registry.JAXRException l_objJAXRException)
			{
    	 	 Trace.addLog(3 , "KDCCR3022-W" , "ER",
				"TaxonomyForAddress::loadTaxonomies" , l_objJAXRException);
	    		throw l_objJAXRException;
			}

	}

   	}


	/**
	 * Walks the direct children of the root element. Each node named TaxonomyClassificationScheme
	 * yields a TaxonomyClassificationScheme built from its id, name and description attributes,
	 * with missing ones read as empty strings. It is filled with the concepts
	 * createConceptCollection finds under it, and the results go into m_objTCSCollection in
	 * document order. Other child nodes are skipped.
	 */
	void parseDOM(Document f_objDocument) throws JAXRException {
		m_objConceptMap = new HashMap();
		if (f_objDocument != null ) {
                  Element l_objElement = f_objDocument.getDocumentElement();
		  NodeList l_objNodeList = null;
                  if (l_objElement != null)
                        l_objNodeList = l_objElement.getChildNodes();

                  NamedNodeMap l_objNameNodeMap = null;
                  String l_strID = "",l_strName="" ,l_strDescription ="";

                  if (l_objNodeList != null) {
    			for(int l_nj = 0; l_nj < l_objNodeList.getLength(); l_nj++) {
 			       	m_objConceptMap.clear();
    			   	if (l_objNodeList.item(l_nj) != null && l_objNodeList.item(l_nj).getNodeName() != null && l_objNodeList.item(l_nj).getNodeName().equals("TaxonomyClassificationScheme")) {
 				       if(l_objNodeList.item(l_nj).hasAttributes()) {
     		 	       l_objNameNodeMap = l_objNodeList.item(l_nj).getAttributes();
     	       		   try {
   		         			if (l_objNameNodeMap != null) {
   							if (l_objNameNodeMap.getNamedItem("id") != null)
   			    				l_strID = l_objNameNodeMap.getNamedItem("id").getNodeValue();
              		                        else
   				    			l_strID = "";
               		                        if (l_objNameNodeMap.getNamedItem("name") != null)
                           	 		        	l_strName = l_objNameNodeMap.getNamedItem("name").getNodeValue();
	          			 		else
                            			 		l_strName = "";
                      			   	if (l_objNameNodeMap.getNamedItem("description") != null)
                   		             			l_strDescription = l_objNameNodeMap.getNamedItem("description").getNodeValue();
              			     		else
                        	    	  		l_strDescription = "";
 						}
                     			  }
                       		 	catch(DOMException l_objException)
	                   		{
		          		Trace.addLog(2 , "KDCCR3019-E" , "EC",
                                     		"TaxonomyForAddress::parseDOM",l_objException);
      					throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3019-E"),l_objException);
        	       			}
				}
	   			TaxonomyClassificationScheme l_objClassificationSchemeImpl = new TaxonomyClassificationScheme(l_strID,l_strName,l_strDescription);
				try {
                                     // Concepts are attached before the scheme joins
                                     // m_objTCSCollection, so a failure here leaves this scheme
                                     // out of the collection.
                                     l_objClassificationSchemeImpl.addTaxonomyConcepts(createConceptCollection(l_objNodeList.item(l_nj)));
				}
                        	catch(javax.xml.registry.JAXRException l_objExpception) {
 	           	     		Trace.addLog(2 , "KDCCR3005-E" , "ER",
                                     		"TaxonomyForAddress::parseDOM" , l_objExpception);
  		 				throw l_objExpception;
				}
			    m_objTCSCollection.add(l_objClassificationSchemeImpl);

            	   	} /* end if */

         	} /* 	end for */

         }	/*   if (l_objNodeList != null)  */
	}   /* if (f_objDocument != null) */
	}

	/**
	 * Builds one TaxonomyConcept per direct TaxonomyConcept child of the scheme node and returns
	 * them in document order. The code attribute defaults to the id when absent, and other missing
	 * attributes become empty strings. The child nodes of each node that has children go to
	 * addChildConceptToConcept with the most recently built concept as parent, which builds the
	 * deeper levels. A null or childless node gives an empty list.
	 */
	Collection createConceptCollection(Node f_objNode) throws JAXRException {


	ArrayList l_objArrayList = new ArrayList();

	try {
        	if (f_objNode != null && f_objNode.hasChildNodes()) {
             	   NodeList l_objNodeList = f_objNode.getChildNodes();
            	   TaxonomyConcept l_objConceptImpl = null;
            	   NamedNodeMap l_objNameNodeMap = null;
            	   String  l_strID = "",l_strName = "",l_strCode = "",l_strParent = "";
            	   Object l_objObject = null;
             	   if(l_objNodeList != null) {
             		   	for(int l_ni = 0; l_ni < l_objNodeList.getLength(); l_ni++) {
				  try {
                            	     // Text and comment nodes return null attributes, so only
                            	     // elements reach the name test.
                            	     if (l_objNodeList.item(l_ni) != null && l_objNodeList.item(l_ni).getAttributes() != null && l_objNodeList.item(l_ni).getNodeName().equals("TaxonomyConcept")) {
                                    		l_objNameNodeMap = l_objNodeList.item(l_ni).getAttributes();
                                    		if (l_objNameNodeMap != null) {
							if (l_objNameNodeMap.getNamedItem("id") != null)
							    l_strID = l_objNameNodeMap.getNamedItem("id").getNodeValue();
							else
							l_strID = "";
							if (l_objNameNodeMap.getNamedItem("name") != null)
							    l_strName = l_objNameNodeMap.getNamedItem("name").getNodeValue();
							else
							    l_strName = "";

							if (l_objNameNodeMap.getNamedItem("parent") != null)
							    l_strParent = l_objNameNodeMap.getNamedItem("parent").getNodeValue();
							else
							    l_strParent = "";
							// The code falls back to the id, so the concept value later set from
							// the code equals the id when no code is given.
							if (l_objNameNodeMap.getNamedItem("code") != null)
							    l_strCode = l_objNameNodeMap.getNamedItem("code").getNodeValue();
							else
							    l_strCode = l_strID;
						         l_objConceptImpl = new TaxonomyConcept(l_strID,l_strName,l_strParent,l_strCode);
							 l_objArrayList.add(l_objConceptImpl);
						}
						// Runs for any child node with children; the parent passed on is
						// l_objConceptImpl, the last concept created so far, which is null if none
						// has been created yet.
						if (l_objNodeList.item(l_ni) != null && l_objNodeList.item(l_ni).hasChildNodes()) {
                                    		    NodeList l_objNodeList2 = l_objNodeList.item(l_ni).getChildNodes();
						    if(l_objNodeList2 != null) {
                                   			for(int l_nCounter = 0; l_nCounter < l_objNodeList2.getLength(); l_nCounter++) {
								addChildConceptToConcept(l_objConceptImpl,l_objNodeList2.item(l_nCounter));
						    	}
						    }
                            	     }
			          }

			  }

                	  catch(DOMException l_objException) {
                     		Trace.addLog(2 , "KDCCR3019-E" , "EC",
                                     "TaxonomyForAddress::createConceptCollection",l_objException);
		     		       throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3019-E"),l_objException);
        		  }

			   } /* 	for */
            	} /* 	 if(l_objNodeList != null)  */
        	} /* 	if (f_objNode != null && f_objNode.hasChildNodes()) */

           return l_objArrayList;
	}
    	catch(javax.xml.registry.JAXRException l_objJAXRException)
     	{
 		Trace.addLog(2 , "KDCCR3005-E" , "ER",
                                     "TaxonomyForAddress::createConceptCollection",l_objJAXRException);
      		throw l_objJAXRException;
     	}
 	}

 	/**
 	 * Recursively builds the TaxonomyConcept tree below a parent. A TaxonomyConcept element
 	 * becomes a new concept added to f_objParentConcept, and each of its child nodes is handled
 	 * the same way with the new concept as parent. Nodes of any other name, including text and
 	 * comments, are ignored together with their subtrees, and a null node returns at once. With a
 	 * null parent the concept is still built but attached nowhere.
 	 */
 	void addChildConceptToConcept(TaxonomyConcept f_objParentConcept,Node f_objNode) throws JAXRException {
            try {
 		TaxonomyConcept l_objParentConcept = f_objParentConcept;
 		TaxonomyConcept l_objChildConcept = null;
              NodeList l_objNodeList = null;
              NamedNodeMap l_objNamedNodeMap = null;
              String l_strID = "",l_strName ="",l_strCode ="",l_strParent="";
              if (f_objNode == null)
                return ;


	  	  if (f_objNode.getAttributes() != null && f_objNode.getNodeName() != null && f_objNode.getNodeName().equals("TaxonomyConcept")){
        	   	l_objNamedNodeMap = f_objNode.getAttributes();
                 	if (l_objNamedNodeMap != null) {
    				if (l_objNamedNodeMap.getNamedItem("id") != null)
          				l_strID = l_objNamedNodeMap.getNamedItem("id").getNodeValue();
				else
				l_strID = "";

				if (l_objNamedNodeMap.getNamedItem("name") != null)
    		   			l_strName = l_objNamedNodeMap.getNamedItem("name").getNodeValue();
				else
					l_strName = "";

				if (l_objNamedNodeMap.getNamedItem("parent") != null)
    	       			    l_strParent = l_objNamedNodeMap.getNamedItem("parent").getNodeValue();
				else
                             	        l_strParent = "";

				// As in createConceptCollection, a missing code defaults to the id.
				if (l_objNamedNodeMap.getNamedItem("code") != null)
    		   	   			l_strCode = l_objNamedNodeMap.getNamedItem("code").getNodeValue();
				else
				  l_strCode = l_strID;

				}
            	     	l_objChildConcept = new TaxonomyConcept(l_strID,l_strName,l_strParent,l_strCode);

    		        if (l_objParentConcept != null)
    		   		  l_objParentConcept.addTaxonomyConcept(l_objChildConcept);

               	   	  // Recursion depth equals the element nesting depth in address.xml.
               	   	  if (f_objNode.hasChildNodes()) {
 		        	l_objNodeList = f_objNode.getChildNodes();
              	         	if (l_objNodeList != null) {
 					for(int l_nCounter = 0; l_nCounter<l_objNodeList.getLength();l_nCounter++)
 			     	    	addChildConceptToConcept(l_objChildConcept,l_objNodeList.item(l_nCounter));
              	   		}

               	  } /* end if(f_objNode.hasChildNodes()) */
                  } /* end if */

             } /*end try */
    		catch(DOMException l_objException)
    	 	{
         	Trace.addLog(2 , "KDCCR3019-E" , "EC",
                                     "TaxonomyForAddress::addChildConceptToConcept",l_objException);
      			throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3019-E"),l_objException);
    		}
          catch(javax.xml.registry.JAXRException l_objJAXRException)
          {
         Trace.addLog(2 , "KDCCR3005-E" , "ER",
                                     "TaxonomyForAddress::addChildConceptToConcept",l_objJAXRException);
          throw l_objJAXRException;
          }


    }

}
