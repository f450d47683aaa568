package com.sun.enterprise.security.auth.realm.sharedpassword;

import com.sun.enterprise.security.auth.Privilege;
import com.sun.enterprise.security.auth.realm.AuthenticationHandler;
import com.sun.enterprise.security.auth.realm.BadRealmException;
import com.sun.enterprise.security.auth.realm.GroupNotEmptyException;
import com.sun.enterprise.security.auth.realm.InvalidOperationException;
import com.sun.enterprise.security.auth.realm.NoSuchRealmException;
import com.sun.enterprise.security.auth.realm.NoSuchUserException;
import com.sun.enterprise.security.auth.realm.Realm;
import com.sun.enterprise.security.auth.realm.User;
import com.sun.enterprise.util.FileUtil;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

 /**
  * A sample shared password realm.
  * <br>
  * Users, their passwords and groups are kept in the file "keyfile";
  * the list of the realm's groups is kept in the file "privileges".
  * Both files live in the directory given by the "directory" property.
  */

public final class SharedPasswordRealm extends Realm
{
    private static LocalStringManagerImpl localStrings = 
        new LocalStringManagerImpl(SharedPasswordRealm.class);

    private static String PASSWORD_FILE_NAME 	= "keyfile";
    private static String PRIVILEGES_FILE_NAME 	= "privileges";

    private static String PASSWORD_DIR_PROP	= "directory";
    /**
     * Lets init run once per instance; later calls and their properties are ignored.
     */
    private boolean initted = false;
    private FilePassword 	passwords;
    private FilePrivileges	privileges;
    private AuthenticationHandler authHandler = null;
    
    private static String AUTH_TYPE = "password";

public SharedPasswordRealm(){
	authHandler = new SharedPasswordAuthHandler(this);
}


    /**
    * Returns the authentication type of this realm.
    */
    public String getAuthType() {
	return AUTH_TYPE;
    }

    FilePassword getPasswords() {
	return passwords;
    }

    FilePrivileges getPrivileges() {
	return privileges;
    }

    /**
     *  Enumeration of names of groups.
     * @return Enumeration of names of groups
     */
    public Enumeration getGroupNames() throws BadRealmException {
	// privileges is null only before init, which surfaces here as "Not Supported".
	if (this.privileges != null) {
	    // The "Groups" key of the privileges file holds the realm's comma-separated group list.
	    String[] groups = this.privileges.get("Groups");

	    Vector groupVector = new Vector();
	    for (int i = 0; i < groups.length; i++) {
		groupVector.add(groups[i]);
	    }
	    return groupVector.elements();
	}
	else {
	    String msg = 
	     localStrings.getLocalString(
	        "sharedpassword.not_supported","Not Supported");
	    throw new BadRealmException(msg);
	}
    }

    /**
     *  Enumeration of names of groups for this user.
     * @return Enumeration of names of groups
     */
    public Enumeration getGroupNames(String username) 
	throws InvalidOperationException, NoSuchUserException 
    {
	SharedPasswordUser user = null;
	Vector groupVector = new Vector();
	try {
	    // Holding the passwords monitor keeps createUser and deleteUser from changing the table
	    // while the user is looked up.
	    synchronized (this.passwords) {
		user = (SharedPasswordUser) getUser(username);
	    }
	    // Contains only groups that are also in the realm's group list.
	    Privilege[] groups = user.getGroups();

	    for (int i = 0; i < groups.length; i++) {
		groupVector.add(new String(groups[i].getName()));
	    }
	}
	catch (Exception e){
	    throw new InvalidOperationException(e.toString());
	}

	return groupVector.elements();
    }

    /**
     *  Add a Group.
     * @param groupName the name of the new Group
     */
    public void addGroup(String groupName) throws BadRealmException {
	if (this.privileges != null) {
	    String[] groups = this.privileges.get("Groups");
	    if (groups != null) {
		for (int i = 0; i < groups.length; i++) {
		    if (groups[i].equals(groupName)) {
			String msg =
			  localStrings.getLocalString(
		"sharedpassword.duplicate_group",
		"There is already a group named {0} ",
		new Object[] {groupName});

			throw new BadRealmException(msg);
		    }
		}
	    }
	    // Appends to the realm list and writes the privileges file immediately.
	    this.privileges.set("Groups", groupName);
	}
	else {
	    String msg = 
	     localStrings.getLocalString("sharedpassword.not_supported",
	        "Not Supported");
	    throw new BadRealmException(msg);
	}
    }

