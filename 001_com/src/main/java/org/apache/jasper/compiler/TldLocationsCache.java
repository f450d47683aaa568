package org.apache.jasper.compiler;

import com.elbelio.software.was.logger.Logger;

import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.servlet.ServletContext;

import org.apache.jasper.Constants;
import org.apache.jasper.JasperException;
import org.apache.jasper.parser.ParserUtils;
import org.apache.jasper.parser.TreeNode;

/**
 * Web应用程序范围的缓存，保存标记库URI与其TLD位置之间的映射。
 * 
 * <p>
 * There are three possible cases for the occurrence of a taglib URI:
 * 标记库URI的出现有三种情况：
 * <ul>
 * <li>taglib URI具体在web.xml中
 * <li>taglib URI未在web.xml中显式列出，但包含TLD的JAR在
 * WEB-INF/lib. The location of the descriptor is (jar file, entry name).
 * <li>taglib URI未在web.xml中显式列出，也未由WEB-INF/lib中的JAR文件列出，但在WEB-INF下有一个TLD文件包含该URI
 * (Servlet 2.4 only).
 * </ul>
 * <p>
 * Every location is held as a pair (resource path, entry name). The entry name is
 * null unless the resource path denotes a jar file.
 */

public class TldLocationsCache {
    // 该类负责缓存TLD的URI和TLD位置之间的映射关系。
    private static Logger hlog = Logger.getLogger("WebJaper");

	// Tld查找的三种方式，绝对路径，和以 '/' 开始的相对于应用程序的相对路径，和以非'/'开始的相对路径。
	public static final int ABS_URI = 0;// 将 uri 解析为绝对路径
	public static final int ROOT_REL_URI = 1;// 将 uri 解析为相对于应用程序上下文的相对路径
	public static final int NOROOT_REL_URI = 2;// 将 uri 解析为相对于 /WEB-INF/ 的路径
	
	// web.xml的路径，其所在目录(/WEB-INF/)也作为TLD搜索的起点
	private static final String WEB_XML = "/WEB-INF/web.xml";

	private static final String FILE_PROTOCOL = "file:";

	private static final String JAR_FILE_SUFFIX = ".jar";

	/*
	 * Maps a taglib URI to its TLD resource path, and corresponding TLD path
	 * (for tag libs packaged as JAR files) explicitly defined in web.xml.
	 */
	private HashMap<String, String[]> explicitMap = new HashMap<String, String[]>();

	/*
	 * Maps a taglib URI to its TLD resource path, and corresponding TLD path
	 * (for tag libs packaged as JAR files) extrapolated from JARs under
	 * /WEB-INF/lib.
	 */
	private HashMap<String, String[]> implicitMapJar = null;

	/*
	 * Maps a taglib URI to its TLD resource path, extrapolated from TLDs under
	 * /WEB-INF (but not /WEB-INF/lib or /WEB-INF/classes).
	 */
	private HashMap<String, String[]> implicitMapTld = null;

	// TLD files found under /WEB-INF.
	private HashSet<String> implicitTLdList = null;

	private String contextRoot = "";
	private String j2eeApplicationName = "";
	private String webAppVersion = null;

	private static final String FILE_ENTRY_PRE = "(entry = ";

	private static final String FILE_ENTRY_POST = ")";
	
	// 初始化
	public TldLocationsCache(final ServletContext ctxt) {
		this(ctxt, true);
	}
	
	// 初始化
	public TldLocationsCache(final ServletContext ctxt, final boolean validating) {
	    // The validating flag is not forwarded; this overload always passes true.
	    this(ctxt, true, null);
	}
	
	// 初始化
	public TldLocationsCache(final ServletContext ctxt, final boolean validating, final HashMap tldMap) {
	    // Defaults to a 2.3 web application, so the /WEB-INF TLD scan is skipped and a later jar
	    // duplicate replaces an earlier one.
	    this(ctxt, validating, tldMap, "2.3", "", "");
    }

