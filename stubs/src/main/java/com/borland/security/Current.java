// Stand-in for the security service's API (com.borland.security): the security current of an ORB
// (initial reference "VBSecurityCurrent"), which tells the principals of the request in
// progress. The security service is no part of this stand-in: no ORB registers one.
package com.borland.security;

import java.security.Principal;

import javax.net.ssl.SSLSession;

public interface Current {
    /** Asserts the principal for the requests the thread makes next. */
    void assert_(Principal principal);

    void clearAssertion();

    Principal getPeerPrincipal();

    Principal getCallerPrincipal();

    SSLSession getPeerSession();
}
