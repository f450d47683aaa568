/*
 * Decides which files under a web application root are JSP pages for the JSP compiler, and which
 * of them an exclusion list removes. constructJspMatchingMap fills three pattern sets from
 * jsp-file entries and property-group url-patterns, and matchJsp tests a root-relative path such
 * as /dir/a.jsp against them. constructExcludedMatchingMap splits exclusions into exact, directory
 * and directory-plus-extension tables, which excludedJspFilesMatch consults. directorySearch lists
 * files as '/'-separated paths relative to the canonical root and skips the JSP work directory,
 * which setJspWorkDirPath must name first.
 */
package com.elbelio.software.web.cmd.jspc;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.catalina.startup.JspPropertyGroupCache;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

public abstract class Retrieval
{
	/** logger */
	private static Logger logger = Logger.getLogger("WebContainer");

	protected static final int EXTRA_MATCH = 0;
	protected static final int PREFIX_MATCH = 1;
	protected static final int EXTENSION_MATCH = 2;
	protected static final int PREFIX_EXTENSION_MATCH = 3;

	protected File rootPath;

	protected TreeSet<String> excludedJspFiles = null;
	protected TreeSet<String> excludedExtraMatch = null;
	protected TreeSet<String> excludedPrefixMatch = null;
	protected TreeMap<String, TreeSet<String>> excludedPrefixExtensionMatch = null;

	/**
	 * Canonical root, or the absolute path if canonicalisation failed. Its length is cut from each
	 * file's canonical path to give the root-relative path.
	 */
	private String webAppRootPathString = null;
	private String jspWorkDirPath = null;
	// reused result holder for extractPrefix_Extension
	private String[] extension_prefixContents = null; 
	private String j2eeAppName = "";
	private String contextRoot = "";

	// JSP mapping information
	private TreeSet<String>jspExtraMatch;
	private TreeSet<String> jspPrefixMatch;
	private TreeSet<String> jspExtensionMatch;
	private String webAppVersion;

	/**
	 *  Constructor.
	 *
	 *  @param rootPath 	an absolute path
	 */
	public Retrieval(File rootPath, String webAppVersion,
				String j2eeAppName, String contextRoot)
	{
		this.rootPath = rootPath;
		this.webAppVersion = webAppVersion;
		this.j2eeAppName = j2eeAppName;
		this.contextRoot = contextRoot;

		extension_prefixContents = new String[2];
		jspExtraMatch = new TreeSet<String>();
		jspPrefixMatch = new TreeSet<String>();
		jspExtensionMatch = new TreeSet<String>();

		try {
			webAppRootPathString = rootPath.getCanonicalPath();
		}
		catch(IOException ioe)
		{
			webAppRootPathString = rootPath.getAbsolutePath();
			logger.log(1L, "KDJE81806-E", ioe);
		}

		return;
	}

	public void setJspWorkDirPath(String jspWorkDirPath)
	{
		this.jspWorkDirPath = jspWorkDirPath;
	}

	/**
     * Retrieves .jsp files which match a specified pattern.
     * 
     * @return	matching member names, in the form of absolute path
     * 			(i.e. "/index.jsp")
	 */
	public abstract Set<String> match();

	/**
	 *  This method is to minimize the overhead of excludedMatch operation
	 *  for each file. Pre-construction of tree structure will contribute
	 *  for the improvement.
     *
     *  @param excludedJspFiles 	the excluded file(s)
	 */
	public void constructExcludedMatchingMap(Set<String>excludedJspFiles)
	{
		// The cast requires a TreeSet, or it throws ClassCastException. Each call replaces all
		// three tables. Null entries are skipped. EXTENSION_MATCH entries such as *.jsp fall to
		// default, so an exclusion cannot remove a whole extension.
		this.excludedJspFiles = (TreeSet<String>) excludedJspFiles;
		excludedExtraMatch = new TreeSet<String>();
		excludedPrefixMatch = new TreeSet<String>();
		excludedPrefixExtensionMatch = new TreeMap<String, TreeSet<String>>();

		String filePath = null;
		int kindOfMatch = -1;

		for(Iterator<String> i = excludedJspFiles.iterator(); i.hasNext();)
		{
			filePath = i.next();
			if(filePath == null)
			{ continue; }
			kindOfMatch = checkMatchingInfo(filePath);
			switch(kindOfMatch)
			{
				case EXTRA_MATCH:
					excludedExtraMatch.add(filePath);
					break;
				case PREFIX_MATCH:
					excludedPrefixMatch.add(extractPrefix(filePath));
					break;
				case PREFIX_EXTENSION_MATCH:
					String[] matchingInfo = extractPrefix_Extension(filePath);
					TreeSet<String> extensions = null;
					if(excludedPrefixExtensionMatch.containsKey(matchingInfo[0]))
					{
						extensions =
							(TreeSet<String>)excludedPrefixExtensionMatch.get(matchingInfo[0]);
						extensions.add(matchingInfo[1]);
					}
					else
					{
						extensions = new TreeSet<String>();
						extensions.add(matchingInfo[1]);
						excludedPrefixExtensionMatch.put(matchingInfo[0], extensions);
					}
					break;
				default:
					// EXTENSION_MATCH is ignored here.
					break;
			}
		}
	}

