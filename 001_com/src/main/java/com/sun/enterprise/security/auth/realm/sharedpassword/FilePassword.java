/*
 * Keeps an in-memory copy of a users file where each line holds a name, a Base64-encoded password
 * and a comma-separated group list, all separated by "::". Changes are saved by writing the whole
 * file again. The constructor reads an optional default user from the server configuration, then
 * read() rebuilds three tables: name to password, name to group string, and group to comma-joined
 * user names. addUser and removeUser edit these tables and call rewrite(). rewrite() writes every
 * user except the default one to a temporary file, then deletes the original and renames the
 * temporary file over it. The default user lives only in memory and is re-added after each read
 * and rewrite.
 */
package com.sun.enterprise.security.auth.realm.sharedpassword;

import com.sun.enterprise.ServerConfiguration;
import com.sun.enterprise.security.auth.realm.BadRealmException;
import com.sun.enterprise.security.auth.realm.NoSuchUserException;
import com.sun.enterprise.util.TypeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;


/**
 * Filebased password authentication. This deals with all the low level
 * details of Filebased password mechanism, such as reading, writing and
 * Base64 encoding the passwords. Realm classes can use this to invoke
 * password authentication services. File format described below
 *
 * passwd file entries are of the form:
 *       <code>user::passwd::group1,group2..</code>
 *
 * A default user taken from the server configuration is added in
 * memory when one is configured; it is never written to the file.
 */
final class FilePassword
{

    /**
     * StringTokenizer treats each character here as a delimiter, so a single ':' also splits
     * fields and empty fields are skipped; "bob::X::a,b" yields the tokens bob, X and a,b.
     */
    private static final String DELIMITER_SYMBOL = "::";

    /**
     * Created in the same directory as the password file, so the rename in rewrite() stays within
     * one directory.
     */
    private static final String TEMP_FILE = "passwd.tmp";

    // keys for server properties
    private static final String DEFAULT_USER = 
	"auth.default.principal.name";

    private static final String DEFAULT_PASS = 
	"auth.default.principal.password";

    private Hashtable passwordTable;
    private Hashtable groupsTable;
    /**
     * Maps each group to a comma-joined list of its members; addInGroupsToUsersTable and
     * removeFromGroupsToUsersTable keep it in step with groupsTable.
     */
    private Hashtable groupsToUsersTable;
    private File file;
    private String defaultUser;
    private String defaultPassword;

    private String comma = ",";

    /**
     * Any failure, including a missing or unreadable file, is rethrown as BadRealmException
     * carrying only the original message.
     */
    FilePassword(String filename) 
	throws BadRealmException
    {
	try {
	    ServerConfiguration cfig =
		ServerConfiguration.getConfiguration();
	    file = new File(filename);

	    // see if there is a default user thats been defined in the
	    // config file.
	    defaultUser = cfig.getProperty(DEFAULT_USER, null);
	    defaultUser = (defaultUser == null) ? null : defaultUser.trim();
	    defaultPassword = cfig.getProperty(DEFAULT_PASS, null);
	    defaultPassword = 
		(defaultPassword == null) ? null : defaultPassword.trim();
	    read();
	} catch (Exception e) {
	    e.printStackTrace();
	    throw new BadRealmException(e.getMessage());
	}
    }
    
    private void addDefaultUser()
    {
	// Both properties must be set; the default user then gets an empty group string.
	if (defaultUser == null || defaultPassword == null) {
	    return;
	}
	passwordTable.put(defaultUser, defaultPassword);
	groupsTable.put(defaultUser, "");
    }

    void read()
	throws IOException
    {
	String name = null;
	String grouplist = null;
	String pw = null;
	String passwd = null;
	// The MIME decoder skips characters outside the Base64 alphabet, such as stray whitespace,
	// instead of rejecting the line.
	Base64.Decoder decoder = Base64.getMimeDecoder();
	FileInputStream ifile = new FileInputStream(file);
	BufferedReader buffer = new BufferedReader(new InputStreamReader(ifile));
	String line = null;
	// Fresh tables replace the old ones, so a reread drops anything held only in memory; the
	// default user is restored at the end.
	passwordTable = new Hashtable();
	groupsTable = new Hashtable();
	groupsToUsersTable = new Hashtable();
	while ((line = buffer.readLine()) != null) {
	    // each line stands alone: nothing is carried over from the line before
	    name = null;
	    pw = null;
	    passwd = null;
	    grouplist = "";
	    StringTokenizer tokenizer = 
		new StringTokenizer(line, DELIMITER_SYMBOL);
	    // Tokens after the third are ignored. A line holding only a name is skipped because passwd
	    // stays null, and a line with no groups keeps "".
	    if (tokenizer.hasMoreTokens()) {
		name = tokenizer.nextToken();
	    }
	    if (tokenizer.hasMoreTokens()) {
		pw = tokenizer.nextToken();
	    }
	    if (tokenizer.hasMoreTokens()) {
		grouplist = tokenizer.nextToken();
	    }
	    if (pw != null) {
		// The decoded bytes use the platform default charset, matching the getBytes() call in
		// rewrite().
		byte[] bufdec = decoder.decode(pw);
		passwd = new String(bufdec);
	    }
	    if (name != null && passwd != null) {
		passwordTable.put(name, passwd);
		groupsTable.put(name, grouplist);
		String[] groups = 
		    TypeUtil.stringToArray(grouplist, comma);
		addInGroupsToUsersTable(groups, name);
	    }
	}
	ifile.close();
	addDefaultUser();
    }

