package com.elbelio.software.ejb.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class substitutes a value which corresponds to a key for a value of
 * a property.<br>
 *
 *	key=value<br>
 *	aaa=bbbb<br>
 *	bbb=aaa<br>
 *	ccc=<code>${aaa}</code><br>
 *<br>
 *		-&gt; ccc is <code>bbbb</code><br>
 */
public class EJBProperties extends Properties
{
	/**
	 * Creates an empty property list with no default values.
	 */
    public EJBProperties()
    {
	super();
    }

	/**
	 * Creates an empty property list with the specified defaults.
	 *
	 * @param prop the defaults
	 */
    public EJBProperties(Properties prop)
    {
	super(prop);
    }

	/**
	 * This method reads a property list (key and value pairs) from the
	 * input character stream in a simple line-oriented format, and
	 * substitutes a value which corresponds to a key for a value of
	 * a property.
	 *
	 * @param inStream the input stream
	 */
    public void load(InputStream inStream) throws IOException {
	// The file is loaded first so that every key is known before any ${name} reference is
	// replaced.
	super.load(inStream);

	Enumeration propNamesEnum = propertyNames();
	// Guard only; when the file is empty the loop below simply does not run.
	if (propNamesEnum == null) {
	    return;
	}

	String propName;
	String propValue;
	while (propNamesEnum.hasMoreElements()) {
	    propName = (String)propNamesEnum.nextElement();
	    // getProperty also falls back to the defaults table, so inherited values are substituted
	    // too.
	    propValue = getProperty(propName);
	    if (propValue == null) {
		continue;
	    }
	    // Values are rewritten in place while the keys are enumerated. A value rewritten earlier
	    // is seen already expanded by later lookups, so the result can depend on enumeration
	    // order.
	    setProperty(propName, changePropertyValue(propValue));
	}
    }

    /**
     * Replaces every ${key} for every known key. Example: with aaa=bbbb, "x${aaa}y" becomes
     * "xbbbby". References to unknown keys are left as they are.
     */
    private String changePropertyValue(String pVal)
    {
	String ret        = pVal;

	Enumeration propNamesEnum = propertyNames();

	String propName;
	String lookfor;
	String replaceTo;
	while (propNamesEnum.hasMoreElements()) {
	    propName = (String)propNamesEnum.nextElement();
	    lookfor = "${" + propName + "}";
	    if (ret.indexOf(lookfor) == -1) {
		continue;
	    }

	    replaceTo = getProperty(propName);
	    // A key without a value leaves its ${key} text unchanged.
	    if (replaceTo != null)
	       ret = changePropertyValue0(ret,lookfor,replaceTo);
	}
	return ret;
    }

    /**
     * Replaces every occurrence, scanning on from the end of each inserted replaceTo, so text
     * inserted by a replacement is not scanned again.
     */
    private String changePropertyValue0(String pVal,String lookfor,String replaceTo)
    {
	int idx = 0;
	String  ret        = pVal;
	StringBuffer buf = null;
	while (idx != -1) {
	    idx = ret.indexOf(lookfor, idx);
	    if (idx == -1) {
		break;
	    }
	    buf = new StringBuffer(ret);
	    buf.replace(idx,idx+lookfor.length(),replaceTo);
	    ret = buf.toString();
	    idx += replaceTo.length();
	}
	return ret;
    }
}
