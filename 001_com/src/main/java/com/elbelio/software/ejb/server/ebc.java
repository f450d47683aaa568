package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.RunExternal;
import com.elbelio.software.ejb.deployment.CMRFieldInfo;
import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.JoinObjectDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.deployment.PersistentFieldInfo;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.EntityContext;

/**
 * Enterprise Bean Compiler.
 */
public final class ebc extends CodeGenerator {

    /**
     * Read once per instance from the system property ejbserver.deploy.debug; only the text
     * "true", in any letter case, turns it on, and a missing property falls back to "false".
     */
    private final boolean debug
        = "true".equalsIgnoreCase(System.getProperty("ejbserver.deploy.debug", "false"));

    /**
     * Package prefix that insertContainerPackage puts before a packaged bean class name, so
     * generated classes for com.x.Foo land in the package Wrappers.com.x rather than in the bean's
     * own package.
     */
    private static final String WRAPPERS_PREFIX = "Wrappers.";

    // Resource
    //------------------------------------------------------------
    /**
     * IIOP Stubs生成のためのツール名称
     */
    private static final String JAVA2IIOP_CMD = "java2iiop";
    private String ebcClassPath = null;

    //------------------------------------------------------------
    /**
     * プリミティブデータ型インスタンス
     */
    protected static Properties primitives;

    static {
        // Maps each primitive type name, as Class.getName gives it, to its wrapper class name, for
        // example "int" to "java.lang.Integer". The map covers eight primitives and not void;
        // primaryKeyType, objectify and primitiveObject treat a missing entry as a reference type
        // that is used unchanged.
        primitives = new Properties();
        primitives.put(Boolean.TYPE.getName(), Boolean.class.getName());
        primitives.put(Short.TYPE.getName(), Short.class.getName());
        primitives.put(Integer.TYPE.getName(), Integer.class.getName());
        primitives.put(Long.TYPE.getName(), Long.class.getName());
        primitives.put(Double.TYPE.getName(), Double.class.getName());
        primitives.put(Float.TYPE.getName(), Float.class.getName());
        primitives.put(Character.TYPE.getName(), Character.class.getName());
        primitives.put(Byte.TYPE.getName(), Byte.class.getName());
    }

    /**
     * サーバ側で処理するDescriptorのオブジェクト
     */
    protected Descriptor desc;

    /**
     * EJBメソッドのリスト
     */
    protected EJBMethodList methodList;

    /**
     * Persistence Descriptorのオブジェクト
     */
    protected PersistenceDescriptor persDesc;

    /**
     * Primary Key Field
     */
    protected Field pkField;
    /**
     * Primary Keyフィールドであるか
     */
    protected boolean isFieldPrimaryKey;

    /**
     * ClassLoader
     */
    protected ClassLoader cl;

    /**
     * アプリケーション名称
     */
    protected String appName;

    /**
     * クラス定義の退避先パス
     */
    protected String containerPath;

    /**
     * Java Source出力先ディレクトリ名称
     */
    protected String outputPath;

    /**
     * Class Path
     */
    protected String classPath;

    /**
     * ejb method list index
     */
    protected int currentMethodIndex;

    //------------------------------------------------------------
    /**
     * リソースID:KDJE42006-E
     */
    private static final String ID_EXCEPTION_GENERATING_REMOTE_IMPL
        = "KDJE42006-E";
    /**
     * Message：Exception while generating remote interface implementation for bean {0}. Detail={1}
     */
    private static final String MESSAGE_EXCEPTION_GENERATING_REMOTE_AND_DETAIL
        = "Exception while generating remote interface implementation for bean {0}. Detail={1}";
    /**
     * リソースID:KDJE42007-E
     */
    private static final String ID_EXCEPTION_GENERATING_HOME_IMPL
        = "KDJE42007-E";
    /**
     * Message：Exception while generating home interface implementation for bean {0}. Detail={1}
     */
    private static final String MESSAGE_EXCEPTION_GENERATING_HOME_AND_DETAIL
        = "Exception while generating home interface implementation for bean {0}. Detail={1}";
    /**
     * リソースID:KDJE42058-E
     */
    private static final String ID_EXCEPTION_GENERATING_LOCAL_IMPL
        = "KDJE42058-E";
    /**
     * Message：Exception while generating local component interface implementation for bean {0}. Detail={1}
     */
    private static final String MESSAGE_EXCEPTION_GENERATING_LOCAL_AND_DETAIL
        = "Exception while generating local component interface implementation for bean {0}. Detail={1}";
    /**
     * リソースID:KDJE42059-E
     */
    private static final String ID_EXCEPTION_GENERATING_LOCALHOME_IMPL
        = "KDJE42059-E";
    /**
     * Message：Exception while generating local home interface implementation for bean {0}. Detail={1}
     */
    private static final String MESSAGE_EXCEPTION_GENERATING_LOCALHOME_AND_DETAIL
        = "Exception while generating local home interface implementation for bean {0}. Detail={1}";
    /**
     * リソースID:KDJE42060-E
     */
    private static final String ID_EXCEPTION_GENERATING_CMP_ENTITY_IMPL
        = "KDJE42060-E";
    /**
     * Message：Exception while generating cmp entity bean:{0} implementation. Detail={1}
     */
    private static final String MESSAGE_EXCEPTION_GENERATING_CMP_ENTITY_AND_DETAIL
        = "Exception while generating cmp entity bean:{0} implementation. Detail={1}";
    /**
     * リソースID:KDJE42061-E
     */
    private static final String ID_EXCEPTION_GENERATING_CMP_STATE
        = "KDJE42061-E";
    /**
     * Message：Exception while generating cmp state object implementation for bean {0}. Detail={1}
     */
    private static final String MESSAGE_EXCEPTION_GENERATING_CMP_STATE_AND_DETAIL
        = "Exception while generating cmp state object implementation for bean {0}. Detail={1}";
    /**
     * リソースID:KDJE42062-E
     */
    private static final String ID_EXCEPTION_GENERATING_CMP_JOIN
        = "KDJE42062-E";
    /**
     * Message：Exception while generating cmp join object:{0} implementation. Detail={1}
     */
    private static final String MESSAGE_EXCEPTION_GENERATING_CMP_JOIN_AND_DETAIL
        = "Exception while generating cmp join object:{0} implementation. Detail={1}";
    /**
     * リソースID:KDJE42008-E
     */
    private static final String ID_ERROR_GENERATING_STUBS
        = "KDJE42008-E";
    /**
     * Message：Error generating {0} stubs for bean interface {1}. Reason={2}
     */
    private static final String MESSAGE_ERROR_GENERATING_STUBS_INCLUDE_REASON
        = "Error generating {0} stubs for bean interface {1}. Reason={2}";
    /**
     * リソースID:KDJE42009-E
     */
    private static final String ID_ERROR_COMPILING_SOURCES
        = "KDJE42009-E";
    /**
     * Message：Error compiling container generated java source files. Detail={0}
     */
    private static final String MESSAGE_ERROR_COMPILING_SOURCES_AND_DETAIL
        = "Error compiling container generated java source files. Detail={0}";
    /**
     * リソースID:KDJE42101-I
     */
    private static final String ID_INFORMATION_GENERATED_STUBS
        = "KDJE42101-I";
    /**
     * Message：{0}/{1} stubs are generated.
     */
    private static final String MESSAGE_INFORMATION_GENERATED_STUBS
        = "{0}/{1} stubs are generated.";
    /**
     * リソースID:KDJE42102-W
     */
    private static final String ID_WARNING_RETRY_JAVA2IIOP
        = "KDJE42102-W";
    /**
     * Message：{0} command failed. Length of arguments may be too long.(length={1}) The command is executed again with reduced number of interfaces.
     */
    private static final String MESSAGE_WARNING_RETRY_JAVA2IIOP
        = "{0} command failed. Length of arguments may be too long.(length={1}) "
        + "The command is executed again with reduced number of interfaces.";

    /**
     * リソースID:KDJE22001-I
     */
    private static final String ID_GENERATING_SOURCE
        = "KDJE22001-I";
    /**
     * Message：Generating source. name={0}
     */
    private static final String MESSAGE_GENERATING_SOURCE
        = "Generating source. name={0}";

    /**
     * リソースID:KDJE22002-I
     */
    private static final String ID_LOADING_CLASS
        = "KDJE22002-I";
    /**
     * Message：Loading class. name={0}
     */
    private static final String MESSAGE_LOADING_CLASS
        = "Loading class. name={0}";

    /**
     * リソースID:KDJE22003-I
     */
    private static final String ID_GENERATING_FROM_TEMPLATE
        = "KDJE22003-I";
    /**
     * Message：Generating from template. name={0}
     */
    private static final String MESSAGE_GENERATING_FROM_TEMPLATE
        = "Generating from template. name={0}";

    /**
     * リソースID:KDJE22004-E
     */
    private static final String ID_CHILDPROCESS_ERROR_OUT
        = "KDJE22004-E";

    /**
     * リソースID:KDJE22007-E
     */
    private static final String ID_DIRECTORY_CANNOT_CREATE
        = "KDJE22007-E";
    /**
     * Message：Directory cannot create:{0}
     */
    private static final String MESSAGE_DIRECTORY_CANNOT_CREATE
        = "Directory cannot create:{0}";

    /**
     * リソースID:KDJE22008-E
     */
    private static final String ID_TEMPLATE_CANNOT_FIND
        = "KDJE22008-E";
    /**
     * Message：Template file cannot find:{0}
     */
    private static final String MESSAGE_TEMPLATE_CANNOT_FIND
        = "Template file cannot find:{0}";

    //------------------------------------------------------------
    /**
     * For Test Main Method
     * @param args The command line arguments
     */
    public static void main(String[] args) {

        // Accepts one or two arguments; with none or more than two, only the usage text is printed
        // and nothing is read. The first argument names a file holding a serialized Descriptor.
        if (args.length == 0 || args.length > 2) {
            usage();
            return;
        }

        try {
            ObjectInputStream ois
                = new ObjectInputStream(new FileInputStream(args[0]));
            // The cast fails with ClassCastException unless the file's first object is a
            // Descriptor; that failure, like any other here, ends in the Throwable handler below,
            // which logs it instead of ending the process with an error status.
            Descriptor desc = (Descriptor) ois.readObject();

            // The bean's application is named after the bean: its classes are generated and
            // compiled into apps/<name>/containers of the working directory, against this JVM's
            // class path, where the bean's classes are.
            new File("apps", desc.getName()).mkdirs();
            J2EEApplicationContainer container = new J2EEApplicationContainer(desc.getName(),
                desc.getName(), desc.getName(), 0, 0, ".", null, null, null, null);
            // The output path handed to the compiler is the containers directory itself, so in
            // this mode the compile root and the directory that generated sources are written
            // under are the same place.
            ebc compiler
                = new ebc(desc, container, "", container.getContainersDirectoryName());

            // Generation and compilation run only with a single argument; with a second argument
            // the descriptor is read and the stream closed, and nothing is generated.
            if (args.length == 1) {
                compiler.generateEJBWrappers();
                // The compiler receives a list file rather than file names: one generated source
                // path per line. Only the remote component implementation and the remote home
                // implementation are listed, so local, CMP and join sources written by
                // generateEJBWrappers are not compiled in this mode.
                File sources = File.createTempFile("ebc", ".lst");
                PrintWriter list = new PrintWriter(sources);
                list.println(new File(compiler.containerPath, compiler.getEJBClass().replace('.', File.separatorChar) + ".java"));
                list.println(new File(compiler.containerPath, getEJBHomeImplName(compiler.getBeanName(), compiler.appName).replace('.', File.separatorChar) + ".java"));
                list.close();
                compiler.doCompile(sources);
            }

            ois.close();

        } catch (Throwable t) {
            // Every failure, including a bad argument file, a missing template or a failed
            // compile, is logged together with its stack trace, and main then returns normally.
            ExceptionLog.putCatchTrace(
                                       "Throwable",
                                       t,
                                       "com.elbelio.software.ejb.server.ebc.main",
                                       "com/elbelio/software/ejb/server/ebc.java",
                                       137);
            ExceptionLog.putStackTraceLog(t);
        }
    }

    /**
     * For Test Usage Method
     */
    public static void usage() {
        SysMsgLog.println("Enterprise Bean Compiler v1.0");
        SysMsgLog.println("Usage:");
        SysMsgLog.println("java com.elbelio.software.ejb.server.ebc <deployment descriptor> [jarfile,jarfile,...]");
    }

