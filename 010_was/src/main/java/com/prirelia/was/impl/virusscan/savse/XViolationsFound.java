/*
 * Parses the X-Violations-Found header value into per-violation file names and virus names. The
 * constructor reinterprets the text as UTF-8, then parse walks it line by line with one cursor,
 * from, which nextLineWithTrim moves past each CRLF, while lastLineWithTrim takes the remainder.
 * Malformed input raises VirusScanException with message 00216, and the getters hand out copies of
 * the arrays.
 */
package com.prirelia.was.impl.virusscan.savse;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.impl.net.protocol.icap.ImplUtils;
import com.prirelia.was.impl.virusscan.Utilities;
import com.prirelia.was.virusscan.VirusScanException;

import java.io.UnsupportedEncodingException;

/**
 * SAVSEの「X-Violations-Found」ヘッダの値。
 */
public class XViolationsFound {

  private static final String CLASSNAME = XViolationsFound.class.getName();

  private String xvf;
  /**
   * Index in xvf where the next unread line starts; only the line readers advance it.
   */
  private int from;
  private int counts;
  private String[] filenames;
  private String[] virusnames;

  /**
   * コンストラクタ。
   *
   * @param xvf ヘッダの値
   * @throws VirusScanException パースに失敗した場合
   */
  public XViolationsFound(String xvf)
    throws VirusScanException
  {
    final String METHODNAME = "XViolationsFound";
    Log.entering(CLASSNAME, METHODNAME);

    Utilities.nullCheck(xvf);

    // Format:
    // <count>
    // filename1
    // virusname1
    // md5sum1
    // signature1
    // <filename2>
    // :
    // <filenameN>
    //   :
    //   :

    try {
      // The header characters are taken back as ISO-8859-1 bytes and decoded again as UTF-8, so
      // file names sent as raw UTF-8 bytes come out as proper characters.
      this.xvf = new String(xvf.getBytes("iso-8859-1"), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      Message msg = Message.get("00001");
      String text = msg.text(e);
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new RuntimeException(text, e);
    }

    parse();

    Log.exiting(CLASSNAME, METHODNAME);
  }

  /**
   * 次の行をtrimして取得する。
   *
   * @return 次の行
   * @throws VirusScanException フォーマットに誤りがある場合
   */
  private String nextLineWithTrim()
    throws VirusScanException
  {
    final String METHODNAME = "nextLineWithTrim";
    Log.entering(CLASSNAME, METHODNAME);

    // A line must end in CRLF and be followed by at least one more character, so a value that ends
    // right after a CRLF fails even when every expected line is present.
    int to = xvf.indexOf("\r\n", from);
    if (to == -1) {
      Message msg = Message.get("00216");
      String text = msg.text();
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new VirusScanException(text);
    }

    String rawLine = xvf.substring(from, to);
    from = to + 2;
    if (from >= xvf.length()) {
      Message msg = Message.get("00216");
      String text = msg.text();
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new VirusScanException(text);
    }

    rawLine = ImplUtils.trim(rawLine);

    Log.exiting(CLASSNAME, METHODNAME);
    return rawLine;
  }

  /**
   * 次の行をtrimして取得する（最後の行）。
   *
   * @return 次の行
   * @throws VirusScanException フォーマットに誤りがある場合
   */
  private String lastLineWithTrim()
    throws VirusScanException
  {
    final String METHODNAME = "lastLineWithTrim";
    Log.entering(CLASSNAME, METHODNAME);

    // The final line must hold no further CRLF, so any extra line after the last expected one
    // fails the parse.
    if (xvf.indexOf("\r\n", from) != -1) {
      Message msg = Message.get("00216");
      String text = msg.text();
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new VirusScanException(text);
    }

    String rawLine = xvf.substring(from);
    rawLine = ImplUtils.trim(rawLine);

    Log.exiting(CLASSNAME, METHODNAME);
    return rawLine;
  }

  /**
   * パースする。
   *
   * @throws VirusScanException フォーマットに誤りがある場合
   */
  private void parse()
    throws VirusScanException
  {
    final String METHODNAME = "parse";
    Log.entering(CLASSNAME, METHODNAME);

    // MD5SumとSignatureの行は読み飛ばす。

    // カウント数を取得する。
    String str = nextLineWithTrim(); // カウント数の行
    counts = 0;
    try {
      // The count must be a positive integer; "0", "-2" or "two" all fail.
      counts = Integer.parseInt(str);
      if (counts <= 0) {
        Message msg = Message.get("00216");
        String text = msg.text();
        Log.MESSAGE.error(msg.id(), text);
        Log.TRACE.error(msg.id(), text);
        throw new VirusScanException(text);
      }
    } catch (NumberFormatException e) {
      Message msg = Message.get("00216");
      String text = msg.text();
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new VirusScanException(text);
    }

    // カウント数分の配列を生成する。
    filenames = new String[counts];
    virusnames = new String[counts];

    // Each violation takes four lines: file name, virus name, MD5 line and signature line, and
    // only the first two are kept. Example: "1", "abc_a.zip/x", "V", "M", "S" joined by CRLF with
    // nothing after "S" give counts 1, file name "abc_a.zip/x" and virus name "V"; the last
    // signature line is read to the end of the value.
    for (int i = 0; i < counts; i++) {
      filenames[i] = nextLineWithTrim();
      virusnames[i] = nextLineWithTrim();
      nextLineWithTrim(); // MD5Sum=の行
      if (i == (counts - 1)) {
        lastLineWithTrim(); // Signature=の行
      } else {
        nextLineWithTrim(); // Signature=の行
      }
    }

    Log.exiting(CLASSNAME, METHODNAME);
  }

  /**
   * カウント数を取得する。
   *
   * @return カウント数
   */
  public int getCounts() throws VirusScanException {
    return counts;
  }

  /**
   * ファイル名（配列）を取得する。
   *
   * @return ファイル名（配列）
   */
  public String[] getFilenames() throws VirusScanException {
    // clone gives the caller a new array, so changes to it do not touch this parser's state.
    return (String[]) filenames.clone();
  }

  /**
   * ウィルス名（配列）を取得する。
   *
   * @return ウィルス名（配列）
   */
  public String[] getVirusnames() throws VirusScanException {
    return (String[]) virusnames.clone();
  }
}
