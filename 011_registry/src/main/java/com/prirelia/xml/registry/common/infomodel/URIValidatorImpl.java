/*
 * Checks that a URI can be reached over HTTP and answers with a 2xx status, either directly or
 * through a proxy. validate reads the proxy host, port, user, password and non-proxy host list
 * from C4Property, using Axis properties for the user and password when none is configured. It
 * asks checkInHostsList, which tries the URL's host under several names against each pattern
 * through findHostsinPattern, whether the proxy must be bypassed. It then opens the connection,
 * adds Basic proxy credentials and follows up to five redirects by hand. The m_bValidateURI flag,
 * changed through setValidateURI, switches the whole check off.
 */
package com.prirelia.xml.registry.common.infomodel;

import org.apache.axis.AxisProperties;
import org.apache.axis.encoding.Base64;
import com.prirelia.c4web.property.C4Property;
import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.URIValidator;

/**
 * Implements the URIValidator interface. <BR>
 * Comparision of hostname with Non_Proxy_Hosts is case insensitive.<BR>
 * All the comparision of hostNames irrespective of the INET addresses or host
 * names are made case insensitive.
 */
public final class URIValidatorImpl implements URIValidator {

    // This variable represents whether the URI's are validated or not
    private boolean m_bValidateURI = true;
    private static final String PROTOCOL_HTTP = "http";
    private static final String PROTOCOL_HTTPS = "https";
    /**
     * Ends in a space so the Base64 login can be appended directly to form the Proxy-Authorization
     * value.
     */
    private static final String AUTH_METHOD = "Basic ";
    private static final String PROXY_AUTHORIZATION = "Proxy-Authorization";
    /**
     * Header read after each request to find the redirect target.
     */
    private static final String HEADER_LOCATION = "LOCATION";

    public boolean getValidateURI() throws JAXRException {
        return m_bValidateURI;
    }

    /**
     * When false, validate returns at once without parsing or contacting the URI.
     */
    public void setValidateURI(boolean f_bValidateURI) throws JAXRException {
        m_bValidateURI = f_bValidateURI;
    }

