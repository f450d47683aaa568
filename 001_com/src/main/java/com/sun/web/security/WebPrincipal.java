package com.sun.web.security;

import com.sun.enterprise.security.PrincipalImpl;

import java.security.cert.X509Certificate;

/**
 * WebPrincipal. The Web tier of the server may use this class.
 */
public class WebPrincipal extends PrincipalImpl {
    
    /**
     * Set only for password principals; null when built from certificates.
     */
    private String password;
    private X509Certificate[] certs;
    
    /**
     * Chooses which credential authenticate(WebPrincipal) replays; fixed when the object is
     * constructed.
     */
    private boolean useCertificate;
    
    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------    

    /**
     * Constructs a new WebPrincipal object.
     *
     * @param name The principal name.
     * @param password The password to use for authenticating the princial.
     */
    public WebPrincipal(String name, String password) {
        super(name);
        this.password = password;
        this.useCertificate = false;
    }

    public WebPrincipal(X509Certificate[] certs) {
        // The principal name is the subject DN of the first certificate, so the array must be
        // non-null and non-empty, otherwise construction throws.
        super(certs[0].getSubjectDN().getName());
        this.certs = certs;
        this.useCertificate = true;
    }

    //-------------------------------------------------------------------------
    // Accessor Methods
    //-------------------------------------------------------------------------    

    /**
     * Get the password.
     *
     * @return The password associated with this principal.
     */
    public String getPassword() {
        return password;
    }

    /**
     * The same array that was passed in, not a copy; null for password principals.
     */
    public X509Certificate[] getCertificates() {
        return certs;
    }
    
    public boolean isUsingCertificate() {
        return useCertificate;
    }
    
}