    /**
     * Get Remote Interface Implementation Class Name
     * @param className Bean Class Name
     * @param appName Application Name
     * @return Class Name
     */
    public static String getEJBObjectImplName(String className, String appName) {
        // For bean class com.x.FooBean and a non-null application name this yields
        // Wrappers.com.x.FooBeanEJBImpl; for a class FooBean in the default package, or with a
        // null appName, just FooBeanEJBImpl.
        String ret = insertContainerPackage(className, appName);
        ret += "EJBImpl";
        return ret;
    }

    /**
     * Get Home Interface Implementation Class Name
     * @param className Bean Class Name
     * @param appName Application Name
     * @return Class Name
     */
    public static String getEJBHomeImplName(String className, String appName) {
        // Same naming rule with suffix HomeImpl: com.x.FooBean becomes
        // Wrappers.com.x.FooBeanHomeImpl. main relies on this name to list the home implementation
        // source it compiles.
        String ret = insertContainerPackage(className, appName);
        ret += "HomeImpl";
        return ret;
    }

    /**
     * Get Local Interface Implementation Class Name
     * @param className Bean Class Name
     * @param appName Application Name
     * @return Class Name
     */
    public static String getEJBLocalObjectImplName(String className, String appName) {
        // Suffix EJBLocalImpl, for example Wrappers.com.x.FooBeanEJBLocalImpl; getEJBLocalClass
        // returns this name for the current bean, and the local component source is written under
        // it.
        String ret = insertContainerPackage(className, appName);
        ret += "EJBLocalImpl";
        return ret;
    }

    /**
     * Get Local Home Interface Implementation Class Name
     * @param className Bean Class Name
     * @param appName Application Name
     * @return Class Name
     */
    public static String getEJBLocalHomeImplName(String className, String appName) {
        // Suffix LocalHomeImpl, for example Wrappers.com.x.FooBeanLocalHomeImpl; the local home
        // source generated in generateEJBWrappers is written under this name.
        String ret = insertContainerPackage(className, appName);
        ret += "LocalHomeImpl";
        return ret;
    }

    /**
     * Get Entity Bean Implementation Class Name
     * @param className Bean Class Name
     * @param appName Application Name
     * @return Class Name
     */
    public static String getCMPEntityBeanImplName(String className, String appName) {
        // Suffix _PM on the abstract CMP bean class, for example Wrappers.com.x.FooBean_PM;
        // getCMPEntityBeanName, and getEntityBeanName under TXOTS, return this name.
        String ret = insertContainerPackage(className, appName);
        ret += "_PM";
        return ret;
    }

    /**
     * Get Entity Bean State Implementation Class Name
     * @param className Bean Class Name
     * @param appName Application Name
     * @return Class Name
     */
    public static String getCMPStateImplName(String className, String appName) {
        // Suffix _PMState, for example Wrappers.com.x.FooBean_PMState; only EJB 2.0 CMP beans get
        // a source file with this name.
        String ret = insertContainerPackage(className, appName);
        ret += "_PMState";
        return ret;
    }

    /**
     * Class Name に対し必要に応じてパッケージ名称を追加します。
     *
     * @param className パッケージ名称を追加する対象のClass名称
     * @param appName アプリケーション名称
     * @return パッケージ名称追加後のClass名称
     */
    private static String insertContainerPackage(String className, String appName) {
        String ret = className;
        // Both conditions must hold: appName is not null and className contains a dot. Example:
        // ("com.x.Foo", "app") gives "Wrappers.com.x.Foo", while ("Foo", "app") and ("com.x.Foo",
        // null) both come back unchanged. A null className throws NullPointerException from
        // indexOf.
        if (appName != null && className.indexOf('.') != -1) {
            ret = WRAPPERS_PREFIX + className;
        }
        return ret;

    }

    /**
     * Constructor.
     * @param container Application Container
     * @param containerClasspath containerClassPath
     * @param outputPath Output Directory
     */
    public ebc(J2EEApplicationContainer container,
               String containerClasspath,
               String outputPath) {
        // Leaves desc, persDesc and cl unset; setEbc must run before any generation method, as the
        // Set-based generateEJBWrappers does for each descriptor it is given.
        init(container, containerClasspath, outputPath);
    }

    /**
     * Constructor.
     * @param desc Bean Descriptor
     * @param container Application Container
     * @param containerClasspath containerClassPath
     * @param outputPath Output Directory
     */
    public ebc(Descriptor desc, J2EEApplicationContainer container,
               String containerClasspath, String outputPath) {
        // init runs first because it fills in the paths and appName that the naming helpers read;
        // setEbc then only takes the descriptor and the class loader.
        init(container, containerClasspath, outputPath);
        setEbc(desc, container);
    }

    /**
     * Initialize.
     * @param container Application Container
     * @param containerClasspath containerClassPath
     * @param outputPath Output Directory
     */
    private void init(J2EEApplicationContainer container,
                      String containerClasspath,
                      String outputPath) {

        // The two properties set below hand the compile class path and the source output directory
        // to the CodeGenerator side through this object.
        codegenProperties = new Properties();
        this.containerPath = container.getContainersDirectoryName(); // コンテナの退避先ディレクトリ
        this.outputPath = outputPath; // java compile時のroot ディレクトリ
        // Class path order is the container class path, then the compile output root, then this
        // JVM's own class path. With containerClasspath "lib/a.jar", outputPath "out" and a Unix
        // path separator the value starts "lib/a.jar:out:". generateStubs passes the same string
        // to java2iiop as -VBJclasspath.
        this.classPath = containerClasspath + File.pathSeparator + this.outputPath
            + File.pathSeparator + System.getProperty("java.class.path");

        codegenProperties.setProperty("ejbserver.codegen.classpath", classPath);
        codegenProperties.setProperty("ejbserver.codegen.output", this.containerPath);

        // Kept for the naming helpers: every generated class name goes through
        // insertContainerPackage with this value, so a null application name means no Wrappers
        // prefix on any generated class.
        this.appName = container.getApplicationName();
    }

    /**
     * Set Descriptor
     *
     * @param desc Descriptor(Session or Entity)
     * @param container Application Container
     */
    public void setEbc(Descriptor desc, J2EEApplicationContainer container) {
        // Each call replaces the bean being generated; generateEJBWrappers(container, descinfos)
        // calls it once per descriptor, so every later callback reads this descriptor until the
        // next call.
        this.desc = desc;

        // Only CMP entity and join descriptors carry a PersistenceDescriptor; for session and BMP
        // descriptors persDesc keeps whatever it held from an earlier call.
        if (this.desc instanceof EjbCMPEntityDescriptor) {
            this.persDesc = ((EjbCMPEntityDescriptor) this.desc).getPersistenceDescriptor();
        } else if (this.desc instanceof JoinObjectDescriptor) {
            this.persDesc = ((JoinObjectDescriptor) this.desc).getPersistenceDescriptor();
        }

        // The application class loader resolves the bean's interfaces, the abstract bean class and
        // the primary key class in generateEJBWrappers and primaryKeyField.
        this.cl = container.getApplicationClassLoader();
    }

    /**
     * Generate IIOP Stubs.
     * @param interfaceNames Interface FQ Name list
     */
    public void generateStubs(List interfaceNames) throws Exception {

        try {
            // Heap sizes for the JVM that java2iiop starts come from system properties, defaulting
            // to 128m and 16m, and end up as the -J-Xmx and -J-Xms options below.
            String maxHeap =
                System.getProperty("vbj.java2iiop.jvm.maxHeapSize", "128m");
            String minHeap =
                System.getProperty("vbj.java2iiop.jvm.minHeapSize", "16m");

            String propImport =
                System.getProperty("vbj.java2iiop.imports");
            List imports;
            // Each comma-separated entry of vbj.java2iiop.imports becomes an option pair after
            // trimming, so "a.b, c.d" yields -import a.b -import c.d; the list is sized for two
            // strings per token. A missing property adds nothing.
            if (propImport == null) {
                imports = new ArrayList(0);
            } else {
                StringTokenizer importList
                    = new StringTokenizer(propImport, ",");
                int importArgSize = importList.countTokens();
                imports = new ArrayList(importArgSize * 2);
                while (importList.hasMoreTokens()) {
                    imports.add("-import");
                    imports.add(importList.nextToken().trim());
                }
            }

            String propAddOptions =
                System.getProperty("vbj.java2iiop.addOptions");
            List addOptions;
            // Entries of vbj.java2iiop.addOptions are passed through one by one after trimming,
            // with no flag before them, and placed after the imports.
            if (propAddOptions == null) {
                addOptions = new ArrayList(0);
            } else {
                StringTokenizer addOptionsList
                    = new StringTokenizer(propAddOptions, ",");
                int addOptionsSize = addOptionsList.countTokens();
                addOptions = new ArrayList(addOptionsSize);
                while (addOptionsList.hasMoreTokens()) {
                    addOptions.add(addOptionsList.nextToken().trim());
                }
            }

            // The fixed part below adds eleven strings: the command, -VBJjavavm and the java path,
            // the two heap options, -htc_prf_trace, -export_all, -root_dir and its path,
            // -VBJclasspath and its value; the capacity counts those plus the import and extra
            // options.
            List commandParams = new ArrayList(11 + imports.size() + addOptions.size());
            // When EJBServer.tpbjHome is set, the command is <tpbjHome>/bin/java2iiop with the
            // platform separator; otherwise the bare command name is used.
            if (EJBServer.tpbjHome != null) {
                commandParams.add(EJBServer.tpbjHome + File.separator + "bin"
                                  + File.separator + JAVA2IIOP_CMD);
            } else {
                commandParams.add(JAVA2IIOP_CMD);
            }
            commandParams.addAll(imports);
            commandParams.addAll(addOptions);
            // The JVM that java2iiop runs is the java binary under this process's java.home.
            commandParams.add("-VBJjavavm");
            commandParams.add(System.getProperty("java.home")
                              + File.separatorChar + "bin"
                              + File.separatorChar + "java");
            commandParams.add("-J-Xmx" + maxHeap);
            commandParams.add("-J-Xms" + minHeap);
            commandParams.add("-htc_prf_trace");
            commandParams.add("-export_all");
            commandParams.add("-root_dir");
            commandParams.add(Util.quotePath(outputPath));
            commandParams.add("-VBJclasspath");
            commandParams.add(Util.quotePath(classPath));

            // Length of the fixed arguments with one space counted after each, which also covers
            // the space before the first interface name. Example: "java2iiop" and "-export_all"
            // give 10 + 12 = 22. This value appears only in the retry warning text.
            int startParamsLength = 0;
            int paramsNum = commandParams.size();
            for (int i = 0; i < paramsNum; i++) {
                startParamsLength += ((String) commandParams.get(i)).length();
                startParamsLength += 1;
            }

            // Length of all interface names joined by single spaces, with no trailing space: names
            // of 10, 12 and 8 characters give 30 + 2 = 32. It is the first batch budget, so the
            // first attempt puts every name on one command line.
            int totalNum = interfaceNames.size();
            int paramsLength = 0;
            for (int i = 0; i < totalNum; i++) {
                paramsLength += ((String) interfaceNames.get(i)).length();
                if (i < totalNum - 1) {
                    paramsLength += 1;
                }
            }

            // Starts the batch run with zero names done; appName fills the bean slot of the stub
            // error message.
            generateStubs(commandParams,
                          startParamsLength,
                          interfaceNames,
                          paramsLength,
                          0,
                          totalNum,
                          appName);
        } catch (LocalDeploymentException le) {
            // LocalDeploymentException from the batch run, including the final stub error, is
            // logged and rethrown as it is; any other exception is converted below into a
            // LocalDeploymentException with ID KDJE43067-E and the exception text.
            ExceptionLog.putCatchTrace(
                                       "LocalDeploymentException",
                                       le,
                                       "com.elbelio.software.ejb.server.ebc.generateStubs",
                                       "com/elbelio/software/ejb/server/ebc.java",
                                       375);
            throw le;
        } catch (Exception e) {
            ExceptionLog.putCatchTrace(
                                       "Exception",
                                       e,
                                       "com.elbelio.software.ejb.server.ebc.generateStubs",
                                       "com/elbelio/software/ejb/server/ebc.java",
                                       378);
            EJBExceptionProcesser.throwLocalDeploymentException(
                                                                "KDJE43067-E",
                                                                new String[] {e.toString()});
        }

    }

