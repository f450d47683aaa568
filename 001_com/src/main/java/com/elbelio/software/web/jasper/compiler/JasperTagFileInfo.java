package com.elbelio.software.web.jasper.compiler;

import javax.servlet.jsp.tagext.TagFileInfo;
import javax.servlet.jsp.tagext.TagInfo;

/**
 *
 * JasperTagFileInfo extends the TagFileInfo class, in order to keep
 * the name of the JAR file that contains the tag file.
 *
 */
public class JasperTagFileInfo extends TagFileInfo {

    /**
     * Null when the tag file is not packaged in a JAR; stored as given and never checked.
     */
    private String jarFileName;

    /*
     * Constructor
     * 
     * <br>Usage:
     * <pre>
     *             new JasperTagFileInfo(name, path, tagInfo, jarFileName);
     * </pre>
     * 
     * @param name				1.<code>java.lang.String</code> --->  name
     * @param path				2.<code>java.lang.String</code> --->  path
     * @param tagInfo			3.<code>javax.servlet.jsp.tagext.TagInfo</code> --->  tagInfo
     * @param jarFileName		4.<code>java.lang.String</code> --->  jarFileName
	 */
	public JasperTagFileInfo(String name, String path, TagInfo tagInfo, String jarFileName) {
		// The base class keeps name, path and tag info; this subclass adds only the JAR file name.
		super(name, path, tagInfo);
		this.jarFileName = jarFileName;
	}

	/*
	 * getJarFileName()
	 * 
	 * <br>Usage:
	 * <pre>
	 *             jasperTagFileInfo.getJarFileName();
	 * </pre>
	 * 
	 * @return				1.<code>java.lang.String</code> --->  jarFileName
	 */
	public String getJarFileName() {
		return this.jarFileName;
	}

}