	protected int checkMatchingInfo(String filePath)
	{
		if(filePath.startsWith("*."))
		{ return EXTENSION_MATCH; }

		if(filePath.endsWith("/*"))
		{ return PREFIX_MATCH; }

		int 	last_slash_index = filePath.lastIndexOf("/");
		String	fileName;

		if(last_slash_index >= 0)
		{
			fileName = filePath.substring(last_slash_index+1);
			if( (fileName.length() >= 2)
				&& (fileName.charAt(0)=='*')
				&& (fileName.charAt(1)=='.') )
			{ return PREFIX_EXTENSION_MATCH; }
		}
		return EXTRA_MATCH;
	}

	protected String extractExtension(String filePath)
	{
		// Drops the leading *., so *.jspx gives jspx, the dot-free form matchJsp looks up.
		return filePath.substring(2);
	}

	protected String extractPrefix(String filePath)
	{
		return filePath.substring(0, filePath.length()-1);
	}

	protected String[] extractPrefix_Extension(String filePath)
	{
		extension_prefixContents[0] = null;
		extension_prefixContents[1] = null;

		// slash_index+3 skips the '/' and the "*." after it. Only PREFIX_EXTENSION_MATCH paths
		// reach here, and they always have that shape.
		int slash_index = filePath.lastIndexOf("/");
		extension_prefixContents[0] =
			filePath.substring(0, slash_index+1);
		extension_prefixContents[1] =
			filePath.substring(slash_index+3);

		return extension_prefixContents;
	}

