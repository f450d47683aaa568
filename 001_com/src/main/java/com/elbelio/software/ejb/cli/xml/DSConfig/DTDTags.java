package com.elbelio.software.ejb.cli.xml.DSConfig;

import com.elbelio.software.ejb.cli.xml.DSConfig.elements.HitachiDSConfig;

import java.util.Hashtable;

/**
 * A class to map a DTD tag and Java classes that represent the tag.
 * For example, if tagsTable contains data {"abc", abc.class} and
 * get("abc") is performed, the return value will be abc.class.
 */
public class DTDTags {

	public static final String CONNECTIONPOOL_DATASOUECE = "ConnectionPoolDataSource";
	public static final String DATASOURCE = "DataSource";
	public static final String XA_DATASOURCE = "XADataSource";
	public static final String HITACHI_DATASOURCE_CONFIGURATION = "hitachi-datasource-configuration";
	
	private static Hashtable tagsTable = new Hashtable();

	/**
	 * Each row pairs a tag name with the node class created for it; add rows here to give more
	 * tags their own class.
	 */
	private static Object[][] tags = new Object[][] {
		
		{"hitachi-datasource-configuration", HitachiDSConfig.class},

	};

	static {
		for(int i = 0; i < tags.length; i++)
			tagsTable.put(tags[i][0], tags[i][1]);
	}

	/** Returns the class corresponding to a particular name of tag */
	static Class get(String tag) {
		// Returns null for an unmapped tag, and the factory then builds a plain ElementNode.
		return (Class)tagsTable.get(tag);
	}

}
