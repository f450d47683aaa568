/*
 * Authenticates users held in memory and answers role checks for them. start reads
 * usrconf/web-users.xml under a home directory, with a MemoryRealmUserAction rule for each
 * web-users/user element, and only then starts the RealmBase. addUser parses a comma-separated
 * role list into a GenericPrincipal stored by username. authenticate and hasRole both read that
 * map, and their results are logged only when the logger's information level is enabled.
 */
package com.elbelio.software.web.catalina.realm;

import com.elbelio.software.was.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.catalina.Container;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.realm.RealmBase;
import org.apache.catalina.util.xml.XmlMapper;

public final class MemoryRealm extends RealmBase {

    private static Logger logger
        = Logger.getLogger("WebContainer");
    private static String INFO = "com.elbelio.software.web.realm.MemoryRealm/1.0";
    private static String NAME = "MemoryRealm";
    private static String PATH_NAME = "usrconf/web-users.xml";

    /**
     * This is static, so once it is non-null it is reused by every instance without another
     * lookup.
     */
    private static String home = null;

    private Container container = null;
    /**
     * Maps each username to its GenericPrincipal; adding an existing username replaces the earlier
     * principal.
     */
    private HashMap principals = new HashMap();

    public String getInfo() {
        return INFO;
    }

    /**
     * Returns null for an unknown username or a mismatch. With a configured digest, the digested
     * credentials are compared ignoring case; otherwise the plain credentials must equal the
     * stored password exactly. Null credentials, or a null digest, match only a null stored
     * password.
     */
    public Principal authenticate(String username, String credentials) {
        GenericPrincipal principal =
            (GenericPrincipal) principals.get(username);
        boolean validated = false;
        if (principal != null) {
            if (hasMessageDigest()) {
                String digest = digest(credentials);
                if (digest != null) {
                  validated = digest.equalsIgnoreCase(principal.getPassword());
                } else {
                  validated = (principal.getPassword() == null);
                }
            } else {
                if (credentials != null) {
                  validated = credentials.equals(principal.getPassword());
                } else {
                  validated = (principal.getPassword() == null);
                }
            }
        }

        if (validated) {
            if (logger.isInformationCmpEnabled()) {
                logger.log(
                    (long)4,
                    "KDJE19000-I",
                    "Authentication succeeded. Username=" + username);
            }
            return principal;
        } else {
            if (logger.isInformationCmpEnabled()) {
                logger.log((long)4, "KDJE19001-I",
                    "Authentication failed. Username=" + username);
            }
            return null;
        }

    }

    /**
     * Only GenericPrincipals created by this very realm are checked, so a principal from another
     * realm gets false even for the same role name.
     */
    public boolean hasRole(Principal principal, String role) {

        if ((principal == null) || (role == null)
            || !(principal instanceof GenericPrincipal)) {
                return false;
        }

        GenericPrincipal gp = (GenericPrincipal) principal;
        if (gp.getRealm() != this) {
            return false;
        }

        boolean result = gp.hasRole(role);
        if(result){
            if(logger.isInformationCmpEnabled()){
                StringBuffer mBuff = new StringBuffer(50);
                mBuff.append("Username ")
                     .append(principal.getName())
                     .append(" has role ")
                     .append(role)
                     .append(".");
                logger.log((long)4, "KDJE19003-I", mBuff.toString());
            }
        }else{
            if(logger.isInformationCmpEnabled()){
                StringBuffer mBuff = new StringBuffer(75);
                mBuff.append("Username ")
                     .append(principal.getName())
                     .append(" dose NOT have role ")
                     .append(role)
                     .append(".");
                logger.log((long)4, "KDJE19004-I", mBuff.toString());
            }
        }
        return result;
    }


    void addUser(String username, String password, String roles) {

        ArrayList list = new ArrayList();
        // The appended comma lets the loop pick up the last role too: "admin, user" becomes
        // "admin, user," and yields "admin" then "user", while an empty string yields one empty
        // role.
        roles += ",";
        while (true) {
            int comma = roles.indexOf(',');
            if (comma < 0)
                break;
            String role = roles.substring(0, comma).trim();
            list.add(role);
            roles = roles.substring(comma + 1);
        }

        // GenericPrincipal sorts the roles, which its binary-search role check relies on.
        GenericPrincipal principal =
            new GenericPrincipal(this, username, password, list);

        principals.put(username, principal);

    }


    protected String getName() {
        return NAME;
    }

    protected String getPassword(String username) {
        GenericPrincipal principal =
            (GenericPrincipal) principals.get(username);
        if (principal != null){
            return principal.getPassword();
        }else{
            return null;
        }
    }

    protected Principal getPrincipal(String username) {
        return (Principal) principals.get(username);
    }

    public synchronized void start() throws LifecycleException {

        // A missing or unreadable file is logged and fails startup before any parsing.
        File file = new File(getHome(), PATH_NAME);
        if(!file.exists()){
            logger.message((long)1, "KDJE39011-E",
                new String[] {file.getAbsolutePath(), "Not found"});
            throw new LifecycleException("MemoryRealm.loadExist");
        }else if(!file.canRead()){
            logger.message((long)1, "KDJE39011-E",
                new String[] {file.getAbsolutePath(), "Invalid file"});
            throw new LifecycleException("MemoryRealm.loadExist");
        }

        XmlMapper mapper = new XmlMapper();
        mapper.addRule("web-users/user", new MemoryRealmUserAction());

        try{
            // Passes this realm to the mapper along with the file; any parse error is logged and
            // wrapped in a LifecycleException.
            mapper.readXml(file, this);
        }catch(Exception e){
            logger.message((long)1, "KDJE39011-E",
                new String[] {file.getAbsolutePath(), "Invalid file"});
            throw new LifecycleException("MemoryRealm.readXml", e);
        }

        // RealmBase starts only after the users have loaded.
        super.start();
    }

    public synchronized void stop() throws LifecycleException {
        super.stop();
    }

    private String getHome() {

        // A non-null cached value is returned without checking the property again.
        if(home != null){
            return home;
        }

        // Obtain a value specified by a system property, if any
        home = System.getProperty("webserver.container.base");
        if ((home != null) && (home.length() != 0)) {
            return (home);
        }

        // With no usable property value, this falls back to the working directory's canonical
        // path. If that fails, the error is logged and home keeps the property value.
        File f = new File(".");
        try {
            home = f.getCanonicalPath();
        } catch (IOException e) {
            logger.log((long)1, "KDJE19002-E",
                "Cannot get current working directory 's canonical path.");
        }
        return home;
    }
}
