/*
 * Turns each access-log record into one line of text whose layout is set by a percent-style
 * pattern. The constructor parses the pattern once through compile into an ordered list of
 * FormatArgument pieces, made of literal text and field writers. format then walks that list for
 * each record, letting every piece append to one shared buffer, and ends the line with CRLF. A
 * pattern that is empty or holds any unrecognised specifier is replaced as a whole by the default
 * pattern after a warning is logged. Server address, port and host name come from the formatter
 * itself, and most other writers read the record's access-log info.
 */
package com.elbelio.software.was.tracer.formatter;

import com.elbelio.software.was.tracer.HntrLibLogger;
import com.elbelio.software.was.tracer.logrecord.AccessLogRecord;
import com.elbelio.software.was.tracer.logrecord.LogRecord;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * AccessLogの書き込み時に使用されるフォーマッタクラスです。
 */
public class AccessLogFormatter extends Formatter {

	/**
	 * Fallback layout for every rejected pattern. It parses without error, so the recursive
	 * fallback in compile stops after one level. It writes client host, a fixed '-', user name,
	 * bracketed start time, quoted request line, status and the NCSA-style byte count, separated
	 * by spaces.
	 */
	private final String DEFAULT_FORMAT = "%h %l %u %t \"%r\" %>s %b";
	
	private final String mode; // 未使用
	private final String formatpattern;
	private final String serverIpAddress;
	private final int serverPortNumber;
	
	
	/**
	 * Placeholder written for absent values; the three constants after it wrap start times in
	 * brackets and prefix query strings.
	 */
	private final char HYPHEN = '-';
	private final char LEFT_BLOCK = '[';
	private final char RIGHT_BLOCK = ']';
	private final char QUESTION_MARK = '?';
	
	
	/**
	 * Compiled pieces in output order, holding FormatArgument instances in a raw list. The
	 * constructor sets it once and format only reads it.
	 */
	private ArrayList formatList = null;
	
	
	/**
	 * このオブジェクトが持つアクセスログ項目の出力順序に、指定された 
	 * AccessLogRecordクラスの保持するアクセスログを整形します。
	 * 
	 * @param logRecord 整形するAccessLogRecordクラスのオブジェクト 
	 * @return 整形後の文字列
	 */
	@Override
	public final Object format(LogRecord logRecord) {
		
		// パラメータチェック
		if(logRecord == null) {
			// Each of the three checks logs and returns null instead of throwing, so callers must
			// handle a null result.
			HntrLibLogger.message(
					1L,
					"KDJE81300-E",
					"LogRecord is null." );
			return null;
		}
		
		if(!(logRecord instanceof AccessLogRecord)) {
			HntrLibLogger.maintenance(
					1L,
					"KDJE81301-E", 
					"Because specified LogRecord is not {0}, LogRecord cannot be converted by the formatter. ",
	                new String[] {"AccessLogRecord"});
			return null;
		}
		
		final AccessLogRecord record = (AccessLogRecord)logRecord;
		
		// Checked once here because most field writers call getAccessLogInfo() and dereference it
		// without their own null check.
		if (record.getAccessLogInfo() == null) {
			HntrLibLogger.maintenance(
					1L,
                    "KDJE81304-E", 
                    "AccessLogInfo is null.");
			return null;
		}
		
		// Pieces append in pattern order; for example, pattern "%m %U" on a GET of /index.html
		// yields "GET /index.html" plus CRLF.
		Iterator iterator = formatList.iterator();
		StringBuffer buf = new StringBuffer();
		
		while (iterator.hasNext()) {
			FormatArgument formatArgument = (FormatArgument) iterator.next();
			formatArgument.append(record, buf);
		}
		
		buf.append("\r\n");
		return buf.toString();
	}
	
	/**
	 * このアクセスログを整形するレイアウトを指定して、 
	 * AccessLogFormatter クラスのインスタンスを生成します。
	 * 
	 * @param mode モード
	 * @param formatpattern フォーマットパターン
	 * @param serverIpAddress サーバのIPアドレス
	 * @param serverPortNumber サーバのポート番号
	 */
	
