/*
 * Classifies the files in one module folder at construction, according to a module kind code. A
 * file ending in the kind's archive suffix becomes uniqueIdFile, and the kind's descriptor and
 * fileinfo.properties are recorded; RAR modules also record their extension descriptor. Any other
 * file whose last four characters are a known archive extension goes into uniqueIdFiles. After the
 * scan the constructor throws unless it found an archive or candidate, the descriptor, the
 * extension descriptor where required, and fileinfo.properties.
 */
package com.elbelio.software.ejb.envupdate;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * J2EEリソース構成を解析する。
 */
public final class J2EEResourceStructure0650
{
    //==========================================================
    // constant
    //==========================================================
    public static final int EJB                    = 0;
    /**
     * DATASOURCE has no archive suffix, so such a module passes the archive check only through a
     * candidate in uniqueIdFiles.
     */
    public static final int DATASOURCE                  = 1;
    public static final int RAR                     = 2;
    public static final int WAR                          = 3;

    public static final String DOTEAR = ".ear";
    public static final String DOTJAR = ".jar";
    public static final String DOTRAR = ".rar";
    public static final String DOTWAR = ".war";
    public static final String DOTZIP = ".zip";
    /**
     * Every extension here is four characters long, which the suffix test against EXTENSIONLENGTH
     * relies on.
     */
    public static final Set EXTENSIONS = new HashSet(5);
    static {
        EXTENSIONS.add(DOTJAR);
        EXTENSIONS.add(DOTRAR);
        EXTENSIONS.add(DOTWAR);
        EXTENSIONS.add(DOTZIP);
        EXTENSIONS.add(DOTEAR);
    }
    public static final String EJBJARXML          = "ejb-jar.xml";
    public static final String HITACHIDSXML       = "hitachi-ds.xml";
    public static final String RAXML              = "ra.xml";
    public static final String HITACHIRAXML       = "hitachi-ra.xml";
    public static final String WEBXML             = "web.xml";
    public static final String FILEINFOPROPERTIES = "fileinfo.properties";

    // 拡張子から判断する場合は、最後尾の4文字を見る(e.g., .zip .jar)
    public static final int EXTENSIONLENGTH = 4;

    //==========================================================
    // attribute
    //==========================================================
    private File jarIdDir = null;
    /**
     * Any value other than the four kinds makes the scan return at once without checks, leaving
     * every file field null.
     */
    private int type = -1;
    private Logger logger = null;

    private File uniqueIdFile        = null;
    /**
     * Holds candidates found by extension only; a file matching the kind's own suffix goes to
     * uniqueIdFile instead, e.g. in an EJB folder "a.jar" becomes uniqueIdFile while "b.zip" is
     * added here.
     */
    private Set uniqueIdFiles		 = new HashSet();
    private File normalXmlFile      = null;
    private File extensionXmlFile   = null;
    private File fileinfoPropsFile  = null;

    //**********************************************************
    // constructor
    //**********************************************************
    /**
     * コンストラクタ。
     * 
     * @param		File    jarIdDir
     *      The jarId Directory.
     * @param		int    type
     *      The type of jarId Directory.
     */
    public J2EEResourceStructure0650(File jarIdDir, int type) throws Exception {
        this.jarIdDir = jarIdDir;
        this.type = type;
        logger = Logger.getInstance();
        setJ2EEResourceStructure();
    }

    //**********************************************************
    // public method
    //**********************************************************
    public File getUniqueIdFile() {
        return uniqueIdFile;
    }

    public Set getUniqueIdFiles() {
        return uniqueIdFiles;
    }

    public File getNormalXmlFile() {
        return normalXmlFile;
    }

    public File getExtensionXmlFile() {
        return extensionXmlFile;
    }

    public File getFileinfoPropsFile() {
        return fileinfoPropsFile;
    }

