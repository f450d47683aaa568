/*
 * Orders version strings by normalizing both first. Two results in the form MM-NN with an optional
 * -XY code are then compared field by field, and anything else falls back to plain string order.
 * compare returns 0 for equal normalized strings; otherwise only the sign of its result counts,
 * since string comparisons are passed through unchanged.
 */
package com.elbelio.software.ejb.rarupdate;

public class VersionCheck {
  private static final String HYPHEN_STRING = "-";


  public static final int compare(String version1, String version2) {
    String[] targetVersion = null;
    String[] basisVersion = null;

    String normalizedTargetVer = normalizeVersionString(version1);
    String normalizedBasisVer = normalizeVersionString(version2);

    if (normalizedTargetVer.compareTo(normalizedBasisVer) == 0) {
      return 0;
    }

    int result = 0;
    // Both must have two-digit major and minor parts, optionally followed by a code made of /, S
    // or P and an uppercase letter; equal-width digits make string order numeric.
    if (normalizedTargetVer.matches("\\d\\d-\\d\\d(-[/SP][A-Z])?")
        && normalizedBasisVer.matches("\\d\\d-\\d\\d(-[/SP][A-Z])?")) {
      targetVersion = normalizedTargetVer.split(HYPHEN_STRING);
      basisVersion = normalizedBasisVer.split(HYPHEN_STRING);

      int strCompare = 0;

      strCompare = targetVersion[0].compareTo(basisVersion[0]);
      if (strCompare != 0) {
        return strCompare;
      }

      strCompare = targetVersion[1].compareTo(basisVersion[1]);
      if (strCompare != 0) {
        return strCompare;
      }

      // A version carrying a code ranks above the same version without one; for example, 09-50-SA
      // ranks above 09-50.
      if (targetVersion.length > 2) {
        if (basisVersion.length > 2) {
          result = compareLimitedCode(targetVersion[2], basisVersion[2]);
        } else {
          result = 1;
        }
      } else {
        if (basisVersion.length > 2) {
          result = -1;
        } else {
          result = compareLimitedCode(targetVersion[2], basisVersion[2]);
        }
      }
    } else {
      result = normalizedTargetVer.compareTo(normalizedBasisVer);
    }

    return result;
  }

  /**
   * Turns M.N... into MM-NN plus the remaining text: 8.1 becomes 08-10, 9.5-SA becomes 09-50-SA,
   * and 8.0.1 becomes 08-00.1, which then compares as a plain string. Other strings pass through
   * unchanged, and null throws.
   */
  private static final String normalizeVersionString(String str) {
    String normalizedStr = str;
    if (str.matches("\\d+\\.\\d+.*")) {
      String remains = str;
      String suffix = "";
      String[] tmp = str.split("\\d+\\.\\d+");
      if (tmp.length > 1 && tmp[1] != null) {
        suffix = tmp[1];
        remains = str.substring(0, str.indexOf(suffix));
      }
      String firstHead = "";
      String lastHead = "";
      tmp = remains.split("\\.");
      if (tmp[0].length() < 2) {
        firstHead = "0";
      }
      if (tmp[1].length() < 2) {
        lastHead = "0";
      }
      normalizedStr = firstHead + tmp[0] + "-" + tmp[1] + lastHead + suffix;
    }
    return normalizedStr;
  }

  /**
   * Compares the codes' letters first, then their first characters: for the same letter S ranks
   * lowest, then P, then /, so SA comes below PA, which comes below /A.
   */
  private static int compareLimitedCode(String target, String basis) {
    if (target.charAt(1) != basis.charAt(1)) {
      return (target.charAt(1) < basis.charAt(1)) ? -1 : 1;
    }

    if (target.charAt(0) == 'S') {
      return -1;
    } else if (target.charAt(0) == 'P') {
      if (basis.charAt(0) == '/') {
        return -1;
      }
      return 1;
    } else {
      return 1;
    }
  }
}
