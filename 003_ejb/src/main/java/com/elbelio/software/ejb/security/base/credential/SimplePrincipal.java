/*
 * Minimal Principal that carries a single user ID string and reports it as its name. Because it is
 * Serializable, it travels inside SimpleCredential when that credential is serialized into a
 * request.
 */
package com.elbelio.software.ejb.security.base.credential;

import java.io.Serializable;
import java.security.Principal;

public class SimplePrincipal implements Principal,Serializable
{
/************************************************************************************/
/*                                                                                  */
/*                                                                                  */
/*  member variable                                                                 */
/*                                                                                  */
/*                                                                                  */
/************************************************************************************/
	private String	userID ;

/************************************************************************************/
/*                                                                                  */
/*                                                                                  */
/*  construction                                                                    */
/*                                                                                  */
/*                                                                                  */
/************************************************************************************/
	public SimplePrincipal(String in_userID)
	{
		// The ID is stored as given, with no check. A null ID is accepted and later returned by
		// getName, though CredentialManager only builds one from a non-empty name.
		this.userID = in_userID ;
	}

/************************************************************************************/
/*                                                                                  */
/*                                                                                  */
/*  Override Principal                                                              */
/*                                                                                  */
/*                                                                                  */
/************************************************************************************/

    public String getName()
    {
        // The ID is the whole identity. Since equals and hashCode are not overridden, two
        // instances with the same ID still compare by reference, as Object defines.
        return(this.userID) ;
    }
}