	public AccessLogFormatter(String mode,String formatpattern,String serverIpAddress,int serverPortNumber) {
	
		this.mode = mode;
		this.serverIpAddress = serverIpAddress;
		this.serverPortNumber = serverPortNumber;
		this.formatpattern = formatpattern;
		// compile runs after all fields are set; the server-name writer resolves the local host
		// name while compile builds it.
		formatList = compile(formatpattern);
	}
	
	/**
	 * フォーマットパターンをパースします。
	 * @param pattern 書き込むレイアウト
	 * @return パースしたフォーマッタのリスト
	 */
	protected ArrayList compile(final String pattern){

		// A null or empty pattern is not an error case for the caller: it silently becomes the
		// default layout after a warning.
		if (pattern == null || pattern.equals("")) {
			HntrLibLogger
					.maintenance(
							1L,
							"KDJE81308-W",
							"An invalid property is specified. The default value will be used. The default format will be used.");
			
			return compile(DEFAULT_FORMAT);
		}
		
		ArrayList list = new ArrayList();
		// isParsingFormatArgument is true only while reading the character right after a '%';
		// formatStringBuf gathers literal text between specifiers.
		boolean isParsingFormatArgument = false;
		StringBuffer formatStringBuf = new StringBuffer();
		
		for (int i = 0; i < pattern.length(); i++){
			char character = pattern.charAt(i);
			if (isParsingFormatArgument) {
				// "%%" puts one literal '%' into the literal buffer, so "100%%" yields the text
				// "100%".
				if (character == '%') {
					formatStringBuf.append(character);
				} else if (character == '>') {
					// "%>" must be followed by one more character, and only "%>s" is accepted.
					// When the pattern ends right after '>', the log names "%>".
					if (++i == pattern.length()) {
						
						final String argument = "" + pattern.charAt(i - 2) + pattern.charAt(i - 1);
					
						HntrLibLogger.message(1L,
								"KDJE52918-W",
								"The format Argument {0} not defined is specified. The default format will be used.",
								new String[] { argument });
						
						return compile(DEFAULT_FORMAT);
					}
				
					character = pattern.charAt(i);
					
					switch (character) {
						case 's': {
							list.add(new FormatArgumentLastStatusCode());
							break;
						}
						default: {
							// Logs the full three-character specifier, such as "%>x", before
							// falling back.
							final String argument = "" + pattern.charAt(i - 2) + pattern.charAt(i - 1) + pattern.charAt(i);
							
							HntrLibLogger.message(1L,
									"KDJE52918-W",
									"The format Argument {0} not defined is specified. The default format will be used.",
									new String[] { argument });
							
							return compile(DEFAULT_FORMAT);
						}
					}
				} else if (character == '{') {
					// この分岐では"c"、"i"または"o"のみ処理します。
					StringBuffer formatArgumentFieldNameBuf = new StringBuffer();
					// end scans from the character after '{' to collect the field name.
					int end = i + 1;
					
					if (end == pattern.length()) {
						
						// The pattern ends right after "%{", so only the '%' is logged.
						final String argument = "" + pattern.charAt(i - 1);
					
						HntrLibLogger.message(1L,
								"KDJE52918-W",
								"The format Argument {0} not defined is specified. The default format will be used.",
								new String[] { argument });
						
						return compile(DEFAULT_FORMAT);
					} else if (pattern.charAt(end) == '}') {
						
						// An empty name "%{}" is rejected and logged as those three characters.
						final String argument = "" + pattern.charAt(i - 1) + pattern.charAt(i) + pattern.charAt(i + 1);
						
						HntrLibLogger.message(1L,
								"KDJE52918-W",
								"The format Argument {0} not defined is specified. The default format will be used.",
								new String[] { argument });
						
						return compile(DEFAULT_FORMAT);
					} else {
						// Trace for "%{Referer}i": the name collects "Referer" and end stops on
						// '}'. Because '}' is not the last character, end++ lands on 'i', and a
						// request-header writer for "Referer" is added.
						while (end < pattern.length() && '}' != pattern.charAt(end)) {
							formatArgumentFieldNameBuf.append(pattern.charAt(end));
							end++;
						}
						
						// A missing '}', or a '}' with no type letter after it, is rejected; the
						// log shows everything from '%' to the end of the pattern.
						if (end == pattern.length() || end == pattern.length() - 1) {
							
							final String argument = pattern.substring(i - 1);
						
							HntrLibLogger.message(1L,
									"KDJE52918-W",
									"The format Argument {0} not defined is specified. The default format will be used.",
									new String[] { argument });
							
							return compile(DEFAULT_FORMAT);
						}
						end++;
						character = pattern.charAt(end);
						// The letter after '}' selects a request header, a response header or a
						// cookie; any other letter rejects the whole pattern.
						if (parseFormatArgument(list, character,
								formatArgumentFieldNameBuf.toString())) {
							;
						} else {
							
							String argument = pattern.substring(i - 1, end + 1);
							
							HntrLibLogger
									.message(
											1L,
											"KDJE52918-W",
											"The format Argument {0} not defined is specified. The default format will be used.",
											new String[] { argument });
							
							return compile(DEFAULT_FORMAT);
						}
						// Moves the index to the type letter; the loop's i++ then continues past
						// it.
						i = end;
					}
				} else {

					// Any other character goes to the single-letter table, so "%x" fails and the
					// log names "%x".
					if (parseFormatArgument(list, character)) {
						;
					} else {
						
						final String argument = "" + pattern.charAt(i - 1) + pattern.charAt(i);
						
						HntrLibLogger.message(1L,
								"KDJE52918-W",
								"The format Argument {0} not defined is specified. The default format will be used.",
								new String[] { argument });
						
						return compile(DEFAULT_FORMAT);
					}
				}
				// The reset runs after every specifier, "%%" included, so the next character is
				// read as literal text again.
				isParsingFormatArgument = false;
			} else {
				if (character == '%') {
					
					// A lone trailing '%' has nothing to name and is rejected.
					if (i + 1 == pattern.length()) {
						final String argument = "" + character;
						
						HntrLibLogger.message(1L,
								"KDJE52918-W",
								"The format Argument {0} not defined is specified. The default format will be used.",
								new String[] { argument });
						
						return compile(DEFAULT_FORMAT);
					}
					isParsingFormatArgument = true;
					
					// Pending literal text is flushed before the specifier is added, so list order
					// matches pattern order.
					if (formatStringBuf.length() > 0) {
						list.add(new FormatArgumentString(
								formatStringBuf.toString()));
						formatStringBuf.delete(0, formatStringBuf.length());
					}
				} else {
					formatStringBuf.append(character);
				}
			}
		}
		// Text after the last specifier becomes its own piece; a pattern with no '%' compiles to a
		// single FormatArgumentString.
		if (formatStringBuf.length() > 0) {
			list.add(new FormatArgumentString(formatStringBuf.toString()));
			formatStringBuf.delete(0, formatStringBuf.length());
		}
		
		return list;
	}
	
