/*
 * Pairs a File with a timestamp fixed at construction so that files can be ranked by age.
 * isSameTime, isNewer and isOlder compare only those stored numbers, never the file itself, and a
 * null argument throws NullPointerException.
 */
package jp.co.elbelio.soft.hntrlib2;

import java.io.File;

/**
The FileOrderInfo class holds a file and its last modified time.
*/


class HntrFileOrderInfo {
	public File m_file;
	public long m_lastModifiedTime;
	
	public HntrFileOrderInfo(File file, long lastModifiedTime) {
		m_file = file;
		m_lastModifiedTime = lastModifiedTime;
	}
	
	public boolean isSameTime(HntrFileOrderInfo order) {
		if (m_lastModifiedTime == order.m_lastModifiedTime) {
			return true;
		}
		return false;
	}
	public boolean isNewer(HntrFileOrderInfo order) {
		if (m_lastModifiedTime > order.m_lastModifiedTime) {
			return true;
		}
		return false;
	}
	public boolean isOlder(HntrFileOrderInfo order) {
		if (m_lastModifiedTime < order.m_lastModifiedTime) {
			return true;
		}
		return false;
	}
}
