package com.elbelio.software.ejb.jndi;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The InsUrl class represents a URL that conforms to the EJB Client
 * and Implementation JNDI URL (name) convention.
 * <P>
 * For use configuration, it parses and internally holds various kind
 * of information that is specified in a URL.
 */
public final class
InsUrl {

    /** The constant for optional tracking message. */
    private static final boolean DEBUG = Static.DEBUG;

    /** The class specific prefix for optional tracking message. */
    private static final String PREFIX = "InsUrl: ";


    /** The original URL that is specified by constructor. */
    private String url;

    /** The length of URL. */
    private int length;


    /** The supported protocol (token) of URL. */
    private String protocol;

    /** The vector object that holds addresses parsed from URL. */
    private Vector addresses;

    /** The string object that holds key string parsed from URL. */
    private String key = "";

    /** The string object that holds stringified name parsed from URL. */
    private String name = "";

    /** The string object that holds object reference. */
    private String ior = null;


    /** The InsUrl class does not allow default constructor.*/
    private
    InsUrl() {
        //prevent this constructor from begin called outside.
    }

    /**
     * Constructs a new InsUrl object with <code>url</code> and parses it.
     *
     * @exception MalformedURLException if a parsing error occurs
     */
    public
    InsUrl(final String url) throws MalformedURLException {
        //initialize instance variables
        this.url       = url;
        // A null url throws NullPointerException here, before any scheme check.
        this.length    = this.url.length();
        // Every parse path adds at least one Address or throws, so a constructed InsUrl never has
        // an empty address list.
        this.addresses = new Vector(1, 1);
        //determine URL scheme and parse it, if scheme is supported
        if (true == this.url.startsWith("corbaloc:")) {
            // The protocol strings are assigned as literals because Address compares protocol with
            // ==, which only matches interned constants like these.
            this.protocol = "corbaloc:";
            parseCorbaloc();
        } else if (true == this.url.startsWith("corbaname:")) {
            this.protocol = "corbaname:";
            parseCorbaname();
        } else if (true == this.url.startsWith("iioploc://")) {
            this.protocol = "iioploc://";
            parseIioploc();
        } else if (true == this.url.startsWith("iiopname://")) {
            this.protocol = "iiopname://";
            parseIiopname();
        } else if (true == this.url.startsWith("iiop://")) {
            this.protocol = "iiop://";
            parseIiop();
        } else {    //an "IOR:" string or a URL of a file holding one
            // Anything with no known scheme is handed to parseIor, which reports it as "corbaloc:"
            // and gives it the default iiop:1.0@localhost:2809 address.
            this.protocol = "corbaloc:";
            parseIor();
        }
        //decode key string if necessary
        if (0 <= this.key.indexOf('%'))
            this.key = decode(this.key);
        //validate key string (do not allow '/')
        if (0 <= this.key.indexOf('/')) {
            // Decoding runs first, so an escaped "%2F" also counts as a slash and is rejected.
            throw new MalformedURLException("Invalid Key String : "
                                            + this.url);
        }
        //decode stringified name if necessary
        if (0 <= this.name.indexOf('%'))
            this.name = decode(this.name);
    }


    /** Returns the URL that is specified by constructor. */
    public final String
    getUrl() {
        return this.url;
    }

    /** Returns the URL scheme of this URL. */
    public final String
    getProtocol() {
        return this.protocol;
    }

    /** Returns the collection object of addresses of this URL. */
    public final Vector
    getAddresses() {
        return this.addresses;
    }

    /** Returns the string object of key string of this URL. */
    public final String
    getKeyString() {
        return this.key;
    }

    /** Returns the string object of stringified name of this URL. */
    public final String
    getStringName() {
        return this.name;
    }

    /** Returns the string object of object reference of this URL. */
    public final String
    getIor() {
        return this.ior;
    }

    /**
     * Parses "iiop://" URL scheme.
     *
     * @exception MalformedURLException if a parsing error occurs
     */
    private final int
    parseIiop() throws MalformedURLException {
        //prepare for extracting ihea and body part from URL
        //if ihea part is not complete then provide default value (localhost:900)
        final int  iheaPart = 7;
        //if url is terminated at ihea part
        if (length == iheaPart) {
            //create and add null ihea link information instance
            addresses.addElement(new Address("", "", "", "",
                                             "localhost", "900"));
            //return number of ihea parsed
            return iheaPart;
        }
        final int  bodyPart = url.indexOf('/', iheaPart);
        String     ihea;
        //if body part is found then extract ihea and body part
        //else extract ihea
        if (0 <= bodyPart) {
            ihea = url.substring(iheaPart, bodyPart);
            // A trailing '/' with nothing after it leaves the name empty rather than "".
            if (length > (bodyPart + 1))
                name = url.substring(bodyPart + 1);
        } else {
            ihea = url.substring(iheaPart);
        }
        //if ihea is empty then provide default value (localhost:900)
        if (true == ihea.equals("")) {
            //create and add null ihea link information instance
            addresses.addElement(new Address("", "", "", "",
                                             "localhost", "900"));
            //return number of ihea parsed
            return iheaPart;
        }
        //if version is specified then pick it up as an error
        if (0 <= ihea.indexOf('@')) {
            throw new MalformedURLException("Invalid Version : " + url);
        }
        //if mixture of multiple hosts is found then pick it up as an error
        if (0 <= ihea.indexOf(',')) {
            throw new MalformedURLException("Invalid Host : " + url);
        }
        //if port is not specified then provide default value (900)
        final int  port = ihea.indexOf(':');
        String       host;
        String       portNumber;
        if (0 <= port) {
            //if port is empty then pick it up as an error
            if (ihea.length() == (port + 1))
                throw new MalformedURLException("Invalid Port : " + url);
            host       = ihea.substring(0, port);
            //if host is empty then pick it up as an error
            if (true == host.equals(""))
                throw new MalformedURLException("Invalid Host : " + url);
            // Empty and non-numeric ports are rejected here; Address then checks the 0..65535
            // range.
            portNumber = ihea.substring(port + 1);
            //if port is not numeric then pick it up as an error
            try {
                // This parse only validates; the port is stored as the original string, so "0900"
                // keeps its leading zero.
                final int  portNumberValue = Integer.parseInt(portNumber);
            } catch (final NumberFormatException occured) {
                throw new MalformedURLException("Non-numeric Port : "
                                                + url);
            }
            //create and add null ihea link information instance
            addresses.addElement(new Address(ihea, "", "", "",
                                             host, portNumber));
        } else {
            //create and add null ihea link information instance
            addresses.addElement(new Address(ihea, "", "", "",
                                             ihea, "900"));
        }
        //return number of ihea parsed
        return iheaPart + ihea.length();
    }

    /**
     * Parses "iioploc://" URL scheme.
     *
     * @exception MalformedURLException if a parsing error occurs
     */
    private final int
    parseIioploc() throws MalformedURLException {
        //prepare for extracting profile and body part from URL
        //if profile is not complete then provide default value (localhost:9999)
        final int  profilePart = 10;
        //if url is terminated at profile part
        if (length == profilePart) {
            //create and add null profile link information instance
            addresses.addElement(new Address("", "", "1", "0",
                                             "localhost", "9999"));
            //return number of profile parsed
            return profilePart;
        }
        // The text after the first '/' becomes the object key, not a name; the constructor later
        // rejects any further '/'.
        final int  bodyPart = url.indexOf('/', profilePart);
        String     profile;
        //if body part is found then extract profile and body part
        //else extract profile
        if (0 <= bodyPart) {
            profile = url.substring(profilePart, bodyPart);
            if (length > (bodyPart + 1))
                key = url.substring(bodyPart + 1);
        } else {
            profile = url.substring(profilePart);
        }
        //if profile is empty then provide default value (localhost:9999)
        if (true == profile.equals("")) {
            //create and add null body protocol information instance
            addresses.addElement(new Address("", "", "1", "0",
                                             "localhost", "9999"));
            //return number of profile parsed
            return profilePart;
        }
        //if mixture of multiple profiles is found then pick them up
        StringTokenizer  profileTokens = new StringTokenizer(profile, ",");
        String           profileToken;
        while (true == profileTokens.hasMoreTokens()) {
            // StringTokenizer skips empty tokens, so "h1,,h2" yields two profiles and a lone ","
            // yields none, leaving no address at all.
            profileToken = profileTokens.nextToken();
            //if version is not specified then provide default value (1.0).
            final int  version = profileToken.indexOf('@');
            String  majorVersion;
            String  minorVersion;
            String  hostAndPort;
            if (0 <= version) {
                //if host is not specified then pick it up as an error
                if (profileToken.length() == (version + 1))
                    throw new MalformedURLException("Invalid Host : " + url);
                //if minor version is not specified then pick it up as an error
                final int  dot = profileToken.substring(0, version).indexOf('.');
                if (0 > dot)
                    throw new MalformedURLException("Invalid Version : " + url);
                majorVersion = profileToken.substring(0, dot);
                minorVersion = profileToken.substring(dot + 1, version);
                //if version is not numeric then pick it up as an error
                try {
                    final int  majorVersionValue = Integer.parseInt(majorVersion);
                    final int  minorVersionValue = Integer.parseInt(minorVersion);
                } catch (final NumberFormatException occured) {
                    throw new MalformedURLException("Non-numeric Version : "
                                                    + url);
                }
                // hostAndPort never starts at '@'; the empty-host check above guarantees at least
                // one character after it.
                hostAndPort = profileToken.substring(version + 1);
            } else {
                majorVersion = "1";
                minorVersion = "0";
                hostAndPort  = profileToken;
            }
            //prepare for extracting host and port part from URI
            //if port is not specified then provide default value (9999)
            final int  port = hostAndPort.indexOf(':');
            if (0 <= port) {
                //if port is empty then pick it up as an error
                if (hostAndPort.length() == (port + 1))
                    throw new MalformedURLException("Invalid Port : " + url);
                String  hostname = hostAndPort.substring(0, port);
                //if host is empty then pick it up as an error
                if (true == hostname.equals(""))
                    throw new MalformedURLException("Invalid Host : " + url);
                String  portNumber = hostAndPort.substring(port + 1);
                //if port is not numeric then pick it up as an error
                try {
                    final int  portNumberValue = Integer.parseInt(portNumber);
                } catch (final NumberFormatException occured) {
                    throw new MalformedURLException("Non-numeric Port : "
                                                    + url);
                }
                //create and add null profile link information instance
                addresses.addElement(new Address(profileToken, "",
                                                 majorVersion, minorVersion,
                                                 hostname, portNumber));
            } else {
                //create and add null profile link information instance
                addresses.addElement(new Address(profileToken, "",
                                                 majorVersion, minorVersion,
                                                 hostAndPort, "9999"));
            }
        }
        //return number of profile parsed
        return profilePart + profile.length();
    }

    /**
     * Parses "iiopname://" URL scheme.
     *
     * @exception MalformedURLException if a parsing error occurs
     */
    private final int
    parseIiopname() throws MalformedURLException {
        //prepare for extracting profile and body part from URL
        //if profile is not complete then provide default value (localhost:9999)
        final int  profilePart = 11;
        //if url is terminated at profile part
        if (length == profilePart) {
            //create and add null profile link information instance
            addresses.addElement(new Address("", "", "1", "0",
                                             "localhost", "9999"));
            //return number of profile parsed
            return profilePart;
        }
        // This mirrors parseIioploc except that the text after '/' is stored as a stringified name
        // instead of a key.
        final int  bodyPart = url.indexOf('/', profilePart);
        String     profile;
        //if body part is found then extract profile and body part
        //else extract profile
        if (0 <= bodyPart) {
            profile = url.substring(profilePart, bodyPart);
            if (length > (bodyPart + 1))
                name = url.substring(bodyPart + 1);
        } else {
            profile = url.substring(profilePart);
        }
        //if profile is empty then provide default value (localhost:9999)
        if (true == profile.equals("")) {
            //create and add null body protocol information instance
            addresses.addElement(new Address("", "", "1", "0",
                                             "localhost", "9999"));
            //return number of profile parsed
            return profilePart;
        }
        //if mixture of multiple profiles is found then pick them up
        StringTokenizer  profileTokens = new StringTokenizer(profile, ",");
        String           profileToken;
        while (true == profileTokens.hasMoreTokens()) {
            profileToken = profileTokens.nextToken();
            //if version is not specified then provide default value (1.0).
            final int  version = profileToken.indexOf('@');
            String  majorVersion;
            String  minorVersion;
            String  hostAndPort;
            if (0 <= version) {
                //if host is not specified then pick it up as an error
                if (profileToken.length() == (version + 1))
                    throw new MalformedURLException("Invalid Host : " + url);
                //if minor version is not specified then pick it up as an error
                final int  dot = profileToken.substring(0, version).indexOf('.');
                if (0 > dot)
                    throw new MalformedURLException("Invalid Version : " + url);
                majorVersion = profileToken.substring(0, dot);
                minorVersion = profileToken.substring(dot + 1, version);
                //if version is not numeric then pick it up as an error
                try {
                    final int  majorVersionValue = Integer.parseInt(majorVersion);
                    final int  minorVersionValue = Integer.parseInt(minorVersion);
                } catch (final NumberFormatException occured) {
                    throw new MalformedURLException("Non-numeric Version : "
                                                    + url);
                }
                hostAndPort = profileToken.substring(version + 1);
            } else {
                majorVersion = "1";
                minorVersion = "0";
                hostAndPort  = profileToken;
            }
            //prepare for extracting host and port part from URI
            //if port is not specified then provide default value (9999)
            final int  port = hostAndPort.indexOf(':');
            if (0 <= port) {
                //if port is empty then pick it up as an error
                if (hostAndPort.length() == (port + 1))
                    throw new MalformedURLException("Invalid Port : " + url);
                String  hostname = hostAndPort.substring(0, port);
                //if host is empty then pick it up as an error
                if (true == hostname.equals(""))
                    throw new MalformedURLException("Invalid Host : " + url);
                String  portNumber = hostAndPort.substring(port + 1);
                //if port is not numeric then pick it up as an error
                try {
                    final int  portNumberValue = Integer.parseInt(portNumber);
                } catch (final NumberFormatException occured) {
                    throw new MalformedURLException("Non-numeric Port : "
                                                    + url);
                }
                //create and add null profile link information instance
                addresses.addElement(new Address(profileToken, "",
                                                 majorVersion, minorVersion,
                                                 hostname, portNumber));
            } else {
                //create and add null profile link information instance
                addresses.addElement(new Address(profileToken, "",
                                                 majorVersion, minorVersion,
                                                 hostAndPort, "9999"));
            }
        }
        //return number of profile parsed
        return profilePart + profile.length();
    }

    /**
     * Parses "corbaloc:" URL scheme.
     *
     * @exception MalformedURLException if a parsing error occurs
     */
    private final int
    parseCorbaloc() throws MalformedURLException {
        //prepare for extracting token and body part from URL
        //if token is not complete then pick it up as an error
        final int  tokenPart   = 9;
        //if url is terminated at token part
        if (length == tokenPart) {
            //there is no way for resolving the root context
            throw new MalformedURLException("Invalid Token : " + url);
        }
        // Unlike the iiop schemes, corbaloc has no default host; "corbaloc:" alone or with an
        // empty token is rejected.
        final int  bodyPart = url.indexOf('/', tokenPart);
        String     token;
        //if body part is found then extract token and body part
        //else extract token
        if (0 <= bodyPart) {
            token = url.substring(tokenPart, bodyPart);
            if (length > (bodyPart + 1))
                key = url.substring(bodyPart + 1);
        } else {
            token = url.substring(tokenPart);
        }
        //if token is empty then there is no way for resolving the root context
        if (true == token.equals(""))
            throw new MalformedURLException("Invalid Token : " + url);
        //if mixture of multiple tokens is found then pick them up
        StringTokenizer  tokens = new StringTokenizer(token, ",");
        String           subToken;
        String           body;
        String           majorVersion;
        String           minorVersion;
        String           hostname;
        String           portNumber;
        int              portPart;
        // rootContext and throughObject make "rir:" and iiop tokens mutually exclusive in either
        // order, so "rir:,:h" and ":h,rir:" both fail.
        boolean          rootContext   = false;
        boolean          throughObject = false;
        while (true == tokens.hasMoreTokens()) {
            subToken = tokens.nextToken();
            //determine sub-token type
            if (true == subToken.startsWith(":")) {     //object key string
                //if previous token is "rir:" then pick it up as an error
                if (true == rootContext)
                    throw new MalformedURLException("Invalid Token : " + url);
                throughObject = true;
                body          = subToken.substring(1);
            } else if (true == subToken.startsWith("iiop:")) {
                //if previous token is "rir:" then pick it up as an error
                if (true == rootContext)
                    throw new MalformedURLException("Invalid Token : " + url);
                throughObject = true;
                // The 5 skips "iiop:"; a ":" token skips just the 1 character, so ":1.2@h:99" and
                // "iiop:1.2@h:99" give the same body.
                body          = subToken.substring(5);
            } else if (true == subToken.startsWith("rir:")) {
                //if previous token has reached the object then pick it up as an error
                if (true == throughObject)
                    throw new MalformedURLException("Invalid Token : " + url);
                // Only an exact "rir:" is allowed; "rir:x" is rejected.
                if (true == subToken.equals("rir:"))
                    addresses.addElement(new Address(subToken, "rir:",
                                                     "", "", "", ""));
                else
                    throw new MalformedURLException("Invalid Token : " + url);
                rootContext = true;
                continue;
            } else {
                throw new MalformedURLException("Invalid Token : " + url);
            }
            if (true == body.equals("")) {
                // An empty body, as in ":" or "iiop:", means version 1.0 on localhost:2809.
                addresses.addElement(new Address(subToken, "iiop:",
                                                 "1", "0",
                                                 "localhost", "2809"));
                continue;
            }
            //if version is not specified then provide default value (1.0).
            final int  version = body.indexOf('@');
            if (0 <= version) {
                //if host is not specified then pick it up as an error
                if (body.length() == (version + 1))
                    throw new MalformedURLException("Invalid Host : " + url);
                //if minor version is not specified then pick it up as an error
                final int  dot = body.substring(0, version).indexOf('.');
                if (0 > dot)
                    throw new MalformedURLException("Invalid Version : " + url);
                majorVersion = body.substring(0, dot);
                minorVersion = body.substring(dot + 1, version);
                //if version is not numeric then pick it up as an error
                try {
                    final int  majorVersionValue = Integer.parseInt(majorVersion);
                    final int  minorVersionValue = Integer.parseInt(minorVersion);
                } catch (final NumberFormatException occured) {
                    throw new MalformedURLException("Non-numeric Version : "
                                                    + url);
                }
                body = body.substring(version + 1);
            } else {
                majorVersion = "1";
                minorVersion = "0";
            }
            //prepare for extracting host and port part from URI
            //if port is not specified then provide default value (2809)
            if (0 <= (portPart = body.indexOf(':'))) {
                //if port is empty then pick it up as an error
                if (body.length() == (portPart + 1))
                    throw new MalformedURLException("Invalid Port : " + url);
                hostname = body.substring(0, portPart);
                //if host is empty then pick it up as an error
                if (true == hostname.equals(""))
                    throw new MalformedURLException("Invalid Host : " + url);
                portNumber = body.substring(portPart + 1);
                //if port is not numeric then pick it up as an error
                try {
                    final int  portNumberValue = Integer.parseInt(portNumber);
                } catch (final NumberFormatException occured) {
                    throw new MalformedURLException("Non-numeric Port : "
                                                    + url);
                }
                //create and add null token link information instance
                addresses.addElement(new Address(subToken, "iiop:",
                                                 majorVersion, minorVersion,
                                                 hostname, portNumber));
            } else {
                //create and add null token link information instance
                addresses.addElement(new Address(subToken, "iiop:",
                                                 majorVersion, minorVersion,
                                                 body, "2809"));
            }
        }
        //return number of token parsed
        return tokenPart + token.length();
    }

    /**
     * Parses "corbaname:" URL scheme.
     *
     * @exception MalformedURLException if a parsing error occurs
     */
    private final int
    parseCorbaname() throws MalformedURLException {
        //prepare for extracting token and body part from URL
        //if token is not complete then pick it up as an error
        final int  tokenPart   = 10;
        //if url is terminated at token part
        if (length == tokenPart) {
            //there is no way for resolving the root context
            throw new MalformedURLException("Invalid Token : " + url);
        }
        // Key and name markers are searched separately because corbaname allows "/key#name",
        // "/key" or "#name" after the token.
        final int  bodyPart = url.indexOf('/', tokenPart);
        final int  namePart = url.indexOf('#', tokenPart);
        int        tokenEnd;
        String     token;
        //the token ends at whichever of '/' and '#' comes first
        if (((0 <  bodyPart) && (0 <  namePart) && (namePart < bodyPart)) ||
            ((0 >  bodyPart) && (0 <  namePart)))
            tokenEnd = namePart;
        else
            tokenEnd = bodyPart;
        if (0 <= tokenEnd) {
            token = url.substring(tokenPart, tokenEnd);
            if (length > (tokenEnd + 1)) {
                // Both positions are greater than 0 here because tokenPart is 10, so any match
                // index is at least 10.
                if ((0 < bodyPart) && (0 < namePart)) {
                    if (bodyPart < namePart) {
                        // With "/k#n" the key is "k" and the name "n"; "/k#" leaves the name
                        // empty.
                        key = url.substring(bodyPart + 1, namePart);
                        if (length > (namePart + 1))
                            name = url.substring(namePart + 1);
                    } else {
                        name = url.substring(namePart + 1);
                    }
                } else if (0 < bodyPart) {
                    key = url.substring(bodyPart + 1);
                } else {
                    name = url.substring(namePart + 1);
                }
            }
        } else {
            token = url.substring(tokenPart);
        }
        //if token is empty then there is no way for resolving the root context
        if (true == token.equals(""))
            throw new MalformedURLException("Invalid Token : " + url);
        //if mixture of multiple tokens is found then pick them up
        StringTokenizer  tokens = new StringTokenizer(token, ",");
        String           subToken;
        String           body;
        String           majorVersion;
        String           minorVersion;
        String           hostname;
        String           portNumber;
        int              portPart;
        boolean          rootContext   = false;
        boolean          throughObject = false;
        while (true == tokens.hasMoreTokens()) {
            subToken = tokens.nextToken();
            //determine sub-token type
            if (true == subToken.startsWith(":")) {     //object key string
                //if previous token is "rir:" then pick it up as an error
                if (true == rootContext)
                    throw new MalformedURLException("Invalid Token : " + url);
                throughObject = true;
                body          = subToken.substring(1);
            } else if (true == subToken.startsWith("iiop:")) {
                //if previous token is "rir:" then pick it up as an error
                if (true == rootContext)
                    throw new MalformedURLException("Invalid Token : " + url);
                throughObject = true;
                body          = subToken.substring(5);
            } else if (true == subToken.startsWith("rir:")) {
                //if previous token has reached the object then pick it up as an error
                if (true == throughObject)
                    throw new MalformedURLException("Invalid Token : " + url);
                if (true == subToken.equals("rir:"))
                    addresses.addElement(new Address(subToken, "rir:",
                                                     "", "", "", ""));
                else
                    throw new MalformedURLException("Invalid Token : " + url);
                rootContext = true;
                continue;
            } else {
                throw new MalformedURLException("Invalid Token : " + url);
            }
            if (true == body.equals("")) {
                addresses.addElement(new Address(subToken, "iiop:",
                                                 "1", "0",
                                                 "localhost", "2809"));
                continue;
            }
            //if version is not specified then provide default value (1.0).
            final int  version = body.indexOf('@');
            if (0 <= version) {
                //if host is not specified then pick it up as an error
                if (body.length() == (version + 1))
                    throw new MalformedURLException("Invalid Host : " + url);
                //if minor version is not specified then pick it up as an error
                final int  dot = body.substring(0, version).indexOf('.');
                if (0 > dot)
                    throw new MalformedURLException("Invalid Version : " + url);
                majorVersion = body.substring(0, dot);
                minorVersion = body.substring(dot + 1, version);
                //if version is not numeric then pick it up as an error
                try {
                    final int  majorVersionValue = Integer.parseInt(majorVersion);
                    final int  minorVersionValue = Integer.parseInt(minorVersion);
                } catch (final NumberFormatException occured) {
                    throw new MalformedURLException("Non-numeric Version : "
                                                    + url);
                }
                body = body.substring(version + 1);
            } else {
                majorVersion = "1";
                minorVersion = "0";
            }
            //prepare for extracting host and port part from URI
            //if port is not specified then provide default value (2809)
            if (0 <= (portPart = body.indexOf(':'))) {
                //if port is empty then pick it up as an error
                if (body.length() == (portPart + 1))
                    throw new MalformedURLException("Invalid Port : " + url);
                hostname = body.substring(0, portPart);
                //if host is empty then pick it up as an error
                if (true == hostname.equals(""))
                    throw new MalformedURLException("Invalid Host : " + url);
                portNumber = body.substring(portPart + 1);
                //if port is not numeric then pick it up as an error
                try {
                    final int  portNumberValue = Integer.parseInt(portNumber);
                } catch (final NumberFormatException occured) {
                    throw new MalformedURLException("Non-numeric Port : "
                                                    + url);
                }
                //create and add null token link information instance
                addresses.addElement(new Address(subToken, "iiop:",
                                                 majorVersion, minorVersion,
                                                 hostname, portNumber));
            } else {
                //create and add null token link information instance
                addresses.addElement(new Address(subToken, "iiop:",
                                                 majorVersion, minorVersion,
                                                 body, "2809"));
            }
        }
        //return number of token parsed
        return tokenPart + token.length();
    }

    /**
     * Parses an "IOR:" string, or reads one from the text file
     * that the URL points to.
     *
     * @exception MalformedURLException if a parsing error occurs
     */
    private final int
    parseIor() throws MalformedURLException {
        //if object reference itself has provided
        if (true == this.url.startsWith("IOR:")) {
            // A literal "IOR:" string is kept whole; no key or name is taken from it.
            ior = url;
        } else {
            InputStream
                    stream = null;
            try {
                //open URL stream
                stream = new URL(url).openStream();
                //if Stream opened then read the text file
                if (null != stream) {
                    BufferedReader
                            reader = new BufferedReader(new InputStreamReader(stream, "8859_1"));
                    String line;
                    while (null != (line = reader.readLine())) {
                        //if line starts with "IOR:" then hold it
                        if (true == line.startsWith("IOR:")) {
                            //close stream
                            stream.close();
                            // Setting the stream to null stops the finally block from closing it a
                            // second time.
                            stream = null;
                            //hold IOR string
                            this.ior = line;
                            break;
                        }
                    }
                }
            } catch (final IOException occurred) {
                throw new MalformedURLException("Invalid IOR : "
                                                + url);
            } finally {
                //close URL stream
                try {
                    if (null != stream)
                        stream.close();
                } catch (final Throwable ignored) {
                }
            }
            //if IOR is not found then pick it up as an error
            if (null == this.ior) {
                // This covers a readable file that has no "IOR:" line.
                throw new MalformedURLException("Invalid URL : " + url);
            }
        }
        //create and add null link information instance
        addresses.addElement(new Address("iiop:1.0@localhost:2809",
                                         "iiop:", "1", "0",
                                         "localhost", "2809"));
        //return length of IOR
        return ior.length();
    }


    /**
     * Unescapes "%XX" hex sequences in a string, each to one character.
     *
     * @param string the string to be decoded
     *
     * @return the decoded string
     *
     * @exception MalformedURLException if non-numeric hex string follow "%" or
     *                                  hex string is shorter than two characters length
     */
    public final static String
    decode(final String string) throws MalformedURLException {
        final int     stringLength = string.length();
        StringBuffer  decoded      = new StringBuffer(stringLength);
        //read back escaped hex strings to characters
        for (int i = 0; i < stringLength; i++) {
            //if '%' is found the then try to decode two bytes hex string
            if ('%' == string.charAt(i)) {
                //skip '%'
                i++;
                try {
                    // The cast makes each "%XX" one char in the 0..255 range; multi-byte UTF-8
                    // sequences come out as separate chars, e.g. "%C3%A9" gives two.
                    decoded.append((char)Integer.parseInt(string.substring(i, i + 2), 16));
                    // Together with the loop's own i++ this moves past both hex digits.
                    i++;
                } catch (final NumberFormatException occured) {
                    throw new MalformedURLException("Non-numeric String : "
                                                    + string);
                } catch (final Exception occured) {
                    // A '%' too close to the end makes substring throw
                    // StringIndexOutOfBoundsException, reported here as too short, e.g. "a%4".
                    throw new MalformedURLException("Insufficient String : "
                                                    + string);
                }
            } else {
                decoded.append(string.charAt(i));
            }
        }
        return decoded.toString();
    }


    /**
     * This is an inner class, so every Address reads the protocol of the InsUrl that created it.
     */
    public final class Address {
        
        /** The original string object that represents the address. */
        private String address;

        /** The completed address string object that represents the address. */
        private String full;

        /** The optional token value for "corbaloc:" and "corbaname:". */
        private String token;

        /** The CORBA version string ("major.minor"). */
        private String version;

        /** The major version number for CORBA protocols. */
        private String major;

        /** The minor version number for CORBA protocols. */
        private String minor;

        /** The host name for CORBA protocols. */
        private String host;

        /** The port number for CORBA protocols. */
        private String port;

        /** The reference to Applet class object. */
        private Applet applet = null;

        /** The reference to Properties class object. */
        private Properties properties = null;


        /** The Address class does not allow default constructor. */
        private
        Address() {
            //prevent this constructor from begin called outside.
        }

        /**
         * Constructs this Address instance with an address specified
         * by <code>address</code>.
         *
         * @param address the address to be assigned
         *
         * @exception MalformedURLException if a parsing error occurs
         */
        protected
        Address(final String address,
                    final String token,
                    final String major,
                    final String minor,
                    final String host,
                    final String port) throws MalformedURLException {
            this.address = address;
            this.token   = token;
            // The rir: token passes empty major and minor, so its version is "".
            if ((!"".equals(major)) && (!"".equals(minor)))
                this.version = major + "." + minor;
            else
                this.version = "";
            this.major   = major;
            this.minor   = minor;
            this.host    = host;
            //validate port (a "rir:" token has no port)
            if ("rir:" != this.token) {
                try {
                    final int  number = Integer.parseInt(port);
                    // The range check happens only here; the parsers checked just that the port is
                    // numeric, so "70000" fails at this point.
                    if ((0 > number) || (65535 < number))
                        throw new MalformedURLException("Invalid Port : " + address);
                } catch (final NumberFormatException occured) {
                    throw new MalformedURLException("Non-numeric Port : " + address);
                }
            }
            this.port    = port;
            // For parseIor the protocol is "corbaloc:", so its full form is
            // "corbaloc:iiop:1.0@localhost:2809".
            if (("corbaloc:" == protocol) || ("corbaname:" == protocol)) {
                if ("rir:" == this.token)
                    full = protocol + this.token;
                else
                    full = protocol + this.token + this.version + "@" + host + ":" + port;
            } else if (("iioploc://" == protocol) || ("iiopname://" == protocol)) {
                full = protocol + this.version + "@" + host + ":" + port;
            } else {
                full = protocol + host + ":" + port;
            }
        }


        /** Returns the address of this Address instance. */
        public final String
        getAddress() {
            return this.address;
        }

        /** Returns the completed address of this Address instance. */
        public final String
        getCompletedAddress() {
            return this.full;
        }

        /** Returns the optional token value of this Address instance. */
        public final String
        getToken() {
            return this.token;
        }

        /** Returns the CORBA version of this Address instance. */
        public final String
        getVersion() {
            return this.version;
        }

        /** Returns the major version number of this Address instance. */
        public final String
        getMajorVersion() {
            return this.major;
        }

        /** Returns the minor version number of this Address instance. */
        public final String
        getMinorVersion() {
            return this.minor;
        }

        /** Returns the host name of this Address instance. */
        public final String
        getHost() {
            return this.host;
        }

        /** Returns the port number of this Address instance. */
        public final String
        getPort() {
            return this.port;
        }

        /** Sets the reference to Applet class object. */
        public final void
        setApplet(final Applet applet) {
            this.applet = applet;
        }

        /** Returns the reference to Applet class object. */
        public final Applet
        getApplet() {
            return this.applet;
        }

        /** Sets the reference to Properties class object. */
        public final void
        setProperties(final Properties properties) {
            this.properties = properties;
        }

        /** Returns the reference to Properties class object. */
        public final Properties
        getProperties() {
            return this.properties;
        }
    }
}
