package com.prirelia.was.impl.net.protocol.icap;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ICAPの実装クラスのユーティリティ．
 *
 */
public class ImplUtils {

  private static final String CLASSNAME =
    ImplUtils.class.getName();

  /**
   * ICAPリクエスト時にUser-Agentヘッダフィールド値として使用する値．
   */
  public static final String USER_AGENT =
    "PrireliaWAS/7.50";

  /**
   * HTTP/1.1またはICAP/1.0の日付形式のデータを，long値（Date.getTime()と同形式）に変換する．
   * 以下のすべての形式をサポートする．
   * <ul>
   *   <li>RFC1123: Sun, 06 Nov 1994 08:49:37 GMT</li>
   *   <li>RFC850:  Sunday, 06-Nov-94 08:49:37 GMT</li>
   *   <li>asctime: Sun Nov 6 08:49:37 1994</li>
   * </ul>
   * @param str HTTP/1.1の日付形式の文字列
   * @return long値 変換された日付
   * @throws ParseException 処理に失敗した場合
   */
  public static long parseHttpDate(String str)
    throws ParseException  {

    Log.entering(CLASSNAME, "parseHttpDate(String)");

    if (str == null) {
      Message msg = Message.get("00002");
      String text = msg.text("str");
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new ParseException(text, -1);
    }

    str = ImplUtils.trim(str);

    String format;
    // The fourth character picks the format: a comma after a three-letter day means RFC1123, a
    // space means asctime, anything else, including strings of three characters or fewer, falls
    // through to RFC850.
    switch (str.length() > 3 ? str.charAt(3) : 0) {
    case ',':
      // RFC1123: EEE, dd MMM yyyy HH:mm:ss z
      format = "EEE, dd MMM yyyy HH:mm:ss z";
      break;
    case ' ':
      // asctime: EEE MMM d HH:mm:ss yyyy
      format = "EEE MMM d HH:mm:ss yyyy";
      break;
    default:
      // RFC850:  EEEE, dd-MMM-yy HH:mm:ss z
      format = "EEEE, dd-MMM-yy HH:mm:ss z";
      break;
    }
    // 米国のロケールでパースする
    SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
    // グリニッジ標準時
    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
    // SimpleDateFormat is not thread-safe, so a new instance is made on each call instead of being
    // shared. It is lenient by default, and parse(String) accepts extra text after the date.
    Date date = sdf.parse(str);
    long result = date.getTime();

    Log.exiting(CLASSNAME, "parseHttpDate(String)");
    return result;
  }

  /**
   * HTTP/1.1の日付形式のデータを{@code Date getTime()}と同形式のlong値に変換する．
   * @param str HTTP/1.1の日付形式の文字列
   * @param def デフォルト値（{@code ParseException}が発生した場合はこの値が返る）
   * @return 変換された日付または{@code def}
   */
  public static long parseHttpDate(String str, long def) {
    // Both a null string and an unparseable one yield def.
    long result = def;

    if (str != null) {
      try {
        result = parseHttpDate(str);
      } catch (ParseException e) {
        // 例外が発生した場合はデフォルト値を返す
      }
    }

    return result;
  }

  /**
   * ResponseメッセージやRequestリクエストのスタートラインを分割する．
   *     データ（半角SPACEまでが１番目の要素，次の半角ＳＰＡＣＥまでが２番目の要素，残りが３番目の要素）．
   * @param startLine メッセージのスタートライン
   * @return スタートラインを空白文字(SP）で分割した文字列配列（要素数３）
   */
  public static String[] splitStartLine(String startLine) {
    Log.entering(CLASSNAME, "splitStartLine");

    // Missing parts stay null. For example "ICAP/1.0 200" gives {"ICAP/1.0","200",null}, and a
    // line with no space gives all nulls. The third part keeps any further spaces, so "ICAP/1.0
    // 200 No Content" gives "No Content".
    String[] result = new String[3];
    if (startLine != null) {
      int pos1 = startLine.indexOf(' ');
      if (pos1 != -1) {
        result[0] = startLine.substring(0, pos1);
        int pos2 = startLine.indexOf(' ', pos1 + 1);
        if (pos2 != -1) {
          result[1] = startLine.substring(pos1 + 1, pos2);
          result[2] = startLine.substring(pos2 + 1);
        } else {
          result[1] = startLine.substring(pos1 + 1);
        }
      }
    }

    Log.exiting(CLASSNAME, "splitStartLine");

    return result;
  }

