package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.tools.ResourceAdapterTypeChecker;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Helpers shared by the cj commands and their property files: application states, the names of
 * resources (resource name = URL-encoded display name + a suffix by kind), temporary copies of
 * the server's files and the checks of names and values.
 */
public final class Util {

    /**
     * Suffix of a resource name by kind: 0 mail, 1 data source, 2 connection pool data source,
     * 3 its pool, 4 XA data source, 5 its pool, 6 connector (connection factory), 7 queue,
     * 8 JavaBeans.
     */
    private static final String[] RES_NAME_SUFFIXES = {
        "_normal", "_normal", "_pool", "_poolWrapper", "_xa", "_xaWrapper", "__cf", "__que", "__jb"
    };

    /** Kind of the queue names. */
    private static final int RES_KIND_QUEUE = 7;

    /** Separator of a resource adapter's display name and the rest of a linked name. */
    private static final String LINK_SEPARATOR = "__";

    /**
     * The same charset encodes and decodes resource names, so the two round-trip.
     */
    private static final String ENCODING = "UTF-8";

    private static final String NOP_SCRAMBLER = "com.elbelio.software.ejb.tools.NOPScrambler";

    /** Characters a display name must not hold. */
    private static final String DISPLAY_NAME_INVALID = "\\/:*?\"<>|";

    /** The connection to the server, when no command context is valid. */
    private static EJBServiceAdapter serviceAdapter = null;

    /**
     * Only static members; no instances.
     */
    private Util() {
    }

    /**
     * Orders strings by their natural order.
     */
    public static class StringComparator implements Comparator {
        /**
         * Both arguments must be non-null Strings, or this throws.
         */
        public int compare(Object o1, Object o2) {
            return ((String) o1).compareTo((String) o2);
        }
    }

    //////////////////////////////////////////////
    // the command
    //////////////////////////////////////////////

    /**
     * Whether the running command reports naming failures with the messages of the older
     * commands.
     */
    public static boolean checkCommandName() {
        return CommandContext.isValid() && CommandContext.get().isOldCommand();
    }

    public static void setEJBServiceAdapter(EJBServiceAdapter es) {
        if (CommandContext.isValid()) {
            CommandContext.get().setEs(es);
        } else {
            serviceAdapter = es;
        }
    }

    public static EJBServiceAdapter getEJBServiceAdapter() {
        // The running command's context takes precedence. The static field is used only when no
        // context is valid.
        if (CommandContext.isValid()) {
            return CommandContext.get().getEs();
        }
        return serviceAdapter;
    }

    /**
     * The message of a server error: "ID text", then the keyed messages, one a line.
     */
    public static String createDetailMessage(String id, String format, Serializable[] args,
                                             KeyedMessage[] keyedMessages) {
        StringBuffer buf = new StringBuffer();
        if (id != null && format != null) {
            // The cast spreads the args as the format's arguments instead of passing the array as
            // a single argument. The "ID text" header appears only when both id and format are
            // given.
            buf.append(id).append(' ').append(MessageFormat.format(format, (Object[]) args));
        }
        for (int i = 0; keyedMessages != null && i < keyedMessages.length; i++) {
            // The line separator goes only between entries, never before the first.
            if (buf.length() != 0) {
                buf.append(System.getProperty("line.separator"));
            }
            buf.append(keyedMessages[i].toString());
        }
        return buf.toString();
    }

    //////////////////////////////////////////////
    // applications
    //////////////////////////////////////////////

    /**
     * The URL of an EJB-JAR's classes: its extracted directory with a local connection or for an
     * imported application (its modules kept extracted, without an archive), else its deployed
     * archive. The bundle's archivist loads the bean classes from it, which complete the bundle's
     * descriptors (the CMP beans' persistence descriptors).
     */
    public static URL loadEjbJarClasses(JarDescriptor jar, EjbBundleDescriptor bundle) throws IOException {
        // A new loader is made on each call. Its parent is this class's loader, so classes also
        // visible to the commands come from there and only the bean classes come from the URL.
        URL url = (AbstractCommand.getLocalFlg() || jar.getJarURL() == null)
            ? new File(jar.getExtractPath()).toURI().toURL() : jar.getJarURL();
        ((EjbBundleArchivist) bundle.getArchivist()).setClassLoader(new URLClassLoader(new URL[] { url }, Util.class.getClassLoader()));
        return url;
    }

    public static boolean isRunningApplication(EJBApplicationAdapter app) throws Exception {
        return app.getState().get(EJBApplicationAdapter.RUNNING);
    }

