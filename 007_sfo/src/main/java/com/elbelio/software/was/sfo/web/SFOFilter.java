/*
 * Installs session failover around every request of one web application. init gathers deployment
 * settings from servlet context attributes, and verifyInitParam gathers filter init parameters
 * into fields. init then checks the mapping, resolves the failover server configuration and builds
 * and starts a controller. doFilter hands each request and response to that controller before and
 * after the rest of the chain, and destroy releases it. Setting the system property
 * webserver.sfo.check_size.mode to "on" swaps in a size-calculating controller and relaxes the
 * server-related checks.
 */
package com.elbelio.software.was.sfo.web;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.client.CltSFOConfig;
import com.elbelio.software.was.sfo.client.SFOServerConfig;
import com.elbelio.software.was.sfo.core.Constants;
import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.WebSFOApplicationInfoEx2;
import com.elbelio.software.was.sfo.tool.PropertiesVerifier;
import com.elbelio.software.was.sfo.tool.SFOClientIdUtil;
import com.elbelio.software.web.container.ContainerFilter;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Each instance keeps its settings in fields that are written during init. doFilter and destroy
 * both dereference controller, so they rely on init having completed without throwing.
 */
public final class SFOFilter implements ContainerFilter {

    /**
     * Static logger shared by every instance of the filter.
     */
    protected static Logger logger = Logger.getLogger("FailOver");

    /**
     * init compares the filter-class from the deployment descriptor with this exact name and
     * refuses to start on any other value.
     */
    private static final String SFOFILTER_CLASS_NAME = "com.elbelio.software.was.sfo.web.SFOFilter";
    private static final String FILTER_MAPPED_URL = "/*";
    /**
     * The container stores this value as the url-pattern when the filter has more than one
     * mapping, and init rejects it.
     */
    private static final String FILTER_MULTI_MAPPED = "<multi mapped>"; 

    /**
     * Starts empty, but verifyInitParam replaces it with the init parameter, which may be null.
     * init later substitutes the configured default server name when it is null or empty.
     */
    private String sfoServerName      = "";
    /**
     * Both key arrays come from divideGSInfoKeyString. An array whose only element is ";all
     * attribute;" stands for "*", meaning all attributes.
     */
    private String[] gsInfoKeyRW      = null;
    private String[] gsInfoKeyR       = null;
    private String j2eeAppName        = null;
    private int maxInactiveInterval   = 30;
    private String contextroot        = null;
    /**
     * The initial -1 is always replaced in init by the container's maximum session count.
     */
    private int maxSessions           = -1;
    private int lockTimeout           = 0;
    private int connectionTimeout     = 0;
    /**
     * Replaced by the GSInfosLengthMax check, and forced to 1048576 in check-size mode.
     */
    private int maxSessionInfoSize    = 1024;
    private String gSessionControl    = "cookie";
    private String gIdCookieName      = null;
    private String gIdUrlParamName    = null;
    private String gsInfoKeyRWStr     = null;
    private String gsInfoKeyRStr      = null;
    private boolean gsInfoTypeByteArrayEnable = false;
    private boolean gsInfoTypeSerializableEnable = false;
    private SFOController controller  = null;

    /**
     * Read once, when the class loads. When it is "on", the maximum-session check is skipped, a
     * placeholder server config and the size-calculator controller are used, and the server fields
     * in the summary log are left blank.
     */
    private static final boolean checkSizeModeEnable = "on".equals(System.getProperty("webserver.sfo.check_size.mode"));