	// 初始化
	public TldLocationsCache(final ServletContext ctxt, final boolean validating, final HashMap<String, String> tldMap, final String version, final String j2eeApplicationName, final String contextRoot) {
		this.webAppVersion = version;
		this.j2eeApplicationName = j2eeApplicationName;
		this.contextRoot = contextRoot;

		try {
			implicitMapJar = new HashMap<String, String[]>();
			implicitMapTld = new HashMap<String, String[]>();
			
            // Order matters: explicitMap must be filled before processJars, because jar entries
            // whose URI is already in explicitMap are never added to implicitMapJar.
            processWebDotXml(tldMap);// 第一步，先解析web.xml中定义的JSP标签及其资源路径
			
			processJars(ctxt);// 第二步，解析/WEB-INF/lib下面的jar，获得定义JSP标签的jar
            // Created even for non-2.4 applications, so updateImplicitMapping finds an empty set
            // and rebuilds implicitMapTld as empty instead of failing on null.
            implicitTLdList = new HashSet<String>();
			if( "2.4".equals(version) ){// Web Application版本为2.4版，则解析/WEB-INF下面的所有文件和文件夹
			    // The start path is "/WEB-INF/", the directory part of WEB_XML including its
			    // trailing slash.
			    processTldsInFileSystem(ctxt, WEB_XML.substring(0, WEB_XML.lastIndexOf('/') + 1));
			}
		} catch (JasperException ex) {
			// A failed scan is reported but not rethrown; the cache stays usable with whatever
			// mappings were gathered before the failure.
			Constants.message("jsp.error.internal.tldinit", new Object[]{ex.getMessage()}, 1);
		} catch(Exception ex){
		}
	}
	
	// 初始化
	public TldLocationsCache(final HashMap<String, String> explicitMap, final HashMap<String, String[]> implicitMapJar, final HashMap<String, String[]> implicitMapTld, final HashSet<String> implicitTldList) {
	    // Locations are normalized here just as in the scanning constructor. The implicit maps and
	    // TLD list are taken as given and shared with the caller, not copied here.
	    processWebDotXml(explicitMap);
		this.implicitMapJar = implicitMapJar;
		this.implicitMapTld = implicitMapTld;
        this.implicitTLdList = implicitTldList;
	}

	/*
	 * Populates the location information gathered from web.xml into this
	 * TldLocationsCache's 'explicitMap'.
	 *
	 */
	private void processWebDotXml(HashMap<String, String> explicitMap) {
	    // A null map leaves explicitMap empty; entries with null locations are skipped below.
	    if( explicitMap == null ){
	        return ;
	    }
        Set keys = explicitMap.keySet();
        Iterator it = keys.iterator();
        while( it.hasNext() ){// 对于每一个JSP标签
            String tagUri = (String) it.next();
            String tagLoc = explicitMap.get(tagUri);
            if( tagLoc == null ){
                continue;
            }
            if( uriType(tagLoc) == NOROOT_REL_URI ){// 相对路径，以/WEB-INF/为基准
                // For example "tlds/a.tld" becomes "/WEB-INF/tlds/a.tld"; absolute and
                // root-relative locations are kept unchanged.
                tagLoc = WEB_XML.substring(0, WEB_XML.lastIndexOf('/')+1) + tagLoc;
            }
            String tldEntry = null;
            if( tagLoc.endsWith(JAR_FILE_SUFFIX) ){// jar定义的JSP标签
                // Non-jar locations keep a null entry name, which processTldsInFileSystem relies
                // on when comparing against a plain TLD path.
                tldEntry = "META-INF/taglib.tld";// jar中默认的TLD条目
            }
            this.explicitMap.put(tagUri, new String[] { tagLoc, tldEntry });
        }		
	}
	
	/*
	 * Searches all the JARs in /WEB-INF/lib to locate all the tag library
	 * descriptors, and feeds back their location information into this Cache's
	 * 'implicitMapJar'. 搜索/WEB-INF/lib中的所有JAR包，定位所有的 tag library descriptors，并将其位置信息反馈给这个缓存的“implicitMapJar”。
	 */
	private void processJars(final ServletContext ctxt) throws JasperException {
		// We start from the assumption that each resource under the
		// directory /WEB-INF/lib ending with .jar is a JAR
		final Set libSet = ctxt.getResourcePaths("/WEB-INF/lib");// 获取 /WEB-INF/lib 下的资源集合
		// getResourcePaths returns null when the directory does not exist.
		if( libSet == null ){// 没有找到相关的.jar文件
            return ;
        }
        Iterator it = libSet.iterator();
        while( it.hasNext() ){
            String resourcePath = (String) it.next();
            if( resourcePath.endsWith(JAR_FILE_SUFFIX) ){
                tldConfigJar(ctxt, resourcePath);// 解析jar文件中的 Tld 文件
            }
        }// while
	}
	