	/**
	 * 単独の書き込みパターンをパースします。
	 * @param list すでにパースしたフォーマットパターンが格納されているArrayList 
	 * @param character 書き込むレイアウト
	 * @return boolean true:パースできた　false:パースできなかった
	 */
	protected boolean parseFormatArgument(ArrayList list, char character) {
		
		// Unknown letters return false without touching the list, so the caller can drop the
		// pattern. 'b' and 'B' differ only for a zero size, and 't' and 'd' differ only in the
		// milliseconds shown.
		switch(character) {
			case 'a' : {
				list.add(new FormatArgumentClientIpAddress());
				break;
			}
			case 'v' : {
				list.add(new FormatArgumentServerName());
				break;
			}
			case 'h' : {
				list.add(new FormatArgumentClientHostName());
				break;
			}
			case 'l' : {
				list.add(new FormatArgumentRemoteLogName());
				break;
			}
			case 'u' : {
				list.add(new FormatArgumentAuthenticationName());
				break;
			}
			case 't' : {
				list.add(new FormatArgumentRequestStartTime());
				break;
			}
			case 'd' : {
				list.add(new FormatArgumentPrecisionRequestStartTime());
				break;
			}
			case 'T' : {
				list.add(new FormatArgumentProcessingTime());
				break;
			}
			case 'D' : {
				list.add(new FormatArgumentPrecisionProcessingTime());
				break;
			}
			case 'r' : {
				list.add(new FormatArgumentRequestLine());
				break;
			}
			case 'U' : {
				list.add(new FormatArgumentURL());
				break;
			}
			case 'q' : {
				list.add(new FormatArgumentQueryString());
				break;
			}
			case 'H' : {
				list.add(new FormatArgumentRequestProtocol());
				break;
			}
			case 'm' : {
				list.add(new FormatArgumentRequestMethod());
				break;
			}
			case 'A' : {
				list.add(new FormatArgumentServerIpAddress());
				break;
			}
			case 'p' : {
				list.add(new FormatArgumentServerPortNumber());
				break;
			}
			case 'b' : {
				list.add(new FormatArgumentSentBytesNCSA());
				break;
			}
			case 'B' : {
				list.add(new FormatArgumentSentBytes());
				break;
			}
			case 'S' : {
				list.add(new FormatArgumentUserSessionID());
				break;
			}
			default: {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 単独の書き込みパターンをパースします。
	 * @param list すでにパースしたフォーマットパターンが格納されているArrayList 
	 * @param character 書き込むレイアウト
	 * @param formatArgumentFieldNameStr フィールド名
	 * @return boolean パースできた场合はtrue <br>
	 * パースできない场合はfalse
	 */
	protected boolean parseFormatArgument(ArrayList list, char character,
			String formatArgumentFieldNameStr) {
		// Only the braced forms i, o and c are accepted here; for example, "%{X}s" returns false.
		switch (character) {
		case 'i':
			list.add(new FormatArgumentRequestHeader(formatArgumentFieldNameStr));
			break;
		case 'o':
			list.add(new FormatArgumentResponseHeader(formatArgumentFieldNameStr));
			break;
		case 'c':
			list.add(new FormatArgumentCookieValue(formatArgumentFieldNameStr));
			break;
		default:
			return false;
		}
		return true;
	}
	
	/**
	 * 各書き込みフィールドごとのフォーマッタ。
	 *
	 */
	interface FormatArgument{
		/**
		 * 与えられたaccessLogRecordから自身のフィールド情報を取出し、
		 * 与えられたbufに追記します。
		 */
		void append(AccessLogRecord accessLogRecord, StringBuffer buf);
	}
	
	/**
	 * 任意文字列を追記するフォーマッタ。
	 *
	 */
	final class FormatArgumentString implements FormatArgument{
		private final String string;
		
		/**
		 * Holds literal text from the pattern, including any '%' produced by "%%".
		 */
		FormatArgumentString(final String string){
			this.string = string;
		}
	
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			buf.append(string);
		}
	}
	
	/**
	 * クライアントのIPアドレス(nullまたは空の際は'-'を記録します。)
	 *
	 */
	final class FormatArgumentClientIpAddress implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final String clientAddr = accessLogRecord.getAccessLogInfo().getClientAddress();
			if (clientAddr == null || clientAddr.equals("")) {
				buf.append(HYPHEN);
			} else {
				buf.append(clientAddr);
			}
		}
	}
	
