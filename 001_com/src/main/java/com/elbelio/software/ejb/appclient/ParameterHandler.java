package com.elbelio.software.ejb.appclient;

import com.elbelio.software.ejb.cli.EJBSupport;
import com.elbelio.software.ejb.cli.ProviderUrlManager;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.server.deployment.EJBApplication;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.server.deployment.JarService;
import com.elbelio.software.ejb.tools.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Command line of the application client tools (installer, interpreter, interruptor and
 * uninstaller), and what they share: the connection to the EJB server, the application and its
 * archives, the descriptors read from the EAR file, and the printing of messages.
 * <p>
 * Parameters: [&lt;server name&gt;] [-nameserver &lt;provider URL&gt;] -name &lt;application&gt;
 * [-client &lt;EAR file&gt;] [-debug] [-graphic] [-automatic] [-- &lt;client arguments&gt;].
 * The server name defaults to the local host name, as for the cj commands. Parameter errors are
 * thrown as IllegalStateException, which the tools print as a plain message.
 */
public class ParameterHandler {

    /** Install an application (ApplicationInstaller). */
    static final int INSTALL = 2;
    /** Run the application clients (ApplicationClientServer). */
    static final int RUN = 4;
    /** Interrupt running clients (ApplicationClientInterruptor). */
    static final int INTERRUPT = 8;
    /** Uninstall an application (ApplicationUninstaller). */
    static final int UNINSTALL = 16;

    /**
     * These flags are static and parse only ever sets them, so they stay set for every later
     * handler in the same JVM.
     */
    public static boolean DEBUG = false;
    public static boolean GRAPHIC = false;
    public static boolean AUTOMATIC = false;

    /** Login mechanism of automatic login: "ssl", "password", or anything else for none. */
    public static String MECHANISM = System.getProperty("appclient.login.mechanism", "");

    private static final String NAME = "-name";
    private static final String CLIENT = "-client";
    private static final String NAMESERVER = "-nameserver";
    private static final String OPTIONS = "--";

    private static final String APPLICATION_XML = "META-INF/application.xml";
    private static final String APPLICATION_CLIENT_XML = "META-INF/application-client.xml";

    private final String role;
    private final int mode;
    private final String[] parameters;

    private String serverName = null;
    private String applicationName = null;
    private File earFile = null;
    private String[] options = new String[0];

    private EJBService service = null;
    private Application descriptor = null;
    private Map xmlFiles = null;
    private File workDirectory = null;

    /**
     * A handler that only prints.
     */
    ParameterHandler(String role) {
        this.role = role;
        // Mode 0 matches none of the tool modes.
        this.mode = 0;
        this.parameters = new String[0];
    }

    /**
     * A handler that keeps the parameters for the tool it starts.
     */
    ParameterHandler(String role, String[] parameters) {
        this.role = role;
        this.mode = 0;
        this.parameters = parameters;
    }

    /**
     * A handler for one tool: reads the parameters and connects to the server.
     *
     * @param mode INSTALL, RUN, INTERRUPT or UNINSTALL
     */
    ParameterHandler(String role, int mode, String[] parameters) throws Exception {
        this.role = role;
        this.mode = mode;
        this.parameters = parameters;
        parse(parameters);
        // Connecting happens after parse, which has already defaulted serverName to the local
        // host.
        service = EJBSupport.findEJBService(serverName, 0);
        // only the installer takes an application the server does not hold yet
        if (RUN == mode && null == getApplication())
            throw new IllegalStateException("Application not installed: " + applicationName);
    }

