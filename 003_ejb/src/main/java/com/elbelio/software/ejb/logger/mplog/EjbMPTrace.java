/*
 * Writes formatted trace lines into a ring of numbered log files that several processes can share,
 * and guards each write with a lock file whose atomic creation acts as a cross-process mutex.
 * startTrace must run first: after the parent setup succeeds it derives the lock file path, fixes
 * a pseudo id from the current time and writes a header block. putMsg formats one message line and
 * hands it to put. put takes the lock, reopens or rotates the file, writes a header when the file
 * is still empty, appends the line and releases the lock.
 */
package com.elbelio.software.ejb.logger.mplog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.elbelio.soft.hntrlib2.HntrErrCode;

public class EjbMPTrace extends HntrPureTrace {
  private static boolean debug = true;

  /**
   * Milliseconds between lock attempts. With the defaults, a busy lock is retried after each of 50
   * waits (1000 / 20) before globalLock gives up.
   */
  private long lockInterval = 20;
  /**
   * Total milliseconds to keep retrying the lock; 0 means retry without limit.
   */
  private long lockTimeout = 1000;

  protected String pseudoId;
  protected String lockFileName;
  protected File lockFile;

  public EjbMPTrace() {
  }

  public EjbMPTrace(long lockInterval, long lockTimeout) {
    this.lockInterval = lockInterval;
    this.lockTimeout = lockTimeout;
  }

  public HntrErrCode startTrace(String basePath, String traceName,
                                int fileSize, int fileNum) {
    HntrErrCode errCode = null;
    errCode = super.startTrace(basePath, traceName, fileSize, fileNum);
    if (errCode == null) {
      // Sits next to the log files as base path plus "_lock", with '/' turned into the platform
      // separator.
      lockFileName = m_basePath.replace('/', File.separatorChar) + "_lock";
      lockFile = new File(lockFileName);
      // Removes the lock file at normal JVM exit if it is still there.
      lockFile.deleteOnExit();
      pseudoId = timeString();

      // The header goes through put with isMsgLine false, so it is written under the lock and put
      // adds no second header.
      errCode = put(createHeadLineMsg(), false);
    }
    return errCode;
  }

  /**
   * Returns null without opening anything, so calls that dispatch through this class do nothing;
   * put calls super.openTraceFile directly inside its locked section.
   */
  protected  HntrErrCode openTraceFile() {
    return null;
  }

  public HntrErrCode endTrace() {
    return super.endTrace();
  }

  protected HntrErrCode closeTraceFile() {
    return null;
  }

  protected synchronized HntrErrCode openTrace (boolean append) {
    HntrErrCode errCode = null;
    try {
      // Forces an out-of-range file number back to 1 before building the name.
      if ((m_fileNo < 1) || (m_fileNo > m_fileNum)) {
        m_fileNo = (int) 1;
      }
      String name = m_basePath.replace('/', File.separatorChar) + m_fileNo + ".log";
      // a full file in append mode moves on to the next one
      m_file = new File(name);
      // Example: with m_fileNum 3, if file 3 is full in append mode the number wraps to 1 and that
      // file is opened for rewriting, not appending.
      if (append && m_file.exists() && m_file.length() >= m_fileSize) {
        m_fileNo = (int)m_fileNo + 1;
        if (m_fileNo > m_fileNum) {
          m_fileNo = (int) 1;
        }
        name = m_basePath.replace('/', File.separatorChar) + m_fileNo + ".log";
        append = false;
        m_file = new File(name);
      }

      // A fresh file is deleted first so the size count starts at 0; in append mode the count
      // starts from the existing length.
      if(!append) {
        if (m_file.exists())
          m_file.delete();
        m_currentFileSize = 0;
      } else {
        m_currentFileSize = m_file.length();
      }
      m_fileOut = new FileOutputStream(m_file.toString(), append);
    } catch (Throwable e) {
      errCode = new HntrErrCode();
      errCode.setApiNameAndPos("", e.getMessage());
    }

    return errCode;
  }

