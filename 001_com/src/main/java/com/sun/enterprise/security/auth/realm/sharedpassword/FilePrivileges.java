/*
 * Keeps comma-separated value lists from a properties file in memory and rewrites the whole file
 * after each change. The constructor loads the file, get splits a stored value on commas, and set
 * and remove edit the table and then call write, so the file and the table stay in step.
 */
package com.sun.enterprise.security.auth.realm.sharedpassword;

import com.sun.enterprise.security.auth.realm.BadRealmException;
import com.sun.enterprise.util.TypeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Comma separated value lists (such as the realm's groups) kept in a
 * properties file.
 */
final class FilePrivileges
{
    private File 	file;
    private Hashtable	attribTable = null;

    FilePrivileges(String filename)
	throws BadRealmException
    {
	// Any failure, such as a missing file, is rethrown as BadRealmException carrying only its
	// message.
	try {
	    file = new File(filename);
	    read();
	}  catch (Exception e) {
	    throw new BadRealmException(e.getMessage());
	}
    }

     void read()
	throws IOException
    {
	Properties prop = new Properties();
	FileInputStream ifile = new FileInputStream(file);
	prop.load(ifile);
	// Replaces the whole table, so refresh drops in-memory edits that were never written.
	attribTable = prop;
	ifile.close();
    }

    String[] get(String key)
    {
	String val = (String)attribTable.get(key);
	if (val != null)
	    return TypeUtil.stringToArray(val, ",");
	else
	    return new String[0];
    }

    void set(String key, String value)
    {
	String curVal = (String)attribTable.get(key);
	if (curVal == null) {
	    // Duplicates are not checked; "admin" plus "staff" stores "admin,staff".
	    attribTable.put(key, value);
	} else {
	    String newVal = curVal + "," + value;
	    attribTable.put(key, newVal);
	}
	try {
	    write();
	} catch (IOException e) {
	    // A failed write is only printed, so the in-memory change stays without reaching the file.
	    e.printStackTrace();
	}
    }

    void remove(String key, String value)
    {
	String[] allVals = get(key);
	if(allVals.length == 0) {
	    return;
	}
	String valToBeAdded = null;
	for (int i = 0; i < allVals.length; i++) {
	    if (valToBeAdded == null) {
		if (!allVals[i].equals(value)) {
		    valToBeAdded = allVals[i];
		}
	    } else {
		if (! allVals[i].equals(value)) {
		    // Kept values are prepended, so the order reverses: removing "b" from "a,b,c" stores
		    // "c,a".
		    valToBeAdded = allVals[i] + "," + valToBeAdded;
		}
	    }
	}
	if (valToBeAdded == null) {
	    // When every value matched, the key keeps an empty string rather than being removed.
	    valToBeAdded = "";
	}
	attribTable.put(key, valToBeAdded);
	try {
	    write();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    void write()
	throws IOException
    {

	// The cast holds because read always stores a Properties object here.
	Properties prop = (Properties)attribTable;
	FileOutputStream ofile = new FileOutputStream(file);
	prop.store(ofile, "");
	ofile.close();
    }
}
