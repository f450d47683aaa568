/*
 * Translates the JSP files named on the command line into Java source through Jasper, one file at
 * a time. main builds the command. Its constructor parses the arguments in a fixed option order,
 * then validates them, building the class loader, servlet context and Jasper options that later
 * steps share; any failure there ends the process with exit code 1. execute installs the class
 * loader on the current thread and passes each canonical JSP path to parseJsp, which maps it to a
 * web-application path, prepares the output directory and runs the compiler. A failed translation
 * exits with code 2 and an unexpected throwable with code 3, so later files are not processed.
 */
package com.elbelio.software.web.cmd.j2j;

import com.elbelio.software.web.cmd.Command;
import com.elbelio.software.web.tools.FileChecker;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

import org.apache.catalina.connector.HttpRequestBase;
import org.apache.jasper.compiler.TldLocationsCache;

/**
 * Jsp2Java outputs Java source files from JSP files.
 * 
 * @see com.elbelio.software.web.cmd.Command
 */
public class Jsp2Java extends Command {
    
    /** Error number (arguments are invalid). */
    private static final int EXIT_ARGUMENTS_ERROR = 1;
    
    /** Error number (the JSP file parsing is failed). */
    private static final int EXIT_JSP_ERROR = 2;
    
    /** Error number (unexpected error). */
    private static final int EXIT_UNKNOWN_ERROR = 3;
    
    /** Usage message. */
    private static final String USAGE = 
        "cjjsp2java [-d <directory>|-d:non] [-classpath <classpath>] [-root <directory> [[-taglib <uri> <location>]...]] " +
        "<JSP File>...";
    
    /** -d option */
    private static final String OPT_DIR = "-d";
    
    /** -d:non option */
    private static final String OPT_DIR_NON = "-d:non";
    
    /** -classpath option */
    private static final String OPT_CLASSPATH = "-classpath";
    
    /** -root option */
    private static final String OPT_ROOT = "-root";
    
    /** -taglib option */
    private static final String OPT_TAGLIB = "-taglib";
    
    /** Date format */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    
    /** -d option argument */
    private String optDir = null;
    
    /** -classpath option argument */
    private String optClasspath = null;
    
    /** -root option argument */
    private String optRoot = null;
    
    /** -taglib option argument */
    private HashMap<String,String> optTaglibDef = new HashMap<String,String>();
    
    /** -log option argument */
    private String optLogLevel = null;
    
    /** JSP file names */
    private String[] jspFiles = null;
    
    /** Output directory */
    private File outputDir = null;
    
    /** Jasper options */
    private J2JOptions options = null;
    
    /** true: to create Java source file. */
    private boolean keepGenerated = true;
    
    /** Class loader */
    private URLClassLoader loader = null;
    
    /** -root option argment (File) */
    private File rootFile = null;
    
    /** -root option argument (String) */
    private String rootPath = null;
    
    /** The servlet context */
    private ServletContext servletContext = null;
    
    /**
     * Start the command.
     * 
     * @param args Command arguments.
     */
    public static void main(String[] args) {
        
        // The constructor can end the process with exit code 1, so execute only runs once parsing
        // and validation have both succeeded.
        Jsp2Java cmd = new Jsp2Java(args);
        cmd.execute();
    }
    
    /**
     * Constructor
     * 
     * @param args Command arguments.
     */
    public Jsp2Java(String[] args) {
        
        // A parse failure prints the usage text. The debug dump of the options is written on both
        // paths, so the partly parsed state is visible when parsing fails.
        if (!parseArguments(args)) {
            
            logger.message(1L, "KDJE53401-E", new String[] {USAGE});
            if (logger.isDebugCmpEnabled()) {
                
                logger.log(128L, "KDJE81803-I", this.toString());
            }
            System.exit(EXIT_ARGUMENTS_ERROR);
        }
        if (logger.isDebugCmpEnabled()) {
            
            logger.log(128L, "KDJE81803-I", this.toString());
        }
        // Validation fills outputDir, loader, servletContext and options, which execute and
        // parseJsp rely on. It logs its own specific message, so no usage text is printed here.
        if (!validateArguments()) {
            
            System.exit(EXIT_ARGUMENTS_ERROR);
        }
    }
    