    /**
     * Runs java2iiop over interfaceNames in batches whose joined length stays within paramsLength,
     * and calls itself with half the failed batch's length when the tool fails on a batch of more
     * than one name. doneNum and totalNum carry the progress count across those calls, and
     * commandParams is reused unchanged for every batch.
     */
    private void generateStubs(List commandParams,
                               int startParamsLength,
                               List interfaceNames,
                               int paramsLength,
                               int doneNum,
                               int totalNum,
                               String beanName) throws Exception {

        // failed turns false after the first successful batch of this call and is never set back,
        // so only a failure before any success here leads to a retry; a later failure is reported
        // as a stub error.
        boolean failed = true;
        int beanNum = 0;
        int exeParamLength = 0;
        int doing = doneNum;
        // Names not yet generated; each finished batch is removed from it, so on failure it holds
        // the failing batch plus all later names and becomes the input of the retry.
        List nextInterfaceNames = new ArrayList(interfaceNames);

        try {
            List orgInterfaceNames = new ArrayList(interfaceNames);
            List executeInterfaceNames = new ArrayList(interfaceNames.size());
            while (orgInterfaceNames.size() > 0) {
                exeParamLength = 0;
                // i is 0 for the first name, which is always taken, so a single name longer than
                // the budget still gets its own command line and the loop always makes progress.
                int i = 0;
                // 引数長の上限までインタフェース名を詰める (最低1件)
                while (true) {
                    String interfaceName = (String) orgInterfaceNames.get(0);
                    // exeParamLength already includes one space after each chosen name. Example
                    // with budget 21 and names of 10 characters: the first brings it to 11; the
                    // second is checked as 11 + 10 = 21, not over, and brings it to 22; the third
                    // gives 32 and ends the batch with two names.
                    if (i > 0 && exeParamLength + interfaceName.length() > paramsLength) {
                        break;
                    }
                    exeParamLength += interfaceName.length();
                    exeParamLength += 1;
                    executeInterfaceNames.add(interfaceName);
                    orgInterfaceNames.remove(0);

                    if (orgInterfaceNames.size() == 0) {
                        break;
                    }

                    i += 1;
                }

                // Drops the trailing space so exeParamLength is the batch's joined length, 21 in
                // the example above; it goes into the warning text and, halved, becomes the next
                // budget.
                exeParamLength -= 1;
                beanNum = executeInterfaceNames.size();
                List totalParams = new ArrayList(commandParams.size() + beanNum);
                totalParams.addAll(commandParams);
                totalParams.addAll(executeInterfaceNames);
                // cmd[0] is the command path, reused as the name in doStubGenerate's error text.
                String[] cmd = new String[totalParams.size()];
                totalParams.toArray(cmd);
                // if failed, LocalDeploymentException occured
                doStubGenerate(cmd[0], cmd);
                failed = false;

                // doing counts names done across all the recursive calls; the progress message
                // doing/totalNum is logged only when a batch did not hold every name, so a run
                // that succeeds in one batch stays silent.
                doing += beanNum;
                if (beanNum != totalNum) {
                    messageLogger.log(1L,
                                      ID_INFORMATION_GENERATED_STUBS,
                                      MESSAGE_INFORMATION_GENERATED_STUBS,
                                      new Object[] {String.valueOf(doing),
                                                    String.valueOf(totalNum)});
                }

                // Only after success is the batch taken off the retry list, and the batch list is
                // cleared for the next round.
                nextInterfaceNames.removeAll(executeInterfaceNames);
                executeInterfaceNames.clear();
            }

        } catch (LocalDeploymentException e) {

            // A failed batch of two or more names is retried with half its joined length as the
            // new budget, after a warning that reports the full command length; a failed batch of
            // joined length 43 is retried with budget 21. A single failing name, or a failure
            // after an earlier success in this call, ends with KDJE42008-E.
            if (failed && beanNum > 1) {
                messageLogger.log(1L,
                                  ID_WARNING_RETRY_JAVA2IIOP,
                                  MESSAGE_WARNING_RETRY_JAVA2IIOP,
                                  new Object[] {JAVA2IIOP_CMD,
                                                String.valueOf(startParamsLength + exeParamLength)});
                // The retry starts from nextInterfaceNames, so names from successful batches are
                // not run again, and receives doing so the progress count continues where it
                // stopped.
                generateStubs(commandParams,
                              startParamsLength,
                              nextInterfaceNames,
                              exeParamLength / 2,
                              doing,
                              totalNum,
                              beanName);
            } else {
                String[] params = new String[] {"IIOP", beanName, e.toString()};
                messageLogger.log(1L,
                                  ID_ERROR_GENERATING_STUBS,
                                  MESSAGE_ERROR_GENERATING_STUBS_INCLUDE_REASON,
                                  params);
                throw new LocalDeploymentException(
                                                   ID_ERROR_GENERATING_STUBS,
                                                   MESSAGE_ERROR_GENERATING_STUBS_INCLUDE_REASON,
                                                   params);
            }

        }

    }

    /**
     * Generate Container Bean Classes.
     * @param container Application Container
     * @param descinfos List of Descriptors.
     */
    public void generateEJBWrappers(J2EEApplicationContainer container, Set descinfos) throws Exception {
        // Descriptors are processed in the Set's iteration order, each one replacing the shared
        // state through setEbc; the first failure stops the loop, so descriptors after it get no
        // sources.
        try {
            Iterator iter = descinfos.iterator();
            while (iter.hasNext()) {
                Descriptor desc = (Descriptor) iter.next();
                setEbc(desc, container);
                generateEJBWrappers();
            }
        } catch (LocalDeploymentException le) {
            // A LocalDeploymentException keeps its own message ID; any other exception becomes one
            // with ID KDJE43068-E through EJBExceptionProcesser.
            ExceptionLog.putCatchTrace(
                                       "LocalDeploymentException",
                                       le,
                                       "com.elbelio.software.ejb.server.ebc.generateEJBWrappers",
                                       "com/elbelio/software/ejb/server/ebc.java",
                                       499);
            throw le;
        } catch (Exception e) {
            ExceptionLog.putCatchTrace(
                                       "Exception",
                                       e,
                                       "com.elbelio.software.ejb.server.ebc.generateEJBWrappers",
                                       "com/elbelio/software/ejb/server/ebc.java",
                                       502);
            EJBExceptionProcesser.throwLocalDeploymentException(
                                                                "KDJE43068-E",
                                                                new String[] {e.toString()});
        }
    }