  /**
   * 3桁の数字からなるステータスコード文字列をint値に変換する．
   * @param s ステータスコード（文字列）
   * @return ステータスコード（数字），不正な場合は-1
   */
  public static int parseStatusCode(String s) {
    Log.entering(CLASSNAME, "parseStatusCode");
    int statusCode = -1;

    if (s != null) {
      s = ImplUtils.trim(s);
      // Exactly three ASCII digits are required after trimming; "2000", "+20" or "20a" all give
      // -1. For example "204" gives 2*100 + 0*10 + 4 = 204.
      if (s.length() == 3) {
        char ch;
        int n = 0;
        int i = 0;
        for (; i < 3; i++) {
          ch = s.charAt(i);
          if (ch < '0' || '9' < ch) {
            break;
          }
          n = n*10 + ch - '0';
        }
        if (i == 3) {
          statusCode = n;
        }
      }
    }

    Log.exiting(CLASSNAME, "parseStatusCode");

    return statusCode;
  }

  /**
   * SP, HT, CR, LFの空白文字であるかを判断する．
   * @param ch 文字コード
   * @return trueの場合は空白文字，falseの場合は空白文字ではない
   */
  public static boolean isWhiteSpaceChar(int ch) {
    return ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n';
  }

  /**
   * 文字列の頭と末尾の空白文字（[\r\n \t]）を削除する．
   * @param value 文字列
   * @return トリムした文字列
   */
  public static String trim(String value) {

    int start = 0;
    // value must not be null; only SP, HT, CR and LF count as whitespace, unlike String.trim,
    // which also strips other control characters.
    int end = value.length();
    char ch;
    while (start < end) {
      ch = value.charAt(start);
      if (!isWhiteSpaceChar(ch)) {
        break;
      }
      ++start;
    }
    while (start < end) {
      ch = value.charAt(end - 1);
      if (!isWhiteSpaceChar(ch)) {
        break;
      }
      --end;
    }

    String result;
    int len = end - start;
    // The original instance is returned when nothing was removed, so no copy is made.
    if (len == value.length()) {
      result = value;
    } else if (len == 0) {
      result = "";
    } else {
      result = value.substring(start, end);
    }

    return result;
  }

  /**
   * nullと範囲を検査する．
   * @param b バイト配列
   * @param off オフセット
   * @param len 長さ
   * @throws NullPointerException {@code b}が{@code null}の場合
   * @throws IndexOutOfBoundsException {@code off}か{@code len}が不正な場合
   */
  public static void checkNullAndRange(byte[] b, int off, int len)
    throws NullPointerException, IndexOutOfBoundsException {

    checkNull(b, "b");
    // The subtraction form b.length - off < len avoids the int overflow that off + len could
    // produce for large values.
    if (off < 0 || b.length < off
        || len < 0 || b.length - off < len) {
      Message msg = Message.get("00005");
      String text = msg.text();
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new IndexOutOfBoundsException(text);
    }
  }

  /**
   * nullを検査する．
   * nullの場合は{@code NullPointerException}をスローする．
   *
   * @param arg 検査する引数
   * @param name {@code arg}に割り当てられた名前
   * @throws NullPointerException {@code arg}が{@code null}
   */
  public static void checkNull(Object arg, String name)
    throws NullPointerException {

    if (arg == null) {
      Message msg = Message.get("00002");
      String text = msg.text(name);
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new NullPointerException(text);
    }
  }

  private ImplUtils() {
    // インスタンス生成不可。
  }
}