    public void init(FilterConfig filterConfig) throws ServletException {

        // Each check runs only while ok is still true, so the first failure suppresses later
        // checks and their messages. The common failure path at the end cleans up and throws.
        boolean ok = true;
        try {
            ServletContext context = filterConfig.getServletContext();

            j2eeAppName = (String)context.getAttribute("com.elbelio.software.web.application-dd.J2eeApplicationName");
            contextroot = (String)context.getAttribute("com.elbelio.software.web.application-dd.contextRoot");
            // The cast and unboxing assume the attributes are present Integers. A missing
            // attribute raises NullPointerException, which the Throwable handler below turns into
            // a startup failure.
            maxInactiveInterval = ((Integer)context.getAttribute("com.elbelio.software.web.dd.session-max-inactive-interval")).intValue();
            Integer tmpInt = ((Integer)context.getAttribute("com.elbelio.software.web.hitachi-runtime-dd.http-session-max-number"));
            maxSessions = tmpInt.intValue();

            // Values such as 0 or -1 are rejected in normal mode, because the container must
            // enforce a positive session limit.
            if (!checkSizeModeEnable && maxSessions < 1) {
                logger.message(1L, "KDJE34235-E", new String[]{j2eeAppName, contextroot});
                ok = false;
            }

            if (ok) {
                // verifyInitParam fills the keys, sizes, server name, control mode, cookie and
                // parameter names, lock timeout and type flags. The name checks below read those
                // fields, so it must run first.
                if (!verifyInitParam(filterConfig)) {
                    ok = false;
                }
            }

            //check GIDCookieName/GIDURLParamName
            //JSESSIONID or the server id cookie name cannot be specified as cookie name.
            if (ok && gIdCookieName != null) {
                // The cookie name matters only when cookies may be used. It may not clash,
                // ignoring case, with "JSESSIONID" or the server-id cookie name the container
                // publishes, so "jsessionid" is refused as well.
                if (!"url-rewriting".equals(gSessionControl)) {
                    if ("JSESSIONID".equalsIgnoreCase(gIdCookieName) ||
                        gIdCookieName.equalsIgnoreCase((String)context.getAttribute("com.elbelio.software.web.server-id-cookie-name"))) {
                        logger.message(1L, "KDJE34202-E", new String[]{j2eeAppName, contextroot, "GIDCookieName", gIdCookieName});
                        ok = false;
                    }
                }
            }

            //jsessionid cannot be specified as parameter name.
            if (ok && gIdUrlParamName != null) {
                // In cookie-only mode the URL parameter name is never used, so its clash check is
                // skipped.
                if (!"cookie".equals(gSessionControl)) {
                    if ("jsessionid".equalsIgnoreCase(gIdUrlParamName)) {
                        logger.message(1L, "KDJE34202-E", new String[]{j2eeAppName, contextroot, "GIDURLParamName", gIdUrlParamName});
                        ok = false;
                    }
                }
            }

            String tmpStr = null;
            if (ok) {
                //filter-class check
                tmpStr = (String)context.getAttribute("com.elbelio.software.web.dd.filter-class");
                if (!SFOFILTER_CLASS_NAME.equals(tmpStr)) {
                    logger.message(1L, "KDJE34209-E", new String[]{j2eeAppName, contextroot, tmpStr});
                    ok = false;
                }
            }

            if (ok) {
                //filter-mapping check(multi-mapped)
                tmpStr = (String)context.getAttribute("com.elbelio.software.web.dd.url-pattern");
                // Multiple mappings are tested before the exact-pattern check so that they get
                // their own message.
                if (FILTER_MULTI_MAPPED.equals(tmpStr)) {
                    logger.message(1L, "KDJE34211-E", new String[]{j2eeAppName, contextroot});
                    ok = false;
                }
            }

            if (ok) {
                //filter-mapping check(url-pattern is not "/*")
                if (!FILTER_MAPPED_URL.equals(tmpStr)) {
                    logger.message(1L, "KDJE34210-E", new String[]{j2eeAppName, contextroot, tmpStr});
                    ok = false;
                }
            }

            // Read again from the system property. It matches checkSizeModeEnable unless the
            // property changed after the class loaded.
            boolean isCheckSizeModeEnabled = "on".equals(System.getProperty("webserver.sfo.check_size.mode"));

            CltSFOConfig cltSFOConf = null;
            if (ok) {
                try {
                    // A failure here only clears ok. Because controller is still null, the generic
                    // startup message is logged at the end.
                    cltSFOConf = CltSFOConfig.getInstance();
                } catch (IllegalArgumentException ie) {
                    ok = false;
                }
            }

            SFOServerConfig sfoServerConfig = null;
            if (ok) {
                if (isCheckSizeModeEnabled) {
                    // In check-size mode no failover server is contacted, so a placeholder with a
                    // null naming host and zero values is used, and connectionTimeout becomes 0.
                    sfoServerConfig = new SFOServerConfig(null, 0, 
                                                          0, 0);
                } else {
                    // If SFOServerName was not given, verifyInitParam left it null, and the
                    // configured default server name is used instead.
                    if (sfoServerName == null || sfoServerName.length() == 0)
                        sfoServerName = cltSFOConf.getDefaultSFOServerName();
                  
                    try {
                        // An unknown server name makes the lookup throw IllegalArgumentException,
                        // which is reported together with that name.
                        sfoServerConfig= cltSFOConf.getSFOServerConfig(sfoServerName);
                    } catch (IllegalArgumentException ex) {
                        logger.message(1L, "KDJE34250-E", new String[]{j2eeAppName, contextroot, sfoServerName});
                        ok = false;
                    }
                }
            }

            J2EEServerInfo j2eeServerInfo = null;
            if (ok) {
                j2eeServerInfo = cltSFOConf.getJ2EEServerInfo();
                // The client id is built from this server's IP address and server name. It is
                // bundled with every validated setting into the application info, whose argument
                // order must match the constructor.
                String sfoClientId = SFOClientIdUtil.createSFOClientId(j2eeServerInfo.getIpAddress(), j2eeServerInfo.getJ2EEServerName());
                connectionTimeout = sfoServerConfig.getConnectionTimeout();
                WebSFOApplicationInfoEx2 webSFOAppInfo = new WebSFOApplicationInfoEx2(sfoClientId,
                    contextroot, j2eeAppName, lockTimeout, connectionTimeout, maxInactiveInterval,
                    maxSessionInfoSize, maxSessions, gSessionControl, gIdCookieName, gIdUrlParamName,
                    gsInfoKeyRW, gsInfoKeyR, gsInfoTypeByteArrayEnable, gsInfoTypeSerializableEnable);
                // The container's server info string is passed through to the controller.
                controller = createController(webSFOAppInfo, j2eeServerInfo, context.getServerInfo());
                // controller is assigned before init is called, so if startup fails here the
                // failure path destroys it.
                if (!controller.init()) {
                    ok = false;
                }
            }

            if (ok) {
                // The cookie name is published on the servlet context only after a successful
                // start, so other components can read it.
                sfoInformationLog(sfoServerConfig);
                context.setAttribute("com.elbelio.software.was.sfo.GIDCookieName",gIdCookieName);
            }
        } catch (Throwable t) {
            logger.message(1L, "KDJE34220-E", new String[]{j2eeAppName, contextroot});
            logger.log(1L, "KDJE80720-E", t);
            ok = false;
        }

        // On failure, a controller that was already created is destroyed with true; otherwise a
        // generic message is logged. A ServletException is thrown in both cases, so the filter is
        // not put into service.
        if (!ok) {
            if (controller != null) {
                controller.destroy(true);
            } else {
                logger.message(1L, "KDJE34201-E", new String[]{j2eeAppName, contextroot});
            }
            throw new ServletException("The session fail over function cannot be started.");
        }
    }