    /**
     * This function <BR>
     * returns true if present in nonproxyhosts list else false
     * 
     * This function uses the following rules to interpret pattern and finds the
     * occurance of HostName in Pattern. <BR>
     * a) Without an asterisk, returns true only if both the pattern string and
     * host name string are identical (case insensitive comparision). b) An
     * asterisk matches any number of characters. <BR>
     * 
     * 
     * @return boolean
     * @param f_strHostsPattern
     * @param f_strHostName
     */
    private static boolean findHostsinPattern(String f_strHostsPattern, String f_strHostName) {
        // Starts as true because the final return after the trailing asterisk check relies on this
        // value.
        boolean isInNonProxyHostsLists = true;

        // Without an asterisk the trimmed strings must be equal, ignoring case, so "Host.Example"
        // matches "host.example".
        if (f_strHostsPattern.trim().indexOf("*") == -1) {

            if (f_strHostName.trim().equalsIgnoreCase(f_strHostsPattern.trim()))
                isInNonProxyHostsLists = true;
            else
                isInNonProxyHostsLists = false;

            return isInNonProxyHostsLists;
        } else if (f_strHostsPattern.trim().length() == 1 && f_strHostsPattern.indexOf("*") != -1) {
            // A pattern that trims to a single asterisk accepts every host.
            isInNonProxyHostsLists = true;
            return isInNonProxyHostsLists;
        }

        // If the control comes here means the pattern contains atleast one
        // asterick (*).

        /**
         * Matches the fixed prefix and suffix of the pattern first, then
         * searches each substring between asterisks in the remaining part of
         * the host name. Example: is CA*CHA*DA*HEI matched by ccacdahza
         */

        char[] l_arrHostsPattern = f_strHostsPattern.toCharArray();
        char[] l_arrHostName = f_strHostName.toCharArray();

        // The four indexes mark inclusive windows of the pattern and the host name, which shrink
        // from both ends as literal characters are matched.
        int l_nStartindexHostsPattern = 0;
        int l_nEndindexHostsPattern = l_arrHostsPattern.length - 1;
        int l_nStartindexHostname = 0;
        int l_nEndindexHostname = l_arrHostName.length - 1;

        // Holds the pattern character read in each loop condition; both the prefix and the suffix
        // loops stop when it is an asterisk.
        char l_cTemp;

        // Search from left greedy match
        while ((l_cTemp = l_arrHostsPattern[l_nStartindexHostsPattern]) != '*'
                && l_nStartindexHostname <= l_nEndindexHostname) {

            // Prefix stage: literal characters before the first asterisk must match the start of
            // the host in order, compared as upper case; the first mismatch rejects the host.
            if (Character.toUpperCase(l_cTemp) != Character.toUpperCase(l_arrHostName[l_nStartindexHostname])) {
                isInNonProxyHostsLists = false;
                return isInNonProxyHostsLists;
            }

            l_nStartindexHostsPattern++;
            l_nStartindexHostname++;

            if (l_nStartindexHostsPattern > l_nEndindexHostsPattern)
                break;
        }

        // The host was used up by the prefix, so it matches only if everything left in the pattern
        // is asterisks; for example "abc*" against "abc" leaves "*" and returns true.
        if (l_nStartindexHostname > l_nEndindexHostname) {
            // get if only * rest or nothing
            for (int i = l_nStartindexHostsPattern; i <= l_nEndindexHostsPattern; i++)
                if (l_arrHostsPattern[i] != '*') {
                    isInNonProxyHostsLists = false;
                    return isInNonProxyHostsLists;
                }
            isInNonProxyHostsLists = true;// the rest of the pattern is only *
            return isInNonProxyHostsLists;
        }

        // search from the end
        while ((l_cTemp = l_arrHostsPattern[l_nEndindexHostsPattern]) != '*'
                && l_nStartindexHostname <= l_nEndindexHostname) {

            if (Character.toUpperCase(l_cTemp) != Character.toUpperCase(l_arrHostName[l_nEndindexHostname])) {
                isInNonProxyHostsLists = false;
                return isInNonProxyHostsLists;
            }

            l_nEndindexHostsPattern--;
            l_nEndindexHostname--;

        }
        // The suffix used up the host, so the same all-asterisks rule decides the result for what
        // is left of the pattern.
        if (l_nStartindexHostname > l_nEndindexHostname) {
            // get if only * rest or nothing
            for (int i = l_nStartindexHostsPattern; i <= l_nEndindexHostsPattern; i++)
                if (l_arrHostsPattern[i] != '*') {
                    isInNonProxyHostsLists = false;
                    return isInNonProxyHostsLists;
                }
            isInNonProxyHostsLists = true;// the rest of the pattern is only *
            return isInNonProxyHostsLists;
        }

        // search for *
        while (l_nStartindexHostsPattern != l_nEndindexHostsPattern
                && l_nStartindexHostname <= l_nEndindexHostname) {

            // search right for *
            int l_nTemp = -1;
            boolean isFound = false;
            // Looks for the asterisk that closes the literal run starting after the current
            // pattern position.
            for (int i = l_nStartindexHostsPattern + 1; i <= l_nEndindexHostsPattern; i++) {
                if (l_arrHostsPattern[i] == '*') {
                    l_nTemp = i;
                    isFound = true;
                    break;
                }
            }

            // Two adjacent asterisks hold no literal between them, so the first is stepped over
            // and the search repeats.
            if (isFound && l_nTemp == l_nStartindexHostsPattern + 1) {
                l_nStartindexHostsPattern++;
                continue;
            }

            // Length of the literal run between the current asterisk and the next one; 169 gives
            // the number of host characters still unmatched.
            int l_nPatternLength = l_nTemp - l_nStartindexHostsPattern - 1;
            int l_nHostNameLength = l_nEndindexHostname - l_nStartindexHostname + 1;
            int isIndexFound = -1;
            // Tries each start offset from the left and keeps the first one where the whole run
            // matches, ignoring case. For "a*b*c*d" against "axbycxd", the prefix and suffix leave
            // "xbycx"; "b" is found at host index 2 and then "c" at index 4.
            for (int l_nCounter1 = 0; l_nCounter1 <= l_nHostNameLength - l_nPatternLength; l_nCounter1++) {
                boolean isMatched = true;
                for (int l_nCounter2 = 0; l_nCounter2 < l_nPatternLength; l_nCounter2++) {
                    l_cTemp = l_arrHostsPattern[l_nStartindexHostsPattern + l_nCounter2 + 1];

                    if (Character.toUpperCase(l_cTemp) != Character.toUpperCase(l_arrHostName[l_nStartindexHostname
                            + l_nCounter1 + l_nCounter2])) {
                        isMatched = false;
                        break;
                    }
                }
                if (isMatched) {
                    isIndexFound = l_nStartindexHostname + l_nCounter1;
                    break;
                }
            }
            // The run occurs nowhere in the remaining host, so the pattern cannot match.
            if (isIndexFound == -1) {
                isInNonProxyHostsLists = false;
                return isInNonProxyHostsLists;
            }

            // Moves the pattern to the closing asterisk and the host past the matched run, so
            // later runs must appear further to the right.
            l_nStartindexHostsPattern = l_nTemp;
            l_nStartindexHostname = isIndexFound + l_nPatternLength;
        }

        // get if only * rest or nothing
        for (int l_nCounter = l_nStartindexHostsPattern; l_nCounter <= l_nEndindexHostsPattern; l_nCounter++) {
            // Any literal left here means the host ran out before all runs were matched; otherwise
            // the true value set at the start is returned.
            if (l_arrHostsPattern[l_nCounter] != '*') {
                isInNonProxyHostsLists = false;
                return isInNonProxyHostsLists;
            }
        }

        return isInNonProxyHostsLists;
    }