	/*
	 * Checks whether the given JAR file contains a tag library descriptor, and
	 * then adds this tag library descriptor (abs path to jar file, + entry name)
	 * to this TldLocationsCache's 'implicitMapJar' if it not already exists in explicitMap or implicitMapJar.
	 */
	private void tldConfigJar(final ServletContext ctxt, final String resourcePath) throws JasperException {
		JarFile jarFile = null;
		InputStream stream = null;
		try{
			URL url = ctxt.getResource(resourcePath);// 由资源路径获取URL
			
			if( url == null ){
				return;
			}
			// The "jar:...!/" form lets JarURLConnection open the archive. Caching is turned off
			// so the JarFile closed in the finally block is not a shared cached instance.
			url = new URL("jar:" + url.toString() + "!/");// jar file 的URL
			JarURLConnection conn = (JarURLConnection) url.openConnection();
			conn.setUseCaches(false); // 不使用缓存
			jarFile = conn.getJarFile();// 得到 jar file 对象
			final Enumeration entries = jarFile.entries();
			while( entries.hasMoreElements() ){// 遍历整个 jar file
				JarEntry entry = (JarEntry) entries.nextElement();
				String name = entry.getName();// name是jar file内的条目路径
				
				// The parsing of Tld could be time consuming,so cut down on it by checking the names of zipFile entries first
				if( !name.startsWith("META-INF/") ){// 不是定义在META-INF目录下的 JSP 标签
					// Only TLDs under META-INF/ are considered, and the name check runs before any
					// parsing.
					continue;
				}
				if( !name.endsWith(".tld") ){
					continue;
				}
				String uri = null;
				try{
					stream = jarFile.getInputStream(entry);
					uri = parseTldForUri(resourcePath, stream);// 解析定义的标签URI
				} catch (final Exception ex) {
				    hlog.log(1L, "KDJE19227-E", "The error occurred in analyzing tag library descriptor : resourcePath = "+resourcePath+", entry = "+name+", exception = "+ex);
				    // A broken TLD is logged and skipped so the remaining entries in the same jar
				    // are still scanned.
				    continue;
				} finally{// 解析完后的处理，释放资源
					if( stream != null ){
						try {
							stream.close();
						} catch (final Throwable t) {
							// ignore
						}
						stream = null;
					}
				}// try - finally
				if( uri == null ){// 没有定义 JSP 标签值
					continue;
				}
				String[] exMap = explicitMap.get(uri);
				if( exMap != null ){
                    // If web.xml points at this same jar entry, the entry is a duplicate and is
                    // skipped silently. A different location for the same URI is kept from web.xml
                    // and a warning is logged.
                    if( resourcePath.equals(exMap[0]) && name.equals(exMap[1]) ){
                        continue;
                    }else{
                        hlog.message(1L, "KDJE39314-W", new String[]{j2eeApplicationName, contextRoot, uri, getLocationString(exMap[0], exMap[1]), getLocationString(resourcePath, name)});
                        continue;
                    }
                    
                }
                
                String[] oldLocation = implicitMapJar.get(uri);
                if(oldLocation != null){
                	// For 2.4 the first jar found for a URI wins and later ones only log a
                	// warning. Otherwise the later jar replaces the earlier one with a different
                	// warning. The winner depends on the iteration order of the resource set.
                	if( "2.4".equals(webAppVersion) ){
                		hlog.message(1L, "KDJE39314-W", new String[]{j2eeApplicationName, contextRoot, uri, getLocationString(oldLocation[0], oldLocation[1]), getLocationString(resourcePath, name)});
               		}else{
                		hlog.message(1L, "KDJE39315-W", new String[]{j2eeApplicationName, contextRoot, uri, getLocationString(oldLocation[0], oldLocation[1])});
                		implicitMapJar.put(uri, new String[] { resourcePath, name });
                	}
                }else{
               		implicitMapJar.put(uri, new String[] { resourcePath, name });
                }
			}// while
		}catch(Exception ex){
			// Any failure opening or reading the jar is logged, and processing moves on to the
			// next jar.
			hlog.log(1L, "KDJE19228-W", "The error occurred in processing jar file : resourcePath = "+resourcePath+", exception = "+ex);
        } finally {
			try{
				if( jarFile != null ){
					jarFile.close();
				}
			} catch (final Throwable t) {
				// ignore
			}
		}
	}
	
	/**
	 * Parses the TLD for the URI of the tag library it describes.
	 *
	 * @param resourcePath
	 *            The location of the TLD
	 * @param in
	 *            The TLD's input stream
	 *
	 * @return the tag library URI, if found in the TLD
	 * @throws JasperException
	 *            if the TLD cannot be processed
	 */
	private String parseTldForUri(String resourcePath, final InputStream in) throws JasperException {
		final ParserUtils pu = new ParserUtils();
		boolean validate = false;
		pu.setValidating(validate);
		final TreeNode tld = pu.parseXMLDocument(resourcePath, in, true);
		// Only a direct child named "uri" is looked up; a TLD without one yields null and is not
		// mapped.
		final TreeNode uri = tld.findChild("uri");
		if( uri != null ){// 定义了JSP标签
			String body = uri.getBody();
			if( body != null ){
				return body;
			}
		}
		return null;
	}
	
