/*
 * Accepts directory entries only when the listed directory's string form equals the stored path
 * exactly and the name matches a pattern using '*' and '?'. The path must therefore be given in
 * the same form the listing reports. On Windows, a name without a dot gets a second try with a dot
 * appended, so the pattern "log*." accepts "log1".
 */
package jp.co.elbelio.soft.hntrlib2;

import java.io.File;
import java.io.FilenameFilter;

/**
fname filter class
*/

class HntrFnameFilter implements FilenameFilter {
	private String m_pathname;
	private String m_filename;
    private boolean m_needExtraCheck;

	public boolean accept(File dir, String fname) {
		if(dir.toString().compareTo(m_pathname)==0) {
			boolean result = isFnmatch(fname, m_filename);
            if (!result) {
                if (m_needExtraCheck) {
                    // pattern check
                    // for windows only
                    if (fname.indexOf('.')==-1) {
                        StringBuffer buf = new StringBuffer(fname);
                        buf.append('.');
                        result = isFnmatch(buf.toString(), m_filename);
                    }
                }
            }
			return result;
		}
		else {
			return false;
		}
	}
	
	public HntrFnameFilter(String pathname, String filename) {
		m_pathname = pathname;
		m_filename = filename;
		// Decided once per filter from the os.name property; only names starting with "Windows"
		// enable the retry with a trailing dot.
		if (System.getProperty("os.name").startsWith("Windows")) {
			m_needExtraCheck = true;
		}
		else {
			m_needExtraCheck = false;
		}
	}
	
	/**
	 * Matches a file name against a pattern with '*' and '?' wildcards.
	 */
	private static boolean isFnmatch(String fname, String filename) {
		// Handles only the first wildcard at each level and recurses on the rest. For '?', one
		// character is skipped and the remainders are compared, so "a?c" matches "abc" via
		// isFnmatch("c", "c"). For '*', the rest of the pattern is tried against every suffix of
		// the name from the star's position on, so "a*.log" matches "ab.log" once the suffix
		// ".log" is reached.
		int star_index = filename.indexOf('*');
		int qu_index = filename.indexOf('?');
		if (star_index == -1 && qu_index == -1) {
			// discrepant(match)?
			if (fname.compareTo(filename) != 0) {
				return false;
			}
			else {
				return true;
			}
		}

		boolean qumark;
		int meta_index;
		// Whichever wildcard comes first in the pattern is the one handled at this level.
		if ((qu_index == -1) || (star_index != -1 && star_index < qu_index)) {
			qumark = false;
			meta_index = star_index;
		}
		else {
			qumark = true;
			meta_index = qu_index;
		}
		
		if (meta_index != 0 && !fname.startsWith(filename.substring(0, meta_index))) {
			return false;
		}
		
		int name_leng = fname.length();

		if (qumark) {
			if (meta_index+1 > name_leng) {
				// could't match
				return false;
			}
			else if (meta_index+1 == name_leng) {
				// match if only one discrepant-word exist.
				if (meta_index+1 == filename.length()) {
					return true;
				}
				else {
					return false;
				}
			}
			else if (meta_index + 1 == filename.length()) {
				return false;
			}
			else {
				// same filter check
				return isFnmatch(fname.substring(meta_index+1), filename.substring(meta_index+1)); 
			}
		}
		else {
			// The name is used up at or right after the star, so it matches only if the star ends
			// the pattern: "a" matches "a*" but not "a*x".
			if (meta_index + 1 >= name_leng) {
				if (star_index+1 != filename.length()) {
					return false;
				}
				else {
					return true;
				}
			}
			else if (meta_index+1 == filename.length()) {
				return true;
			}
			else {
				String filter = filename.substring(meta_index+1);
				int count = meta_index;
				while (count < name_leng) {
					if (isFnmatch(fname.substring(count), filter)) {
						return true;
					}
					++count;
				}
				return false;
			}
		}
	}
}