    /**
     * Stopped: not running, and no stop left failed.
     */
    public static boolean isStoppedApplication(EJBApplicationAdapter app) throws Exception {
        BitSet state = app.getState();
        return !state.get(EJBApplicationAdapter.RUNNING) && !hasFailure(state);
    }

    /**
     * After a stop was asked for: whether it has ended, stopped or failed, so that the stop can be
     * forced.
     */
    public static boolean canForceStopping(EJBApplicationAdapter app) throws Exception {
        // Unlike isStoppedApplication, this is also true when a failure bit is set.
        return !app.getState().get(EJBApplicationAdapter.RUNNING);
    }

    /**
     * Whether a failed stop can be forced now.
     */
    public static boolean isEnabledForceStopping(EJBApplicationAdapter app) throws Exception {
        return hasFailure(app.getState());
    }

    private static boolean hasFailure(BitSet state) {
        return state.get(EJBApplicationAdapter.BLOCKADEFAILURE)
                || state.get(EJBApplicationAdapter.STOPFAILURE)
                || state.get(EJBApplicationAdapter.FORCESTOPFAILURE);
    }

    /**
     * The deployment descriptors of the application on the server: its application.xml and those
     * of its EJB-JARs, resource adapters and WARs.
     */
    public static Application getApplication(EJBApplicationAdapter app) throws Exception {
        // The application.xml is read first because each following open adds its module to that
        // Application. Every temporary copy is deleted even when its parsing fails.
        File appXml = copyFileToTmp(app.getPersistedAppDesc());
        Application application;
        try {
            application = ApplicationArchivist.openApplicationXml(app.getName(), appXml, false);
        } finally {
            appXml.delete();
        }
        JarServiceAdapter js = app.getJarService();
        JarDescriptor[] jars = js.getEJBJars();
        for (int i = 0; i < jars.length; i++) {
            File xml = copyFileToTmp(jars[i].getCfgURL());
            try {
                ApplicationArchivist.openEjbJarXml(jars[i].getOriginalName(), xml, application);
            } finally {
                xml.delete();
            }
        }
        jars = js.getRarJars();
        for (int i = 0; i < jars.length; i++) {
            File xml = copyFileToTmp(jars[i].getCfgURL());
            try {
                ApplicationArchivist.openRaXml(jars[i].getOriginalName(), xml, application,
                        jars[i].getScramblerClassName());
            } finally {
                xml.delete();
            }
        }
        jars = js.getWarJars();
        for (int i = 0; i < jars.length; i++) {
            File xml = copyFileToTmp(jars[i].getCfgURL());
            try {
                ApplicationArchivist.openWebXml(jars[i].getOriginalName(), xml, application);
            } finally {
                xml.delete();
            }
        }
        return application;
    }

    /**
     * The application with the server's runtime settings of it applied.
     */
    public static Application getRunTime(EJBApplicationAdapter app, Application application)
            throws Exception {
        URL config = app.getPersistedConfig();
        // Without persisted runtime settings the given application is returned unchanged.
        if (config == null) {
            return application;
        }
        File xml = copyFileToTmp(config);
        try {
            return ApplicationArchivist.openRuntimeXml(xml, application);
        } finally {
            xml.delete();
        }
    }

    //////////////////////////////////////////////
    // resources
    //////////////////////////////////////////////

    /**
     * The resource name of a display name, for the kind (see RES_NAME_SUFFIXES).
     */
    public static String getResNameFromDisplayName(String displayName, int kind)
            throws UnsupportedEncodingException {
        // The kind must be 0 to 8, or the array index fails. "my ds" of kind 2 gives "my+ds_pool".
        return URLEncoder.encode(displayName, ENCODING) + RES_NAME_SUFFIXES[kind];
    }

    /**
     * The display name of a resource name ("" for null).
     */
    public static String getDisplayNameFromResName(String resName)
            throws UnsupportedEncodingException {
        if (resName == null) {
            return "";
        }
        // With no known suffix the whole name is decoded. "my+ds_pool" gives "my ds".
        return URLDecoder.decode(resName.substring(0, resName.length()
                - findSuffix(resName).length()), ENCODING);
    }

    /**
     * The display name of the resource adapter of a connector resource name of the interface, as
     * "name__interface__cf" gives "name".
     */
    public static String getDisplayNameFromResnameAndType(String resName, String type)
            throws UnsupportedEncodingException {
        String name = getDisplayNameFromResName(resName);
        String tail = LINK_SEPARATOR + type;
        // A name that doesn't end with "__" plus the type is returned unchanged.
        if (name.endsWith(tail)) {
            name = name.substring(0, name.length() - tail.length());
        }
        return name;
    }

