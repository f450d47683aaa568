// Stand-in for the security service's API (com.borland.security): the security context of an ORB
// (initial reference "VBSecurityContext"), through which a process logs in with a wallet. The
// security service is no part of this stand-in: no ORB registers one.
package com.borland.security;

import com.borland.security.provider.CertificateWallet;
import com.borland.security.provider.IdentityWallet;

import java.security.Principal;

public interface Context {
    void login(IdentityWallet wallet) throws Exception;

    void login(CertificateWallet wallet) throws Exception;

    void logout() throws Exception;

    /** The principal the wallet's credentials stand for. */
    Principal authenticate(IdentityWallet wallet) throws Exception;

    /** The principal the wallet's certificates stand for. */
    Principal authenticate(CertificateWallet wallet) throws Exception;
}