    /**
     *  Remove a Group, group cannot have any users.
     * @param groupName the name of the Group 
     */
    public void removeGroup(String groupName)
    throws BadRealmException, GroupNotEmptyException {
	if (this.privileges != null) {
	    // The group counts as empty only when no user in the password file lists it.
	    String users = passwords.getUsersInGroup(groupName);
	    if (users == null) {
		this.privileges.remove("Groups", groupName);
	    }
	    else {
		String msg = 
                  localStrings.getLocalString("sharedpassword.not_empty_group",
		    "Group has users: {0} , remove the users first!",
		    new Object[] {users});
		throw new GroupNotEmptyException(msg);
	    }
	}
	else {
	    String msg =
	     localStrings.getLocalString("sharedpassword.not_supported",
		"Not Supported");
	    throw new BadRealmException(msg);
	}
    }

    /**
     *  Initialize a realm with some properties.
     *  @param properties initialization parameters
     */
    public synchronized void init( Properties props) 
	    throws BadRealmException, NoSuchRealmException 
    { 
        if (!initted) {
            // Set before the files are loaded, so a later call does nothing even if this one
            // threw.
            initted = true;
	    super.init(props);
	    // The "directory" property is resolved to an absolute path; "keyfile" and "privileges" are
	    // looked up inside it.
	    String passwordDir = FileUtil.getAbsolutePath(
			props.getProperty(PASSWORD_DIR_PROP));
	    passwords = new FilePassword( passwordDir + File.separator 
					  + PASSWORD_FILE_NAME);
	    privileges = new FilePrivileges( passwordDir + File.separator 
					  + PRIVILEGES_FILE_NAME);
	}
    }

    /**
     *  Enumeration of net user names.
     *  @return Enumeration of net user names
     */
    public Enumeration getUserNames() {
	return passwords.users();
    }


    /**
     *  Return the User object specified by the user name.
     *  @return the resulting User object
     */
    public User getUser(String name) throws NoSuchUserException {
	// spaces in the name are replaced by underscores
	name = name.replace(' ', '_');
	// Throws NoSuchUserException when the name has no entry, so this doubles as an existence
	// check. For example, "a b" is looked up as "a_b".
	return new SharedPasswordUser( this, name);
    }

    /**
	* Get the authentication handler associated with the
	* <code>SharedPasswordRealm</code>.
	*/    
    public AuthenticationHandler getAuthenticationHandler(){
    	return this.authHandler;
    }

    /**
     *  Add a new user.
     *  @param name username
     *  @param password password for this user
     *  @param groups String array of group names
     */
    public void createUser(String name, String password, 
			   String[] groups) 
	throws BadRealmException 
    {
	// The lock makes the duplicate check and the add one step against other createUser and
	// deleteUser calls.
	synchronized (passwords) {
	    try {
		// Returning normally means the name is taken.
		getUser(name);
		String msg = 
		    localStrings.getLocalString("sharedpassword.duplicate_user",
			"There is already a user named {0}.",
			new Object[]{name});
		throw new BadRealmException(msg);
	    }
	    catch (NoSuchUserException e) {
		// Every requested group must already be in the realm's group list. groups must not be
		// null.
		String absentGroup = allGroupsPresent(groups);
		if (absentGroup != null) {
		    String msg = 
			localStrings.getLocalString("sharedpassword.group_absent",
			    "Cannot add user. Please add group {0} first.",
			    new Object[]{absentGroup});
		    throw new BadRealmException(msg);
		}
		passwords.addUser(name, password, groups);
	    }
	}
    }

    /**
     * @param groups array of group names. The groups are verified
     * if they are present in the realm <code>groups</code>.
     * @return the first absent group name, null if all groups present.
     */
    private String allGroupsPresent(String[] groups) {
       // Returns the first group not in the realm list. An empty array returns null.
       boolean present  = true;
       String[] totalGroups = this.privileges.get("Groups");
       for (int i = 0; i < groups.length; i++) {
         present = false;
         for (int j = 0; j < totalGroups.length; j++) {
            if (groups[i].equals(totalGroups[j])){
                present = true;  
                break;
            } else {
                present = false;
            }
         }
         if (!present) {
             return groups[i];
         }
       }
       return null;
    }

    public void deleteUser(String name) 
	throws BadRealmException, NoSuchUserException 
    {
	synchronized (passwords) {
	    // Only the exception matters; the user object is discarded.
	    getUser(name); //throws NoSuchUserException if user is absent.
	    passwords.removeUser(name);
	}
    }

    /**
     * Rereads both files, dropping in-memory changes that were not written.
     */
    public void refresh() throws BadRealmException {
	synchronized (this) {
	    try {
		passwords.read();
		privileges.read();
	    } catch (Exception e) {
		throw new BadRealmException(e.getMessage());
	    }
	}
    }

}
