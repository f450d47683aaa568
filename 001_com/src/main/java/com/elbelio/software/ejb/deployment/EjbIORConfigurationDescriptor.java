package com.elbelio.software.ejb.deployment;

/**
 * SSL and CSIv2 settings for one bean. The setters take plain Strings, and the accepted values are
 * the constants here. For example, integrity takes NONE, SUPPORTED or REQUIRED, and the
 * authentication method takes NONE or USERNAME_PASSWORD.
 */
public interface EjbIORConfigurationDescriptor {
    public static final String SUPPORTED = "supported";

    public static final String REQUIRED = "required";

    public static final String USERNAME_PASSWORD = "username_password";

    public static final String NONE = "none";

    public static final String DEFAULT_REALM = "default";

    /**
     * Gets : "none", "supported", or "required". This property specifies the
     * level of SSL protection for integrity (tampering).
     * 
     * 
     */

    public String getIntegrity();

    public void setIntegrity(String value);

    /**
     * Gets : "none", "supported", or "required". This property specifies the
     * level of SSL protection required for confidentiality.
     * 
     * 
     */

    public String getConfidentiality();

    public void setConfidentiality(String value);

    /**
     * Gets : "none", "supported", or "required". This property specifies
     * whether a public key certificate will be accepted from the client for
     * establishing identity to the server.
     * 
     * 
     */

    public String getEstablishTrustInTarget();

    public void setEstablishTrustInTarget(String value);

    /**
     * Gets : "none", "supported", or "required". This property specifies
     * whether a public key certificate will be required for establishing trust
     * in the client to the server.
     * 
     * 
     */

    public String getEstablishTrustInClient();

    public void setEstablishTrustInClient(String value);

    /**
     * Gets : "none", "username_password". The name of the authentication method
     * used for authenticating clients.
     * 
     * 
     */

    public String getAuthenticationMethod();

    public void setAuthenticationMethod(String value);

    /**
     * Gets : the authentication realm name for this security mechanism. The
     * String can be the name of a directory domain if relevant or a string to
     * distinguish these authentication mechanism settings from another set.
     * 
     */

    public String getRealmName();

    /**
     * DEFAULT_REALM is the named constant available for this field.
     */
    public void setRealmName(String value);

    /**
     * Returns : "supported", or "required". This property specifies whether the
     * caller's propagation will be supported or required.
     * 
     * 
     */

    public String getCallerPropagation();

    /**
     * Unlike the SSL fields, the getter's documented values list only supported or required, not
     * none.
     */
    public void setCallerPropagation(String value);

    /**
     * Returns : true if CSIv2 is used as the security protocol for the
     * authentication method username_password, false otherwise.
     * 
     * 
     */

    public boolean isAuthMethodRequired();

    /**
     * Meaningful with the username_password authentication method, as the getter describes.
     */
    public void setAuthMethodRequired(boolean value);
}