    /**
     * Parse the command arguments.
     * 
     * @param args              Command arguments.
     * @return  true: successful, false: failed.
     * 
     * @see com.elbelio.software.web.cmd.Command#parseArguments(java.lang.String[])
     */
    protected boolean parseArguments(String[] args) {
        
        int length = args.length;
        int index = 0;
        
        // Options are recognised only in the order -d or -d:non, -classpath, -root, any number of
        // -taglib, then -log. An option out of that order reaches the final check below and fails
        // the parse.
        if (length == 0) {
            
            return false;
        }
        if (OPT_DIR.equals(args[index])) {
            
            // The test index + 2 >= length rejects the option unless a non-empty value and at
            // least one more argument follow. For {"-d", "out", "a.jsp"} the test is 2 >= 3, so
            // the option passes.
            if (index + 2 >= length || args[index + 1].length() == 0) {
                
                return false;
            }
            optDir = args[++index];
            index++;
            
        } else if (OPT_DIR_NON.equals(args[index])) {
            
            // -d:non takes no value but still needs a following argument. It leaves optDir null
            // and switches keepGenerated off, so no output directory is checked later.
            if (++index >= length) {
            
                return false;
            }
            keepGenerated = false;
        }
        
        if (OPT_CLASSPATH.equals(args[index])) {
            
            if (index + 2 >= length || args[index + 1].length() == 0) {
                
                return false;
            }
            optClasspath = args[++index];
            index++;
        }
        
        if (OPT_ROOT.equals(args[index])) {
            
            if (index + 2 >= length || args[index + 1].length() == 0) {
                
                return false;
            }
            optRoot = args[++index];
            index++;
        }
        
        // Each -taglib consumes a URI and a location and needs one more argument after them, hence
        // index + 3. A URI already seen is reported as a warning, and its first location is kept.
        while (OPT_TAGLIB.equals(args[index])) {
            
            if (index + 3 >= length || args[index + 1].length() == 0 ||
                    args[index + 2].length() == 0) {
                
                return false;
            }
            
            // Both branches advance index once more with ++index, so together with the increment
            // below each pass moves past exactly three arguments.
            if (optTaglibDef.containsKey(args[++index])) {
                
                logger.message(1L, "KDJE53402-W", new String[] {args[index], args[++index]});
                
            } else {
                
                optTaglibDef.put(args[index], args[++index]);
            }
            index++;
        }
        
        // -log accepts only error, warning, info or debug. Any other value fails the whole parse;
        // a valid one is applied at once through setLogLevel.
        if ("-log".equals(args[index])) {
            if (index + 2 >= length) {
                return false;
            }
            
            if ("error".equals(args[++index])) {
                optLogLevel = "error";
            } else if ("warning".equals(args[index])) {
                optLogLevel = "warning";
            } else if ("info".equals(args[index])) {
                optLogLevel = "info";
            } else if ("debug".equals(args[index])) {
                optLogLevel = "debug";
            } else {
                return false;
            }
            
            setLogLevel(optLogLevel);
            index++;
        }
        
        // A remaining argument that begins with '-' is an unknown or misplaced option. The
        // exception is a name ending in .jsp, which lets a JSP file whose name starts with '-'
        // through.
        if (args[index].startsWith("-") && !args[index].endsWith(".jsp")) {
            
            return false;
        }
        
        // Every remaining argument is taken as a JSP file. Each option check above leaves index
        // below length, so fileNum is at least 1.
        int fileNum = length - index;
        jspFiles = new String[fileNum];
        System.arraycopy(args, index, jspFiles, 0, fileNum);
        
        return true;
        
    }
    