    /**
     * Builds the one informational startup message. The server-related fields stay empty strings
     * in check-size mode. Keys are joined with ';', so {"a","b"} becomes "RW key = a;b" and "*"
     * becomes "RW key(*)".
     */
    private void sfoInformationLog(SFOServerConfig sfoServerConfig) {
        String sfoSvrNameStr = "";
        String namingHostStr = "";
        String maxSessionNoStr = "";
        String maxGSessionInfoSizeStr = "";
        String lockTimeoutStr = "";

        if (!checkSizeModeEnable) {
            sfoSvrNameStr = sfoServerName;
            namingHostStr = sfoServerConfig.getNamingHost();
            maxSessionNoStr = Integer.toString(maxSessions);
            maxGSessionInfoSizeStr = Integer.toString(maxSessionInfoSize);
            lockTimeoutStr = Integer.toString(lockTimeout);
        }

        String webKeyRWsStr = null;
        String webKeyRsStr = null;
        // One buffer serves both key lists.
        StringBuffer buffer = new StringBuffer(256);
        if (gsInfoKeyRW.length == 1 && ";all attribute;".equals(gsInfoKeyRW[0])) {
            webKeyRWsStr = "RW key(*)";
        }
        else {
            buffer.append("RW key = ");
            for (int i = 0; i < gsInfoKeyRW.length; i++) {
                buffer.append(gsInfoKeyRW[i]);
                if (i < gsInfoKeyRW.length - 1) {
                    buffer.append(';');
                }
            }
            webKeyRWsStr = buffer.toString();
        }
        if (gsInfoKeyR.length == 1 && ";all attribute;".equals(gsInfoKeyR[0])) {
            webKeyRsStr = "R key(*)";
        }
        else {
            // The buffer is cleared first, otherwise the R list would be appended after the RW
            // text.
            buffer.delete(0, buffer.length());
            buffer.append("R key = ");
            for (int i = 0; i < gsInfoKeyR.length; i++) {
                buffer.append(gsInfoKeyR[i]);
                if (i < gsInfoKeyR.length - 1) {
                    buffer.append(';');
                }
            }
            webKeyRsStr = buffer.toString();
        }
        // Serializable takes precedence. verifyInitParam already forces the byte-array flag to
        // false when Serializable is on, so "String or byte[]" appears only when the byte-array
        // flag is on alone.
        String replicatableType = "String";
        if (gsInfoTypeSerializableEnable) {
            replicatableType = "Serializable";
        }
        else if (gsInfoTypeByteArrayEnable) {
            replicatableType = "String or byte[]";
        }
        // The array order must match the placeholders of the message template.
        logger.message(1L, "KDJE34265-I", new String[] {
                                                  j2eeAppName, contextroot, 
                                                  sfoSvrNameStr, namingHostStr, 
                                                  maxSessionNoStr, maxGSessionInfoSizeStr, 
                                                  Integer.toString(maxInactiveInterval), 
                                                  lockTimeoutStr, gSessionControl, 
                                                  gIdCookieName, gIdUrlParamName, 
                                                  webKeyRWsStr, webKeyRsStr, replicatableType});
    }

