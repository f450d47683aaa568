/*
 * Builds the directory layout for extracted modules and writes their deployment descriptors to
 * disk. saveDeploymentDescriptors gathers each EJB JAR's and WAR's descriptor targets from
 * appJarServer and the module's fileinfo.properties, and reads an optional runtime descriptor. It
 * then installs a class loader over the extract and library paths, raises older module versions,
 * and saves application.xml plus each module's descriptor and annotations file. getComponentRoot
 * picks a free directory under extractPath for a module path and creates it. It records every
 * directory it reaches in filesUnderRoot so later calls avoid them, and getIncrementedDir supplies
 * numbered names. The protected fields are read here but never set, so they must be filled before
 * these methods run.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleArchivist;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.ApplicationDirectory;
import com.elbelio.software.ejb.tools.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class Extracter {
    
    //Saving as Extaracted
    protected JarServer appJarServer;
    /**
     * Base directory to which a WAR's cfg URL path is appended to locate its web.xml target.
     */
    protected String httpRootPath;
    /**
     * Root of the extraction tree. getComponentRoot strips it from absolute paths by length, so it
     * must match the leading text of File.getAbsolutePath() exactly.
     */
    protected String extractPath;
    /**
     * Replaced by the result of openRuntimeXml when a runtime descriptor exists; its archivist
     * writes every descriptor saved below.
     */
    protected Application application;
    
    //Extracting
    protected static final int TYPE_EJBJAR = 1;
    /**
     * Only these codes, paired with a matching extension, get the "_jar"/"_war" suffix attempt in
     * getComponentRoot; anything else goes straight to numbering.
     */
    protected static final int TYPE_WAR = 2;
    
    /**
     * Filled lazily on the first getComponentRoot call with every absolute file under extractPath,
     * then grown with each directory that method walks through. getIncrementedDir is only reached
     * after that fill, so it never sees null.
     */
    private Set<File> filesUnderRoot;
    
    /**
     *
     * expand先からapplication.xml等のデプロイ記述子ファイルがある
     * ディレクトリにデプロイ記述子を保存する
     * @throws LocalDeploymentException
     */
    protected void saveDeploymentDescriptors() throws LocalDeploymentException {
        // Every failure, checked or not, is caught below and converted into a
        // LocalDeploymentException.
        try {
            // Keys in all four maps are the module's original name from fileinfo.properties. The
            // first map of each kind points at the descriptor under the code base or HTTP root,
            // the other at its copy under the extract path. The same key later goes to
            // getEjbBundleByUri/getWebBundleDescriptorByUri, so it must equal the module URI known
            // to application.
            Map<String, File> ejbJarDestMap = new HashMap<String, File>();
            Map<String, File> webJarDestMap = new HashMap<String, File>();
            Map<String, File> ejbJarHitachiDestMap = new HashMap<String, File>();
            Map<String, File> webJarHitachiDestMap = new HashMap<String, File>();
            // Class path for the DescriptorClassLoader: EJB extract directories, library JAR
            // extract directories and referenced library paths. WAR directories are not added.
            Vector<URL> urlList = new Vector<URL>();
            File codeBaseDir = appJarServer.getCodeBaseDir();
            File applicationXmlFile = new File(codeBaseDir, "application.xml");
            //EXTRACT先のディレクトリをURLListに追加する
            
            //EJB-JAR
            for(JarDescriptor jarDescriptor : appJarServer.getEJBJars()) {
                // Example: ID "3" gives codeBase/ejbjars/3/ejb-jar.xml, with fileinfo.properties
                // read from codeBase/ejbjars/3.
                String ejbJarID = "ejbjars" + File.separator + jarDescriptor.getID();
                String destPath = ejbJarID+File.separator+"ejb-jar.xml";
                File ejbJarDestFile = new File(codeBaseDir, destPath);
                File ejbJarDirFile = ejbJarDestFile.getParentFile();
                File fileinfoFile = new File(ejbJarDirFile,"fileinfo.properties");
                FileInfoProperties properties = new FileInfoProperties(fileinfoFile);
                String ejbJarOriginalName = properties.getOriginalName(jarDescriptor.getID());
                ejbJarDestMap.put(ejbJarOriginalName, ejbJarDestFile);
                //Hitachi
                String extractPath = properties.getExtractPath();
                
                // Second target is the module's own extract path plus EJBJARXML_DESTINATION, with
                // '/' converted to the platform separator.
                String ejbJarHitachiPath = extractPath+File.separator;
                ejbJarHitachiPath += ApplicationDirectory.EJBJARXML_DESTINATION;
                ejbJarHitachiPath = ejbJarHitachiPath.replace('/', File.separatorChar);
                ejbJarHitachiDestMap.put(ejbJarOriginalName, new File(ejbJarHitachiPath));
                
                // Each EJB extract directory becomes a loader URL so descriptor handling can see
                // that module's classes.
                urlList.add(new File(extractPath).toURI().toURL());
            }
            
            //WAR
            for(JarDescriptor jarDescriptor : appJarServer.getWarJars()) {
                // The WAR target is httpRootPath plus the cfg URL's path; that file's parent
                // directory holds the fileinfo.properties consulted next.
                String cofgPath = jarDescriptor.getCfgURL().getPath();
                String destPath = httpRootPath+File.separator+cofgPath;
                destPath.replace('/', File.separatorChar);
                File webJarDestFile = new File(destPath);
                File webJarDirFile = webJarDestFile.getParentFile();
                File fileinfoFile = new File(webJarDirFile,"fileinfo.properties");
                FileInfoProperties properties = new FileInfoProperties(fileinfoFile);
                String webJarOriginalName = properties.getOriginalName(jarDescriptor.getID());
                webJarDestMap.put(webJarOriginalName, webJarDestFile);
                
                //Hitachi
                String extractPath = properties.getExtractPath();
                
                String webJarHitachiPath = extractPath+File.separator;
                webJarHitachiPath += ApplicationDirectory.WEBXML_DESTINATION;
                webJarHitachiPath = webJarHitachiPath.replace('/', File.separatorChar);
                webJarHitachiDestMap.put(webJarOriginalName, new File(webJarHitachiPath));
            }
            
            //LIB-JAR
            for(JarDescriptor jarDescriptor: appJarServer.getLibJars()) {
                // Library JARs contribute only class path entries, no descriptors.
                String extractPath = jarDescriptor.getExtractPath();
                urlList.add(new File(extractPath).toURI().toURL());
            }

            //EAR
            File hitachiDDDestFile = new File(codeBaseDir, "hitachi-j2ee-app.xml");
            // The runtime descriptor is optional; without it, application is kept unchanged and no
            // referenced libraries are added.
            if(hitachiDDDestFile.exists()) {
                //openRuntimeXmlにapplicationを渡して実行時記述子を読み込む
                application = ApplicationArchivist.openRuntimeXml(hitachiDDDestFile, application);
                Vector refs = application.getRefLibrariesPath();
                int len = refs.size();
                for(int i = 0 ; i < len ; i++) {
                    String refLibPath = (String)refs.elementAt(i);
                    urlList.add(new File(refLibPath).toURI().toURL());
                }
            }
            
            // The loader is built only after every URL is collected, and set on the archivist
            // before any save call below.
            URL[] urls = (URL[])urlList.toArray(new URL[urlList.size()]);
            
            DescriptorClassLoader descriptorClassLoader = new DescriptorClassLoader(urls);
            application.getApplicationArchivist().setClassLoader(descriptorClassLoader);
            
            //Setting ApplicationVersion 1.4
            application.setApplicationVersion("Application 1.4");
            
            // EJB 1.1 bundles are relabelled "EJB 2.x" and WEB 2.2 bundles "WEB 2.3" before
            // saving, so the descriptors written afterwards carry the raised versions.
            Set ejbSet = application.getEjbBundleDescriptors();
            Iterator iter = ejbSet.iterator();
            while(iter.hasNext()) {
                EjbBundleDescriptor ejb = (EjbBundleDescriptor)iter.next();
                if(ejb.isEJB11()) {
                    ejb.setEJBVersion("EJB 2.x");
                }
            }
            
            Set webSet = application.getWebBundleDescriptors();
            iter = webSet.iterator();
            while(iter.hasNext()) {
                WebBundleDescriptor web = (WebBundleDescriptor)iter.next();
                if(web.isWEB22()) {
                    web.setWEBVersion("WEB 2.3");
                }
            }
            
            ApplicationArchivist appArchivist = application.getApplicationArchivist();
            // application.xml is written into the code base, then copied to META-INF under the
            // extractPath field; the per-loop extractPath locals are out of scope here.
            appArchivist.saveApplicationXml(applicationXmlFile);
            
            File metaInfDir = new File(extractPath, "META-INF");
            File resValue = new File(metaInfDir,
                "application.xml");
            FileUtil.copy(applicationXmlFile, resValue);
            
            //EJB-JAR
            Set<String> ejbJarKeys = ejbJarDestMap.keySet();
            Iterator<String> ejbJarKeysIterator = ejbJarKeys.iterator();
            while(ejbJarKeysIterator.hasNext()) {
                String uri = ejbJarKeysIterator.next();
                File current = (File)ejbJarDestMap.get(uri);
                EjbBundleDescriptor ejbBundle = application.getEjbBundleByUri(uri);
                // EJB 3.0 bundles get no ejb-jar.xml written or copied, but their annotations file
                // is still handled below.
                if(!ejbBundle.isEJB30())
                {
                //ejbJarDDが存在するバージョンの場合のみ処理を行う.
                    appArchivist.saveEjbJarXml(uri, current);
                    FileUtil.copy(current, (File)ejbJarHitachiDestMap.get(uri));
                }
                EjbBundleArchivist ejbBundleArchivist = (EjbBundleArchivist)ejbBundle.getArchivist();
                // Annotation bytes go next to the code-base descriptor, not the extract-path copy.
                // The stream is closed in finally even if the copy throws.
                if(ejbBundleArchivist.hasAnnotationsXml()) {
                    File ejbJarParent = current.getParentFile();
                    //hitachi-annotations.xmlは記述子ファイルと同じ階層に置く
                    File hitachiAnnotationsXml = new File(ejbJarParent, "hitachi-annotations.xml");
                    byte[] hitachiAnnotations = ejbBundleArchivist.saveAnnotationsXml();
                    ByteArrayInputStream bais = new ByteArrayInputStream(hitachiAnnotations);
                    OutputStream os = new FileOutputStream(hitachiAnnotationsXml);
                    try {
                        FileUtil.copy(bais, os);
                    } finally {
                        os.close();
                    }
                }
            }
            
            //WEB-JAR
            Set<String> webJarKeys = webJarDestMap.keySet();
            Iterator<String> webJarKeysIterator = webJarKeys.iterator();
            while(webJarKeysIterator.hasNext()) {
                String uri = webJarKeysIterator.next();
                File current = (File)webJarDestMap.get(uri);
                // Unlike EJB bundles, every WAR has its web.xml saved and copied with no version
                // check.
                appArchivist.saveWebXml(uri, current);
                FileUtil.copy(current, (File)webJarHitachiDestMap.get(uri));
                WebBundleDescriptor web = application.getWebBundleDescriptorByUri(uri);
                WebBundleArchivist webBundleArchivist = (WebBundleArchivist)web.getArchivist();
                if(webBundleArchivist.hasAnnotationsXml()) {
                    File webJarParent = current.getParentFile();
                    //hitachi-annotations.xmlは記述子ファイルと同じ階層に置く
                    File hitachiAnnotationsXml = new File(webJarParent, "hitachi-annotations.xml");
                    byte[] hitachiAnnotations = webBundleArchivist.saveAnnotationsXml();
                    ByteArrayInputStream bais = new ByteArrayInputStream(hitachiAnnotations);
                    OutputStream os = new FileOutputStream(hitachiAnnotationsXml);
                    try {
                        FileUtil.copy(bais, os);
                    } finally {
                        os.close();
                    }
                }
            }
            
        } catch(Throwable t) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(t);
        }
    }
    
    /**
     *
     * EJB-JARやWARが展開されるディレクトリを決定し、作成する
     */
    protected final File getComponentRoot(String compPath,int type) throws LocalDeploymentException
    {
        // Example with TYPE_EJBJAR and "ejbs/app.jar": the base is ejbs/app. If that is taken,
        // ejbs/app_jar is tried, and if that is also taken, ejbs/app_jar1, ejbs/app_jar2 and so
        // on. The chosen directory and all its parents are then created.
        File path = new File(this.extractPath);
        File dirFile = null;
        // The snapshot of existing files is taken once per instance; later changes on disk are
        // seen only through the additions made below.
        if(filesUnderRoot == null) {
            filesUnderRoot = FileUtil.getAllAbsoluteFilesUnder(path);
        }
        // Separators are normalized first so the endsWith(File.separator) tests and the File
        // constructors see platform paths.
        compPath = compPath.replace('/',File.separatorChar);
        
        if(type == TYPE_EJBJAR && compPath.endsWith(".jar"))
        {
            String ejbPath = compPath.substring(0,compPath.length()-4);
            // An empty base or one ending in a separator (e.g. ".jar" or "dir/.jar") has no name
            // to reuse, so numbered directories 1, 2, ... inside that directory are used.
            if(ejbPath.length() == 0||ejbPath.endsWith(File.separator)) {
                dirFile =  getIncrementedDir(ejbPath + File.separator);
            }
            else
            {
                //ejbs/glassfish_samples.jar
                //は
                //ejbs/glassfish_samples
                //に展開する
                File ejbDir = new File(path,ejbPath);
                //ejbs/glassfish_samples存在チェック
                if(filesUnderRoot.contains(ejbDir))
                {
                    //存在するときにはejbs/glassfish_samples_jarを試す
                    String newEjbPath =  ejbPath + "_jar";
                    ejbDir = new File(path,newEjbPath);
                    //ejbs/glassfish_samples_jar存在チェック
                    if(filesUnderRoot.contains(ejbDir))
                    {
                        //存在するときには数値をアペンドする
                        dirFile = getIncrementedDir(newEjbPath);
                    }
                    else
                    {
                        //存在しないときは_jarディレクトリを使う
                        dirFile = ejbDir;
                    }
                }
                else
                {
                    //存在しないときはそのまま使う
                    dirFile = ejbDir;
                }
            }
        }
        else if(type == TYPE_WAR && compPath.endsWith(".war"))
        {
            // Same choice as the EJB branch, with "_war" as the fallback suffix.
            String warPath = compPath.substring(0,compPath.length()-4);
            if(warPath.length() == 0||warPath.endsWith(File.separator)) {
                dirFile = getIncrementedDir(warPath + File.separator);
            }
            else
            {
                File warDir = new File(path,warPath);
                if(filesUnderRoot.contains(warDir))
                {
                    String newWarPath =  warPath + "_war";
                    warDir = new File(path,newWarPath);
                    if(filesUnderRoot.contains(warDir))
                    {
                        dirFile = getIncrementedDir(newWarPath);
                    }
                    else
                    {
                        dirFile = warDir;
                    }
                }
                else
                {
                    dirFile = warDir;
                }
            }
        }
        else
        {
            // Other types, or a JAR/WAR code without its extension, lose everything after the last
            // '.'. A taken name skips the suffix step, e.g. "lib/x.rar" gives lib/x, then lib/x1.
            int point = compPath.lastIndexOf('.');
            if(point != -1)
            {
                compPath = compPath.substring(0,point);
            }
            
            if(compPath.length() == 0||compPath.endsWith(File.separator)) {
                dirFile = getIncrementedDir(compPath + File.separator);
            }
            else
            {
                File enumDir = new File(path,compPath);
                if(filesUnderRoot.contains(enumDir))
                {
                    dirFile = getIncrementedDir(compPath);
                }
                else
                {
                    dirFile = enumDir;
                }
            }
        }
        
        //ルートファイルを除去して置く
        String dirAbsolutePath = dirFile.getAbsolutePath();
        // Removing extractPath by length leaves only the module-relative part, e.g.
        // /home/temp/_ejb/ejbs/ejb becomes /ejbs/ejb.
        int rootLength = extractPath.length();
        dirAbsolutePath = dirAbsolutePath.substring(rootLength);///home/temp/_ejb/ejbs/ejb -> /ejbs/ejb
        // Each path segment is created one level at a time. A failed mkdir is reported through
        // message_KDJE42099_E, and the loop continues with deeper levels.
        StringTokenizer st = new StringTokenizer(dirAbsolutePath,File.separator);
        String indvPath = new String();
        while(st.hasMoreTokens())
        {
            indvPath += st.nextToken();
            path = new File(extractPath,indvPath);
            if(!path.exists())
            {
                boolean ret = path.mkdir();
                if(!ret) {
                    JarServer.message_KDJE42099_E(path);
                }
            }
            // Added whether it pre-existed, was just created or failed, so later calls treat the
            // name as taken.
            filesUnderRoot.add(path);//ディレクトリを作成したら追加
            indvPath = indvPath + File.separator;
        }
        
        return dirFile;
    }
    
    /**
     * Appends 1, 2, ... to path until the resulting File is not in filesUnderRoot. Example: with
     * app_jar1 taken and app_jar2 free, "ejbs/app_jar" yields ejbs/app_jar2. The result is not
     * added to the set here; getComponentRoot's creation loop does that.
     */
    private final File getIncrementedDir(String path) {
        File root = new File(extractPath);
        File ret = null;
        int i = 0;
        do{
            i++;
            String destpath = path + i;
            ret = new File(root,destpath);
        }
        while(filesUnderRoot.contains(ret));
        return ret;
    }
}