    /**
     * The resource name with its display name replaced and its kind kept.
     */
    public static String updateResName(String resName, String displayName)
            throws UnsupportedEncodingException {
        // A name with no known suffix gets none, so the result is only the encoded display name.
        return URLEncoder.encode(displayName, ENCODING) + findSuffix(resName);
    }

    /**
     * Returns the longest suffix of RES_NAME_SUFFIXES that the name ends with, or "" when none
     * matches. Kinds 0 and 1 share "_normal", so the kind of such a name can't be told from its
     * suffix.
     */
    private static String findSuffix(String resName) {
        String found = "";
        for (int i = 0; i < RES_NAME_SUFFIXES.length; i++) {
            if (resName.endsWith(RES_NAME_SUFFIXES[i])
                    && RES_NAME_SUFFIXES[i].length() > found.length()) {
                found = RES_NAME_SUFFIXES[i];
            }
        }
        return found;
    }

    /**
     * The JNDI name of the queue of a linked name.
     */
    public static String getQueueJndiName(String linkedName) {
        return linkedName + RES_NAME_SUFFIXES[RES_KIND_QUEUE];
    }

    /**
     * "adapter__queue" with the adapter's display name sanitized.
     */
    public static String getSanitizeNameFromLinkeName(String linkedName) {
        // Only the part before the first "__" is sanitized. The separator and the rest are kept as
        // they are.
        int pos = linkedName.indexOf(LINK_SEPARATOR);
        if (pos < 0) {
            return FileUtil.sanitize(linkedName);
        }
        return FileUtil.sanitize(linkedName.substring(0, pos)) + linkedName.substring(pos);
    }

    /**
     * The name with the part before the first c sanitized, as "my ra!javax.sql.DataSource" gives
     * "my_ra!javax.sql.DataSource".
     */
    public static String sanitizeFront(String name, char c) {
        // With no c in the name, the whole name is sanitized.
        int pos = name.indexOf(c);
        if (pos < 0) {
            return FileUtil.sanitize(name);
        }
        return FileUtil.sanitize(name.substring(0, pos)) + name.substring(pos);
    }

    public static boolean isResEnvRefTypeQueue(String type) {
        return "javax.jms.Queue".equals(type);
    }

    /**
     * Whether the type is the class of a JavaBeans resource on the server.
     */
    public static boolean isResEnvRefTypeJavaBeans(String type) throws Exception {
        // The null check keeps getJavaBeansDisplayName from comparing against a null type.
        return type != null && !getJavaBeansDisplayName(type).isEmpty();
    }

    /**
     * The display names of the JavaBeans resources on the server whose class is the type.
     */
    public static Vector getJavaBeansDisplayName(String type) throws Exception {
        Vector names = new Vector();
        JarDescriptor[] jars = getEJBServiceAdapter().getJarServiceAdapter().getJavaBeansResources();
        for (int i = 0; i < jars.length; i++) {
            URL cfg = jars[i].getCfgURL();
            // Resource jars without a configuration file are skipped.
            if (cfg == null) {
                continue;
            }
            ResourceDescriptor desc = new ResourceDescriptor(cfg, NOP_SCRAMBLER);
            Vector resources = desc.getResources();
            for (int j = 0; j < resources.size(); j++) {
                Resource res = (Resource) resources.elementAt(j);
                if (type.equals(res.getJavaImpl().getClassNode().getClassName())) {
                    names.add(desc.getDisplayName());
                    // A jar's display name is added at most once, however many of its resources
                    // have the class.
                    break;
                }
            }
        }
        return names;
    }

    /**
     * The display names of the data sources on the server.
     */
    public static Vector getDataSourceResourceName(JarServiceAdapter js) throws Exception {
        Vector names = new Vector();
        JarDescriptor[] jars = js.getDataSourceJars();
        for (int i = 0; i < jars.length; i++) {
            URL cfg = jars[i].getCfgURL();
            if (cfg != null) {
                names.add(new ResourceDescriptor(cfg, jars[i].getScramblerClassName()).getDisplayName());
            }
        }
        return names;
    }