    /**
     * Generate bean wrapper for one descriptor.
     */
    private void generateEJBWrappers() throws Exception {

        // -- セッションBeanおよびエンティティBeanの共通ロジック
        if (desc instanceof EjbDescriptor) {
            // The method list is rebuilt for each descriptor from the interfaces' public methods,
            // which include those inherited from EJBHome, EJBObject and their local forms;
            // ejbMethod, createMethod and the other loops filter them later.
            EjbDescriptor des = (EjbDescriptor) desc;

            methodList = new EJBMethodList();
            // Remote InterfaceおよびHome
            if (des.isRemoteInterfacesSupported()) {

                // Get all home interface methods
                Class tmp = cl.loadClass(des.getHomeClassName());
                // Loading throws ClassNotFoundException when the descriptor names a class the
                // application loader cannot find; that aborts this descriptor before any of its
                // files is written.
                methodList.addRemoteHomeMethods(tmp.getMethods());

                // Get all business methods
                tmp = cl.loadClass(des.getRemoteClassName());
                methodList.addRemoteComponentMethods(tmp.getMethods());

            }

            // Local InterfaceおよびLocal Home
            if (des.isLocalInterfacesSupported()) {
                Class tmp = cl.loadClass(des.getLocalHomeClassName());
                methodList.addLocalHomeMethods(tmp.getMethods());

                tmp = cl.loadClass(des.getLocalClassName());
                methodList.addLocalComponentMethods(tmp.getMethods());
            }

        } else {
            // Descriptors that are not EjbDescriptor, such as join objects, get no method list, so
            // the method-based loops must not be used for them.
            methodList = null;
        }

        // entity beanの実装クラス(CMP対応): the entity container runs it only under TXOTS (without
        // it an EJB 1.1 CMP bean runs on its bean class with a persistence manager)
        if (desc instanceof EjbCMPEntityDescriptor && EJBean.TXOTS) {

            EjbCMPEntityDescriptor des = (EjbCMPEntityDescriptor) desc;

            // pClassName is the abstract bean class named by the descriptor, and the generated
            // implementation is named after it with suffix _PM.
            String pClassName = getCMPAbstractName();
            String pImplName
                = getCMPEntityBeanImplName(pClassName, appName);

            //------------------------------------------------------------
            // Generate Entity Bean Implementation Class
            // フィールドの設定
            try {
                // The same steps repeat for every generated class below: set the class name, build
                // the .java path from it under containerPath, create missing directories, open the
                // output, load the class to reflect on where one is needed, then include the
                // template resource.
                setClass(pImplName);
                String outputFile = pImplName.replace('.',
                                                      File.separatorChar)
                    + ".java";
                File output = new File(outputFile);

                maintenanceLogger.log(1L,
                                      ID_GENERATING_SOURCE,
                                      MESSAGE_GENERATING_SOURCE,
                                      new Object[] {outputFile});

                File outfile = new File(containerPath, output.toString());
                File directory = outfile.getParentFile();
                // A parent directory that does not exist and cannot be created raises an
                // IOException, which the catch below turns into KDJE42060-E for this bean.
                if (!directory.exists()) {
                    if (!directory.mkdirs()) {
                        String msg = MessageFormat.format(MESSAGE_DIRECTORY_CANNOT_CREATE,
                                                          new Object[] {directory.getAbsolutePath()});
                        maintenanceLogger.log(1L,
                                              ID_DIRECTORY_CANNOT_CREATE,
                                              msg);
                        throw new IOException(msg);
                    }
                }

                setOutput(outfile);

                maintenanceLogger.log(1L,
                                      ID_LOADING_CLASS,
                                      MESSAGE_LOADING_CLASS,
                                      new Object[] {pClassName});

                // The abstract bean class is loaded through the application loader, not through
                // the loader of this class.
                setGeneratorClass(cl.loadClass(pClassName));
                // the types of the CMP and CMR fields, from the abstract bean's accessors (an EJB
                // 1.1 bean's public fields)
                persDesc.invalidate();
                persDesc.initializeFields(currentClass);

                String templateFileName = null;
                // EJB 1.1 beans use cmp1xbean.jt and all others cmp2xbean.jt; only beans marked
                // EJB 2.0 also get the state class below.
                if (des.isEJB11()) {
                    templateFileName = "cmp1xbean.jt";
                } else {
                    templateFileName = "cmp2xbean.jt";
                }

                maintenanceLogger.log(1L,
                                      ID_GENERATING_FROM_TEMPLATE,
                                      MESSAGE_GENERATING_FROM_TEMPLATE,
                                      new Object[] {templateFileName});

                // Class.getResourceAsStream resolves a bare name relative to this class's package,
                // so every .jt template has to sit in the same package as ebc; a null stream means
                // it is not there.
                InputStream is = getClass().getResourceAsStream(templateFileName);
                if (null == is) {
                    String msg = MessageFormat.format(MESSAGE_TEMPLATE_CANNOT_FIND,
                                                      new Object[] {templateFileName});
                    maintenanceLogger.log(1L,
                                          ID_TEMPLATE_CANNOT_FIND,
                                          msg);
                    throw new IOException(msg);
                }

                include(is);

            } catch (Exception ex) {
                // Any failure while producing this file is logged and rethrown as KDJE42060-E with
                // the abstract class name and the exception text, which stops generation for this
                // descriptor.
                ExceptionLog.putCatchTrace(
                                           "Exception",
                                           ex,
                                           "com.elbelio.software.ejb.server.ebc.generateEJBWrappers",
                                           "com/elbelio/software/ejb/server/ebc.java",
                                           597);
                String[] params = new String[] {pClassName,
                                                ex.toString()};
                messageLogger.log(1L,
                                  ID_EXCEPTION_GENERATING_CMP_ENTITY_IMPL,
                                  MESSAGE_EXCEPTION_GENERATING_CMP_ENTITY_AND_DETAIL,
                                  params);
                throw new LocalDeploymentException(
                                                   ID_EXCEPTION_GENERATING_CMP_ENTITY_IMPL,
                                                   MESSAGE_EXCEPTION_GENERATING_CMP_ENTITY_AND_DETAIL,
                                                   params);
            } finally {
                // The output is closed and cleared whether or not generation succeeded, so no file
                // stays open into the next step; an exception from close is ignored.
                if (null != getOutput()) {
                    try {
                        getOutput().close();
                    } catch (Exception e) {}
                }
                setOutput((PrintWriter) null);
            }

            // The state class is generated only for beans marked EJB 2.0, named with suffix
            // _PMState after the same abstract class.
            if (des.isEJB20()) {

                String pStateImplName
                    = getCMPStateImplName(pClassName, appName);
                // フィールドの設定
                try {
                    setClass(pStateImplName);
                    String outputFile = pStateImplName.replace('.',
                                                               File.separatorChar)
                        + ".java";
                    File output = new File(outputFile);

                    maintenanceLogger.log(1L,
                                          ID_GENERATING_SOURCE,
                                          MESSAGE_GENERATING_SOURCE,
                                          new Object[] {outputFile});

                    File outfile = new File(containerPath, output.toString());
                    File directory = outfile.getParentFile();
                    if (!directory.exists()) {
                        if (!directory.mkdirs()) {
                            String msg = MessageFormat.format(MESSAGE_DIRECTORY_CANNOT_CREATE,
                                                              new Object[] {directory.getAbsolutePath()});
                            maintenanceLogger.log(1L,
                                                  ID_DIRECTORY_CANNOT_CREATE,
                                                  msg);
                            throw new IOException(msg);
                        }
                    }

                    setOutput(outfile);

                    // One template serves the state class of every EJB 2.0 bean, and no class is
                    // loaded for it in this block.
                    String templateFileName = "cmp2xstate.jt";

                    maintenanceLogger.log(1L,
                                          ID_GENERATING_FROM_TEMPLATE,
                                          MESSAGE_GENERATING_FROM_TEMPLATE,
                                          new Object[] {templateFileName});

                    InputStream is = getClass().getResourceAsStream(templateFileName);
                    if (null == is) {
                        String msg = MessageFormat.format(MESSAGE_TEMPLATE_CANNOT_FIND,
                                                          new Object[] {templateFileName});
                        maintenanceLogger.log(1L,
                                              ID_TEMPLATE_CANNOT_FIND,
                                              msg);
                        throw new IOException(msg);
                    }

                    include(is);

                } catch (Exception ex) {
                    // Errors here carry KDJE42061-E but still name the abstract bean class in the
                    // message.
                    ExceptionLog.putCatchTrace(
                                               "Exception",
                                               ex,
                                               "com.elbelio.software.ejb.server.ebc.generateEJBWrappers",
                                               "com/elbelio/software/ejb/server/ebc.java",
                                               662);
                    String[] params = new String[] {pClassName,
                                                    ex.toString()};
                    messageLogger.log(1L,
                                      ID_EXCEPTION_GENERATING_CMP_STATE,
                                      MESSAGE_EXCEPTION_GENERATING_CMP_STATE_AND_DETAIL,
                                      params);
                    throw new LocalDeploymentException(
                                                       ID_EXCEPTION_GENERATING_CMP_STATE,
                                                       MESSAGE_EXCEPTION_GENERATING_CMP_STATE_AND_DETAIL,
                                                       params);
                } finally {
                    if (null != getOutput()) {
                        try {
                            getOutput().close();
                        } catch (Exception e) {}
                    }
                    setOutput((PrintWriter) null);
                }
            }
        }

        // many-to-many join object
        if (desc instanceof JoinObjectDescriptor) {
            // The join class name comes straight from the descriptor, with no Wrappers prefix and
            // no suffix.
            String pClassName = getCMPJoinClassName();
            // フィールドの設定
            try {
                setClass(pClassName);
                String outputFile = pClassName.replace('.', File.separatorChar)
                    + ".java";
                File output = new File(outputFile);

                maintenanceLogger.log(1L,
                                      ID_GENERATING_SOURCE,
                                      MESSAGE_GENERATING_SOURCE,
                                      new Object[] {outputFile});

                File outfile = new File(containerPath, output.toString());
                File directory = outfile.getParentFile();
                if (!directory.exists()) {
                    if (!directory.mkdirs()) {
                        String msg = MessageFormat.format(MESSAGE_DIRECTORY_CANNOT_CREATE,
                                                          new Object[] {directory.getAbsolutePath()});
                        maintenanceLogger.log(1L,
                                              ID_DIRECTORY_CANNOT_CREATE,
                                              msg);
                        throw new IOException(msg);
                    }
                }

                setOutput(outfile);
                // the types of its fields, the keys' of the beans it joins (read before it)
                persDesc.invalidate();
                persDesc.initializeFields(null);

                // One template serves every join object; isManyToMany reads the relationship of
                // this same descriptor.
                String templateFileName = "cmp2xjoin.jt";

                maintenanceLogger.log(1L,
                                      ID_GENERATING_FROM_TEMPLATE,
                                      MESSAGE_GENERATING_FROM_TEMPLATE,
                                      new Object[] {templateFileName});

                InputStream is = getClass().getResourceAsStream(templateFileName);
                if (null == is) {
                    String msg = MessageFormat.format(MESSAGE_TEMPLATE_CANNOT_FIND,
                                                      new Object[] {templateFileName});
                    maintenanceLogger.log(1L,
                                          ID_TEMPLATE_CANNOT_FIND,
                                          msg);
                    throw new IOException(msg);
                }

                include(is);

            } catch (Exception ex) {
                // Join errors carry KDJE42062-E and the join class name.
                ExceptionLog.putCatchTrace(
                                           "Exception",
                                           ex,
                                           "com.elbelio.software.ejb.server.ebc.generateEJBWrappers",
                                           "com/elbelio/software/ejb/server/ebc.java",
                                           730);
                String[] params = new String[] {pClassName,
                                                ex.toString()};
                messageLogger.log(1L,
                                  ID_EXCEPTION_GENERATING_CMP_JOIN,
                                  MESSAGE_EXCEPTION_GENERATING_CMP_JOIN_AND_DETAIL,
                                  params);
                throw new LocalDeploymentException(
                                                   ID_EXCEPTION_GENERATING_CMP_JOIN,
                                                   MESSAGE_EXCEPTION_GENERATING_CMP_JOIN_AND_DETAIL,
                                                   params);
            } finally {
                if (null != getOutput()) {
                    try {
                        getOutput().close();
                    } catch (Exception e) {}
                }
                setOutput((PrintWriter) null);
            }
        }

        // コンポーネントおよびホームインタフェースの実装クラス
        if (desc instanceof EjbDescriptor) {

            EjbDescriptor des = (EjbDescriptor) desc;

            // All four interface implementations are named after the bean class, not after the
            // interface, for example Wrappers.com.x.FooBeanEJBLocalImpl and
            // Wrappers.com.x.FooBeanLocalHomeImpl.
            String beanClassName = getBeanName();

            // Local Component Interface implementation
            if (des.isLocalInterfacesSupported()) {
                // Local sources are written before remote ones, and within each pair the component
                // implementation comes before the home implementation.
                String homeIFName   = getLocalHomeInterfaceName();
                String localIFName  = getLocalInterfaceName();
                String homeImplName = getEJBLocalHomeImplName(beanClassName, appName);
                String beanImplName = getEJBLocalObjectImplName(beanClassName, appName);

                // Generate local component interface implementation
                try {
                    setClass(beanImplName);
                    String outputFile = beanImplName
                        .replace('.', File.separatorChar) + ".java";
                    File output = new File(outputFile);

                    maintenanceLogger.log(1L,
                                          ID_GENERATING_SOURCE,
                                          MESSAGE_GENERATING_SOURCE,
                                          new Object[] {outputFile});

                    File outfile = new File(containerPath, output.toString());
                    File directory = outfile.getParentFile();
                    if (!directory.exists()) {
                        if (!directory.mkdirs()) {
                            String msg = MessageFormat.format(MESSAGE_DIRECTORY_CANNOT_CREATE,
                                                              new Object[] {directory.getAbsolutePath()});
                            maintenanceLogger.log(1L,
                                                  ID_DIRECTORY_CANNOT_CREATE,
                                                  msg);
                            throw new IOException(msg);
                        }
                    }

                    setOutput(outfile);

                    maintenanceLogger.log(1L,
                                          ID_LOADING_CLASS,
                                          MESSAGE_LOADING_CLASS,
                                          new Object[] {localIFName});

                    // The class loaded here is the local component interface; the bean class
                    // itself is not loaded for any of the four interface implementations.
                    setGeneratorClass(cl.loadClass(localIFName));

                    String templateFileName = null;

                    // Stateless and stateful session beans get their own templates. An entity bean
                    // uses elocalbean.jt for container-managed persistence or when
                    // EntityEJBean.BMP_TEMPLATE_BACKCOMPATI is set, and nolockelocalbean.jt
                    // otherwise. Any descriptor that is not a session descriptor is cast to
                    // EjbEntityDescriptor here.
                    if (desc instanceof EjbSessionDescriptor) {

                        if (((EjbSessionDescriptor) desc).isStateless()) {
                            templateFileName = "slslocalbean.jt";
                        } else {
                            templateFileName = "sfslocalbean.jt";
                        }
                    } else {
                        // The comparison with "Container" is case-sensitive, and a null
                        // persistence type simply does not match.
                        if ("Container".equals(((EjbEntityDescriptor) desc).getPersistenceType())
                            || EntityEJBean.BMP_TEMPLATE_BACKCOMPATI) {
                            templateFileName = "elocalbean.jt";
                        } else {
                            templateFileName = "nolockelocalbean.jt";
                        }
                    }

                    maintenanceLogger.log(1L,
                                          ID_GENERATING_FROM_TEMPLATE,
                                          MESSAGE_GENERATING_FROM_TEMPLATE,
                                          new Object[] {templateFileName});

                    InputStream is = getClass().getResourceAsStream(templateFileName);
                    if (null == is) {
                        String msg = MessageFormat.format(MESSAGE_TEMPLATE_CANNOT_FIND,
                                                          new Object[] {templateFileName});
                        maintenanceLogger.log(1L,
                                              ID_TEMPLATE_CANNOT_FIND,
                                              msg);
                        throw new IOException(msg);
                    }

                    include(is);

                } catch (Exception ex) {
                    // Local component errors carry KDJE42058-E with the bean class name.
                    ExceptionLog.putCatchTrace(
                                               "Exception",
                                               ex,
                                               "com.elbelio.software.ejb.server.ebc.generateEJBWrappers",
                                               "com/elbelio/software/ejb/server/ebc.java",
                                               826);
                    String[] params = new String[] {beanClassName,
                                                    ex.toString()};
                    messageLogger.log(1L,
                                      ID_EXCEPTION_GENERATING_LOCAL_IMPL,
                                      MESSAGE_EXCEPTION_GENERATING_LOCAL_AND_DETAIL,
                                      params);
                    throw new LocalDeploymentException(
                                                       ID_EXCEPTION_GENERATING_LOCAL_IMPL,
                                                       MESSAGE_EXCEPTION_GENERATING_LOCAL_AND_DETAIL,
                                                       params);
                } finally {
                    if (null != getOutput()) {
                        try {
                            getOutput().close();
                        } catch (Exception e) {}
                    }
                    setOutput((PrintWriter) null);
                }

                // Generate local home interface implementation
                try {
                    setClass(homeImplName);
                    String outputFile = homeImplName
                        .replace('.', File.separatorChar) + ".java";
                    File output = new File(outputFile);

                    maintenanceLogger.log(1L,
                                          ID_GENERATING_SOURCE,
                                          MESSAGE_GENERATING_SOURCE,
                                          new Object[] {outputFile});

                    File outfile = new File(containerPath, output.toString());
                    File directory = outfile.getParentFile();
                    if (!directory.exists()) {
                        if (!directory.mkdirs()) {
                            String msg = MessageFormat.format(MESSAGE_DIRECTORY_CANNOT_CREATE,
                                                              new Object[] {directory.getAbsolutePath()});
                            maintenanceLogger.log(1L,
                                                  ID_DIRECTORY_CANNOT_CREATE,
                                                  msg);
                            throw new IOException(msg);
                        }
                    }

                    setOutput(outfile);

                    maintenanceLogger.log(1L,
                                          ID_LOADING_CLASS,
                                          MESSAGE_LOADING_CLASS,
                                          new Object[] {homeIFName});

                    // The local home interface is loaded here; entity beans of either persistence
                    // type share elocalhome.jt.
                    setGeneratorClass(cl.loadClass(homeIFName));

                    String templateFileName = null;

                    if (desc instanceof EjbSessionDescriptor) {

                        if (((EjbSessionDescriptor) desc).isStateless()) {
                            templateFileName = "slslocalhome.jt";
                        } else {
                            templateFileName = "sfslocalhome.jt";
                        }
                    } else {
                        templateFileName = "elocalhome.jt";
                    }

                    maintenanceLogger.log(1L,
                                          ID_GENERATING_FROM_TEMPLATE,
                                          MESSAGE_GENERATING_FROM_TEMPLATE,
                                          new Object[] {templateFileName});

                    InputStream is = getClass().getResourceAsStream(templateFileName);
                    if (null == is) {
                        String msg = MessageFormat.format(MESSAGE_TEMPLATE_CANNOT_FIND,
                                                          new Object[] {templateFileName});
                        maintenanceLogger.log(1L,
                                              ID_TEMPLATE_CANNOT_FIND,
                                              msg);
                        throw new IOException(msg);
                    }

                    include(is);

                } catch (Exception ex) {
                    // Local home errors carry KDJE42059-E with the bean class name.
                    ExceptionLog.putCatchTrace(
                                               "Exception",
                                               ex,
                                               "com.elbelio.software.ejb.server.ebc.generateEJBWrappers",
                                               "com/elbelio/software/ejb/server/ebc.java",
                                               904);
                    String[] params = new String[] {beanClassName,
                                                    ex.toString()};
                    messageLogger.log(1L,
                                      ID_EXCEPTION_GENERATING_LOCALHOME_IMPL,
                                      MESSAGE_EXCEPTION_GENERATING_LOCALHOME_AND_DETAIL,
                                      params);
                    throw new LocalDeploymentException(
                                                       ID_EXCEPTION_GENERATING_LOCALHOME_IMPL,
                                                       MESSAGE_EXCEPTION_GENERATING_LOCALHOME_AND_DETAIL,
                                                       params);
                } finally {
                    if (null != getOutput()) {
                        try {
                            getOutput().close();
                        } catch (Exception e) {}
                    }
                    setOutput((PrintWriter) null);
                }
            }

            // Remote Interface
            if (des.isRemoteInterfacesSupported()) {

                String homeIFName   = getHomeInterfaceName();
                String IFName  = getRemoteInterfaceName();
                // The remote side mirrors the local one with remote names, such as
                // Wrappers.com.x.FooBeanHomeImpl and Wrappers.com.x.FooBeanEJBImpl, the two
                // sources that main compiles.
                String homeImplName = getEJBHomeImplName(beanClassName, appName);
                String beanImplName = getEJBObjectImplName(beanClassName, appName);

                // Generate remote bean implementation
                try {
                    setClass(beanImplName);
                    String outputFile = beanImplName
                        .replace('.', File.separatorChar) + ".java";
                    File output = new File(outputFile);

                    maintenanceLogger.log(1L,
                                          ID_GENERATING_SOURCE,
                                          MESSAGE_GENERATING_SOURCE,
                                          new Object[] {outputFile});

                    File outfile = new File(containerPath, output.toString());
                    File directory = outfile.getParentFile();
                    if (!directory.exists()) {
                        if (!directory.mkdirs()) {
                            String msg = MessageFormat.format(MESSAGE_DIRECTORY_CANNOT_CREATE,
                                                              new Object[] {directory.getAbsolutePath()});
                            maintenanceLogger.log(1L,
                                                  ID_DIRECTORY_CANNOT_CREATE,
                                                  msg);
                            throw new IOException(msg);
                        }
                    }

                    setOutput(outfile);

                    maintenanceLogger.log(1L,
                                          ID_LOADING_CLASS,
                                          MESSAGE_LOADING_CLASS,
                                          new Object[] {IFName});

                    setGeneratorClass(cl.loadClass(IFName));

                    String templateFileName = null;

                    // Same selection as in the local case: slsbean.jt or sfsbean.jt for sessions,
                    // ebean.jt for CMP entities or when BMP_TEMPLATE_BACKCOMPATI is set, and
                    // nolockebean.jt for other entities.
                    if (desc instanceof EjbSessionDescriptor) {

                        if (((EjbSessionDescriptor) desc).isStateless()) {
                            templateFileName = "slsbean.jt";
                        } else {
                            templateFileName = "sfsbean.jt";
                        }
                    } else {
                        if ("Container".equals(((EjbEntityDescriptor) desc).getPersistenceType())
                            || EntityEJBean.BMP_TEMPLATE_BACKCOMPATI) {
                            templateFileName = "ebean.jt";
                        } else {
                            templateFileName = "nolockebean.jt";
                        }
                    }

                    maintenanceLogger.log(1L,
                                          ID_GENERATING_FROM_TEMPLATE,
                                          MESSAGE_GENERATING_FROM_TEMPLATE,
                                          new Object[] {templateFileName});

                    InputStream is = getClass().getResourceAsStream(templateFileName);
                    if (null == is) {
                        String msg = MessageFormat.format(MESSAGE_TEMPLATE_CANNOT_FIND,
                                                          new Object[] {templateFileName});
                        maintenanceLogger.log(1L,
                                              ID_TEMPLATE_CANNOT_FIND,
                                              msg);
                        throw new IOException(msg);
                    }

                    include(is);

                } catch (Exception ex) {
                    // Remote component errors carry KDJE42006-E with the bean class name.
                    ExceptionLog.putCatchTrace(
                                               "Exception",
                                               ex,
                                               "com.elbelio.software.ejb.server.ebc.generateEJBWrappers",
                                               "com/elbelio/software/ejb/server/ebc.java",
                                               994);
                    String[] params = new String[] {beanClassName,
                                                    ex.toString()};
                    messageLogger.log(1L,
                                      ID_EXCEPTION_GENERATING_REMOTE_IMPL,
                                      MESSAGE_EXCEPTION_GENERATING_REMOTE_AND_DETAIL,
                                      params);
                    throw new LocalDeploymentException(
                                                       ID_EXCEPTION_GENERATING_REMOTE_IMPL,
                                                       MESSAGE_EXCEPTION_GENERATING_REMOTE_AND_DETAIL,
                                                       params);
                } finally {
                    if (null != getOutput()) {
                        try {
                            getOutput().close();
                        } catch (Exception e) {}
                    }
                    setOutput((PrintWriter) null);
                }

                // Generate remote interface home implementation
                try {
                    setClass(homeImplName);
                    String outputFile = homeImplName
                        .replace('.', File.separatorChar) + ".java";
                    File output = new File(outputFile);

                    maintenanceLogger.log(1L,
                                          ID_GENERATING_SOURCE,
                                          MESSAGE_GENERATING_SOURCE,
                                          new Object[] {outputFile});

                    File outfile = new File(containerPath, output.toString());
                    File directory = outfile.getParentFile();
                    if (!directory.exists()) {
                        if (!directory.mkdirs()) {
                            String msg = MessageFormat.format(MESSAGE_DIRECTORY_CANNOT_CREATE,
                                                              new Object[] {directory.getAbsolutePath()});
                            maintenanceLogger.log(1L,
                                                  ID_DIRECTORY_CANNOT_CREATE,
                                                  msg);
                            throw new IOException(msg);
                        }
                    }

                    setOutput(outfile);

                    maintenanceLogger.log(1L,
                                          ID_LOADING_CLASS,
                                          MESSAGE_LOADING_CLASS,
                                          new Object[] {homeIFName});

                    setGeneratorClass(cl.loadClass(homeIFName));

                    String templateFileName = null;

                    if (desc instanceof EjbSessionDescriptor) {

                        if (((EjbSessionDescriptor) desc).isStateless()) {
                            templateFileName = "slshome.jt";
                        } else {
                            templateFileName = "sfshome.jt";
                        }
                    } else {
                        // Every entity bean uses ehome.jt for its remote home, whatever its
                        // persistence type.
                        templateFileName = "ehome.jt";
                    }

                    maintenanceLogger.log(1L,
                                          ID_GENERATING_FROM_TEMPLATE,
                                          MESSAGE_GENERATING_FROM_TEMPLATE,
                                          new Object[] {templateFileName});

                    InputStream is = getClass().getResourceAsStream(templateFileName);
                    if (null == is) {
                        String msg = MessageFormat.format(MESSAGE_TEMPLATE_CANNOT_FIND,
                                                          new Object[] {templateFileName});
                        maintenanceLogger.log(1L,
                                              ID_TEMPLATE_CANNOT_FIND,
                                              msg);
                        throw new IOException(msg);
                    }

                    include(is);

                } catch (Exception ex) {
                    // Remote home errors carry KDJE42007-E; sources written before a failure stay
                    // on disk, since nothing here deletes them.
                    ExceptionLog.putCatchTrace(
                                               "Exception",
                                               ex,
                                               "com.elbelio.software.ejb.server.ebc.generateEJBWrappers",
                                               "com/elbelio/software/ejb/server/ebc.java",
                                               1070);
                    String[] params = new String[] {beanClassName,
                                                    ex.toString()};
                    messageLogger.log(1L,
                                      ID_EXCEPTION_GENERATING_HOME_IMPL,
                                      MESSAGE_EXCEPTION_GENERATING_HOME_AND_DETAIL,
                                      params);
                    throw new LocalDeploymentException(
                                                       ID_EXCEPTION_GENERATING_HOME_IMPL,
                                                       MESSAGE_EXCEPTION_GENERATING_HOME_AND_DETAIL,
                                                       params);
                } finally {
                    if (null != getOutput()) {
                        try {
                            getOutput().close();
                        } catch (Exception e) {}
                    }
                    setOutput((PrintWriter) null);
                }
            }
        }
    }