    private void parse(String[] args) throws Exception {
        String providerURL = null;
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (OPTIONS.equals(arg)) {
                // Everything after "--" goes to the clients unparsed, even arguments that look
                // like parameters.
                options = new String[args.length - i - 1];
                System.arraycopy(args, i + 1, options, 0, options.length);
                break;
            } else if (i == 0 && arg.length() != 0 && arg.charAt(0) != '-') {
                serverName = arg;
            } else if (NAME.equals(arg)) {
                // value reads args[i + 1], and the post-increment makes the loop skip that value.
                // For example, "-name app" at position 1 reads args[2], and the loop goes on at 3.
                applicationName = value(args, i++);
            } else if (CLIENT.equals(arg)) {
                earFile = new File(value(args, i++));
            } else if (NAMESERVER.equals(arg)) {
                providerURL = value(args, i++);
            } else if ("-debug".equals(arg)) {
                DEBUG = true;
            } else if ("-graphic".equals(arg)) {
                GRAPHIC = true;
            } else if ("-automatic".equals(arg)) {
                AUTOMATIC = true;
            } else {
                throw new IllegalStateException("Unknown parameter: " + arg);
            }
        }
        if (null == applicationName)
            throw new IllegalStateException("Missing parameter: " + NAME);
        // Only the installer needs the EAR file; the other tools fall back to the server's copy
        // (getEarFile).
        if (INSTALL == mode) {
            if (null == earFile)
                throw new IllegalStateException("Missing parameter: " + CLIENT);
            if (!earFile.isFile())
                throw new IllegalStateException("No such EAR file: " + earFile);
        }