	/**
	 * Builds the location text for warnings. For example ("/WEB-INF/lib/a.jar", "META-INF/x.tld")
	 * gives "/WEB-INF/lib/a.jar(entry = /META-INF/x.tld)". When there is no entry name, only the
	 * path is returned.
	 */
	private String getLocationString(String location1, String location2){
		if( location2 == null ){
			return location1;
		}
		StringBuilder buf = new StringBuilder(64);
		buf.append(location1).append(FILE_ENTRY_PRE);
		if( location2.startsWith("/") ){
			buf.append(location2);
		}else{
			buf.append("/").append(location2);
		}
		buf.append(FILE_ENTRY_POST);
		return buf.toString();
	}
	
	/**
	 * 给出taglib的URI，返回TLD资源路径；对于作为JAR文件分发的taglib，返回相应的(jar文件、条目名称)对。
	 *
	 */
	 public String[] getLocation(String uri) throws JasperException {
		// Lookup priority is web.xml first, then jars in /WEB-INF/lib, then loose TLD files under
		// /WEB-INF.
		String[] ret = explicitMap.get(uri);
		if (ret != null) {
			return ret;
		}
		ret = implicitMapJar.get(uri);// WEB-INF/lib/xxx.jar定义
		if (ret != null) {
			return ret;
		}
		return implicitMapTld.get(uri);// WEB-INF目录的XXX.tld文件中定义
	}
	
	 /**
	  * 将 uri 分类为绝对路径(含 ':')、以 '/' 开始的相对于应用程序上下文根的路径，或其他相对路径。
	  *
	  * @return 传入的 URI 处理类型，返回三个枚举类型之一：ABS_URI、ROOT_REL_URI 或 NOROOT_REL_URI。
	  */
	public static int uriType(final String uri) {
		if (uri.indexOf(':') != -1) {
		    return ABS_URI;
		} else if (uri.startsWith("/")) {
			return ROOT_REL_URI;
		}
		return NOROOT_REL_URI;
	}

	/**
	 * 递归搜索 Web 资源树的所有路径以检测标记库描述符(与 .tld 后缀匹配的资源)，并将它们的信息反馈到此缓存的 “implicitMapTld”。
	 */
	private void processTldsInFileSystem(final ServletContext ctxt, final String startPath) throws Exception {
		final Set dirList = ctxt.getResourcePaths(startPath);// 以 "/" 开头
		if( dirList != null ){
		    Iterator it = dirList.iterator();
		    while( it.hasNext() ){
		        String path = (String)it.next();
		        // A directory is recursed into and then falls through to the ".tld" check. A
		        // directory named like "x.tld/" would therefore also be opened as a TLD.
		        if( path.endsWith("/") ){// 该资源是个目录，需要递归
		            // These directories are excluded; jars in lib are handled by processJars.
		            if(  path.equals("/WEB-INF/classes/") ||
		                    path.equals("/WEB-INF/lib/")      ){
		                continue;
		            }
		            processTldsInFileSystem(ctxt, path);
		        }// if
		        if( !path.endsWith(".tld") ){
		            continue;
		        }
		        /* 以下，path是 Tld 文件 */
                InputStream stream = ctxt.getResourceAsStream(path);
                String uri = null;
                try{
                    uri = getUriFromTld(path, stream);
                } catch (final Exception ex) {
                    hlog.log(1L, "KDJE19527-E", "The error occurred in analyzing the tag library descriptor : TLD = "+path+", exception = "+ex);
                    continue;
                } finally {
                    if( stream != null ){
                        try {
                            stream.close();
                        } catch (final Throwable t) {
                            // ignore
                        }
                    }
                }
                // The path is recorded even when it has no URI, so a later rescan reparses it.
                // Files that failed to parse are not recorded.
                implicitTLdList.add(path) ;// 记录已解析的TLD文件，供updateImplicitMapping使用
                if( uri == null ){
                    continue;
                }
                String[] exMap = explicitMap.get(uri);
                if( exMap != null ){
                    // The same file listed in web.xml is skipped silently. A different location
                    // wins for web.xml and a warning is logged.
                    if( exMap[0].equals(path) && exMap[1] == null ){
                        // same Tld file. check next uri
                        continue;
                    }else{
                        hlog.message(1L, "KDJE39314-W", new String[]{j2eeApplicationName, contextRoot, uri, exMap[0], path});
                        continue;
                    }
                }
                
                // Loose TLDs never override a jar or an earlier loose TLD; only the first mapping
                // for a URI is kept.
                String[] oldLocation = implicitMapJar.get(uri);
                if( oldLocation != null){
                    hlog.message(1L, "KDJE39314-W", new String[]{j2eeApplicationName, contextRoot, uri, getLocationString(oldLocation[0], oldLocation[1]), path});
                    continue;
                }
                
                oldLocation = implicitMapTld.get(uri);
                if(oldLocation != null ){
                    hlog.message(1L, "KDJE39314-W", new String[]{j2eeApplicationName, contextRoot, uri, oldLocation[0], path});
                    continue;
                }
                
                implicitMapTld.put(uri, new String[] { path, null });
		    }
		}// if
	}
	private String getUriFromTld(String resourcePath, final InputStream in) throws JasperException {
		final ParserUtils pu = new ParserUtils();
		boolean validate = false;
		pu.setValidating(validate);
		final TreeNode tld = pu.parseXMLDocument(resourcePath, in, true);
		final TreeNode uri = tld.findChild("uri");
		if (uri != null) {
			String body = uri.getBody();
			if (body != null) {
				return body;
			}
		}
		return null;
	}
	