    /**
     * Execute Stub Generator command.
     *
     * @param cmdName java2iiop command name
     * @param cmd java2iiop command line parameter(include command name)
     */
    private void doStubGenerate(String cmdName, String[] cmd)
        throws Exception {

        // Both output streams of the child process are captured in one in-memory buffer through
        // the same PrintStream; the text is kept only when something was written.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        RunExternal rexec = new RunExternal(cmd, ps, ps);
        int exitVal = rexec.exec();

        String message = null;
        if (baos.size() > 0) {
            message = baos.toString();
        }
        ps.close();

        // Only the exit code decides failure, and output after a zero exit is dropped. The detail
        // reads "<command> returned code=1 message=[<output>]". The LocalDeploymentException
        // thrown here is what the batch loop in generateStubs catches to shrink a batch and retry.
        if (exitVal != 0) {
            message = cmdName + " returned code=" + exitVal
                + (message != null ? " message=[" + message + "]" : "");

            maintenanceLogger.log(1L,
                                  ID_CHILDPROCESS_ERROR_OUT,
                                  message);
            throw new LocalDeploymentException(
                                               "KDJE42126-E",
                                               "An attempt to execute an external program has failed. Details = {0}",
                                               new String[] {message});
        }
    }

    /**
     * Compile Generated Source.
     * @param sources Source Path Names
     */
    public void doCompile(File sources) throws Exception {

        try {
            // ファイルを直接操作しているものがあるのでクローズ
            if (getOutput() != null) {
                getOutput().close();
            }

            // compile is given the list file and a stream over this buffer; any text written there
            // becomes part of the error detail when the exit code is not zero.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(baos);

            // 自動生成プログラムをコンパイルします。
            int exitVal = compile(sources, ps);

            String message = null;
            if (baos.size() > 0) {
                message = baos.toString();
            }
            ps.close();

            // A non-zero exit is reported twice, as KDJE42009-E in the message log and as the raw
            // text in the maintenance log, and then thrown; example detail: "Compiler returned
            // code=1 message=[<output>]".
            if (exitVal != 0) {
                message = "Compiler returned code=" + exitVal
                    + (message != null ? " message=[" + message + "]" : "");
                String[] params = new String[] {message};
                messageLogger.log(1L,
                                  ID_ERROR_COMPILING_SOURCES,
                                  MESSAGE_ERROR_COMPILING_SOURCES_AND_DETAIL,
                                  params);
                maintenanceLogger.log(1L,
                                      ID_CHILDPROCESS_ERROR_OUT,
                                      message);
                throw new LocalDeploymentException(
                                                   ID_ERROR_COMPILING_SOURCES,
                                                   MESSAGE_ERROR_COMPILING_SOURCES_AND_DETAIL,
                                                   params);
            }

        } catch (LocalDeploymentException le) {
            // As in the other entry points, LocalDeploymentException passes through unchanged and
            // any other exception becomes KDJE43069-E.
            ExceptionLog.putCatchTrace(
                                       "LocalDeploymentException",
                                       le,
                                       "com.elbelio.software.ejb.server.ebc.doCompile",
                                       "com/elbelio/software/ejb/server/ebc.java",
                                       1148);
            throw le;
        } catch (Exception e) {
            ExceptionLog.putCatchTrace(
                                       "Exception",
                                       e,
                                       "com.elbelio.software.ejb.server.ebc.doCompile",
                                       "com/elbelio/software/ejb/server/ebc.java",
                                       1151);
            EJBExceptionProcesser.throwLocalDeploymentException(
                                                                "KDJE43069-E",
                                                                new String[] {e.toString()});
        }
    }

    /**
     * Alias of getRemoteInterfaceName; the cast to EjbDescriptor throws ClassCastException while
     * the current descriptor is a join object.
     */
    public String interfaceName() {
        return getRemoteInterfaceName();
    }

    public String getRemoteInterfaceName() {
        return ((EjbDescriptor) desc).getRemoteClassName();
    }

    /**
     * homeName and homeInterfaceName are both aliases of getHomeInterfaceName and return the same
     * value.
     */
    public String homeName() {
        return getHomeInterfaceName();
    }
    public String homeInterfaceName() {
        return getHomeInterfaceName();
    }
    public String getHomeInterfaceName() {
        return ((EjbDescriptor) desc).getHomeClassName();
    }