    /**
     * Chooses the controller by mode: the size calculator in check-size mode, otherwise the
     * failover controller, which also receives the server info and container info.
     */
    private SFOController createController(WebSFOApplicationInfoEx2 webSFOAppInfo,
                                         J2EEServerInfo j2eeServerInfo, String containerInfo) {
        SFOController newController = null;
        if (checkSizeModeEnable) {
            newController = new GSessionInfoSizeCalculator(webSFOAppInfo, sfoServerName, j2eeAppName);
        } else {
            newController = new GSessionSFOController(webSFOAppInfo, sfoServerName, 
                                               j2eeServerInfo, j2eeAppName,
                                               containerInfo);
        }
        return newController;
    }

    /**
     * Passes false, whereas the init failure path passes true.
     */
    public void destroy() {
        controller.destroy(false);
    }

    /**
     * Casts assume an HTTP request. The controller supplies the wrapped request, and the response
     * wrapper is built from that wrapped request, so they must be created in this order.
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse =  (HttpServletResponse) response;

        SFOHttpRequestWrapper sfoRequest = controller.getSFORequest(httpRequest, httpResponse);
        HttpServletResponse sfoResponse = controller.getSFOResponse(sfoRequest, httpResponse);

        // preInvoke runs outside the try, so if it throws, postInvoke is skipped. Once the chain
        // starts, postInvoke runs in finally even when downstream code throws.
        controller.preInvoke(sfoRequest, sfoResponse);
        try {
            chain.doFilter(sfoRequest, sfoResponse);
        } finally {
            controller.postInvoke(sfoRequest, sfoResponse);
        }
    }

    /**
     * parameter validation check of filter-init-param
     * @param filterConfig FilterConfig Object
     * @return boolean
     */
    public boolean verifyInitParam(FilterConfig filterConfig) {
        //GSInfoKey-RW
        gsInfoKeyRWStr = filterConfig.getInitParameter("GSInfoKey-RW");
        // A missing parameter yields an empty array. A blank value or one with no usable keys
        // throws and is reported with the raw value.
        try {
            gsInfoKeyRW = divideGSInfoKeyString(gsInfoKeyRWStr);
        } catch (IllegalArgumentException e) {
            logger.message(1L, "KDJE34202-E", new String[] { j2eeAppName, contextroot, "GSInfoKey-RW", gsInfoKeyRWStr});
            return false;
        }
        //GSInfoKey-R
        gsInfoKeyRStr  = filterConfig.getInitParameter("GSInfoKey-R");
        try {
            gsInfoKeyR  = divideGSInfoKeyString(gsInfoKeyRStr);
        } catch (IllegalArgumentException e) {
            logger.message(1L, "KDJE34202-E", new String[] { j2eeAppName, contextroot, "GSInfoKey-R", gsInfoKeyRStr });
            return false;
        }

        // divideGSInfoKeyString never returns null, so in practice this rejects the case where
        // neither parameter yields a key.
        if ((gsInfoKeyRW == null || gsInfoKeyRW.length == 0)
            && (gsInfoKeyR == null || gsInfoKeyR.length == 0)) {
            //error message output
            logger.message(1L, "KDJE34212-E", new String[] {j2eeAppName, contextroot});
            return false;
        }
    
        //check : if both keys are "*", error message output
        if ((gsInfoKeyRW != null && gsInfoKeyRW.length == 1 && ";all attribute;".equals(gsInfoKeyRW[0])) 
            && (gsInfoKeyR != null && gsInfoKeyR.length == 1 && ";all attribute;".equals(gsInfoKeyR[0]))) {
            logger.message(1L, "KDJE34264-E", new String[] { j2eeAppName, contextroot });
            return false;
        }

        //check : specify the same RW key and R key, error message output    
        if (gsInfoKeyRW != null && gsInfoKeyR != null) {
            int rwLength = gsInfoKeyRW.length;
            int rLength = gsInfoKeyR.length;
            for (int i = 0; i < rwLength; i++) {
                for (int j = 0; j < rLength; j++) {
                    if (gsInfoKeyRW[i].equals(gsInfoKeyR[j])) {
                        //error message output
                        logger.message(1L, "KDJE34244-E", new String[] { j2eeAppName, contextroot, gsInfoKeyRW[i] });
                        return false;
                    }
                }
            }
        }

        //check : specify the same for RW key
        if (gsInfoKeyRW != null) {
            int rwLength = gsInfoKeyRW.length;
            for (int i = 0; i < rwLength - 1; i++) {
                for (int j = i + 1; j < rwLength; j++) {
                    if (gsInfoKeyRW[i].equals(gsInfoKeyRW[j])) {
                        //error message output
                        logger.message(1L, "KDJE34244-E", new String[] { j2eeAppName, contextroot, gsInfoKeyRW[i] });
                        return false;
                    }
                }
            }
        }
    
        //check : specify the same name for R key
        if (gsInfoKeyR != null) {
            int rLength = gsInfoKeyR.length;
            for (int i = 0; i < rLength - 1; i++) {
                for (int j = i + 1; j < rLength; j++) {
                    if (gsInfoKeyR[i].equals(gsInfoKeyR[j])) {
                        //error message output
                        logger.message(1L, "KDJE34244-E", new String[] { j2eeAppName, contextroot, gsInfoKeyR[i] });
                        return false;
                    }
                }
            }
        }

        //GSInfosLengthMax
        String tmpString = null;
        tmpString = filterConfig.getInitParameter("GSInfosLengthMax");
        try {
            // PropertiesVerifier throws IllegalArgumentException for an unacceptable value, which
            // is reported together with the raw parameter text.
            maxSessionInfoSize = PropertiesVerifier.verify(tmpString, 1048576, 3, 1024);
        } catch (IllegalArgumentException e) {
            logger.message(1L, "KDJE34202-E", new String[] { j2eeAppName, contextroot, "GSInfosLengthMax", tmpString });
            return false;
        }

        if (checkSizeModeEnable) {
            // Check-size mode ignores the configured limit.
            maxSessionInfoSize = 1048576;
        }

        //check SFOServerName.
        sfoServerName = filterConfig.getInitParameter("SFOServerName");
        // A missing parameter stays null and is resolved to the default server in init. An empty
        // value, or one longer than 32 characters, is rejected.
        if (sfoServerName != null && sfoServerName.equals("")) {
            //error message output
            logger.message(1L, "KDJE34202-E", new String[] { j2eeAppName, contextroot, "SFOServerName", sfoServerName });
            return false;
        } else if (sfoServerName != null) {
            if (sfoServerName.length() > 32) {
                //error message output
                logger.message(1L, "KDJE34202-E", new String[] { j2eeAppName, contextroot, "SFOServerName", sfoServerName });
                return false;
            }
        }

        //GSessionControl
        tmpString = filterConfig.getInitParameter("GSessionControl");
        try {
            // The accepted value decides which of the two name parameters are read below.
            gSessionControl = PropertiesVerifier.verify(tmpString, Constants.gSessionControlStrings, "cookie");
        } catch (IllegalArgumentException e) {
            logger.message(1L, "KDJE34202-E", new String[] { j2eeAppName, contextroot, "GSessionControl", tmpString });
            return false;
        }

        // In url-rewriting mode the cookie name is set to "" and its parameter is not read.
        // Otherwise it is read and limited to 16 characters.
        if ("url-rewriting".equals(gSessionControl)) {
            gIdCookieName = "";
        } else {
            //GIdCookieName
            tmpString = filterConfig.getInitParameter("GIDCookieName");
            try {
                gIdCookieName = PropertiesVerifier.verify(tmpString, Constants.gidCookieNameCharacters, "GSESSIONID");
            } catch (IllegalArgumentException e) {
                logger.message(1L, "KDJE34202-E", new String[] { j2eeAppName, contextroot, "GIDCookieName", tmpString });
                return false;
            }

            if (gIdCookieName != null) {
                if (gIdCookieName.length() > 16) {
                    //error message output
                    logger.message(1L, "KDJE34202-E", new String[] { j2eeAppName, contextroot, "GIDCookieName", gIdCookieName });
                    return false;
                }
            }
        }

        //GIDURLParamName
        if ("cookie".equals(gSessionControl)) {
            gIdUrlParamName = "";
        } else {
            tmpString = filterConfig.getInitParameter("GIDURLParamName");
            try {
                gIdUrlParamName = PropertiesVerifier.verify(tmpString, Constants.gidURLParamNameCharacters, "gsessionid");
            } catch (IllegalArgumentException e) {
                logger.message(1L, "KDJE34202-E", new String[] { j2eeAppName, contextroot, "GIDURLParamName", tmpString });
                return false;
            }

            if (gIdUrlParamName != null) {
                if (gIdUrlParamName.length() > 16) {
                    //error message output
                    logger.message(1L, "KDJE34202-E", new String[] { j2eeAppName, contextroot, "GIDURLParamName", gIdUrlParamName });
                    return false;
                }
            }
        }

        //lockTimeout
        tmpString = filterConfig.getInitParameter("LockTimeout");
        try {
            // The result is stored in lockTimeout, which is passed to the controller through the
            // application info.
            lockTimeout = PropertiesVerifier.verify(tmpString, 3600, 1, 60);
        } catch (IllegalArgumentException e) {
            logger.message(1L, "KDJE34202-E", new String[] { j2eeAppName, contextroot, "LockTimeout", tmpString });
            return false;
        }

        //check GSInfoTypeSerializable
        tmpString = filterConfig.getInitParameter("GSInfoTypeSerializableEnable");
        // Serializable is read first. When it is true, the byte-array parameter is never read and
        // its flag is forced to false, so the two flags are never both true.
        try {
            String verifyString = PropertiesVerifier.verify(tmpString, Constants.FILTER_INIT_PARAM_TRUE_FALSE_STRINGS, "false");
            if ("true".equals(verifyString)) {
                gsInfoTypeSerializableEnable = true;
            } else {
                gsInfoTypeSerializableEnable = false;
            }
        } catch (IllegalArgumentException e) {
            logger.message(1L, "KDJE34202-E", new String[] { j2eeAppName, contextroot, "GSInfoTypeSerializableEnable", tmpString });
            return false;
        }
        if (gsInfoTypeSerializableEnable) {
            gsInfoTypeByteArrayEnable = false;
        } else {
            //check GSInfoTypeByteArray
            tmpString = filterConfig.getInitParameter("GSInfoTypeByteArrayEnable");
            try {
                String verifyString = PropertiesVerifier.verify(tmpString, Constants.FILTER_INIT_PARAM_TRUE_FALSE_STRINGS, "false");
                if ("true".equals(verifyString)) {
                    gsInfoTypeByteArrayEnable = true;
                } else {
                    gsInfoTypeByteArrayEnable = false;
                }
            } catch (IllegalArgumentException e) {
                logger.message(1L, "KDJE34202-E", new String[] { j2eeAppName, contextroot, "GSInfoTypeByteArrayEnable", tmpString });
                return false;
            }
        }
        return true;
    }