    /**
     * Validate the command arguments.
     * 
     * @return  true: successful, false: failed.
     */
    private boolean validateArguments() {
        
        // ioError records a failed canonicalisation, so the existence test that follows reports
        // the path instead of going on with a non-canonical File.
        boolean ioError = false;
        
        //
        // output directory check
        //
        if (keepGenerated) {
            // With -d:non, outputDir stays null. J2JOptions receives that null as its scratch
            // directory, and parseJsp then creates no output directories.
            if (optDir != null) {
                this.outputDir = new File(optDir);
            } else {
                this.outputDir = new File(".");
            }
            try {
                this.outputDir = this.outputDir.getCanonicalFile();
            } catch (IOException e) {
                ioError = true;
                logger.log(1L, "KDJE81800-E", e);
            }

            if (ioError || ! this.outputDir.exists() || ! this.outputDir.canWrite() || ! this.outputDir.isDirectory()) {
                logger.message(1L, "KDJE53403-E", new String[] {this.outputDir.getPath()});
                return false;
            }

            // On Windows, where the separator is a backslash, a name that
            // FileChecker.isDeviceFileName flags is rejected even though it passed the checks
            // above.
            if (File.separatorChar == '\\' && FileChecker.isDeviceFileName(this.outputDir)) {
                
                logger.message(1L, "KDJE53403-E", new String[] {this.outputDir.getPath()});
                return false;
            }
        }
        
        //
        // ClassPath ckeck
        //
        ArrayList<URL> classpathUrls = new ArrayList<URL>();
        HashSet<String> webInfLibJars = new HashSet<String>();
        
        // WEB-INF/classes, WEB-INF/lib/*.jar
        if (optRoot != null) {
            
            // The canonical root path is kept in rootPath. parseJsp compares it as a string prefix
            // against each JSP's directory.
            rootFile = new File(optRoot);
            
            try {
                rootFile = rootFile.getCanonicalFile();
                
            } catch (IOException e) {
                ioError = true;
                logger.log(1L, "KDJE81800-E", e);
            }
            
            rootPath = rootFile.getPath();
            
            if (ioError || !rootFile.exists() || !rootFile.canRead() || !rootFile.isDirectory()) {
                
                logger.message(1L, "KDJE53403-E", new String[] {rootPath});
                return false;
            }
            
            if (File.separatorChar == '\\' && FileChecker.isDeviceFileName(rootFile)) {
                
                logger.message(1L, "KDJE53403-E", new String[] {rootPath});
                return false;
            }
            
            // createClassPath appends WEB-INF/classes and the WEB-INF/lib jars to classpathUrls,
            // and records the jar paths in webInfLibJars for the servlet context.
            if (!createClassPath(classpathUrls, webInfLibJars)) {
                
                return false;
            }
        }
        
        // Other directories specified by -classpath
        if (optClasspath != null) {
            
            // Entries are split on ';' only, trimmed, and empty ones are skipped. add(index++,
            // ...) puts them at the front in their given order, so "x;y" with WEB-INF entries
            // [classes, a.jar] gives [x, y, classes, a.jar].
            StringTokenizer st = new StringTokenizer(optClasspath, ";");
            String path = null;
            
            try {
                int index = 0;
                File file = null;
                
                while (st.hasMoreTokens()) {
                    
                    path = st.nextToken().trim();
                    if (path.length() > 0) {
                        
                        file = new File(path).getCanonicalFile();
                        
                        if (File.separatorChar == '\\' && FileChecker.isDeviceFileName(file)) {
                            
                            ioError = true;
                            break;
                        }
                        
                        classpathUrls.add(index++, file.toURI().toURL());
                    }
                }
                
            } catch (Exception e) {
                
                // Any exception, including a malformed URL, ends validation. path holds the entry
                // being processed at that moment, and the error message names it.
                ioError = true;
                logger.log(1L, "KDJE81800-E", e);
            }
            
            if (ioError) {
                
                logger.message(1L, "KDJE53406-E", new String[] {path});
                return false;
            }
        }
        
        // set class loader
        loader = new URLClassLoader(classpathUrls.toArray(new URL[classpathUrls.size()]));
        
        //
        // JSP file names check
        //
        for (int i = 0; i < this.jspFiles.length; i++) {
            
            // A name containing '*' or not ending in the lowercase suffix .jsp is rejected before
            // the file system is touched.
            if ( ! this.jspFiles[i].endsWith(".jsp") || (this.jspFiles[i].indexOf('*') != -1)) {
                
                logger.message(1L, "KDJE53404-E", new String[] {this.jspFiles[i]});
                return false;
            }
               
            File jspFile = new File(this.jspFiles[i]);
            try {
                jspFile = jspFile.getCanonicalFile();
                
            } catch (IOException e) {
                ioError = true;
                logger.log(1L, "KDJE81800-E", e);
            }
            // The canonical path replaces the argument, so parseJsp and the messages see the
            // resolved name. If canonicalisation failed, the given name is kept and the check
            // below fails on ioError.
            this.jspFiles[i] = jspFile.getPath(); 
            
            if (ioError || !jspFile.exists() || !jspFile.canRead() || jspFile.isDirectory()) {
                
                logger.message(1L, "KDJE53404-E", new String[] {this.jspFiles[i]});
                return false;
            }
            
            if (File.separatorChar == '\\' && FileChecker.isDeviceFileName(jspFile)) {
                
                logger.message(1L, "KDJE53404-E", new String[] {this.jspFiles[i]});
                return false;
            } 
        }
        
        // create Servlet context
        servletContext = new J2JServletContext(rootFile, webInfLibJars);
        
        // create Jasper options and load tag library.
        
        J2JWebApContext webApContext = new J2JWebApContext();
        // The empty name becomes the contextName of J2JOptions. rootFile is null when -root was
        // not given, and optTaglibDef supplies the -taglib mappings to the TLD cache.
        webApContext.setName("");
        options = new J2JOptions(keepGenerated, outputDir, new TldLocationsCache(servletContext, true, optTaglibDef),
                webApContext);
        
        return true;
        
    }
    