    private void rewrite()
	throws IOException
    {
	String passwd = null;
	String name = null;
	// When the file name has no directory part, getParent() is null and the temporary file
	// resolves against the working directory.
	File f = new File(file.getParent(), TEMP_FILE);
	FileOutputStream ofile = new FileOutputStream(f);
	PrintWriter out = new PrintWriter( new OutputStreamWriter(ofile));
	Base64.Encoder encoder = Base64.getEncoder();
	Enumeration users = passwordTable.keys();
	while (users.hasMoreElements()) {
	    name = (String) users.nextElement();
	    // if it is the default user, dont write it
	    if (name.equals(defaultUser)) {
		continue;
	    }
	    passwd = (String) passwordTable.get(name);
	    String grouplist = (String) groupsTable.get(name);
	    passwd.length();
	    passwd = encoder.encodeToString(passwd.getBytes());
	    out.println(name.trim() + DELIMITER_SYMBOL + passwd.trim()
			+ DELIMITER_SYMBOL + grouplist.trim());
	}
	// now, add the default user back
	addDefaultUser();
	// Closing first flushes the writer before the original is deleted and the temporary file takes
	// its name.
	synchronized (this) {
	    out.close();
	    file.delete();
	    f.renameTo(file);
	}
    }

    /**
     *  Return password corresponding to user
     *  @return password corresponding to user
     */
    synchronized String getPasswd(String name) throws NoSuchUserException {
	// Passwords read from the file are returned decoded; the default user's password is returned
	// exactly as configured.
	if (passwordTable.containsKey(name)) {
	    return (String)passwordTable.get(name);
	} else {
	    throw new NoSuchUserException(name);
	}
    }

    /**
     *  Return groups corresponding to user
     *  @return groups corresponding to user
     */
    synchronized String[] getGroups(String name) 
	throws NoSuchUserException 
    {
	if (groupsTable.containsKey(name)) {
	    return TypeUtil.stringToArray(
		(String) groupsTable.get(name), comma);
	} else {
	    throw new NoSuchUserException(name);
	}
    }

    synchronized void addUser(String name, String password, 
			      String[] groups) 
	throws BadRealmException
    {

	// A null password or null groups turns the call into a removal from the password and group
	// tables.
	if (password != null && groups != null) {
	    passwordTable.put(name, password);
	    groupsTable.put(name, 
			    TypeUtil.arrayToString(groups, comma));
	    addInGroupsToUsersTable(groups, name);
	} else {
	    passwordTable.remove(name);
	    groupsTable.remove(name);
	}
	try {
	    rewrite();
	} catch (Exception e) {
	    throw new BadRealmException(e.getMessage());
	}
    }


    /**
     * Unknown names make getGroups throw; that exception is ignored and the file is still
     * rewritten.
     */
    synchronized void removeUser(String name) throws BadRealmException {
	passwordTable.remove(name);
	try {
	    // The group list must be read before the groupsTable entry goes, because
	    // removeFromGroupsToUsersTable needs it.
	    String[] groups = getGroups(name);
	    groupsTable.remove(name);
	    removeFromGroupsToUsersTable(groups, name);
	} catch (NoSuchUserException e) {
	    //ignore
	}
	try {
	    rewrite();
	} catch (Exception e) {
	    throw new BadRealmException(e.getMessage());
	}
    }

    private synchronized void addInGroupsToUsersTable(String[] groups, 
						      String name) {
	if (name == null || groups == null) return;
	for(int i=0; i<groups.length; i++) {
	    String group = groups[i];
	    if (! groupsToUsersTable.containsKey(group)) {
		groupsToUsersTable.put(group, name);
	    } else {
		String userList = (String)groupsToUsersTable.get(group);
		// Keeps each name once per group: adding bob to a group whose list is "bob" leaves "bob".
		if (!Arrays.asList(TypeUtil.stringToArray(userList, comma)).contains(name)) {
		    groupsToUsersTable.put(group, userList + comma + name);
		}
	    }
	}
    }

    private synchronized void removeFromGroupsToUsersTable(String[] groups, 
						      String name) {
	if (name == null || groups == null) return;
	for(int i=0; i<groups.length; i++) {
	    String group = groups[i];
	    if (groupsToUsersTable.containsKey(group)) {
		String userList = (String)groupsToUsersTable.get(group);
		if (Arrays.asList(TypeUtil.stringToArray(userList, comma)).contains(name)) {
		    String[] users = 
			TypeUtil.stringToArray(userList, comma);
		    // A group whose last member leaves is dropped entirely, so getUsersInGroup then
		    // returns null rather than an empty string.
		    if (users.length == 1) {
			groupsToUsersTable.remove(group);
			continue;
		    }
		    // Sized for exactly one removal, which holds because the add path stores each name
		    // once; "ann,bob,cy" without bob becomes "ann,cy".
		    String[] newUsers = new String[users.length-1];
		    int index = 0;
		    for(int j=0; j<users.length; j++) {
			String user = users[j];
			if (! user.equals(name)) {
			    newUsers[index++] = new String(user);
			}
		    }
		    groupsToUsersTable.remove(group);
		    groupsToUsersTable.put(group, 
			TypeUtil.arrayToString(newUsers, comma));
		}
	    }
	}
    }

    /**
     * Returns the comma-joined member string, or null when the group has no entry; this method
     * does not lock the instance.
     */
    public String getUsersInGroup(String group) {
	if (groupsToUsersTable.containsKey(group)) {
	    return (String)groupsToUsersTable.get(group);
	} else {
	    return null;
	}
    }

    /**
     * The keys come straight from the live table and include the default user.
     */
    public synchronized Enumeration users() {
	return passwordTable.keys();
    }

}