    /**
     * split key name.
     * @param gsInfoKeys key name String.
     * @return String[] : key name.
     */
    private String[] divideGSInfoKeyString(String gsInfoKeys) {

        //If RW/R is not specified, no keys are returned
        if (gsInfoKeys == null) {
            return new String[0];
        }
        //If RW/R is " " or "", IllegalArgumentException is thrown
        if (gsInfoKeys.trim().length() == 0) {
            throw new IllegalArgumentException();
        }

        //"*" means all attributes
        if ("*".equals(gsInfoKeys.trim())) {
            return new String[]{";all attribute;"};
        }

        // The value is split on ';' and each token is trimmed, with empty tokens dropped. For
        // example, " a ; ;b " gives "a", "" and "b", which becomes {"a","b"}. ";;;" has no tokens
        // and " ; " trims to nothing, so both end in IllegalArgumentException.
        StringTokenizer takenizer = new StringTokenizer(gsInfoKeys, ";");
        int keyNo = takenizer.countTokens();

        if (keyNo == 0) {
            //If RW/R is only ";;;;;", IllegalArgumentException is thrown
            throw new IllegalArgumentException();
        }

        // The array is sized for every token. Skipped blanks leave unused slots at the end, which
        // the copy below removes.
        String[] tmpkeys = new String[keyNo];

        String tmpStr = null;
        int count = 0;
        for (int i = 0; i < keyNo; i++) {
            tmpStr = takenizer.nextToken().trim();
            //if a key has a space or is ""
            if (tmpStr.length() == 0) {
                continue;
            }
            tmpkeys[count] = tmpStr;
            count++;
        }

        if (count == 0) {
            throw new IllegalArgumentException("An effective key doesn't exist.");
        }

        String[] keys= new String[count];
        System.arraycopy(tmpkeys, 0, keys, 0, count);
        return keys;
    }

    /**
     * get the value of initparam
     * @param informationName name of the information
     * @return String
     */
    public String getFilterInfo(String informationName) {
        // Returns settings that verifyInitParam established. The names are matched exactly, so
        // "GIdCookieName" works but the init parameter spelling "GIDCookieName" returns null, as
        // does any other unknown name.
        if ("GSessionControl".equals(informationName)) {
            return gSessionControl;
        } else if ("GIdCookieName".equals(informationName)) {
            return gIdCookieName;
        } else if ("GIdURLParamName".equals(informationName)) {
            return gIdUrlParamName;
        } else {
            return null;
        }
    }
}