    /**
     * Create the Class Path.
     * 
     * @param classpathUrls Class path URLs.
     * @param webInfLibJars WEB-INF/lib/*.jar.
     * @return  true: successful, false: failed.
     */
    private boolean createClassPath(ArrayList<URL> classpathUrls, HashSet<String> webInfLibJars) {
        
        // WEB-INF/classes
        File classes = new File(rootFile, "/WEB-INF/classes");
        // WEB-INF/classes is optional. When present, it is added before any jar.
        if (classes.exists() && classes.isDirectory()) {
                
            try {
                classes = classes.getCanonicalFile();
                classpathUrls.add(classes.toURI().toURL());
                
            } catch (IOException e) {
                
                logger.log(1L, "KDJE81800-E", e);
                logger.message(1L, "KDJE53403-E", new String[] {classes.getPath()});
                return false;
            }
        }
        
        // WEB-INF/lib/*.jar
        int libsFileNameLen;
        String suffix;
        File lib = new File(rootFile, "WEB-INF/lib");
        if (lib.exists() && lib.isDirectory()) {
            
            // list() returns null when the directory cannot be read. That case is treated as an
            // error, not as an empty lib directory.
            String[] libs = lib.list();
            
            if (libs == null) {
                
                logger.message(1L, "KDJE53403-E", new String[] {lib.getPath()});
                return false;
            }
            
            for (int i = 0; i < libs.length; i++) {
                
                libsFileNameLen = libs[i].length();
                
                // A name needs at least one character before the four-character suffix, so a file
                // named just .jar is skipped. The suffix test ignores case, so A.JAR is accepted.
                if (libsFileNameLen < 5) {
                    
                    continue;
                }
                
                suffix = libs[i].substring(libsFileNameLen - 4);
                if (".jar".equalsIgnoreCase(suffix)) {
                    
                    File libsJarFile = new File(lib, libs[i]);
                    
                    try {
                        libsJarFile = libsJarFile.getCanonicalFile();
                        // webInfLibJars gets the web-application path built from the listed name,
                        // while the class path gets the canonical file URL.
                        webInfLibJars.add("/WEB-INF/lib/" + libs[i]);
                        classpathUrls.add(libsJarFile.toURI().toURL());
                        
                    } catch (IOException e) {
                        
                        logger.log(1L, "KDJE81800-E", e);
                        logger.message(1L, "KDJE53405-E", new String[] {libsJarFile.getPath()});
                        return false;
                    }
                }
            }
        }
        
        return true;
    }
    