    /**
     * The running resource adapters on the server, by sanitized name, and for the adapters after
     * J2CA 1.0 also by "name!connection factory interface".
     */
    public static Vector getRunningRarResourceName(JarServiceAdapter js) throws Exception {
        Vector names = new Vector();
        JarDescriptor[] jars = js.getDeployedRarJars();
        for (int i = 0; i < jars.length; i++) {
            ConnectorDescriptor cd = openRaXml(jars[i]);
            // Every deployed adapter's ra.xml is read before its state is checked, since the state
            // is looked up by the descriptor's name.
            if (js.getRarState(cd.getName()) != JarServiceAdapter.STATE_RUNNING) {
                continue;
            }
            String name = FileUtil.sanitize(cd.getName());
            names.add(name);
            // J2CA 1.0 adapters are listed by their plain name only.
            if (!cd.isJ2CA10()) {
                Vector outbounds = cd.getOutboundResourceAdapters();
                for (int j = 0; j < outbounds.size(); j++) {
                    names.add(name + "!"
                            + ((ConnectorDescriptor) outbounds.get(j)).getConnectionFactoryInterface());
                }
            }
        }
        return names;
    }

    /**
     * Whether the deployed resource adapter of the name is a member of a cluster pool.
     */
    public static boolean isClusterPoolMember(JarServiceAdapter js, String name) throws Exception {
        JarDescriptor[] jars = js.getDeployedRarJars();
        for (int i = 0; i < jars.length; i++) {
            ConnectorDescriptor cd = openRaXml(jars[i]);
            // Both the raw and the sanitized name match. The first matching adapter decides.
            if (name.equals(cd.getName()) || name.equals(FileUtil.sanitize(cd.getName()))) {
                return ResourceAdapterTypeChecker.isClusterPoolMember(cd);
            }
        }
        return false;
    }

    private static ConnectorDescriptor openRaXml(JarDescriptor jar) throws Exception {
        File xml = copyFileToTmp(jar.getCfgURL());
        try {
            return ConnectorArchivist.openRaXml(jar.getOriginalName(), xml,
                    jar.getScramblerClassName());
        } finally {
            xml.delete();
        }
    }

    //////////////////////////////////////////////
    // files
    //////////////////////////////////////////////

    /**
     * A temporary copy of the file at the URL (null for a null URL).
     */
    public static File copyFileToTmp(URL url) throws IOException {
        if (url == null) {
            return null;
        }
        File tmp = FileUtil.createTmpFile();
        // The caller owns the returned file and deletes it. Both streams are closed even when the
        // copy fails.
        InputStream in = url.openStream();
        try {
            OutputStream out = new FileOutputStream(tmp);
            try {
                FileUtil.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return tmp;
    }

    public static File createTmpFile(String prefix, String suffix) throws IOException {
        return FileUtil.createTmpFile(prefix, suffix);
    }

    public static File createTmpDir() throws IOException {
        return FileUtil.createTmpDir();
    }

    //////////////////////////////////////////////
    // strings and checks
    //////////////////////////////////////////////

    /**
     * The password as the server's password file keeps it: the SHA-1 digest's bytes in decimal,
     * as the authenticator compares them.
     */
    public static String hashedPassword(String password) throws NoSuchAlgorithmException {
        // Stored hashes are compared with this exact text, so the charset, digest and number
        // format must not change. The password's bytes use the platform's default charset.
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        sha.update(password.getBytes());
        byte[] digest = sha.digest();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(baos));
        // Each byte prints as signed decimal with no separator, so {12, -5} gives "12-5" and the
        // length of the result varies.
        for (int i = 0; i < digest.length; i++) {
            pw.print(digest[i]);
        }
        pw.close();
        return baos.toString();
    }

    /**
     * Replaces every occurrence of from in s with to.
     */
    public static String replaceString(String s, String from, String to) {
        StringBuffer buf = new StringBuffer();
        int start = 0;
        int pos;
        while ((pos = s.indexOf(from, start)) >= 0) {
            buf.append(s.substring(start, pos)).append(to);
            start = pos + from.length();
        }
        return buf.append(s.substring(start)).toString();
    }

    /**
     * The string padded with blanks to the width.
     */
    public static String addSpaceToChar(String s, int width) {
        StringBuffer buf = new StringBuffer(s);
        // A string at or past the width is returned as it is and never cut.
        while (buf.length() < width) {
            buf.append(' ');
        }
        return buf.toString();
    }

    /**
     * Each value as a CSV field: quoted, with its quotes doubled.
     */
    public static String[] comvertTxtToCsv(String[] values) {
        String[] fields = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // A null value becomes an empty quoted field. a"b gives "a""b".
            String v = values[i] == null ? "" : values[i];
            fields[i] = "\"" + replaceString(v, "\"", "\"\"") + "\"";
        }
        return fields;
    }

