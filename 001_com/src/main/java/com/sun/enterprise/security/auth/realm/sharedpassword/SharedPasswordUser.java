package com.sun.enterprise.security.auth.realm.sharedpassword;

import com.sun.enterprise.security.PrincipalImpl;
import com.sun.enterprise.security.auth.Privilege;
import com.sun.enterprise.security.auth.PrivilegeImpl;
import com.sun.enterprise.security.auth.realm.BadRealmException;
import com.sun.enterprise.security.auth.realm.NoSuchUserException;
import com.sun.enterprise.security.auth.realm.Realm;
import com.sun.enterprise.security.auth.realm.User;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementation of <code>com.sun.enterprise.security.auth.realm.User</code>
 * <br>
 * <b>Note:</b> Creation, deletion etc. of the user object is done by 
 * the realm object that defines it.
 *
 */
final class SharedPasswordUser 
    extends PrincipalImpl
    implements User
{
    // Attribute keys
    private static final String GROUP_KEY = "Groups";

    private FilePassword 	file;
    private FilePrivileges	privileges;
    private SharedPasswordRealm	realm;
    private Hashtable attributes;

    /**
    * For the already existing user
    */
    SharedPasswordUser( SharedPasswordRealm realm,  String name) 
	throws NoSuchUserException 
    {
	super( name );
	init( realm);
	// Called only for its exception: an unknown name throws NoSuchUserException.
	file.getPasswd(name);
	// Stores the groups as listed in the password file, including groups the realm no longer
	// defines.
	attributes.put(GROUP_KEY, file.getGroups(getName()));
    }

    /**
    * New user gets created
    */
    SharedPasswordUser( SharedPasswordRealm realm,  String name, 
			String passwd, String[] groups) 
	throws BadRealmException
    {
	super( name );
	init( realm);
	// Writes the user to the password file immediately.
	file.addUser( name, passwd, groups);
	attributes.put(GROUP_KEY, groups);
	//Note: Groups in the realm are not updated.
    }

    private void init( SharedPasswordRealm realm) { 
	this.realm = realm;
	file = realm.getPasswords();
	privileges = realm.getPrivileges();
	attributes = new Hashtable();
    }

   /**
    * Checks the given password against the one stored for this user.
    * @param password, password String
	*/
   public boolean authenticate( String password) throws NoSuchUserException {
	// Compares against the stored password at call time, so a refresh takes effect for existing
	// objects. password must not be null.
	return( password.equals(file.getPasswd(getName())));
    }

    public Realm getRealm() {
       return realm;
    }

    public Object getAttribute(String key) {
	return attributes.get(key);
    }
	
    public Enumeration getAttributeNames() {
	return attributes.keys();
    }
	
    /**
     * Returns the user's groups that the realm still defines, in the user's order. A group listed
     * twice in the realm list yields two entries.
     */
    public Privilege[] getGroups() {
	Vector privs = new Vector();
	String[] groupNames = (String[])this.getAttribute("Groups");
	String[] totalGroups = this.privileges.get("Groups");
	for(int i = 0; i < groupNames.length; i++) {
	    for(int j = 0; j < totalGroups.length; j++) {
	        if(groupNames[i].equals(totalGroups[j]))
                    privs.add(new PrivilegeImpl(groupNames[i]));
	    }
	}
	Privilege[] newGroups = new Privilege[ privs.size()];
	privs.copyInto(newGroups);
	return newGroups;
    }
    
   
}