    /**
     * Execute the command.
     * 
     * @see com.elbelio.software.web.cmd.Command#execute()
     */
    public void execute() {
        
        // change context class loader
        Thread.currentThread().setContextClassLoader(loader);
        
        int index = 0;
        // Files are handled in argument order, with the context class loader installed above
        // giving access to the WEB-INF and -classpath entries. The first failure exits and leaves
        // the rest untranslated.
        while (index < jspFiles.length) {
            
            try {
                // parse JSP file
                boolean result = parseJsp(this.jspFiles[index]);
                
                // A false result means translation failed and has already been reported. A JSP
                // skipped for lying outside -root returns true and does not stop the loop.
                if (!result) {
                    
                    System.exit(EXIT_JSP_ERROR);
                }
                
            } catch (Throwable t) {
                
                logger.log(1L, "KDJE81801-E", t);
                logger.message(1L, "KDJE53407-E", new String[] {this.jspFiles[index], t.getMessage()});
                
                System.exit(EXIT_UNKNOWN_ERROR);
            }
            
            index++;
        }
        
    }
    
    /**
     * Parse the JSP file.
     * @param jspFileName       JSP file name.
     * @return  true: successful, false: failed.
     */
    private boolean parseJsp(String jspFileName) {
        
        String jspWebApPath = null;
        String outputPath = null;
        // With -root, the web-application path is the canonical JSP path minus the root prefix.
        // For root /web and file /web/sub/a.jsp this gives /sub/a.jsp.
        if (rootPath != null) {
            
            int jspDirPathIndex = jspFileName.lastIndexOf(File.separator);
            String jspFileDirPath = jspFileName.substring(0, jspDirPathIndex);
            
            // A JSP whose directory does not start with the root is only warned about and counted
            // as a success, so the remaining files still run.
            if (!jspFileDirPath.startsWith(rootPath)) {
                
                logger.message(1L, "KDJE53408-W", new String[] {jspFileName});
                return true;
            }
            
            int rootPathLength = rootPath.length();
            jspWebApPath = jspFileName.substring(rootPathLength);
            
            if (this.outputDir != null) {
                // create directories
                StringBuffer buffer = new StringBuffer(256);
                // jspFileDirPath has length jspDirPathIndex, so the substring is the directory
                // part after the root. With output /out this yields /out/sub, or /out itself for a
                // JSP directly in the root.
                buffer.append(this.outputDir.getPath()).append(jspFileDirPath.substring(rootPathLength, jspDirPathIndex));
                outputPath = buffer.toString();
                File outputPathFile = new File(outputPath);
                // An existing path must be a writable directory; a missing one is created together
                // with its parents. Either failure stops this JSP with false.
                if (outputPathFile.exists()) {
                    if (!outputPathFile.canWrite() || !outputPathFile.isDirectory()) {
                        
                        logger.message(1L, "KDJE53410-E", new String[] {outputPath});
                        return false;
                    }
                } else {
                    if (!outputPathFile.mkdirs()) {
                        
                        logger.message(1L, "KDJE53411-E", new String[] {outputPath});
                        return false;
                    }
                }
            }
        } else {
            // Without -root, only the file name with its leading separator is kept, so /tmp/a.jsp
            // gives /a.jsp. J2JJspCompilationContext then takes the JSP's own directory as its
            // root.
            jspWebApPath = jspFileName.substring(jspFileName.lastIndexOf(File.separator));
            if (this.outputDir != null) {
                outputPath = outputDir.getPath();
            }
        }
        
        // resolveRelativeUri and getRealPath in J2JJspCompilationContext work with '/', so on
        // Windows \sub\a.jsp is turned into /sub/a.jsp first.
        if (File.separatorChar != '/') {
            
            jspWebApPath = jspWebApPath.replace(File.separatorChar, '/');
        }
        
        // A new request stub with an empty context path, a compilation context and a compiler are
        // built for every JSP. The options, servlet context and loader are shared across all of
        // them.
        HttpRequestBase hrb = new HttpRequestBase();
        hrb.setContextPath("");
        com.elbelio.software.web.cmd.common.Compiler compiler = new com.elbelio.software.web.cmd.common.Compiler(
                new J2JJspCompilationContext(options, jspWebApPath, jspFileName,
                rootPath, servletContext, loader, hrb));
        try {
            
            // A throwable from the compiler ends the process with exit code 3 here rather than in
            // execute.
            if ( ! compiler.compile(1)) {
                return false;
            }
            
        } catch (Throwable t) {
            
            logger.log(1L, "KDJE81801-E", t);
            logger.message(1L, "KDJE53407-E", new String[] {jspFileName, t.getMessage()});
            
            System.exit(EXIT_UNKNOWN_ERROR);
        }
        
        // Without a Java file name, the message shows an empty name and the current time.
        // Otherwise it shows the file's modification time, which File.lastModified gives as 0 when
        // the file is absent.
        String javaFileName = compiler.getJavaFileName();
        long date = 0L;
        
        if (javaFileName != null) {
            
            File javaFile = new File(javaFileName);
            date = javaFile.lastModified();
            // A canonicalisation failure is logged but not fatal; the absolute path is shown
            // instead.
            try {
                javaFileName = javaFile.getCanonicalPath();
                
            } catch (IOException ioe) {
                logger.log(1L, "KDJE81800-E", ioe);
                javaFileName = javaFile.getAbsolutePath();
            }
        } else {
            
            javaFileName = "";
            date = System.currentTimeMillis();
        }
        
        // Java source file's last update time, JSP file, Java source file
        logger.message(1L, "KDJE53400-I", new String[] {dateFormat.format(new Date(date)),
                jspFileName, javaFileName});
        
        return true;
        
    }
    