    /**
     * This Method is used to check for present of host in the exception list.
     * The presences of lists of hosts that doesnt need proxy authentication is
     * kept in delimiter separated string.
     * 
     * Each entry may be a plain host name or a pattern in which an
     * asterick represents any number of chars.
     * 
     * The host of the URL is compared as given, then by its canonical host
     * name, then by its IP address, and finally as "localhost" if it denotes
     * the local host.
     * 
     * @param l_objCheckURL
     * @param f_objhosts
     * @return boolean
     */
    private static boolean checkInHostsList(java.net.URL l_objCheckURL, String f_objhosts) throws JAXRException {
        // Stays false until one of the stages matches; each later stage runs only when every
        // earlier stage failed.
        boolean l_bIsPresent = false;
        // Now compare the access URL with
        // present in nonproxy list

        try {
            // Entries are split at '|' and at '"', so "localhost|*.example.com" yields two
            // patterns and quote characters never reach the matcher.
            StringTokenizer l_objtoken = new StringTokenizer(f_objhosts, "|\"");
            int l_nCounter1 = 0;
            String l_strPatternToken;
            String l_strHostName = l_objCheckURL.getHost();
            while (l_objtoken.hasMoreTokens()) {
                l_strPatternToken = l_objtoken.nextToken();
                l_nCounter1++;
                l_bIsPresent = findHostsinPattern(l_strPatternToken, l_strHostName);
                if (l_bIsPresent)
                    break;
            }

            // The lookup happens even when the literal host already matched, so a host that cannot
            // be resolved makes the whole check fail with a JAXRException.
            InetAddress Inet = InetAddress.getByName(l_objCheckURL.getHost());
            String l_strhostName = null;

            if (!l_bIsPresent) {

                StringTokenizer l_objtokenizer = new StringTokenizer(f_objhosts, "|\"");
                int l_nCounter = 0;
                // Second stage matches the patterns against the canonical host name that the
                // resolver reports for the address.
                l_strhostName = Inet.getCanonicalHostName();
                while (l_objtokenizer.hasMoreTokens()) {
                    l_strPatternToken = l_objtokenizer.nextToken();
                    l_nCounter++;
                    l_bIsPresent = findHostsinPattern(l_strPatternToken, l_strhostName);
                    if (l_bIsPresent)
                        break;
                }
            }

            if (!l_bIsPresent) {
                // Third stage uses the textual IP address, so numeric patterns such as "192.168.*"
                // can match.
                l_strhostName = Inet.getHostAddress();
                StringTokenizer l_strIPtokenizer = new StringTokenizer(f_objhosts, "|\"");
                while (l_strIPtokenizer.hasMoreTokens()) {
                    String IPpattern = l_strIPtokenizer.nextToken();
                    l_bIsPresent = findHostsinPattern(IPpattern, l_strhostName);
                    if (l_bIsPresent)
                        break;
                }
            }
            if (!l_bIsPresent) {
                // Last stage applies only when the host is "localhost", ignoring case, or equals
                // the local machine's address string; the patterns are then tested against the
                // name "localhost".
                if (l_objCheckURL.getHost().equalsIgnoreCase("localhost")
                        || l_objCheckURL.getHost().equals(InetAddress.getLocalHost().getHostAddress())) {
                    l_strhostName = "localhost";
                    StringTokenizer tokenizer2 = new StringTokenizer(f_objhosts, "|\"");
                    while (tokenizer2.hasMoreTokens()) {
                        String Localhostpattern = tokenizer2.nextToken();
                        l_bIsPresent = findHostsinPattern(Localhostpattern, l_strhostName);
                        if (l_bIsPresent)
                            break;
                    }
                }

            }
        } catch (UnknownHostException l_objUnkHostExcep) {
            // Resolution failures from either lookup are logged and rethrown as a JAXRException
            // that keeps the cause.
            Trace.addLog(2, "KDCCR2049-E", "EC", "URIValidator::checkInHostsList", l_objUnkHostExcep);
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2049-E"), l_objUnkHostExcep);
        }
        return l_bIsPresent;
    }