        // the settings of the installation's commands, which these tools share
        EJBSupport.readProperties();
        ProviderUrlManager urls = ProviderUrlManager.getInstance();
        // An explicit provider URL is checked; without one the installation's default is loaded.
        if (null != providerURL)
            urls.check(providerURL);
        else
            urls.loadDefault();
        if (null == serverName)
            serverName = java.net.InetAddress.getLocalHost().getHostName();
    }

    private static String value(String[] args, int i) {
        if (i + 1 >= args.length)
            throw new IllegalStateException("Missing value of parameter: " + args[i]);
        return args[i + 1];
    }

    public final String[] getParameters() {
        return parameters;
    }

    public final String getApplicationName() {
        return applicationName;
    }

    /**
     * The arguments for the clients' main methods (those after "--").
     */
    public final String[] getOptions() {
        return options;
    }

    /**
     * The application as the server holds it now, or null when it is not imported.
     */
    final EJBApplication getApplication() throws Exception {
        return service.find(applicationName, EJBApplication.NORMAL);
    }

    /**
     * The server's archive service (import and deletion of EAR files).
     */
    final JarService getServerArchiver() throws Exception {
        return service.getJarService();
    }

    /**
     * The archive service of the application.
     */
    final JarService getApplicationArchiver() throws Exception {
        return getApplication().getJarService();
    }

    /**
     * The EAR file: the one named by -client, else the one the server holds for the application.
     */
    final File getEarFile() throws Exception {
        if (null == earFile) {
            final EarDescriptor ear = getServerArchiver().getEarJar(applicationName, JarService.NO_EAR_TYPE);
            URL url = ear.getJarURL();
            // The EAR's own URL is preferred; the enclosing EAR's URL is the fallback.
            if (null == url && null != ear.getEar())
                url = ear.getEar().getJarURL();
            if (null == url)
                throw new IllegalStateException("No EAR file of application: " + applicationName);
            if ("file".equals(url.getProtocol())) {
                earFile = new File(url.getFile());
            } else {
                // the server serves its archives over HTTP: a copy in the work directory
                final InputStream in = url.openStream();
                try {
                    // The copy is kept in earFile, so it is downloaded once per handler.
                    earFile = copy(in, new File(getWorkDirectory(), sanitize(applicationName) + ".ear"));
                } finally {
                    in.close();
                }
            }
        }
        return earFile;
    }

    private File getWorkDirectory() throws IOException {
        if (null == workDirectory) {
            // createTempFile reserves a unique name; deleting it and creating a directory of that
            // name turns it into the work directory.
            workDirectory = File.createTempFile("appclient", "");
            workDirectory.delete();
            workDirectory.mkdirs();
        }
        return workDirectory;
    }

    /**
     * The application's descriptor, read from the EAR file.
     */
    final Application getDescriptor() throws Exception {
        if (null == descriptor)
            descriptor = ApplicationArchivist.open(getEarFile());
        return descriptor;
    }

    /**
     * The descriptors of the application's clients.
     */
    final Set getCarDescriptors() throws Exception {
        return getDescriptor().getApplicationClientDescriptors();
    }

    /**
     * The deployment descriptors of the EAR file, as files: the application's by the application
     * descriptor's name, and each client's by the client descriptor's name.
     */
    final Map getXmlFiles() throws Exception {
        if (null != xmlFiles)
            return xmlFiles;
        final Map files = new HashMap();
        // This call is made for its side effect. extract and the client copy read the
        // workDirectory field directly, and a null parent would put the files in the current
        // directory.
        getWorkDirectory();
        final ZipFile ear = new ZipFile(getEarFile());
        try {
            // An EAR without application.xml fails with an IllegalStateException.
            files.put(getDescriptor().getName(), extract(ear, APPLICATION_XML, "application.xml"));
            for (Iterator i = getCarDescriptors().iterator(); i.hasNext(); ) {
                final ApplicationClientDescriptor client = (ApplicationClientDescriptor) i.next();
                final String uri = client.getArchivist().getArchiveUri();
                final ZipEntry entry = ear.getEntry(uri);
                // A client whose archive is not in the EAR has no descriptor file in the map.
                if (null == entry)
                    continue;
                // The client JAR is read as a stream nested inside the EAR, without extracting it
                // first.
                final ZipInputStream jar = new ZipInputStream(ear.getInputStream(entry));
                try {
                    for (ZipEntry e = jar.getNextEntry(); null != e; e = jar.getNextEntry()) {
                        if (APPLICATION_CLIENT_XML.equals(e.getName())) {
                            files.put(client.getName(),
                                      copy(jar, new File(workDirectory, sanitize(uri) + ".xml")));
                            break;
                        }
                    }
                } finally {
                    jar.close();
                }
            }
        } finally {
            ear.close();
        }
        // The map is cached only when every extraction succeeded; after a failure the next call
        // tries again.
        xmlFiles = files;
        return xmlFiles;
    }

    private File extract(ZipFile zip, String name, String target) throws IOException {
        final ZipEntry entry = zip.getEntry(name);
        if (null == entry)
            throw new IllegalStateException("No " + name + " in " + zip.getName());
        final InputStream in = zip.getInputStream(entry);
        try {
            return copy(in, new File(workDirectory, target));
        } finally {
            in.close();
        }
    }

    private static File copy(InputStream in, File file) throws IOException {
        final OutputStream out = new FileOutputStream(file);
        try {
            final byte[] buffer = new byte[8192];
            // read gives -1 at the end of the stream, and with a non-empty buffer it never gives
            // 0, so this loop ends only at the end.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * The archive name as the server names its files.
     */
    final String sanitize(String name) {
        return FileUtil.sanitize(name);
    }

    public final void printMessage(String message) {
        System.err.println("[" + role + "] " + message);
        System.err.flush();
    }

    public final void printException(Exception e) {
        printMessage(e.toString());
        // An exception's stack trace is printed only under -debug; an Error's is always printed.
        if (DEBUG)
            e.printStackTrace();
    }

    public final void printError(Error e) {
        printMessage(e.toString());
        e.printStackTrace();
    }

    /**
     * Removes the files extracted for the tool.
     */
    final void done() {
        if (null != workDirectory) {
            // Only the files directly inside are deleted, which are all this class creates. A
            // failed delete is ignored.
            final File[] files = workDirectory.listFiles();
            for (int i = 0; null != files && i < files.length; i++)
                files[i].delete();
            workDirectory.delete();
            workDirectory = null;
        }
        // The extracted descriptor files are gone, so the next getXmlFiles extracts them again.
        xmlFiles = null;
    }
}