    public String localInterfaceName() {
        return getLocalInterfaceName();
    }

    /**
     * Returns the descriptor's local component class name; createLocalMethod and
     * findSingleLocalMethod compare method return types against it.
     */
    public String getLocalInterfaceName() {
        return ((EjbDescriptor) desc).getLocalClassName();
    }

    public String localHomeName() {
        return getLocalHomeInterfaceName();
    }
    public String localHomeInterfaceName() {
        return getLocalHomeInterfaceName();
    }
    public String getLocalHomeInterfaceName() {
        return ((EjbDescriptor) desc).getLocalHomeClassName();
    }

    /**
     * The bean class name, from which all four interface implementation names are built.
     */
    public String getBeanName() {
        return ((EjbDescriptor) desc).getEjbClassName();
    }

    public String beanName() {
        return getBeanName();
    }
    /**
     * Under TXOTS a CMP entity maps to the generated _PM class, so this returns a name such as
     * Wrappers.com.x.FooBean_PM; in every other case, BMP and session beans included, it returns
     * the bean class itself. The condition is the same one that decides whether the _PM source is
     * generated.
     */
    public String getEntityBeanName() {

        // abstract persistenceに対応
        if ((desc instanceof EjbCMPEntityDescriptor)
            && EJBean.TXOTS) {
            return getCMPEntityBeanName();
        } else {
            return getBeanName();
        }
    }

    public String entityBeanName() {
        return getEntityBeanName();
    }

    /**
     * Returns the EJB name from the descriptor, not a class name.
     */
    public String getBeanHomeName() {
        return ((EjbDescriptor) desc).getEjbName();
    }
    /**
     * Name of the generated remote component implementation; main uses it to list that source for
     * compilation.
     */
    public String getEJBClass() {
        return getEJBObjectImplName(getBeanName(), appName);
    }

    /**
     * generateされるEJBObjectのクラスを取得します。
     *
     * @return Bean Class Name
     */
    public String ejbClass() {
        return getEJBClass();
    }

    public String getEJBLocalClass() {
        return getEJBLocalObjectImplName(getBeanName(), appName);
    }
    public String ejbLocalClass() {
        return getEJBLocalClass();
    }

    /**
     * CMF(コンテナ管理フィールド)を持つ抽象クラス(AbstractBean.java)名を取得します。
     * @return CMP Persistent Class Name
     */
    public String CMPAbstractName() {
        return getCMPAbstractName();
    }

    /**
     * CMF(コンテナ管理フィールド)を持つ抽象クラス(AbstractBean.java)名を取得します。
     * @return CMP Persistent Class Name
     */
    public String getCMPAbstractName() {
        // Valid only for CMP entity descriptors; any other descriptor fails the cast with
        // ClassCastException.
        return ((EjbCMPEntityDescriptor) desc).getEjbClassName();
    }

    public String CMPEntityBeanName() {
        return getCMPEntityBeanName();
    }

    /**
     * generateされるCMPのEntitybeanのクラスを取得します。
     *
     * @return CMP Entity Bean Class Name
     */
    public String getCMPEntityBeanName() {
        return getCMPEntityBeanImplName(getCMPAbstractName(), appName);
    }

    public String CMPStateClassName() {
        return getCMPStateClassName();
    }

    /**
     * generateされるCMP State Class名を取得します。
     * @return CMP State Class Name
     */
    public String getCMPStateClassName() {
        return getCMPStateImplName(getCMPAbstractName(), appName);
    }

    public String CMPJoinClassName() {
        return getCMPJoinClassName();
    }

    /**
     * CMP Join Classのクラス名を取得します。
     * @return CMP Join Class Name
     */
    public String getCMPJoinClassName() {
        // The join class name is used exactly as the descriptor gives it, with no Wrappers
        // package.
        return ((JoinObjectDescriptor) desc).getJoinObjectClass();
    }

    //------------------------------------------------------------
    public String getMethodIndex() {
        // currentMethodIndex as decimal text, for example "4" or "-4"; it only has meaning while
        // one of the method loops below has set it.
        return (new Integer(currentMethodIndex)).toString();
    }
    public String methodIndex() {
        return getMethodIndex();
    }
    /**
     * Walks the remote component methods; the method at position i gets index i + 1 + H, where H
     * is the number of remote home methods, so with 3 home methods the first component method is
     * 4. Methods declared by EJBObject or EJBLocalObject themselves are skipped but still use up
     * an index, so indexes stay tied to array positions.
     */
    public void ejbMethod(String template) throws Exception {

        // -- セッションBeanおよびエンティティBeanの共通ロジック
        Method[] rCompMethods = methodList.getRemoteComponentMethods();
        // 返すindexはRemote Home method数を加えたものにする
        int remoteHomeMethodLength = methodList.countRemoteHomeMethods();
        for (int i = 0; i < rCompMethods.length; i++) {
            this.currentMethod = rCompMethods[i];
            this.currentMethodIndex = createRemoteMethodIndex(i, remoteHomeMethodLength);

            // Converts the method to absence of implementation.
            // なお、EJBObject／EJBLocalObject由来メソッドは除外
            if (!currentMethod.getDeclaringClass().equals(EJBObject.class)
                && !currentMethod.getDeclaringClass().equals(EJBLocalObject.class)) {
                generate("<method>" + template + "</method>");
            }
        }
        // Reset after the loop, so methods that read currentMethod fail with NullPointerException
        // until another loop sets it again.
        currentMethod = null;
    }

    /**
     * Local counterpart of ejbMethod with negative indexes: -(i + 1) - H with H local home
     * methods, so with 3 local home methods the first local component method is -4 and remote and
     * local numbers never overlap.
     */
    public void ejbLocalMethod(String template) throws Exception {

        // -- セッションBeanおよびエンティティBeanの共通ロジック
        Method[] lCompMethods = methodList.getLocalComponentMethods();
        // 返すindexはLocal Home method数を加えたものにする
        int localHomeMethodLength = methodList.countLocalHomeMethods();
        for (int i = 0; i < lCompMethods.length; i++) {
            this.currentMethod = lCompMethods[i];
            this.currentMethodIndex = createLocalMethodIndex(i, localHomeMethodLength);

            // Converts the method to absence of implementation.
            // なお、EJBObject／EJBLocalObject由来メソッドは除外
            if (!currentMethod.getDeclaringClass().equals(EJBObject.class)
                && !currentMethod.getDeclaringClass().equals(EJBLocalObject.class)) {
                generate("<method>" + template + "</method>");
            }
        }
        currentMethod = null;
    }

    /**
     * Emits only a no-argument remove returning void, with the same remote index formula as
     * ejbMethod, so it carries the same index ejbMethod gives that array position.
     */
    public void removeMethod(String template) throws Exception {

        Method[] rCompMethods = methodList.getRemoteComponentMethods();
        // 返すindexはRemote Home method数を加えたものにする
        int remoteHomeMethodLength = methodList.countRemoteHomeMethods();
        for (int i = 0; i < rCompMethods.length; i++) {
            this.currentMethod = rCompMethods[i];
            this.currentMethodIndex = createRemoteMethodIndex(i, remoteHomeMethodLength);

            // remoteメソッドのうち、削除するメソッドのみに出力範囲をしぼる
            if (currentMethod.getName().equals("remove")
                && currentMethod.getParameterTypes().length == 0
                && currentMethod.getReturnType().getName().equals("void")) {
                generate("<method>" + template + "</method>");
            }
        }
        currentMethod = null;
    }

    /**
     * Same remove filter over the local component methods, with the negative local indexes.
     */
    public void removeLocalMethod(String template) throws Exception {

        Method[] lCompMethods = methodList.getLocalComponentMethods();
        // 返すindexはLocal Home method数を加えたものにする
        int remoteHomeMethodLength = methodList.countLocalHomeMethods();
        for (int i = 0; i < lCompMethods.length; i++) {
            this.currentMethod = lCompMethods[i];
            this.currentMethodIndex = createLocalMethodIndex(i, remoteHomeMethodLength);

            // localメソッドのうち、削除するメソッドのみに出力範囲をしぼる
            if (currentMethod.getName().equals("remove")
                && currentMethod.getParameterTypes().length == 0
                && currentMethod.getReturnType().getName().equals("void")) {
                generate("<method>" + template + "</method>");
            }
        }
        currentMethod = null;
    }

    /**
     * Remote home methods get indexes 1, 2, 3 by position. A method is emitted when its name
     * starts with create and it returns the remote interface itself; a create method with any
     * other return type is left out.
     */
    public void createMethod(String template) {

        Method[] rHomeMethods = methodList.getRemoteHomeMethods();
        for (int i = 0; i < rHomeMethods.length; i++) {
            this.currentMethod = rHomeMethods[i];
            this.currentMethodIndex = createRemoteMethodIndex(i, 0);

            // Filter out the create methods from the other Home methods
            if (currentMethod.getName().startsWith("create") &&
                currentMethod.getReturnType().getName().equals(
                                                               getRemoteInterfaceName())) {
                generate("<method>" + template + "</method>");
            }
        }
        currentMethod = null;
    }

    /**
     * Local create methods: index -(i + 1), emitted only when the method returns the local
     * interface.
     */
    public void createLocalMethod(String template) {

        Method[] lHomeMethods = methodList.getLocalHomeMethods();
        for (int i = 0; i < lHomeMethods.length; i++) {
            this.currentMethod = lHomeMethods[i];
            this.currentMethodIndex = createLocalMethodIndex(i, 0);

            // Filter out the create methods from the other Home methods
            if (currentMethod.getName().startsWith("create") &&
                currentMethod.getReturnType().getName().equals(
                                                               getLocalInterfaceName())) {
                generate("<method>" + template + "</method>");
            }
        }
        currentMethod = null;
    }

    /**
     * Single-object finders: names starting with find whose return type is exactly the remote
     * interface.
     */
    public void findSingleMethod(String template) {

        Method[] rHomeMethods = methodList.getRemoteHomeMethods();
        for (int i = 0; i < rHomeMethods.length; i++) {
            this.currentMethod = rHomeMethods[i];
            this.currentMethodIndex = createRemoteMethodIndex(i, 0);

            // Generate remote interface
            if (currentMethod.getName().startsWith("find") &&
                currentMethod.getReturnType().getName().equals(
                                                               getRemoteInterfaceName())) {
                generate("<method>" + template + "</method>");
            }
        }
        currentMethod = null;
    }

    /**
     * Local single-object finders, whose return type is exactly the local interface.
     */
    public void findSingleLocalMethod(String template) {

        Method[] lHomeMethods = methodList.getLocalHomeMethods();
        for (int i = 0; i < lHomeMethods.length; i++) {
            this.currentMethod = lHomeMethods[i];
            this.currentMethodIndex = createLocalMethodIndex(i, 0);

            // Generate local interface(Single Find)
            if (currentMethod.getName().startsWith("find") &&
                currentMethod.getReturnType().getName().equals(
                                                               getLocalInterfaceName())) {
                generate("<method>" + template + "</method>");
            }
        }
        currentMethod = null;
    }

    /**
     * Finders whose return type name is exactly java.util.Enumeration; a finder declared with a
     * subtype or another collection type is not picked up here.
     */
    public void findEnumMethod(String template) {

        Method[] rHomeMethods = methodList.getRemoteHomeMethods();
        for (int i = 0; i < rHomeMethods.length; i++) {
            this.currentMethod = rHomeMethods[i];
            this.currentMethodIndex = createRemoteMethodIndex(i, 0);

            // Generate remote interface
            if (currentMethod.getName().startsWith("find") &&
                currentMethod.getReturnType().getName().equals(
                                                               Enumeration.class.getName())) {
                generate("<method>" + template + "</method>");
            }
        }
        currentMethod = null;
    }

    public void findEnumLocalMethod(String template) {

        Method[] lHomeMethods = methodList.getLocalHomeMethods();
        for (int i = 0; i < lHomeMethods.length; i++) {
            this.currentMethod = lHomeMethods[i];
            this.currentMethodIndex = createLocalMethodIndex(i, 0);

            // Generate local interface(Enum Find)
            if (currentMethod.getName().startsWith("find") &&
                currentMethod.getReturnType().getName().equals(
                                                               Enumeration.class.getName())) {
                generate("<method>" + template + "</method>");
            }
        }
        currentMethod = null;
    }

    /**
     * Finders whose return type name is exactly java.util.Collection; findEnumMethod covers the
     * Enumeration case.
     */
    public void findCollectMethod(String template) {

        Method[] rHomeMethods = methodList.getRemoteHomeMethods();
        for (int i = 0; i < rHomeMethods.length; i++) {
            this.currentMethod = rHomeMethods[i];
            this.currentMethodIndex = createRemoteMethodIndex(i, 0);
            // Generate remote interface
            if (currentMethod.getName().startsWith("find") &&
                currentMethod.getReturnType().getName().equals(
                                                               Collection.class.getName())) {
                generate("<method>" + template + "</method>");
            }
        }
        currentMethod = null;
    }

