/*
 * Authenticates a name and password against the shared password realm and reports the outcome as
 * an AuthenticationStatus. On success it also records the user name, realm and groups. If the
 * caller's credentials are local, the status and that record are attached to them too.
 */
package com.sun.enterprise.security.auth.realm.sharedpassword;

import com.sun.enterprise.security.auth.AuthenticationInfoImpl;
import com.sun.enterprise.security.auth.AuthenticationStatus;
import com.sun.enterprise.security.auth.AuthenticationStatusImpl;
import com.sun.enterprise.security.auth.Credentials;
import com.sun.enterprise.security.auth.LocalCredentialsImpl;
import com.sun.enterprise.security.auth.realm.AuthenticationHandler;
import com.sun.enterprise.security.auth.realm.NoSuchUserException;
import com.sun.enterprise.security.auth.realm.Realm;

class SharedPasswordAuthHandler implements AuthenticationHandler
{
    private SharedPasswordRealm realm;

    public SharedPasswordAuthHandler(SharedPasswordRealm realm)
        throws IllegalArgumentException 
    {
        this.realm = realm;
    }
    
	public Realm getRealm() {
		return this.realm;
	}

    public AuthenticationStatus doAuthentication(Credentials authinfo,
                                                 String name, byte[] password) {

        // 1 = failed, 0 = succeeded
        int status = 1;
        AuthenticationInfoImpl authInfo = null;
        try {
	    // getUser replaces spaces with underscores, so "a b" is looked up as "a_b".
	    SharedPasswordUser user = (SharedPasswordUser) realm.getUser(name);
	    // The password bytes are decoded with the platform default charset and compared with
	    // equals.
	    if (user.authenticate(new String(password))){
		status = 0;
		authInfo = new AuthenticationInfoImpl(user.getName(),
                        realm.getName(), true);
		// getGroups keeps only groups also listed in the realm's privileges file.
		authInfo.setAttribute("Groups", user.getGroups());               
            }
        } catch (NoSuchUserException nsue){
            // An unknown user leaves status at 1, so a failed status is still returned.
            System.out.println(nsue);
        } catch (Exception e) {
            e.printStackTrace(System.out);
	} finally {
           // The status is built in finally, so caught failures also return a result.
           AuthenticationStatusImpl result = new AuthenticationStatusImpl(
                    name, realm.getName(), realm.getAuthType(), status);
            // Only LocalCredentialsImpl receives the status; other credentials just get the return
            // value.
            if (authinfo instanceof LocalCredentialsImpl) {
                  LocalCredentialsImpl localCredentials = (LocalCredentialsImpl) authinfo;
                  localCredentials.setAuthenticationStatus(result);
                  if (authInfo != null) {
                      localCredentials.addAuthenticationInfo(authInfo);
                  }
            }
            return result;
	}

        
    }

}