    //**********************************************************
    // private method
    //**********************************************************
    /**
     * J2EEResourceの配置状況を解析する。
     * 
     * <p>
     *     J2EEResourceのクラスファイルのPath情報、
     *     および配置ファイルのPath情報からJ2EEResourceへのアクセス手順を獲得する。
     * </p>
     */
    private void setJ2EEResourceStructure() throws Exception {

        // A null result, for a path that could not be listed as a directory, is logged and
        // reported as an internal error.
        File[] children = jarIdDir.listFiles();
        if (children == null) {
            logger.println(
                "KDJE10204-E",
                new Object[] { jarIdDir.getAbsolutePath()},
                false);
            throw new ConvertException("KDJE37022-E", new Object[] { "Internal error" });
        }

        String uniqueIdFileName = null;
        String normalXmlName = null;
        String extensionXmlName = null;

        switch (type) {
            case EJB :
                uniqueIdFileName = DOTJAR;
                normalXmlName = EJBJARXML;
                break;
            case DATASOURCE :
                normalXmlName = HITACHIDSXML;
                break;
            case RAR :
                uniqueIdFileName = DOTRAR;
                normalXmlName = RAXML;
                extensionXmlName = HITACHIRAXML;
                break;
            case WAR :
                uniqueIdFileName = DOTWAR;
                normalXmlName = WEBXML;
                break;
            default :
                return;
        }

        for (int i = 0; i < children.length; i++) {
            File child = children[i];
            String childName = child.getName();

            // The branches are exclusive and tested in this order, so each name is used once.
            // Matching is case-sensitive and does not check isFile, so a folder named "x.jar" also
            // counts.
            if (uniqueIdFileName != null && childName.endsWith(uniqueIdFileName)) {
            	// 複数存在する場合は、列挙順で最後のものが採用される。
            	uniqueIdFile = child;
            } else if (childName.equals(normalXmlName))
            	normalXmlFile = child;
            else if (childName.equals(FILEINFOPROPERTIES))
            	fileinfoPropsFile = child;
            else if (extensionXmlName != null && childName.equals(extensionXmlName))
            	extensionXmlFile = child;
            else {
            	// UniqueId Archive である可能性のあるファイルを拡張子から判断して列挙する。
            	// 最後尾の4文字をvalidation
            	int filenamelength = childName.length();
            	// Example: "lib.war" has length 7, so substring(3) gives ".war"; names shorter
            	// than four characters are skipped, and "A.ZIP" does not match.
            	if( filenamelength >= EXTENSIONLENGTH ) {
            		String extension = childName.substring( filenamelength - EXTENSIONLENGTH );
            		if( EXTENSIONS.contains(extension) ) {
            			uniqueIdFiles.add( child );
            		}
            	}
            }
        }

        // Either a suffix match or at least one extension candidate is enough here.
        if (uniqueIdFile != null || uniqueIdFiles.size() != 0)
        {
        	// ok no problem
        } else {
            logger.println(
                    "KDJE10205-E",
                    new Object[] { jarIdDir.getAbsolutePath(), "UniqueId archive files" },
                    false);
                throw new ConvertException("KDJE37022-E", new Object[] { "Internal error" });
        }

        if (normalXmlFile  == null)
        {
            logger.println(
                    "KDJE10205-E",
                    new Object[] { jarIdDir.getAbsolutePath(), normalXmlName },
                    false);
            throw new ConvertException("KDJE37022-E", new Object[] { "Internal error" });
        }

        // Only RAR sets extensionXmlName, so only RAR modules require the extension descriptor.
        if (extensionXmlName != null && extensionXmlFile  == null)
        {
            logger.println(
                    "KDJE10205-E",
                    new Object[] { jarIdDir.getAbsolutePath(), extensionXmlName },
                    false);
            throw new ConvertException("KDJE37022-E", new Object[] { "Internal error" });
        }

        // The checks run in this order, so only the first missing item is logged.
        if (fileinfoPropsFile == null)
        {
            logger.println(
                    "KDJE10205-E",
                    new Object[] { jarIdDir.getAbsolutePath(), FILEINFOPROPERTIES },
                    false);
            throw new ConvertException("KDJE37022-E", new Object[] { "Internal error" });
        }
    }
}