	/**
	 * サーバのIPアドレス
	 *
	 */
	final class FormatArgumentServerIpAddress implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			// Writes the address passed to the constructor on every call and ignores the record.
			buf.append(serverIpAddress);
		}
	}
	
	/**
	 * 応答のバイト数(NCSA相当)
	 *
	 */
	final class FormatArgumentSentBytesNCSA implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final long size = accessLogRecord.getAccessLogInfo().getSendByteLength();
			// A size of 0 writes "-" and 512 writes "512".
			if(size > 0) {
				buf.append(size);
			} else {
				buf.append(HYPHEN);
			}
		}
	}
	
	/**
	 * 応答のバイト数(バイト数をそのまま記録)
	 *
	 */
	final class FormatArgumentSentBytes implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final long size = accessLogRecord.getAccessLogInfo().getSendByteLength();
			// Unlike the NCSA variant, zero or negative sizes write "0".
			if(size > 0) {
				buf.append(size);
			} else {
				buf.append(0);
			}
		}
	}
	
	/**
	 * クライアントのホスト名
	 *
	 */
	final class FormatArgumentClientHostName implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final String clientHost = accessLogRecord.getAccessLogInfo().getClientHost();
			if(clientHost == null || clientHost.equals("")) {
				buf.append(HYPHEN);
			} else {
				buf.append(clientHost);
			}
		}
	}
	
	/**
	 * リクエストのプロトコル（HTTP/1.0など）
	 *
	 */
	final class FormatArgumentRequestProtocol implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final String clientProtcol = accessLogRecord.getAccessLogInfo().getRequestProtocol();
			if(clientProtcol == null || clientProtcol.equals("")) {
				buf.append(HYPHEN);
			} else {
				buf.append(clientProtcol);
			}
		}
	}
	
	/**
	 * リモートログ名(決して記録されることはない)
	 *
	 */
	final class FormatArgumentRemoteLogName implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			/* remoteLogName を記録する機能はないので、常に'-'を記録 */
			buf.append(HYPHEN);
		}
	}
	
	/**
	 * リクエストのメソッド(GET/POSTなど)
	 *
	 */
	final class FormatArgumentRequestMethod implements FormatArgument {
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final String requestMethod = accessLogRecord.getAccessLogInfo().getRequestMethod();
			
			if (requestMethod == null || requestMethod.equals("")) {
				buf.append(HYPHEN);
			} else {
				buf.append(requestMethod);
			}
		}
	}
	
	/**
	 * サーバのポート番号
	 *
	 */
	final class FormatArgumentServerPortNumber implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			// Port value given to the constructor, written the same for every record.
			buf.append(serverPortNumber);
		}
	}
	
	/**
	 * リクエストのクエリー情報
	 *
	 */
	final class FormatArgumentQueryString implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final String queryString = accessLogRecord.getAccessLogInfo().getQueryString();
			if(queryString == null || queryString.equals("")) {
				buf.append(HYPHEN);
			} else {
				// A query of "a=1" is written as "?a=1".
				buf.append(QUESTION_MARK).append(queryString);
			}
		}
	}
	
	/**
	 * リクエスト情報
	 *
	 */
	final class FormatArgumentRequestLine implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final String requestLine = accessLogRecord.getAccessLogInfo().getRequestLine();
			if(requestLine == null || requestLine.equals("")) {
				buf.append(HYPHEN);
			} else {
				buf.append(requestLine);
			}
		}
	}
	
	/**
	 * リクエストのレスポンスコード
	 *
	 */
	final class FormatArgumentLastStatusCode implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final int status = accessLogRecord.getAccessLogInfo().getStatusCode();
			// Zero and positive codes are written as numbers; only negative values become "-".
			if (status >= 0) {
				buf.append(status);
			} else {
				buf.append("-");
			}
		}
	}
	
	/**
	 * セッションID
	 *
	 */
	final class FormatArgumentUserSessionID implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final String session = accessLogRecord.getAccessLogInfo().getSessionID();
			if(session == null || session.equals("")) {
				buf.append(HYPHEN);
			} else {
				buf.append(session);
			}
		}
	}
	
	/**
	 * アクセス日時
	 *
	 */
	final class FormatArgumentRequestStartTime implements FormatArgument{
		private final String  datePattern = "dd/MMM/yyyy:HH:mm:ss Z";
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final long requestStartTime = accessLogRecord.getRequestStartTime();
			// Builds a new SimpleDateFormat on each call, so no formatter instance is shared
			// across calls. Locale.US gives English month abbreviations, the JVM default time zone
			// applies, and Z appends an offset such as +0900.
			final SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern,Locale.US);
			buf.append(LEFT_BLOCK).append(dateFormat.format(new Date(requestStartTime))).append(RIGHT_BLOCK);
		}
	}

	/**
	 * リクエストを処理するためにかかった時間(秒)
	 *
	 */
	final class FormatArgumentProcessingTime implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final long responseTime = accessLogRecord.getResponseTime();
			// Integer division truncates, so 1999 writes 1 and 999 writes 0.
			buf.append(responseTime/1000);
		}
	}

	/**
	 * アクセス日時（日付フォーマット付加）
	 *
	 */
	final class FormatArgumentPrecisionRequestStartTime implements FormatArgument{
		private final String  datePattern = "dd/MMM/yyyy:HH:mm:ss.SSS Z";
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final long requestStartTime = accessLogRecord.getRequestStartTime();
			final SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern,Locale.US);
			buf.append(LEFT_BLOCK).append(dateFormat.format(new Date(requestStartTime))).append(RIGHT_BLOCK);
		}
	}

	/**
	 * リクエストを処理するためにかかった時間(ミリ秒)
	 *
	 */
	final class FormatArgumentPrecisionProcessingTime implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final long responseTime = accessLogRecord.getResponseTime();
			// Writes the raw response time with no scaling, where %T divides it by 1000.
			buf.append(responseTime);
		}
	}

	/**
	 * アクセスユーザ名（認証済みの場合）
	 *
	 */
	final class FormatArgumentAuthenticationName implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final String authenticationName =
				accessLogRecord.getAccessLogInfo().getAuthenticationUserName();
			if(authenticationName == null || authenticationName.equals("")) {
				buf.append(HYPHEN);
			} else {
				buf.append(authenticationName);
			}
		}
	}

	/**
	 * URL
	 *
	 */
	final class FormatArgumentURL implements FormatArgument{
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final String URL = accessLogRecord.getAccessLogInfo().getURL();
			if(URL == null || URL.equals("")) {
				buf.append(HYPHEN);
			} else {
				buf.append(URL);
			}
		}
	}
	
	/**
	 * サーバの名前
	 *
	 */
	final class FormatArgumentServerName implements FormatArgument{
		private String serverName;

		FormatArgumentServerName(){
			try {
				// Resolved once when the writer is built during compile; on UnknownHostException
				// the exception is logged and "localhost" is used.
				serverName = InetAddress.getLocalHost().getHostName();
			} catch (UnknownHostException e) {
				HntrLibLogger.exception(1L, e);
				serverName = "localhost";
			}
		}
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			buf.append(serverName);
		}
	}
	
	/**
	 * リクエストヘッダの値
	 *
	 */
	final class FormatArgumentRequestHeader implements FormatArgument{
		private final String headerName;
		
		FormatArgumentRequestHeader(final String headerName){
			this.headerName = headerName;
		}
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final String requestHeader =
				accessLogRecord.getAccessLogInfo().getRequestHeader(headerName);
			// Only null becomes '-'; an empty header value is written as empty text, unlike the
			// plain string fields.
			if(requestHeader == null) {
				buf.append(HYPHEN);
			} else {
				buf.append(requestHeader);
			}
		}
	}
	
	/**
	 * クッキーの値
	 *
	 */
	final class FormatArgumentCookieValue implements FormatArgument{
		
		private final String cookieName;
		
		FormatArgumentCookieValue(final String cookieName){
			this.cookieName = cookieName;
		}
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final String CookieValue =
				accessLogRecord.getAccessLogInfo().getCookieValue(cookieName);
			// Same rule as headers: a missing cookie writes '-', and an empty value writes
			// nothing.
			if(CookieValue == null) {
				buf.append(HYPHEN);
			} else {
				buf.append(CookieValue);
			}
		}
	}
	
	/**
	 * リスポンスヘッダの値
	 *
	 */
	final class FormatArgumentResponseHeader implements FormatArgument{
		
		private final String headerName;
		
		FormatArgumentResponseHeader(final String headerName){
			this.headerName = headerName;
		}
		
		public final void append(AccessLogRecord accessLogRecord, StringBuffer buf) {
			final String requestHeader =
				accessLogRecord.getAccessLogInfo().getResposeHearder(headerName);
			// A missing response header writes '-', and an empty value is written as it is.
			if(requestHeader == null) {
				buf.append(HYPHEN);
			} else {
				buf.append(requestHeader);
			}
		}
	}
}
