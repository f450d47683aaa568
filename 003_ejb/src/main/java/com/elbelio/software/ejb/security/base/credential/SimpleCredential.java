/*
 * Holds a user identity and that user's roles as one Serializable value, so the client interceptor
 * can write it with Java serialization into a request's service context. The constructor wraps the
 * plain name in a SimplePrincipal, and both getters hand back the stored objects directly.
 */
package com.elbelio.software.ejb.security.base.credential;

import java.io.Serializable;
import java.security.Principal;
import java.util.Vector;

public class SimpleCredential implements Serializable
{
/************************************************************************************/
/*                                                                                  */
/*                                                                                  */
/*  member variable                                                                 */
/*                                                                                  */
/*                                                                                  */
/************************************************************************************/
	private Principal principal ;
	/**
	 * Role vector as passed to the constructor. CredentialManager always passes a non-null vector,
	 * empty when no roles were found. Every element must be serializable, or writing the
	 * credential throws NotSerializableException.
	 */
	private Vector	role ;
/************************************************************************************/
/*                                                                                  */
/*                                                                                  */
/*  construction                                                                    */
/*                                                                                  */
/*                                                                                  */
/************************************************************************************/
	public SimpleCredential(String principal,Vector role)
	{
		// Only the name is kept. Wrapping it in a SimplePrincipal makes the field Serializable,
		// which the Principal interface alone does not guarantee, so the whole credential can be
		// serialized.
		this.principal = new SimplePrincipal(principal) ;
		this.role = role ;
	}
/************************************************************************************/
/*                                                                                  */
/*                                                                                  */
/*  public                                                                          */
/*                                                                                  */
/*                                                                                  */
/************************************************************************************/
    public Principal getPrincipal()
    {
        return(this.principal) ;
    }

	public Vector getRole()
	{
		// Returns the same vector instance, so a caller that changes it also changes this
		// credential.
		return(this.role) ;
	}
}