    /**
     * The first value given twice, or "" when none is.
     */
    public static String checkRedundantValue(Collection values) {
        // An empty collection gives "". A repeated null gives "null".
        Set seen = new HashSet();
        for (Iterator it = values.iterator(); it.hasNext();) {
            Object v = it.next();
            if (!seen.add(v)) {
                return String.valueOf(v);
            }
        }
        return "";
    }

    public static boolean isContain(String value, String[] values) {
        for (int i = 0; i < values.length; i++) {
            // The entries must not be null. A null value is never found.
            if (values[i].equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the value is a value of the type (a wrapper or its primitive).
     */
    public static boolean checkValidValue(String type, String value) {
        // Numbers and booleans are checked after trimming, but a char must be exactly one
        // character untrimmed. An unknown type gives false.
        if (value == null) {
            return false;
        }
        try {
            if ("java.lang.String".equals(type)) {
                return true;
            } else if ("java.lang.Integer".equals(type) || "int".equals(type)) {
                // Out-of-range values fail here as NumberFormatException, so "128" is not a byte.
                Integer.parseInt(value.trim());
            } else if ("java.lang.Long".equals(type) || "long".equals(type)) {
                Long.parseLong(value.trim());
            } else if ("java.lang.Short".equals(type) || "short".equals(type)) {
                Short.parseShort(value.trim());
            } else if ("java.lang.Byte".equals(type) || "byte".equals(type)) {
                Byte.parseByte(value.trim());
            } else if ("java.lang.Double".equals(type) || "double".equals(type)) {
                Double.parseDouble(value.trim());
            } else if ("java.lang.Float".equals(type) || "float".equals(type)) {
                Float.parseFloat(value.trim());
            } else if ("java.lang.Boolean".equals(type) || "boolean".equals(type)) {
                // Only "true" or "false" in any case is accepted, unlike Boolean.valueOf, which
                // takes any text.
                return "true".equalsIgnoreCase(value.trim()) || "false".equalsIgnoreCase(value.trim());
            } else if ("java.lang.Character".equals(type) || "char".equals(type)) {
                return value.length() == 1;
            } else {
                return false;
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A display name: not blank, no control characters and none of \ / : * ? " < > |.
     */
    public static boolean isDisplayName(String name) {
        // Blanks inside or around the name are allowed as long as the name isn't all blank.
        if (name == null || name.trim().length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            // The check is per char, so any letter, including non-ASCII ones, passes.
            if (Character.isISOControl(ch) || DISPLAY_NAME_INVALID.indexOf(ch) >= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * A JNDI name to look a bean up by: letters, digits, _ - . and /, not starting or ending with
     * / and with no empty part.
     */
    public static boolean isLookupName(String name) {
        // The name must not be null. Surrounding blanks are ignored rather than rejected.
        String s = name.trim();
        if (s.length() == 0 || s.startsWith("/") || s.endsWith("/") || s.indexOf("//") >= 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // Character.isLetterOrDigit also accepts non-ASCII letters and digits.
            if (!(Character.isLetterOrDigit(ch) || ch == '_' || ch == '-' || ch == '.' || ch == '/')) {
                return false;
            }
        }
        return true;
    }

    /**
     * An optional (user given) JNDI name: the same rules as a lookup name.
     */
    public static boolean isOptionalName(String name) {
        return isLookupName(name);
    }

    /**
     * A control name: letters, digits, _ and -.
     */
    public static boolean isControlName(String name) {
        // Unlike isLookupName, the name is not trimmed, so any blank makes it invalid.
        if (name == null || name.length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (!(Character.isLetterOrDigit(ch) || ch == '_' || ch == '-')) {
                return false;
            }
        }
        return true;
    }

    /**
     * A context root: "/" or /part/part..., each part of URL path characters.
     */
    public static boolean isContextRoot(String root) {
        if (root == null || !root.startsWith("/")) {
            return false;
        }
        // The root "/" alone is valid. Every longer root may not end with "/".
        if (root.length() == 1) {
            return true;
        }
        if (root.endsWith("/") || root.indexOf("//") >= 0) {
            return false;
        }
        for (int i = 1; i < root.length(); i++) {
            char ch = root.charAt(i);
            // Checking starts after the leading "/", and "//" was already rejected, so every part
            // is non-empty.
            if (!(Character.isLetterOrDigit(ch) || "-_.~/".indexOf(ch) >= 0)) {
                return false;
            }
        }
        return true;
    }
}
