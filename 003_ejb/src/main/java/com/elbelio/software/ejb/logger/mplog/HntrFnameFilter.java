/*
 * Accepts file names that lie directly in one directory and match a mask using '*' for any run of
 * characters and '?' for exactly one character. On Windows, a name with no '.' also gets a second
 * try with a trailing dot, so the mask "trace." accepts "trace".
 */
package com.elbelio.software.ejb.logger.mplog;

import java.io.File;
import java.io.FilenameFilter;

class HntrFnameFilter implements FilenameFilter {
  private String  m_pathname;
  private String  m_filename;
  private boolean m_needExtraCheck;

  public boolean accept(File   dir,
                        String name) {
    // Compares the directory as a plain string, so "logs" and "logs/" do not match each other.
    if (dir.toString().compareTo(m_pathname) != 0)
      return false;

    boolean fnmatchWorksCorrectly = isFnmatch(name, m_filename);
    if (! fnmatchWorksCorrectly && m_needExtraCheck) {
      // on Windows a name without extension also matches with a trailing '.'
      if (name.indexOf('.') == -1) {
        fnmatchWorksCorrectly = isFnmatch(name+'.', m_filename);
      }
    }

    return fnmatchWorksCorrectly;
  }
  public HntrFnameFilter(String pathname,
                         String filename) {
    m_pathname = pathname;
    m_filename = filename;
    if (System.getProperty("os.name").startsWith("Windows")) {
      m_needExtraCheck = true;
    } else {
      m_needExtraCheck = false;
    }
  }

  private static boolean isFnmatch(String  fname,
                                   String  fmask)
  {
    int ixFmaskAster    = fmask.indexOf('*');
    int ixFmaskQuestion = fmask.indexOf('?');

    if (ixFmaskAster == -1 && ixFmaskQuestion == -1) {
      if (fname.compareTo(fmask) == 0) {
        return true;
      } else {
        return false;
      }
    }

    // handle the first wildcard in the mask, recursing on the rest
    int  ixFmaskWild;
    boolean isSingleByteWildRequired;
    // Handles whichever wildcard comes first; the text before it must be a literal prefix of the
    // name.
    if (ixFmaskQuestion != -1
        && (ixFmaskAster == -1 || ixFmaskAster >= ixFmaskQuestion)) {
      ixFmaskWild = ixFmaskQuestion;
      isSingleByteWildRequired = true;
    } else {
      ixFmaskWild = ixFmaskAster;
      isSingleByteWildRequired = false;
    }

    if (ixFmaskWild != 0) {
      if (! fname.startsWith(fmask.substring(0, ixFmaskWild))) {
        return false;
      }
    }

    int fnameLength = fname.length();
    if (isSingleByteWildRequired) {
      // '?' needs a character at its position. Example: "a?c" against "abc" checks the prefix "a",
      // then recurses on "c" and "c".
      if (ixFmaskWild +1 > fnameLength) {
        return false;
      } else if (ixFmaskWild +1 == fnameLength) {
        return (ixFmaskWild +1 == fmask.length());
      } else if (ixFmaskWild +1 == fmask.length()) {
        return false;
      } else {
        return isFnmatch( fname.substring(ixFmaskWild +1),
                          fmask.substring(ixFmaskWild +1));
      }
    } else {
      // If the name ends before the '*' position, the match holds only when '*' is the mask's last
      // character.
      if (ixFmaskWild +1 >= fnameLength) {
        return (ixFmaskAster +1 ==  fmask.length());
      } else if (ixFmaskWild +1 == fmask.length()) {
        return true;
      }
      String fmaskRest = fmask.substring(ixFmaskWild +1);
      int ixFname = ixFmaskWild;
      // Trying every suffix from the '*' position lets '*' cover zero or more characters;
      // "trace1.log" against "trace*.log" fails on "1.log" and succeeds on ".log".
      while (ixFname < fnameLength) {
        if (isFnmatch(fname.substring(ixFname), fmaskRest)) {
          return true;
        }
        ++ixFname;
      }
      return false;
    }
  }
}