	// 重新加载implicitMapTld信息，返回映射位置已变化的TLD文件
	public HashSet<String> updateImplicitMapping(ServletContext ctxt){
	    // Keeping the old map lets the rescan detect URIs whose TLD file has moved. The new map is
	    // published before it is filled, so getLocation may see a partial map in the meantime.
	    HashMap<String, String[]> oldMap = implicitMapTld;
        implicitMapTld = new HashMap<String, String[]>();// 重新映射JSP标签
        
        HashSet<String> changedTldList = new HashSet<String>();
        reprocessTldsInFileSystem(ctxt, WEB_XML.substring(0, WEB_XML.lastIndexOf('/') + 1), changedTldList, oldMap);

        return changedTldList;
	}
	
	/*
	 * 重新遍历/WEB-INF下已记录的TLD文件，重建implicitMapTld
	 */
	private void reprocessTldsInFileSystem(final ServletContext ctxt, final String startPath, HashSet<String> changedTldList, HashMap<String, String[]> oldMap) {
        final Set dirList = ctxt.getResourcePaths(startPath);// 以 "/" 开头
        if( dirList != null ){
            Iterator it = dirList.iterator();
            while( it.hasNext() ){
                String path = (String)it.next();
                if( path.endsWith("/") ){// 该资源是个目录，需要递归
                    if(  path.equals("/WEB-INF/classes/") ||
                            path.equals("/WEB-INF/lib/")      ){
                        continue;
                    }
                    reprocessTldsInFileSystem(ctxt, path, changedTldList, oldMap);
                }// if
                if( !path.endsWith(".tld") ){
                    continue;
                }
                // Only TLD files recorded by the initial scan are reparsed; files added later are
                // ignored.
                if(!implicitTLdList.contains(path)){
                    continue;
                }
                /* 以下，path是 Tld 文件 且之前定义过 */
                InputStream stream = ctxt.getResourceAsStream(path);
                String uri = null;
                try{
                    uri = getUriFromTld(path, stream);
                } catch (final Exception ex) {
                    hlog.log(1L, "KDJE19527-E", "The error occurred in analyzing the tag library descriptor : TLD = "+path+", exception = "+ex);
                    continue;
                } finally {
                    if( stream != null ){
                        try {
                            stream.close();
                        } catch (final Throwable t) {
                            // ignore
                        }
                    }
                }
                implicitTLdList.add(path) ;
                if( uri == null ){
                    continue;
                }
                if(implicitMapTld.get(uri) != null ){// 已经定义了
                    continue;
                }
                
                // Unlike the initial scan, the mapping is stored even when a jar or web.xml also
                // defines the URI. getLocation still prefers those, so only unshadowed URIs are
                // checked for changes.
                implicitMapTld.put(uri, new String[] { path, null });
                if( implicitMapJar.get(uri) != null ){
                    continue;
                }
                if(explicitMap.get(uri) != null )   {
                    continue;
                }
                String[] location = oldMap.get(uri);
                // The previous file path is reported when the URI now resolves to a different
                // file. A URI that is newly mapped, or has disappeared, is not reported.
                if((location != null) && (!location[0].equals(path))){
                    changedTldList.add(location[0]);
                }
            }// while
        }// if
	}


}