    public void findCollectLocalMethod(String template) {

        Method[] lHomeMethods = methodList.getLocalHomeMethods();
        for (int i = 0; i < lHomeMethods.length; i++) {
            this.currentMethod = lHomeMethods[i];
            this.currentMethodIndex = createLocalMethodIndex(i, 0);

            // Generate local interface(Collect Find)
            if (currentMethod.getName().startsWith("find") &&
                currentMethod.getReturnType().getName().equals(
                                                               Collection.class.getName())) {
                generate("<method>" + template + "</method>");
            }
        }
        currentMethod = null;
    }

    /**
     * Home business methods: every remote home method except those declared by EJBHome or
     * EJBLocalHome and any whose name starts with create or find. For such a method named total,
     * homeMethodName gives ejbHomeTotal.
     */
    public void homeMethod(String template) {

        Method[] rHomeMethods = methodList.getRemoteHomeMethods();
        for (int i = 0; i < rHomeMethods.length; i++) {
            this.currentMethod = rHomeMethods[i];
            this.currentMethodIndex = createRemoteMethodIndex(i, 0);

            if (		// Converts home methods to absence of implementation.
                // なお、EJBHome／EJBLocalHome由来メソッドは除外
                !currentMethod.getDeclaringClass().equals(EJBHome.class)
                && !currentMethod.getDeclaringClass().equals(EJBLocalHome.class)
                && // Create and Find methods don't need bodies
                !currentMethod.getName().startsWith("create") && !currentMethod.getName().startsWith(
                                                                                                     "find")) {
                generate("<method>" + template + "</method>");
            }
        }
        currentMethod = null;
    }

    /**
     * Generate Local Home Interface Method
     * @param template Local Home Interface Method Template
     */
    public void homeLocalMethod(String template) {

        // Same exclusions as homeMethod, over the local home methods and with negative local
        // indexes.
        Method[] lHomeMethods = methodList.getLocalHomeMethods();
        for (int i = 0; i < lHomeMethods.length; i++) {
            this.currentMethod = lHomeMethods[i];
            this.currentMethodIndex = createLocalMethodIndex(i, 0);

            if (		// Converts home methods to absence of implementation.
                // なお、EJBHome／EJBLocalHome由来メソッドは除外
                !currentMethod.getDeclaringClass().equals(EJBHome.class)
                && !currentMethod.getDeclaringClass().equals(EJBLocalHome.class)
                && // Create and Find methods don't need bodies
                !currentMethod.getName().startsWith("create") && !currentMethod.getName().startsWith(
                                                                                                     "find")) {
                generate("<method>" + template + "</method>");
            }
        }
        currentMethod = null;
    }

    // Entity Bean Only
    public void setEntityContextMethod(String template) throws Exception {

        // getMethod finds only a public setEntityContext(EntityContext) on currentClass, inherited
        // ones included, and throws NoSuchMethodException otherwise; currentMethodIndex is left as
        // it was.
        currentMethod = currentClass.getMethod("setEntityContext", new Class[] {
            EntityContext.class});
        generate("<method>" + template + "</method>");
        currentMethod = null;
    }

    // Entity Bean Only
    public void unsetEntityContextMethod(String template) throws Exception {

        // Same lookup for a public no-argument unsetEntityContext, with the same
        // NoSuchMethodException when absent.
        currentMethod = currentClass.getMethod("unsetEntityContext", new Class[0]);
        generate("<method>" + template + "</method>");
        currentMethod = null;
    }