  protected synchronized HntrErrCode putMsg(String key, String id1, String id2, String msg) {
    String out = "";

    HntrErrCode errCode = null;
    if ((id1 == null) || (msg == null)) {
      errCode = new HntrErrCode();
      errCode.setApiNameAndPos("", HntrErrCode.cs_errPos[1]);
    }
    if (errCode == null) {
      if (id2 == null) {
        // The width arguments add up to 21 either way (16 + 1 + 4), which keeps the msg text in
        // the same column.
        out = modifyString(id1, 21) + " " + msg;
      } else {
        out = modifyString(id1, 16) + " " + modifyString(id2, 4) + " " + msg;
      }
      out = intString(m_msgCount, 4) + " " +
            dateString()      + "     " +
            modifyString(key, 16) + " " + pseudoId + " " +
            out + "\r\n";

      m_msgCount++;
      // The counter runs 0 to 9999 and then restarts at 0, so it stays within the four digits
      // given to intString.
      if (m_msgCount >= 10000)
        m_msgCount = 0;

      errCode = put(out, true);
    }

    return errCode;
  }

  protected synchronized HntrErrCode put(String line, boolean isMsgLine) {
    String out = "";

    HntrErrCode errCode = null;
    // If the lock cannot be taken, nothing is written and null is returned.
    if (globalLock()) {
      try {
        errCode = super.openTraceFile();
        if (errCode == null) {
          // Moves to the next numbered file once the byte count reaches m_fileSize, wrapping past
          // m_fileNum back to 1.
          if ((m_file == null) || (m_currentFileSize >= m_fileSize)) {
            errCode = super.closeTraceFile();
            if (errCode == null) {
              m_fileNo++;
              if (m_fileNo > m_fileNum) {
                m_fileNo = 1;
              }
              errCode = openTrace(false);
            }
          }
        }
        if (errCode == null) {
          // Each freshly started file gets the header again before its first message line.
          if (isMsgLine && (m_currentFileSize == 0)) {
            String headLineMsg = createHeadLineMsg();
            m_fileOut.write(headLineMsg.getBytes());
            m_fileOut.flush();
          }
          m_fileOut.write(line.getBytes());
          m_fileOut.flush();
          m_currentFileSize += line.length();
          // The file is opened and closed around every line, both inside the lock.
          errCode = super.closeTraceFile();
        }
      } catch (Throwable e) {
        errCode = new HntrErrCode();
        errCode.setApiNameAndPos("", e.getMessage());
      }
      // Reached even after a write failure, because the catch above takes every Throwable.
      globalUnlock();
    }

    return errCode;
  }

  private synchronized boolean globalLock() {
    boolean locked = false;

    try {
      long timeout = lockTimeout;
      // a lock timeout of 0 means waiting without limit
      boolean unlimited = (lockTimeout == 0);
      while (!locked) {
        // createNewFile succeeds for just one caller while the file exists, which makes it the
        // lock.
        locked = lockFile.createNewFile();
        if (!locked) {
          if ((timeout > 0) || unlimited) {
            if (!unlimited)
              timeout -= lockInterval;
            try {
              // wait on this object inside the synchronized method releases the monitor during the
              // pause.
              wait(lockInterval);
            } catch (InterruptedException e) { }
          } else {
            break;
          }
        }
      }
    } catch (Throwable e) {
      locked = false;
    }
    return locked;
  }

  private synchronized void globalUnlock() {
    lockFile.delete();
  }

  protected String timeString() {
    String out = "";
    long timeval = System.currentTimeMillis();
	String str = Long.toHexString(timeval);
	str = "0000000000000000" + str.toUpperCase();
	int len = str.length();
	// Pads the hex milliseconds to 16 digits and splits them into two groups of eight; for example
	// 0x18C2A3B4F10 becomes "0000018C 2A3B4F10".
	out = str.substring(len-16, len-8) + " " + str.substring(len-8);
    return out;
  }

  /**
   * Builds two CRLF-terminated lines: the first holds OS name and version, the pseudo id, the time
   * zone ID and the current date, and the second holds column captions with the default locale's
   * language.
   */
  protected String createHeadLineMsg() {
    String headLine = "";

    headLine = "**** ";

    String sysEnv = System.getProperty("os.name") + " "
                    + System.getProperty("os.version");
    headLine += modifyString(sysEnv, 25);

    String str = "(" + pseudoId + ")";
    headLine += modifyString(str, 35) + " ";

    str = "                 ";
    headLine += str;

    TimeZone tz = TimeZone.getDefault();
    str = "TZ=" + tz.getID();
    headLine += modifyString(str, 32) + " ";

    headLine += dateString();

    str = "\r\n"
          + "     " + "yyyy/mm/dd hh:mm:ss.sss" + "                      "
          + "id1      " + "id2      " + "message-id            ";
    headLine += str;

    str = "message" + "(LANG=" + Locale.getDefault().getLanguage() + ")";
    headLine += str;

    headLine += "\r\n";

    return headLine;
  }
}