    /**
     * Validates the passed URI.
     * 
     */
    void validate(String f_strURI) throws JAXRException {
        // With validation disabled the URI is neither parsed nor contacted.
        if (m_bValidateURI == false)
            return;

        URL l_objURL = null;
        String l_strNonProxyHosts = null;
        String l_strhttpsNonProxyHosts = null;
        String l_strProxyHost = null;
        String l_strProxyPort = null;
        String l_strProxyUser = null;
        String l_strProxyPassword = null;
        boolean l_bProxySet = false;
        boolean l_bProxySetSystem = false;
        boolean l_bIsPresent = false;
        Integer l_objProxyPort = null;

        try {

            C4Property l_c4props = C4Property.getInstance();

            l_strNonProxyHosts = l_c4props.getProperty("non_proxy_hosts");
            l_strProxyHost = l_c4props.getProperty("proxy_host");
            l_strProxyPort = l_c4props.getProperty("proxy_port");
            l_strProxyUser = l_c4props.getProperty("proxy_user");
            l_strProxyPassword = l_c4props.getProperty("proxy_password");
            l_strhttpsNonProxyHosts = null;

            // A missing or blank proxy_user makes both the user and the password come from the
            // Axis http.proxyUser and http.proxyPassword properties, replacing any configured
            // proxy_password.
            if (l_strProxyUser == null || l_strProxyUser.trim().equals("")) {
                l_strProxyUser = AxisProperties.getProperty("http.proxyUser");
                l_strProxyPassword = AxisProperties.getProperty("http.proxyPassword");

            }

            // Parsing here also rejects a malformed URI before any network work is done; that
            // failure is reported below as an InvalidRequestException.
            URL l_objCheckURL = new URL(f_strURI);
            // Check the host against the non-proxy host lists
            if (l_strhttpsNonProxyHosts != null && !l_strhttpsNonProxyHosts.trim().equals("")) {
                l_bIsPresent = checkInHostsList(l_objCheckURL, l_strhttpsNonProxyHosts);
            }
            // The non-proxy list is consulted only when it is non-blank; otherwise every host goes
            // on to the proxy decision.
            if (!l_bIsPresent && l_strNonProxyHosts != null && !l_strNonProxyHosts.trim().equals("")) {
                l_bIsPresent = checkInHostsList(l_objCheckURL, l_strNonProxyHosts);
            }

            // Check whether present in nonproxy list
            if (l_bIsPresent) {
                // A host found in the non-proxy list is contacted directly, and l_bIsPresent later
                // also routes every redirect directly.
                l_objURL = new URL(f_strURI);
            } else if (System.getProperty("http.proxyHost") != null) {
                // A JVM http.proxyHost property leaves routing to the platform's URL handling; the
                // flag only makes the proxy credentials be sent.
                l_objURL = new URL(f_strURI);
                l_bProxySetSystem = true;
            } else if (l_strProxyHost != null && l_strProxyHost.trim().length() > 0) {
                l_bProxySet = true;
                // Check for proxy with Port.
                if (l_strProxyPort != null && l_strProxyPort.trim().length() > 0) {
                    try {

                        // A port that is not a number falls back to -1, the protocol's default
                        // port; l_objProxyPort then stays null, so redirects also use the default
                        // port.
                        l_objProxyPort = new Integer(l_strProxyPort);
                        l_objURL = new URL(PROTOCOL_HTTP, l_strProxyHost, l_objProxyPort.intValue(), f_strURI);
                    } catch (NumberFormatException l_objNumberFormatException) {
                        l_objURL = new URL(PROTOCOL_HTTP, l_strProxyHost, -1, f_strURI);
                    }

                } else {
                    // Check for proxy without Port
                    l_objURL = new URL(PROTOCOL_HTTP, l_strProxyHost, -1, f_strURI);

                }
            } else {
                // if no proxy set, use real url
                l_bProxySet = false;
                l_bProxySetSystem = false;
                // No proxy applies, so neither credential flag is set and the URI is used as
                // given.
                l_objURL = new URL(f_strURI);
            }
        } catch (MalformedURLException l_objMalformedEx) {

            // Logs the URI with the parse error and reports it to the caller as an
            // InvalidRequestException.
            Trace.addLog(2, "KDCCR2046-E", "EC", "URIValidatorImpl::validate URI :" + f_strURI,
                    l_objMalformedEx);
            throw new InvalidRequestException(
                    Helper.loadStringWithMsgID("KDCCR2046-E") + " " + "URI :" + f_strURI, l_objMalformedEx);
        }

        // Automatic redirects are switched off on each connection only. Redirects are
        // followed by hand below, so each hop gets the same proxy routing and credentials.
        HttpURLConnection l_objHttpURLConnection = null;
        String l_strEncodedLogin = null;
        try {

            // A scheme whose connection is not an HttpURLConnection is rejected with the same
            // message as a malformed URI; https connections pass, since their class extends
            // HttpURLConnection.
            URLConnection l_objConnection = l_objURL.openConnection();
            if (!(l_objConnection instanceof HttpURLConnection)) {
                throw new InvalidRequestException(Helper.loadStringWithMsgID("KDCCR2046-E") + " " + "URI :" + f_strURI);
            }
            l_objHttpURLConnection = (HttpURLConnection) l_objConnection;
            l_objHttpURLConnection.setInstanceFollowRedirects(false);

            // Credentials are added only on proxy routes, never on direct or non-proxy
            // connections.
            if ((l_bProxySet || l_bProxySetSystem)) {
                String l_strLogin = null;
                // proxy authentication
                if (l_strProxyUser != null && l_strProxyUser.trim().length() > 0) {
                    // A missing password gives the login "user:" with an empty password.
                    if (l_strProxyPassword != null) {
                        l_strLogin = l_strProxyUser + ":" + l_strProxyPassword;
                    } else {
                        l_strLogin = l_strProxyUser + ":" + "";
                    }
                }
                if (l_strLogin != null) {
                    // The encoded login is kept so that every redirect hop sends the same
                    // Proxy-Authorization header.
                    l_strEncodedLogin = Base64.encode(l_strLogin.getBytes());
                    l_objHttpURLConnection.setRequestProperty(PROXY_AUTHORIZATION, AUTH_METHOD + l_strEncodedLogin);
                }
            }

            // The request is sent here; an IOException from connecting or reading the status ends
            // in the KDCCR2052-E handler below.
            l_objHttpURLConnection.connect();
            int l_nResponseCode = l_objHttpURLConnection.getResponseCode();
            String l_strLocation = l_objHttpURLConnection.getHeaderField(HEADER_LOCATION);
            // The status is also kept as a string so that the redirect test is a simple "3" prefix
            // check.
            String l_strResponseCode = new Integer(l_nResponseCode).toString();
            // Counts completed redirect hops; after five, the last status is judged as it stands,
            // so a fifth 3xx fails.
            int l_iCount = 0;
            // procces automatic redirect
            while (l_iCount < 5) {
                // A hop is made only for a 3xx status that comes with a Location header; any other
                // response ends the loop.
                if (l_strLocation != null && l_strResponseCode.trim().startsWith("3")) {
                    try {
                        // An absolute location takes the same route as the first request: direct,
                        // through the system proxy, or wrapped in a URL on the configured proxy
                        // with the stored port.
                        if (l_strLocation.startsWith("http://") || (l_strLocation.startsWith("https://"))) {
                            if (l_bIsPresent) {
                                l_objURL = new URL(l_strLocation);
                            } else if (l_bProxySetSystem) {
                                l_objURL = new URL(l_strLocation);
                            } else if (l_bProxySet) {
                                // Check for proxy with Port.
                                if (l_objProxyPort != null) {

                                    l_objURL = new URL(PROTOCOL_HTTP, l_strProxyHost, l_objProxyPort.intValue(),
                                            l_strLocation);
                                } else {
                                    // Check for proxy without Port
                                    l_objURL = new URL(PROTOCOL_HTTP, l_strProxyHost, -1, l_strLocation);
                                }
                            } else
                                l_objURL = new URL(l_strLocation);
                        } else {
                            // relative location: resolve it against the requested URI
                            String l_strNewURL = new URL(new URL(f_strURI), l_strLocation).toString();

                            // The location is resolved against the URI first given rather than the
                            // previous hop, then takes the same routing choice as an absolute
                            // location.
                            if (l_bIsPresent) {
                                l_objURL = new URL(l_strNewURL);
                            } else if (l_bProxySetSystem) {
                                l_objURL = new URL(l_strNewURL);
                            } else if (l_bProxySet) {
                                // Check for proxy with Port.
                                if (l_objProxyPort != null) {

                                    l_objURL = new URL(PROTOCOL_HTTP, l_strProxyHost, l_objProxyPort.intValue(),
                                            l_strNewURL);
                                } else {
                                    // Check for proxy without Port
                                    l_objURL = new URL(PROTOCOL_HTTP, l_strProxyHost, -1, l_strNewURL);
                                }
                            } else
                                l_objURL = new URL(l_strNewURL);
                        }
                        HttpURLConnection l_objNewURLConnection = null;
                        // Each hop gets a fresh connection with redirects off, so its own 3xx and
                        // Location are read instead of being followed by the platform.
                        l_objNewURLConnection = (HttpURLConnection) l_objURL.openConnection();
                        l_objNewURLConnection.setInstanceFollowRedirects(false);
                        if (l_strEncodedLogin != null) {
                            l_objNewURLConnection.setRequestProperty(PROXY_AUTHORIZATION, AUTH_METHOD + l_strEncodedLogin);
                        }
                        l_objNewURLConnection.connect();
                        // The hop's status and Location replace the previous ones and drive the
                        // next pass; the hop connection is closed straight after reading them.
                        l_nResponseCode = l_objNewURLConnection.getResponseCode();
                        l_strResponseCode = new Integer(l_nResponseCode).toString();
                        l_strLocation = l_objNewURLConnection.getHeaderField(HEADER_LOCATION);
                        l_objNewURLConnection.disconnect();
                        // Only hops that finished without an exception are counted.
                        l_iCount++;
                    } catch (MalformedURLException l_objMalformedURLException) {
                        // A failing hop falls back to the first connection's status, for example a
                        // 302, which is outside 200-299 and so makes the URI fail.
                        l_nResponseCode = l_objHttpURLConnection.getResponseCode();
                        break;
                    } catch (IOException l_objIOException) {
                        l_nResponseCode = l_objHttpURLConnection.getResponseCode();
                        break;
                    }
                } else {
                    // When a chain ends on a non-2xx status, such as 301 then 404, the first
                    // connection's status is used instead; only a 2xx reached at the end of the
                    // chain passes.
                    if (l_nResponseCode < 200 || l_nResponseCode > 299) {
                        l_nResponseCode = l_objHttpURLConnection.getResponseCode();
                    }
                    break;
                }
            }

            // Any status outside 200-299 is logged with the first connection's response message
            // and reported as an InvalidRequestException naming the URI.
            if (l_nResponseCode < 200 || l_nResponseCode > 299) {
                String l_strMessage = new String(l_objHttpURLConnection.getResponseMessage());
                Trace.addLog(2, "KDCCR2035-E", "ER",
                        "URIValidatorImpl::validate." + "HTTP Reponse Message is " + l_strMessage);
                throw new InvalidRequestException(Helper.loadStringWithMsgID("KDCCR2035-E") + " " + "URI :" + f_strURI);
            }

        } catch (IOException l_objIOException) {
            // Network errors from the first request are logged and wrapped in an
            // InvalidRequestException that keeps the IOException as its cause.
            Trace.addLog(2, "KDCCR2052-E", "EC", "URIValidatorImpl::validate URI: " + f_strURI,
                    l_objIOException);
            throw new InvalidRequestException(Helper.loadStringWithMsgID("KDCCR2052-E") + "URI: " + f_strURI,
                    l_objIOException);
        } finally {
            // Close the connection
            if (l_objHttpURLConnection != null) {
                // Only the first connection is closed here; hop connections are closed inside the
                // loop.
                l_objHttpURLConnection.disconnect();
            }

        }

    }

}