    /**
     * Create the ejbCreate methods.
     */
    public void ejbCreateMethod(String template)
        throws Exception {

        Method[] rHomeMethods = methodList.getRemoteHomeMethods();
        Method[] lHomeMethods = methodList.getLocalHomeMethods();
        // Merges remote and local home methods by signature key, the name plus each parameter type
        // name after a colon, for example create:java.lang.String:int; a local method with the
        // same key replaces the remote entry.
        Map homeMethods = new HashMap();
        for (int i = 0; i < rHomeMethods.length; i++) {
            String key = rHomeMethods[i].getName();
            Class[] pType = rHomeMethods[i].getParameterTypes();
            for (int j = 0; j < pType.length; j++) {
                // Keys use Class.getName, so array parameters appear in JVM form, such as
                // [Ljava.lang.String;, on both sides of the match.
                key += ":" + pType[j].getName();
            }
            homeMethods.put(key, rHomeMethods[i]);
        }
        for (int i = 0; i < lHomeMethods.length; i++) {
            String key = lHomeMethods[i].getName();
            Class[] pType = lHomeMethods[i].getParameterTypes();
            for (int j = 0; j < pType.length; j++) {
                key += ":" + pType[j].getName();
            }
            homeMethods.put(key, lHomeMethods[i]);
        }

        Method[] methods = currentClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            currentMethod = methods[i];

            // Each public ejbCreate method is turned into the home name it serves: "c" plus the
            // name after its first four characters, so ejbCreateFoo(int) gives key createFoo:int.
            // Only bean methods with a matching home create method are emitted, and
            // currentMethodIndex is not set in this loop.
            if (currentMethod.getName().startsWith("ejbCreate")) {
                // Create mapping of create methods to ejbCreate methods
                StringBuffer buf = new StringBuffer();
                buf.append('c');
                buf.append(currentMethod.getName().substring(4));
                String key = buf.toString();
                Class[] pType = currentMethod.getParameterTypes();
                for (int j = 0; j < pType.length; j++) {
                    key += ":" + pType[j].getName();
                }
                if (null != homeMethods.get(key)) {
                    generate("<method>" + template + "</method>");
                }
            }
        }
        currentMethod = null;
    }

    /**
     * Create the ejbPostCreate methods.
     */
    public void ejbPostCreateMethod(String template)
        throws Exception {

        Method[] rHomeMethods = methodList.getRemoteHomeMethods();
        Method[] lHomeMethods = methodList.getLocalHomeMethods();
        Map homeMethods = new HashMap();
        for (int i = 0; i < rHomeMethods.length; i++) {
            String key = rHomeMethods[i].getName();
            Class[] pType = rHomeMethods[i].getParameterTypes();
            for (int j = 0; j < pType.length; j++) {
                key += ":" + pType[j].getName();
            }
            homeMethods.put(key, rHomeMethods[i]);
        }
        for (int i = 0; i < lHomeMethods.length; i++) {
            String key = lHomeMethods[i].getName();
            Class[] pType = lHomeMethods[i].getParameterTypes();
            for (int j = 0; j < pType.length; j++) {
                key += ":" + pType[j].getName();
            }
            homeMethods.put(key, lHomeMethods[i]);
        }

        Method[] methods = currentClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            currentMethod = methods[i];

            // Same mapping with the first eight characters dropped: ejbPostCreateFoo(int) becomes
            // createFoo:int, so post-create methods are matched against the same home create
            // methods.
            if (currentMethod.getName().startsWith("ejbPostCreate")) {

                // Create mapping of create methods to ejbPostCreate methods
                StringBuffer buf = new StringBuffer();
                buf.append('c');
                buf.append(currentMethod.getName().substring(8));
                String key = buf.toString();
                Class[] pType = currentMethod.getParameterTypes();
                for (int j = 0; j < pType.length; j++) {
                    key += ":" + pType[j].getName();
                }
                if (null != homeMethods.get(key)) {
                    generate("<method>" + template + "</method>");
                }
            }
        }
        currentMethod = null;
    }

    /**
     * Create the ejbRemove call out method.
     */
    public void ejbRemoveMethod(String template)
        throws Exception {
        // Looks up the public no-argument ejbRemove on the current class; a missing method throws
        // NoSuchMethodException out of this call.
        currentMethod = currentClass.getMethod("ejbRemove", new Class[0]);
        generate("<method>" + template + "</method>");
        currentMethod = null;
    }

    /**
     * Create the ejbLoad call out method.
     */
    public void ejbLoadMethod(String template)
        throws Exception {
        // Same lookup for a public no-argument ejbLoad.
        currentMethod = currentClass.getMethod("ejbLoad", new Class[0]);
        generate("<method>" + template + "</method>");
        currentMethod = null;
    }

    /**
     * Create the ejbStore call out method.
     */
    public void ejbStoreMethod(String template)
        throws Exception {
        // Same lookup for a public no-argument ejbStore.
        currentMethod = currentClass.getMethod("ejbStore", new Class[0]);
        generate("<method>" + template + "</method>");
        currentMethod = null;
    }

    /**
     * Create the ejbSelect methods
     */
    public void ejbSelectMethod(String template)
        throws Exception {

        // ejbSelect methods come from the current class's public methods, and currentMethodIndex
        // is the position in that getMethods array, whose order reflection does not fix.
        Method[] methods = currentClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            this.currentMethod = methods[i];
            this.currentMethodIndex = i;
            if (currentMethod.getName().startsWith("ejbSelect")) {
                generate("<method>" + template + "</method>");
            }
        }
        currentMethod = null;
    }

    /**
     * Create the ejbFind METHODS
     */
    public void ejbFindMethod(String template)
        throws Exception {

        Method[] rHomeMethods = methodList.getRemoteHomeMethods();
        Method[] lHomeMethods = methodList.getLocalHomeMethods();
        // The merged map gives each finder signature once, even when the remote and local homes
        // both declare it.
        Map homeMethods = new HashMap();
        for (int i = 0; i < rHomeMethods.length; i++) {
            String key = rHomeMethods[i].getName();
            Class[] pType = rHomeMethods[i].getParameterTypes();
            for (int j = 0; j < pType.length; j++) {
                key += ":" + pType[j].getName();
            }
            homeMethods.put(key, rHomeMethods[i]);
        }
        for (int i = 0; i < lHomeMethods.length; i++) {
            String key = lHomeMethods[i].getName();
            Class[] pType = lHomeMethods[i].getParameterTypes();
            for (int j = 0; j < pType.length; j++) {
                key += ":" + pType[j].getName();
            }
            homeMethods.put(key, lHomeMethods[i]);
        }

        // Iteration follows the HashMap, so finders come out in no fixed order; findByPrimaryKey
        // is left out, and currentMethodIndex is not updated here.
        for (Iterator i = homeMethods.values().iterator(); i.hasNext();) {
            currentMethod = (Method) i.next();

            if (!currentMethod.getName().equals("findByPrimaryKey") &&
                currentMethod.getName().startsWith("find")) {

                generate("<method>" + template + "</method>");
            }
        }
        currentMethod = null;
    }

    /**
     * Returns the method name of the bean's create method
     */
    public String createMethodName() {
        // Prefixes ejb and capitalizes the first letter of currentMethod's name: create becomes
        // ejbCreate and createFoo becomes ejbCreateFoo.
        StringBuffer strBfr = new StringBuffer();
        strBfr.append("ejb");
        strBfr.append(Character.toUpperCase(currentMethod.getName().charAt(0)));
        strBfr.append(currentMethod.getName().substring(1));
        return strBfr.toString();
    }

    /**
     * Returns the method name of the bean's postCreate method
     */
    public String postCreateMethodName() {
        // createFoo becomes ejbPostCreateFoo.
        StringBuffer strBfr = new StringBuffer();
        strBfr.append("ejbPost");
        strBfr.append(Character.toUpperCase(currentMethod.getName().charAt(0)));
        strBfr.append(currentMethod.getName().substring(1));
        return strBfr.toString();
    }

    /**
     * Returns the method name of the bean's find method
     */
    public String findMethodName() {
        // findByName becomes ejbFindByName.
        StringBuffer strBfr = new StringBuffer();
        strBfr.append("ejb");
        strBfr.append(Character.toUpperCase(currentMethod.getName().charAt(0)));
        strBfr.append(currentMethod.getName().substring(1));
        return strBfr.toString();
    }

    public String homeMethodName() {
        // total becomes ejbHomeTotal; it reads currentMethod, so it only works while a home method
        // loop has set one.
        StringBuffer strBfr = new StringBuffer();
        strBfr.append("ejbHome");
        strBfr.append(Character.toUpperCase(currentMethod.getName().charAt(0)));
        strBfr.append(currentMethod.getName().substring(1));
        return strBfr.toString();
    }

    public String getMethodName() {
        // Builds the accessor name from paramName, which the field loops below set: name becomes
        // getName. An empty paramName throws StringIndexOutOfBoundsException.
        StringBuffer strBfr = new StringBuffer();
        strBfr.append("get");
        strBfr.append(Character.toUpperCase(paramName.charAt(0)));
        strBfr.append(paramName.substring(1));
        return strBfr.toString();
    }

    public String setMethodName() {
        // name becomes setName, under the same rule as getMethodName.
        StringBuffer strBfr = new StringBuffer();
        strBfr.append("set");
        strBfr.append(Character.toUpperCase(paramName.charAt(0)));
        strBfr.append(paramName.substring(1));
        return strBfr.toString();
    }

    public String methodDeclaringClass() {
        // Fully qualified name of the type that declared currentMethod, which for an inherited
        // interface method is the super interface.
        return this.currentMethod.getDeclaringClass().getName();
    }

    public String ejbFinderReturnType() {
        // Finders returning the remote or local interface map to the primary key class, for
        // example com.x.FooKey; finders returning Enumeration or Collection keep that type.
        // returnType is state inherited from CodeGenerator.
        if (this.returnType.equals(getRemoteInterfaceName())
            || this.returnType.equals(getLocalInterfaceName())) {
            return getPrimaryKeyClassName();
        } else {
            return this.returnType;
        }
    }

    /**
     * Returns the number of parameters to the method
     */
    public String paramLength() {
        Object ret = null;
        // Parameter count of currentMethod as text, for example "2".
        int temp = currentMethod.getParameterTypes().length;
        return Integer.toString(temp);
    }

    /**
     * BMP専用
     */
    public void isBMP(String template) {
        // Every descriptor that is not a CMP entity counts as BMP here, session and join
        // descriptors included.
        if (!(desc instanceof EjbCMPEntityDescriptor)) {
            generate(template);
        }
    }

    /**
     * CMP専用
     */
    public void isCMP(String template) {
        if (desc instanceof EjbCMPEntityDescriptor) {
            generate(template);
        }
    }

    /**
     * CMP 1.x専用
     */
    public void isCMP1x(String template) {
        // Emits only for CMP entities marked EJB 1.1.
        if ((desc instanceof EjbCMPEntityDescriptor)) {
            if (((EjbCMPEntityDescriptor) desc).isEJB11()) {
                generate(template);
            }
        }
    }

    /**
     * CMP 2.x専用
     */
    public void isCMP2x(String template) {
        // Emits only for CMP entities marked EJB 2.0; a descriptor with neither flag set passes
        // neither isCMP1x nor isCMP2x.
        if ((desc instanceof EjbCMPEntityDescriptor)
            && ((EjbCMPEntityDescriptor) desc).isEJB20()) {
            generate(template);
        }
    }

    /**
     * 単一のプライマリキーの場合の処理
     */
    public void isSingleKey(String template) {
        // A non-null primary key field descriptor means a single field is the key; isCompositeKey
        // emits in exactly the opposite case, so for a CMP descriptor one of the two always emits.
        if (((EjbCMPEntityDescriptor) desc).getPrimaryKeyFieldDesc() != null) {
            generate(template);
        }
    }

    /**
     * 複合キーの場合の処理
     */
    public void isCompositeKey(String template) {
        if (((EjbCMPEntityDescriptor) desc).getPrimaryKeyFieldDesc() == null) {
            generate(template);
        }
    }

    /**
     * currentFieldがPrimaryKey用だった場合の処理
     */
    public void isPrimaryKey(String template) {
        // isFieldPrimaryKey is true only during a CMPGetterSetter iteration for a key field; it is
        // reset after each field.
        if (isFieldPrimaryKey) {
            generate(template);
        }
    }

    /**
     * currentFieldがPrimaryKey用ではない場合の処理
     */
    public void isNotPrimaryKey(String template) {
        if (!isFieldPrimaryKey) {
            generate(template);
        }
    }

    /**
     * m:nのリレーション用処理
     */
    public void isManyToMany(String template) {
        // Casts to JoinObjectDescriptor, so it only works while a join descriptor is current.
        if (((JoinObjectDescriptor) desc).getRelationshipDesc().isManyMany()) {
            generate(template);
        }
    }

    /**
     * 複数のフィールドを持つプライマリキーの処理
     * @param template 複数フィールドを持つプライマリキー用Template
     */
    public void primaryKeyField(String template) {
        try {
            // Loads the primary key class through the application loader and walks its public
            // fields, inherited public ones included; static fields are skipped, but pkField still
            // ends on the last field seen.
            Field[] fields = cl
                .loadClass(((EjbEntityDescriptor) desc).getPrimaryKeyClassName())
                .getFields();
            for (int i = 0; i < fields.length; i++) {
                pkField = fields[i];
                if (!Modifier.isStatic(fields[i].getModifiers())) {
                    generate(template);
                }
            }
        } catch (Exception e) {
            // A failure is logged and printed to standard error but not rethrown, so output for
            // this call stops where it failed while generation carries on.
            ExceptionLog.putCatchTrace(
                                       "Exception",
                                       e,
                                       "com.elbelio.software.ejb.server.ebc.primaryKeyField",
                                       "com/elbelio/software/ejb/server/ebc.java",
                                       2043);
            System.err.println(e);
        }
    }

    /**
     * 単一のプライマリキーのフィールド名称を取得します。
     * @return primary key Name
     */
    public String singlePrimaryKeyFieldName() {
        // Name of the single key field; for a composite key the field descriptor is null and this
        // throws NullPointerException.
        return ((EjbCMPEntityDescriptor) desc).getPrimaryKeyFieldDesc().getName();
    }

    /**
     * Primary Key Nameを取得します。
     * @return primary key Name
     */
    public String primaryKeyFieldName() {
        // Name of the field set by the current primaryKeyField iteration.
        return this.pkField.getName();
    }

    /**
     * Primary Key Classの名称を取得します。
     * @return primary key Class Name
     */
    public String primaryKeyClassName() {
        return getPrimaryKeyClassName();
    }

    /**
     * Primary Key Classの名称を取得します。
     * @return primary key Class Name
     */
    public String getPrimaryKeyClassName() {
        return ((EjbEntityDescriptor) desc).getPrimaryKeyClassName();
    }

    public void primaryKeyType(String template) {
        String pKeyType
            = ((EjbEntityDescriptor) desc).getPrimaryKeyClassName();
        // A primitive key type is replaced by its wrapper: int gives java.lang.Integer. A class
        // name such as java.lang.Integer is not a key in the map and is used as it is.
        String primitiveType = (String) primitives.getProperty(pKeyType);
        if (primitiveType != null) {
            generate(primitiveType + template);
        } else {
            generate(pKeyType + template);
        }
    }

    // Entity Bean Only
    public void primaryKeyConstructorArg(String template) {
        String pKeyType
            = ((EjbEntityDescriptor) desc).getPrimaryKeyClassName();
        // Each numeric key type, boxed or primitive, gets a zero literal before the template: int
        // gives 0, short gives (short)0, byte gives (byte)0, char gives '0' and boolean gives
        // false. Any other key class gets no prefix.
        if (pKeyType.equals(Integer.class.getName())
            || pKeyType.equals(int.class.getName())) {
            generate("0" + template);
        } else if (pKeyType.equals(Float.class.getName())
                   || pKeyType.equals(float.class.getName())) {
            generate("0" + template);
        } else if (pKeyType.equals(Double.class.getName())
                   || pKeyType.equals(double.class.getName())) {
            generate("0" + template);
        } else if (pKeyType.equals(Short.class.getName())
                   || pKeyType.equals(short.class.getName())) {
            generate("(short)0" + template);
        } else if (pKeyType.equals(Boolean.class.getName())
                   || pKeyType.equals(boolean.class.getName())) {
            generate("false" + template);
        } else if (pKeyType.equals(Long.class.getName())
                   || pKeyType.equals(long.class.getName())) {
            generate("0" + template);
        } else if (pKeyType.equals(Character.class.getName())
                   || pKeyType.equals(char.class.getName())) {
            generate("'0'" + template);
        } else if (pKeyType.equals(Byte.class.getName())
                   || pKeyType.equals(byte.class.getName())) {
            generate("(byte)0" + template);
        } else {
            generate(template);
        }
    }

    public void CMPGetterSetter(String template) {
        // Emits one block per CMP field, skipping fields tied to a relationship (relatedName set).
        // paramValue is the index in the full field array, so skipped fields leave gaps: fields a,
        // b (related) and c give 0 and 2.
        PersistentFieldInfo[] fields = this.persDesc.getPersistentFieldInfo();
        PersistentFieldInfo[] pkfields = this.persDesc.getPkeyFieldInfo();

        for (int i = 0; i < fields.length; i++) {
            //CMRに連携しているフィールドは除外
            if (fields[i].relatedName == null) {
                //primary keyに含まれるフィールドか判定
                for (int j = 0; j < pkfields.length; j++) {
                    // A field counts as a key field when its name equals the name of any primary
                    // key field; the search ends at the first match.
                    if (fields[i].name.equals(pkfields[j].name)) {
                        this.isFieldPrimaryKey = true;
                        break;
                    }
                }

                this.paramType = getTypeName(fields[i].type);
                this.paramName = fields[i].name;
                this.paramValue = Integer.toString(i);
                generate(template);
            }

            // Reset after every field, related or not, so the flag never carries over to the next
            // field.
            this.isFieldPrimaryKey = false;
        }
    }

    //---------- CMR に関するノード出力
    public void CMRGetterSetter(String template) {
        CMRFieldInfo[] fields = this.persDesc.getCMRFieldInfo();

        // Only entries whose role defines a CMR field are emitted; paramValue is again the array
        // index, gaps included.
        for (int i = 0; i < fields.length; i++) {

            // CMRとして定義されていないフィールドを処理対象外とします。
            if (fields[i].role.getCMRField() != null) {
                this.paramType = getTypeName(fields[i].type);
                this.paramName = fields[i].name;
                this.paramValue = Integer.toString(i);
                generate(template);
            }
        }
    }

    //---------- フィールドのリストを出力する。
    public void PersistentFieldInfo(String template) {
        PersistentFieldInfo[] fields = this.persDesc.getPersistentFieldInfo();
        // primary key未指定の場合は自動生成キーを先頭に出力する
        int ii = 0;
        // Without a declared primary key, a generated key named __PMPrimaryKey of type
        // java.lang.Long is emitted first with index 0, and the loop below then starts at 1, so
        // fields[0] is not emitted and every emitted field's paramValue equals its array index.
        if (!this.persDesc.primaryKeyIsSpecified()) {
            this.paramType = "java.lang.Long";
            this.paramName = "__PMPrimaryKey";
            this.paramValue = Integer.toString(ii++);
            generate(template);
        }

        for (int i = ii; i < fields.length; i++) {
            this.paramType = getTypeName(fields[i].type);
            this.paramName = fields[i].name;
            this.paramValue = Integer.toString(i);
            generate(template);
        }
    }

    //---------- フィールドのリストを出力する。
    public void CMRFieldInfo(String template) {
        // Unlike CMRGetterSetter, every CMR entry is emitted, whether or not its role defines a
        // CMR field.
        CMRFieldInfo[] fields = this.persDesc.getCMRFieldInfo();
        for (int i = 0; i < fields.length; i++) {
            this.paramType = getTypeName(fields[i].type);
            this.paramName = fields[i].name;
            this.paramValue = Integer.toString(i);
            generate(template);
        }
    }

    /**
     * For a primitive paramType the text is wrapped in a wrapper constructor call: with paramType
     * int and text value, the output is new java.lang.Integer(value). Other types pass the text
     * through. The prefix and closing parenthesis go straight to out, while the inner text goes
     * through generate.
     */
    public void objectify(String str) {
        // primitive型はラッパークラスでくるんで出力します。
        if (primitives.getProperty(paramType) != null) {
            this.out.print("new " + primitives.getProperty(paramType) + "(");
            generate(str);
            this.out.print(")");

            // Object型の場合は、文字列をそのまま出力します。
        } else {
            generate(str);
        }
    }

    /**
     * primitiveなオブジェクトを取得します。
     * @return primitive objects
     */
    public String primitiveObject() {
        // Wrapper class name for a primitive returnType, such as java.lang.Long for long; null for
        // reference types.
        return (String) primitives.getProperty(returnType);
    }

    /**
     * Create ejb method index for local component method.
     * @param index Index.
     * @param ex Index Expand Size.
     * @return Index.
     */
    static int createLocalMethodIndex(int index, int ex) {
        // Local indexes are negative and start at -1: index 0 with 2 home methods gives -3.
        // Together with the remote form, no index is ever zero.
        return -1 * (index + 1) - ex;
    }

    /**
     * Create ejb method index for remote component method.
     * @param index Index.
     * @param ex Index Expand Size.
     * @return Index.
     */
    static int createRemoteMethodIndex(int index, int ex) {
        // Remote indexes start at 1: index 0 with 2 home methods gives 3, so the home methods take
        // 1 and 2 and the component methods follow them.
        return index + 1 + ex;
    }

}
