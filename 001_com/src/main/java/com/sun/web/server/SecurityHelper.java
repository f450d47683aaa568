/*
 * Static helpers that bind or clear the caller's security identity on a Context's realm around a
 * servlet call. The setup methods read the request's user principal. If it is a WebPrincipal they
 * authenticate it on the realm; otherwise they log out and log in as anonymous. The clear methods
 * log out again, so each setup call is meant to be paired with its clear call on the same realm.
 * The two OnWebAppListener variants take the Context, request and J2EEContext directly, and also
 * set and later remove a run-as identity for the named servlet. Exceptions raised inside each try
 * block are logged through ExceptionLog and not rethrown.
 */
package com.sun.web.server;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.web.security.RealmAdapter;
import com.sun.web.security.WebPrincipal;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;

import org.apache.catalina.Context;
import org.apache.catalina.InstanceEvent;
import org.apache.catalina.Realm;

class SecurityHelper
{

    static void setupSecurityInfo(InstanceEvent event)
    {
        // get Context from wrapper
        Context container = (Context)(event.getWrapper().getParent());

        try
        {

            // get Realm from Context
            RealmAdapter realm=(RealmAdapter)container.getRealm();
            if(realm!=null){

                HttpServletRequest request = (HttpServletRequest)event.getRequest();
                // With no request there is no principal to check, so the realm is left untouched.
                if (request == null) return;

                // Determine if anonymous or authenticated user
                java.security.Principal logonUser = request.getUserPrincipal();

                // Only a WebPrincipal can be handed to authenticate; a null principal or any other
                // Principal type takes the anonymous branch.
                if (logonUser != null &&
                        logonUser instanceof WebPrincipal)
                {
                    realm.authenticate((WebPrincipal)logonUser);
                } else {

                    //Set the UserPrincipal to anonymous
                    realm.logout();
                    // The anonymous login runs after logout, so the realm first drops whatever
                    // identity it reports and then takes the anonymous one.
                    realm.loginForAnonymous();
                }
            }
        }
        catch (Exception e)
        {
            // The failure is logged with this method's name and swallowed, so the caller goes on
            // as if setup had succeeded.
            ExceptionLog.putCatchTrace("Exception", e,
                "com.sun.web.server.SecurityHelper.setupSecurityInfo",
                "com/sun/web/server/SecurityHelper.java", 48);
            // ignore
        }

    }

	/**
	 * Reverses setupSecurityInfo by logging out on the Context's realm; unlike setup, it does not
	 * need the request.
	 */
	static void clearSecurityInfo(InstanceEvent event)
    {
        // get Context from wrapper
        Context container = (Context)(event.getWrapper().getParent());

        try
        {
            RealmAdapter realm=(RealmAdapter)container.getRealm();
            if(realm!=null)
                realm.logout();
        }
        catch (Exception e)
        {
            ExceptionLog.putCatchTrace("Exception", e,
                "com.sun.web.server.SecurityHelper.clearSecurityInfo",
                "com/sun/web/server/SecurityHelper.java", 61);

            // ignore
        }
    }

	/**
	 * Makes the same authenticate-or-anonymous choice as setupSecurityInfo for a caller that
	 * supplies the Context and request itself, then sets the run-as identity for servletname in
	 * j2ee_ctx. A null request skips only the principal step, not the run-as step.
	 */
	static void setupSecurityInfoOnWebAppListener(		
		Context context , 
		HttpServletRequest request , 
		J2EEContext j2ee_ctx, 
		String servletname)
    {
		try
        {

			// get Realm from Context
            Realm realm = context.getRealm();
            if(realm!=null)
          {
                if (request != null)
                {
                    // Determine if anonymous or authenticated user
                    Principal logonUser = request.getUserPrincipal();

                    // Unlike the checked cast before the run-as step, this cast is unchecked. A
                    // realm that is not a RealmAdapter throws here, and the catch then skips the
                    // run-as step as well.
                    RealmAdapter realmAdapter = (RealmAdapter)realm;

                    if (logonUser != null && logonUser instanceof WebPrincipal)
                    {
                        realmAdapter.authenticate((WebPrincipal)logonUser);					
                    } else {

                        //Set the UserPrincipal to anonymous
                        realmAdapter.logout() ;
                        realmAdapter.loginForAnonymous() ;
                    }
                }

                //Set up the run_as identity
                if (realm instanceof RealmAdapter) {
					RealmAdapter realmAdapter = (RealmAdapter)realm;
                    // This must be balanced by postSetRunAsIdentity with the same j2ee_ctx and
                    // servletname in clearSecurityInfoOnWebAppListener.
                    realmAdapter.preSetRunAsIdentity(j2ee_ctx, servletname);
				}
			}
        }
        catch (Exception e)
        {
			ExceptionLog.putCatchTrace("Exception", e,
                "com.sun.web.server.SecurityHelper.setupSecurityInfoOnWebAppListener",
                "com/sun/web/server/SecurityHelper.java", 94);

		}
    }

	/**
	 * Reverses setupSecurityInfoOnWebAppListener in the opposite order: it removes the run-as
	 * identity for servletname first, then logs the principal out.
	 */
	static void clearSecurityInfoOnWebAppListener(
		Context context,
		J2EEContext j2ee_ctx,
		String servletname)
	{
		try{

			// get Realm from Context
			Realm realm = context.getRealm();
			if(realm!=null)
			{
				//Delete the specified run_as identity 
				if (realm instanceof RealmAdapter)
				{
					RealmAdapter realmAdapter = (RealmAdapter)realm;
					realmAdapter.postSetRunAsIdentity(j2ee_ctx, servletname);
				}
	
				//Delete UserPrincipal
				((RealmAdapter)realm).logout();
			}
		}
		catch (Exception e)
		{
			ExceptionLog.putCatchTrace("Exception", e,
				"com.sun.web.server.SecurityHelper.clearSecurityInfoOnWebAppListener",
				"com/sun/web/server/SecurityHelper.java", 112);
		}
	}

}