	/**
	 * Returns sorted root-relative paths of regular files; a rootDir that cannot be listed gives
	 * an empty set. Unreadable directories are logged and skipped. IllegalStateException is thrown
	 * at the first readable subdirectory if jspWorkDirPath is unset, even when recursive is false.
	 */
	public Set<String> directorySearch(File rootDir, boolean recursive)
	{
		TreeSet<String> searchResult = new TreeSet<String>();
		File[] files = rootDir.listFiles();
		String dirPath = null;

		if (files == null)
		{
			return searchResult;
		}
		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isDirectory())
			{
				if(files[i].canRead() == false)
				{
					String workDirPath = null;
					try {
						workDirPath = files[i].getCanonicalPath();
					}
					catch(IOException ioe) {
						workDirPath = files[i].getAbsolutePath();
						logger.log(1L, "KDJE81806-E", ioe);
					}
					logger.message(1L, "KDJE39529-W",
							new String[] { j2eeAppName,
									contextRoot,
									workDirPath });
					continue;
				}
				dirPath = extractFilePathFromAbsolutePath(
													files[i] );
				if(dirPath != null)
				{
					if(this.jspWorkDirPath == null)
					{
						throw new IllegalStateException(
							"No JspWorkDirPath has been set.");
					}
					// dirPath is root-relative, so jspWorkDirPath is skipped only when given in
					// that same form.
					if ((dirPath != null)
						&& (!dirPath.equals(jspWorkDirPath)))
					{
						if(recursive == true)
						{
				    		searchResult.addAll(
				    			directorySearch( files[i],
												recursive ));
						}
					}
				}
			}
			else {
				String relativePath = extractFilePathFromAbsolutePath(files[i]);
				if(relativePath != null)
				{
					searchResult.add(relativePath);
				}
			}
		}
		return searchResult;
	}

	/**
	 * Returns false for every path until constructExcludedMatchingMap has run, since all three
	 * tables start null.
	 */
	protected boolean excludedJspFilesMatch(String jspPath)
	{
		if((excludedExtraMatch != null)
			&& excludedExtraMatch.contains(jspPath))
		{
			return true;
		}

		if(excludedPrefixMatch != null)
		{
			for(Iterator<String> i = excludedPrefixMatch.iterator();
				i.hasNext();)
			{
				String excludePath = i.next();
				// Only the file's own directory is compared, so /admin/ excludes /admin/a.jsp but
				// not /admin/sub/a.jsp.
				String jspDir = jspPath.substring(0,
								jspPath.lastIndexOf('/')+1);
				if(excludePath.equals(jspDir))
				{
					return true;
				}
			}
		}

		if(excludedPrefixExtensionMatch != null)
		{
			int lastPathSeparatorIndex = jspPath.lastIndexOf('/');

			// the directory part keeps its trailing '/'
			String jspDir = jspPath.substring(0,
								lastPathSeparatorIndex+1);
			String jspFile = jspPath.substring(
								lastPathSeparatorIndex+1);

			// extensions in the TreeMap do not include the '.'
			String jspFileExtension = jspFile.substring(
										jspFile.lastIndexOf('.')+1);

			// For /admin/x.jspf the key is /admin/ and the extension is jspf. A name without '.'
			// uses the whole name as its extension.
			if(excludedPrefixExtensionMatch.containsKey(jspDir))
			{
				TreeSet<String> extensions =
					(TreeSet<String>)excludedPrefixExtensionMatch.get(jspDir);
				if(extensions.contains(jspFileExtension))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Cuts the root's length from the canonical path, so /root/app/WEB-INF/x.jsp under root
	 * /root/app gives /WEB-INF/x.jsp. Separators become '/'. Returns null, after logging, if
	 * canonicalisation fails.
	 */
	private String extractFilePathFromAbsolutePath(
									File jspFilePath )
	{
		String filePathString = null;
		try
		{
			filePathString = jspFilePath.getCanonicalPath();
			filePathString =
				filePathString.substring(
					webAppRootPathString.length() );
			if(File.separatorChar != '/') {
				filePathString =
					filePathString.replace(
						File.separatorChar, '/');
			}
		}
		catch(IOException ioe)
		{
			logger.log(1L, "KDJE81806-E", ioe);
			return(null);
		}
		return filePathString;
	}

	public void constructJspMatchingMap(String[] jspFiles,
						Vector<JspPropertyGroupCache> jspPropertyGroup)
	{
		// jsp is always mapped. jsp-file values without a leading '/' are rewritten in the
		// caller's array itself.
		jspExtensionMatch.add("jsp");

		// <jsp-file> element
		if(jspFiles != null)
		{
			for(int i = 0; i < jspFiles.length; i++)
			{
				if( jspFiles[i] != null && jspFiles[i].length() > 0 )
				{
					if(jspFiles[i].charAt(0) == '/')
					{
						jspExtraMatch.add(jspFiles[i]);
					}
					else
					{
						jspFiles[i] = '/' +  jspFiles[i];
						jspExtraMatch.add(jspFiles[i]);
					}
				}
			}
		}

		// <jsp-property-group> element
		if((webAppVersion != null)
		 	&& (webAppVersion.equals("2.4")))
		{
			// Only 2.4 applications also map jspx and read property-group url-patterns.
			jspExtensionMatch.add("jspx");

			if(jspPropertyGroup != null)
			{
				for(Iterator<JspPropertyGroupCache> i =
						jspPropertyGroup.iterator();
					i.hasNext();)
				{
					JspPropertyGroupCache aJspPropertyGroup =
						(JspPropertyGroupCache)i.next();
					Vector<String> urlPatterns = null;

					if( aJspPropertyGroup != null )
					{
						urlPatterns =
							aJspPropertyGroup.getUrlPatterns();
					}

					if(urlPatterns == null)
					{ continue; }

					for(Iterator<String> j = urlPatterns.iterator();
						j.hasNext();)
					{
						String urlPattern = j.next();
						int kindOfMatch =
							checkMatchingInfo(urlPattern);
						switch(kindOfMatch)
						{
							case EXTRA_MATCH:
								jspExtraMatch.add(urlPattern);
								break;
							case PREFIX_MATCH:
								jspPrefixMatch.add(
										extractPrefix(urlPattern));
								break;
							case EXTENSION_MATCH:
								jspExtensionMatch.add(
										extractExtension(urlPattern));
								break;
							default:
								break;
						}
					}
				}
			}
		}
		return;
	}

	/**
	 * Tries an exact path first, then an extension, then the prefixes. The extension counts only
	 * when the last '.' follows the last '/', so /dir.v/page has none, and a path without '/'
	 * never matches by extension.
	 */
	public boolean matchJsp(String filePath)
	{
		if(jspExtraMatch.contains(filePath))
		{ return true; }

		int slash_index = filePath.lastIndexOf("/");
		int period_index  = filePath.lastIndexOf(".");
		if( (slash_index >= 0) && (period_index >= 0)
			&& (slash_index < period_index) )
		{
			String extension = filePath.substring(period_index+1);
			if(jspExtensionMatch.contains(extension))
			{ return true; }
		}

		Iterator<String> prefix = jspPrefixMatch.iterator();
		while(prefix.hasNext())
		{
			String jspPrefix = prefix.next();
			if(filePath.indexOf(jspPrefix)==0)
			{ return true; }
		}
		return false;
	}
}