    /**
     * Get string represantation of this command object.
     * @return  The string representation of this command object.
     * 
     * @see com.elbelio.software.web.cmd.Command#toString()
     */
    public String toString() {

        StringBuffer buffer = new StringBuffer(256);
        
        // Options are listed in a fixed order, with an empty value for unset ones. -d:non shows as
        // an empty -d, and -taglib pairs come in HashMap iteration order, not the order given.
        buffer.append(super.toString()).append(": ");
        
        buffer.append("-d=");
        if (optDir != null) {
            buffer.append(optDir);
        }
        
        buffer.append(", -classpath=");
        if (optClasspath != null) {
            buffer.append(optClasspath);
        }
        
        buffer.append(", -root=");
        if (optRoot != null) {
            buffer.append(optRoot);
        }
        
        buffer.append(", -taglib=");
        Iterator<String> iterator = optTaglibDef.keySet().iterator();
        while(iterator.hasNext()) {
            final String uri = iterator.next();
            buffer.append("[uri=").append(uri).append(", location=").
                  append(optTaglibDef.get(uri)).append("]");
        }
        
        buffer.append(", -log=");
        if (optLogLevel != null) {
            buffer.append(optLogLevel);
        }
        
        buffer.append(", jsp=");
        // jspFiles is null when parsing failed before the file list was reached, because the
        // constructor calls toString in that case too.
        if (jspFiles != null) {
            
            for (int i = 0; i < jspFiles.length; i++) {
                if (i > 0) {
                    buffer.append(",");
                }
                buffer.append(jspFiles[i]);
            }
        }
        
        return buffer.toString();
        
    }

}
