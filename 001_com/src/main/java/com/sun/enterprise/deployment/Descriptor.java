package com.sun.enterprise.deployment;

import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/** 
 *  the common interface amongst all properties which are uniquely identifiable
 *  in the system
 */
public class Descriptor implements Serializable, com.elbelio.software.ejb.deployment.Descriptor
    {
    public static String DESCRIPTOR_CHANGED = "Descriptor change";
    private static boolean boundsChecking = true;
    protected Vector listeners = new Vector();

    private String name = "";
    private String description = "";
    private String largeIconUri = null;
    private String smallIconUri = null;
    private Set nameLangKeepers;
    private Set descriptionLangKeepers;
    private Set smallIconUriLangKeepers;
    private Set largeIconUriLangKeepers;

    // This is the only language that we recognize.
    private final static String XML_LANG = "en";
    
    /**
     * Create a new empty Descriptor with an empty name and description.
     */
    public Descriptor() {
    	super();
        listeners = new Vector();
        nameLangKeepers = new OrderedSet();
        descriptionLangKeepers = new OrderedSet();
        smallIconUriLangKeepers = new OrderedSet();
        largeIconUriLangKeepers = new OrderedSet();
    }

    /**
     * copy the contents of the argument descriptor into this new descriptor.
     * The LangKeeper sets are shared with the argument descriptor.
     *
     * @param other the descriptor from which the data is obtained
     */
    protected Descriptor(Descriptor other) {
        // The sets are shared, not copied, and are assigned before the setters run. The setters
        // then update the existing "en" entries instead of adding new ones, and any later change
        // made through either descriptor shows up in both sets.
        this.nameLangKeepers = other.nameLangKeepers;
        this.descriptionLangKeepers = other.descriptionLangKeepers;
        this.largeIconUriLangKeepers = other.largeIconUriLangKeepers;
        this.smallIconUriLangKeepers = other.smallIconUriLangKeepers;
        setName(other.name);
        setDescription(other.description);
        setLargeIconUri(other.largeIconUri);
        setSmallIconUri(other.smallIconUri);
	}

    /**
     * Create a new Descriptor with a specific name and description.
     *
     * @param	n	the name of the Descriptor
     * @param	d	the description of the Descriptor
     */
    public Descriptor(String n, String d) 
	{
        this();
        setName(n);
        setDescription(d);
    }

    /**
     * Turns on or off the checking for bounds of collections.
     */
    public static void setBoundsChecking(boolean f) {
        boundsChecking = f; 
    }
    /**
     * return true if the vector bounds checking is on
     */
    public static boolean isBoundsChecking() {
        return boundsChecking;
    }

	/**
	 * set the name of this Descriptor.  A name, in the runtime olnly 
	 * requires to be non-null and be unique within it's application and 
	 * stand-alone module.
	 * @param	name	the name of the Descriptor.
	 */
	public void setName(String name) {
		// A null name is always stored and passed to the "en" keeper, and getName later reports it
		// as "". A name equal to the current one changes nothing.
		if (name == null || !name.equals(this.name)) {
			this.name = name;
			boolean discoveredPrimaryName = false;
			for (Iterator itr = nameLangKeepers.iterator(); itr.hasNext(); ) {
				LangKeeper lk = (LangKeeper) itr.next();
				// Only the first keeper whose language equals "en", ignoring case, is updated; any
				// further "en" keepers keep their old text.
				if (XML_LANG.equalsIgnoreCase(lk.getXmlLang())) {
					lk.setTagText(name);
					discoveredPrimaryName = true;
					break;
				}
			}
			// The keeper added here is created with a null language, while the loop above matches
			// only keepers whose getXmlLang() is "en" ignoring case.
			if (!discoveredPrimaryName) {
				LangKeeper lk = new LangKeeper(null, name);
				nameLangKeepers.add(lk);
			}
		}
	}

	/**
	 * @return the name of this Descriptor
	 */
	public String getName() {
    	// Normalizes a stored null to "", so callers never receive null.
    	if(name == null) {
    		name = "";
    	}
    	return name;
	}
	
	/**
	 * @return the Set of LangKeeper elements
	 */
	public Set getNameSet() {
		return nameLangKeepers;
	}

	/** 
	 * add a name
	 */ 
	public void addName(com.elbelio.software.ejb.deployment.LangKeeper langKeeper) {
		if (langKeeper != null) {
			// The cached name changes only when the set actually accepted the keeper and its
			// language is "en". A keeper the set already holds leaves the name as it is.
			boolean added = nameLangKeepers.add(langKeeper);
			if (added && XML_LANG.equalsIgnoreCase(langKeeper.getXmlLang())) {
				name = langKeeper.getTagText();
			}
		}
	}
	
	/** 
	 * remove a name
	 */
	public void removeName(com.elbelio.software.ejb.deployment.LangKeeper langKeeper) {
		// The argument must be non-null and a LangKeeper of this package, or the cast or the
		// language check throws.
		LangKeeper lk = (LangKeeper) langKeeper;
		nameLangKeepers.remove(lk);
		if (XML_LANG.equalsIgnoreCase(lk.getXmlLang())) {
			// The name is reset to "" even when the removed keeper was not in the set.
			name = "";
		}		
	}

	
    /**
     * set the description of this Descriptor; a null description is ignored
	 * @param	description	the description of this Descriptor
     */
    public void setDescription(String description) {
		// Unlike setName, a null description is ignored and the previous value stays.
		if (description != null && !description.equals(this.description)) {
			this.description = description;
			boolean discoveredPrimaryDescrip = false;
			for (Iterator itr = descriptionLangKeepers.iterator(); itr.hasNext(); ) {
				LangKeeper lk = (LangKeeper) itr.next();
				if (XML_LANG.equalsIgnoreCase(lk.getXmlLang())) {
					lk.setTagText(description);
					discoveredPrimaryDescrip = true;
					break;
				}
			}
			if (!discoveredPrimaryDescrip) {
				LangKeeper lk = new LangKeeper(null, description);
				descriptionLangKeepers.add(lk);
			}
		}
    }

    /**
     * @return the description of this Descriptor
     */
    public String getDescription() {
        return description;
    }
	
	/** 
	 * @return the set of LangKeeper objects that define the description
	 */
	public Set getDescriptionSet() {
		return descriptionLangKeepers;
	}
	
	/** 
	 * add a description
	 */
	public void addDescription(com.elbelio.software.ejb.deployment.LangKeeper langKeeper) {
		if (langKeeper != null) {
			boolean added = descriptionLangKeepers.add(langKeeper);
			if (added && XML_LANG.equalsIgnoreCase(langKeeper.getXmlLang())) {
				description = langKeeper.getTagText();
			}
		}
	}

	/** 
	 * remove a description
	 */
	public void removeDescription(com.elbelio.software.ejb.deployment.LangKeeper langKeeper) {
		LangKeeper lk = (LangKeeper) langKeeper;
		descriptionLangKeepers.remove(lk);
		if (XML_LANG.equalsIgnoreCase(lk.getXmlLang())) {
			description = "";
		}
	}
	
	/** 
	 * replaces the description set with the LangKeeper elements of the input
	 */
	 void changeDescriptionSet(Set input) {
		// A new set replaces the reference, so a set shared with a copied descriptor is left
		// untouched. The description field is not reset: if the input has no "en" keeper, the old
		// text remains.
		descriptionLangKeepers = new OrderedSet();
		if (input != null) {
			for (Iterator itr = input.iterator(); itr.hasNext(); ) {
				Object o = itr.next();
				if (o instanceof LangKeeper) {
					addDescription((LangKeeper) o);
				}
			}
		}
	}

	
 	/** 
 	 * This is a URI to a large icon image. 
 	 * @return the largeIconUri or the empty string if no URI
 	 */
	public String getLargeIconUri() {
		if(largeIconUri == null) {
			largeIconUri = "";
		}
 		return largeIconUri;
	}
 
 	/** 
 	 * This is a set of LangKeepers to a large icon uri 
 	 * @return Not necessarily null, not necessarily holding LangKeepers
 	 */
	public Set getLargeIconUriSet() {
		return largeIconUriLangKeepers;
	}
	
 	
 	/** 
 	 * will set the large icon uri, possibly to an empty string, and update or add the matching LangKeeper
 	 * @param s the URI to a largeIcon or an empty String to indicate no icon URI
 	 */
 	public void setLargeIconUri(String s) {
 		// There is no equality check here, so every call rewrites the "en" keeper. A null argument
 		// is stored, and the getter reports it as "".
 		this.largeIconUri = s;
		boolean discoveredOfficialName = false;
		for (Iterator itr = largeIconUriLangKeepers.iterator(); itr.hasNext(); ) {
			LangKeeper lk = (LangKeeper) itr.next();
			if (XML_LANG.equalsIgnoreCase(lk.getXmlLang())) {
				lk.setTagText(s);
				discoveredOfficialName = true;
				break;
			}
		}
		if (!discoveredOfficialName) {
			LangKeeper lk = new LangKeeper(null, s);
			largeIconUriLangKeepers.add(lk);
		}
 	}
 
 	/** 
 	 * add largeIconUri keeper 
 	 * @param lang
 	 */
 	public void addLargeIconUri(com.elbelio.software.ejb.deployment.LangKeeper lang) {
 		if (lang != null) {
 			boolean added = largeIconUriLangKeepers.add(lang);
 			if (added && XML_LANG.equalsIgnoreCase(lang.getXmlLang())) {
 				largeIconUri = lang.getTagText();
 			}
 		}
 	}

	/** 
	 * remove largeIconUri keeper 
	 * @param lang
	 */
	public void removeLargeIconUri(com.elbelio.software.ejb.deployment.LangKeeper lang) {
		LangKeeper lk = (LangKeeper) lang;
		largeIconUriLangKeepers.remove(lk);
		if (XML_LANG.equalsIgnoreCase(lk.getXmlLang())) {
			// Cleared to null rather than ""; getLargeIconUri still returns "".
			largeIconUri = null;
		}		
	}
 	
 	/** 
 	 * This is a URI to a small icon image. 
 	 * This method will return the uri for the <b>official</b> String representation of the URI field
 	 * @return small icon Uri or the empty string if no URI
 	 */
 	public String getSmallIconUri() {
		if(smallIconUri == null) {
			smallIconUri = "";
		}
		return smallIconUri; 
	} 
 
 	/** 
 	 * This is a set of LangKeepers to a small icon uri 
 	 * @return the set of small Icon URIs that may not necessarily be empty.
 	 */
	public Set getSmallIconUriSet() {
		return smallIconUriLangKeepers;
	}
	
 	
 	/** 
 	 * will set the small icon uri, possibly to an empty string, and update or add the matching LangKeeper
 	 * @param s the URI to a smallIcon or an empty String to indicate no icon URI
 	 */
 	public void setSmallIconUri(String s) {
 		this.smallIconUri = s;
		boolean discoveredOfficialName = false;
		for (Iterator itr = smallIconUriLangKeepers.iterator(); itr.hasNext(); ) {
			LangKeeper lk = (LangKeeper) itr.next();
			if (XML_LANG.equalsIgnoreCase(lk.getXmlLang())) {
				lk.setTagText(s);
				discoveredOfficialName = true;
				break;
			}
		}
		if (!discoveredOfficialName) {
			LangKeeper lk = new LangKeeper(null, s);
			smallIconUriLangKeepers.add(lk);
		}
 	}
 
 	/** 
 	 * add smallIconUri keeper 
 	 * @param lang
 	 */
 	public void addSmallIconUri(com.elbelio.software.ejb.deployment.LangKeeper lang) {
 		if (lang != null) {
 			boolean added = smallIconUriLangKeepers.add(lang);
 			if (added && XML_LANG.equalsIgnoreCase(lang.getXmlLang())) {
 				smallIconUri = lang.getTagText();
 			}
 		}
 	}

	/** 
	 * remove smallIconUri keeper 
	 * @param lang
	 */
	public void removeSmallIconUri(com.elbelio.software.ejb.deployment.LangKeeper lang) {
		LangKeeper lk = (LangKeeper) lang;
		smallIconUriLangKeepers.remove(lk);
		if (XML_LANG.equalsIgnoreCase(lk.getXmlLang())) {
			// Cleared to null; getSmallIconUri still returns "".
			smallIconUri = null;
		}
	}
 
	
 	/**
	 * add a property change listener to this descriptor
	 * @param	l	a NotificationListener
	 */
	public void addNotificationListener(NotificationListener l) {
        listeners.addElement(l);
    }

	/**
	 * remove a property change listener from this descriptor
	 * @param	l	a NotificationListener
	 */
	public void removeNotificationListener(NotificationListener l) {
		listeners.removeElement(l);
    }

	/**
	 * indicates that one of the attributes of this class has changed.
	 */
	public void changed() {
		long start = System.currentTimeMillis();
		NotificationEvent event = new NotificationEvent(this, DESCRIPTOR_CHANGED, this);

		Vector l = null;
		// Vector methods lock on the vector itself, so this takes the same monitor. The snapshot
		// lets listeners add or remove listeners while being notified without a
		// ConcurrentModificationException. The notifications run outside the lock.
		synchronized(listeners) {
			l = (Vector) listeners.clone();
		}
		for (Enumeration themAll = l.elements(); 
			themAll.hasMoreElements(); ) {
			((NotificationListener) themAll.nextElement()).notification(event);
		}
		if ((System.currentTimeMillis() - start) > 20) { // notification took more than 20 ms
		}
	}
	
	/** 
	 * private helper method for the other static string utility methods
	 */
	private static String stripIntegerEndingFrom(String s) {
		return recursiveStripIntegerEndingFrom(s);
	}

	/** 
	 * removes trailing digits from s, always keeping its first character
	 */
	private static String recursiveStripIntegerEndingFrom(String s) {
		// Strips every trailing character that Integer.parseInt accepts as a digit, but never the
		// first character. For example, "abc12" gives "abc", "12" gives "1", "7" stays "7" and ""
		// stays "".
		String ret = "";
		if (s.length() > 1) {
			String upToButExLast = s.substring(0, s.length()-1);
			String lastChar = s.substring(s.length()-1, s.length());
			try {
				Integer.parseInt(lastChar);
				// the last character is a digit, strip it and continue
				ret = recursiveStripIntegerEndingFrom(upToButExLast);
			} catch (NumberFormatException nfe) {
				// this indicates we want to include the last character
				ret = s;
			}
		} else {
			ret = s;
		}

		return ret;
	}
		
	/**
	 * The elements of names must be non-null Strings. On each clash, trailing digits are stripped
	 * and count+1 is appended. For example, with names {"bean","bean1"}, "bean" becomes "bean1",
	 * clashes again and ends as "bean2". Digits already in the input are lost: "ejb2" clashing
	 * with itself becomes "ejb1". Recursion depth grows by one per clash.
	 */
	private static String uniquifyString(String s, Vector names, int count) {
		String ret = s;
		boolean uniqueFound = true;
		for (Enumeration iter = names.elements(); iter.hasMoreElements(); ) {
			String anotherName = (String) iter.nextElement();
			if (anotherName.equals(s)) {
				uniqueFound = false;
				break;
			}
		}
		if (!uniqueFound) {
			int newNo = count + 1;
			int mysteriousUniquePostfix = newNo;
			String strippedS = stripIntegerEndingFrom(s);

			ret = uniquifyString(strippedS + mysteriousUniquePostfix, names, newNo);
		}
		return ret;
	}
	
	public static String createUniqueFilenameAmongst(String filename, Vector names) {
		String ret = "";
		// The extension starts at the last dot, and only names with the same extension count as
		// clashes. For example, "app.war" among {"app.war","app.jar"} compares "app" against
		// {"app"} and returns "app1.war".
		int postfixIndex = filename.lastIndexOf(".");
		if (postfixIndex < 0) {
			ret = uniquifyString(filename, names, 0);
		} else {
			String postfix = filename.substring(postfixIndex);
			String filenameNoPostfix = filename.substring(0, postfixIndex);
			Vector namesNoPostfix = new Vector();
			for (Enumeration iter = names.elements(); iter.hasMoreElements(); ) {
				// Elements are converted with toString, so any non-null object is accepted here,
				// unlike createUniqueNameAmongst.
				String potentialClash = iter.nextElement().toString();
				if (potentialClash.endsWith(postfix)) {
					namesNoPostfix.add(potentialClash.substring(0, 
						potentialClash.length() - postfix.length()));
				} // else this clash is irrelevant
			}
				
			String newFilename = uniquifyString(filenameNoPostfix, namesNoPostfix, 0);
			ret = newFilename + postfix;
		}
		return ret;
	}
	
	/** 
	 * given the <code>input</code>, determine a name that will be unique 
	 * amongst the names in the nameDefiners collection
	 * @param	input the desired name
	 * @param	nameDefiners a Vector of java.lang.String names
	 * @return a string, the unique name determined from input
	 */ 
	public static String createUniqueNameAmongst(String input, Vector nameDefiners) {
		return uniquifyString(input, nameDefiners, 0);
	}
	
	public static String createUniqueNameAmongstNamedDescriptors(String input, Set nameDefiners) {
		Vector args = new Vector();
		for (Iterator itr = nameDefiners.iterator(); itr.hasNext(); ) {
			// Every element must be a Descriptor. getName never returns null, so the names passed
			// on are non-null.
			Descriptor nextDefiner = (Descriptor) itr.next();
			args.addElement(nextDefiner.getName());
		}
		return createUniqueNameAmongst(input, args);
	}
	
	public String toString() {
		String ret = " name "+name;
		ret += "\n description "+description;

  	    // The getters normalize null icon URIs to "" before the comparison, while name and
  	    // description are printed as stored.
  	    if (!"".equals(getSmallIconUri())) {
			ret += "\n smallIconUri "+getSmallIconUri();
		}

 	    if (!"".equals(getLargeIconUri())) {
			ret += "\n largeIconUri "+getLargeIconUri();
		}
		return ret;
	}
}
