package com.elbelio.software.web.contents.errcustom;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.tools.WebContainerUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.HttpResponse;
import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.util.RequestUtil;
import org.apache.coyote.tomcat5.CoyoteResponse;

/**
 * このクラスはエラーページを HTML で出力します。
 * <ul>
 * <li>200 未満 : 作成しません。</li>
 * <li>200, 204, 304 : コンテンツが必要ないため作成しません。</li>
 * <li>上記以外 : こちらで作成します。</li>
 * </ul>
 * 
 */
public class ErrorReporter {
  /** ログ出力オブジェクト */
  protected static Logger logger = Logger.getLogger("WebContainer");

  /** U-Logger */
  protected static Logger ulogger = Logger.getLogger("WebApplication");

  /**
   * スタックトレースをエラーページに表示するかどうか。 <br>
   * false:表示しない<br>
   * 例外オブジェクトが指定されていても表示しない。 <br>
   * true:表示する<br>
   * 例外オブジェクトが指定されていて表示する
   */
  private static boolean stackTraceEnabled;

  static {
    // Boolean.getBoolean is true only for the exact text "true", ignoring case; a missing property
    // gives false.
    stackTraceEnabled = Boolean
        .getBoolean("webserver.errorpage.stack_trace.enabled");
  }

  /** Request note that marks a request whose error page has been generated. */
  private static final String REPORTED_NOTE =
      "com.elbelio.software.web.contents.errcustom.reported";

  /**
   * コンストラクタ
   */
  public ErrorReporter() {
  }

  /**
   * Whether the error page of this request (and so of its response) has been generated.
   * The note goes with the request and is cleared when the request is recycled.
   */
  protected static boolean isReported(Request request) {
    return request.getNote(REPORTED_NOTE) != null;
  }

  /**
   * Marks or unmarks the request as having had its error page generated.
   */
  protected static void setReported(Request request, boolean reported) {
    if (reported) {
      request.setNote(REPORTED_NOTE, Boolean.TRUE);
    } else {
      request.removeNote(REPORTED_NOTE);
    }
  }

  /**
   * 未処理の例外、要求の処理中の例外を受け取ります。 <br>
   * 
   * @param request
   *          HTTP リクエスト
   * @param response
   *          HTTP レスポンス
   */
  public void report(Request request, Response response) {
    // Reports without an exception, so no stack trace can appear on the page.
    report(request, response, null);
  }

  /**
   * 未処理の例外、要求の処理中の例外を受け取ります。 <br>
   * 
   * @param request
   *          HTTP リクエスト
   * @param response
   *          HTTP レスポンス
   * @param throwable
   *          例外
   */
  public void report(Request request, Response response, Throwable throwable) {
    HttpServletResponse hres = (HttpServletResponse) response;
    // A committed response cannot take a new body, so nothing is written.
    if (hres.isCommitted()) {
      // レスポンスがコミット済みの場合は何もしない。
      return;
    }
    if (response instanceof CoyoteResponse) {
      CoyoteResponse coyoteResponse = (CoyoteResponse) response;

      // The reported flag ensures one error page per Coyote response.
      if (isReported(request)) {
        return;
      }
      // Indicate that a report has been generated
      setReported(request, true);
    }

    outputPage(request, response, throwable);
  }

  /**
   * ステータスコードがエラーのものに対してエラーページを出力します。 <br>
   * 200 未満、200、204、304 のステータスでは何も出力しません。 <br>
   * 
   * @param request
   *          HTTP リクエスト
   * @param response
   *          HTTP レスポンス
   * @param throwable
   *          例外
   */
  protected void outputPage(Request request, Response response, Throwable throwable) {
    HttpResponse hresponse = (HttpResponse) response;
    int statusCode = hresponse.getStatus();

    // Do nothing on non-error pages
    if (statusCode < 200) {
      // No page for informational statuses, 200, 304 or 204, which carry no error body.
      return;
    } else if (statusCode == HttpServletResponse.SC_OK) {
      return;
    } else if (statusCode == HttpServletResponse.SC_NOT_MODIFIED) {
      return;
    } else if (statusCode == HttpServletResponse.SC_NO_CONTENT) {
      return;
    }

    // The message is escaped with RequestUtil.filter before it goes into HTML; null becomes an
    // empty string.
    String message = RequestUtil.filter(hresponse.getMessage());
    if (message == null) {
      message = "";
    }

    HttpServletResponse hres = (HttpServletResponse) response;
    String body = encodeErrorPageContentString(statusCode, message, throwable);

    // Output the HTML page
    PrintWriter writer = null;
    try {
      writer = response.getReporter();
    } catch (java.io.IOException e) {
      // Tomcat 5 reports a failure to get the writer; it is taken as no writer.
    }
    // With no reporter writer the page is built but silently not sent.
    if (writer != null) {
      hres.setContentType("text/html;charset=utf-8");
      writer.write(body);
      writer.flush();
    }
  }

  /**
   * Builds the HTML page with the status and message in both title and heading, and stack traces
   * only when enabled and an exception is given.
   */
  private String encodeErrorPageContentString(int statusCode, String message, Throwable throwable) {
    StringBuffer sb = new StringBuffer();
    sb.append("<html><head><title>"); // NOI18N
    sb.append(statusCode).append(" ").append(message); // NOI18N
    sb.append("</title>"); // NOI18N
    sb.append("</head><body>"); // NOI18N
    sb.append("<h1>"); // NOI18N
    sb.append(statusCode).append(" ").append(message); // NOI18N
    sb.append("</h1>"); // NOI18N

    // システムプロパティでスタックトレースの表示が有効な場合、
    // 例外およびルート原因のスタックトレースを表示する。
    if (stackTraceEnabled && throwable != null) {
      StringWriter stackTrace = new StringWriter();
      try {
        // A failure while printing the trace is logged, and whatever was written before it is
        // still shown.
        throwable.printStackTrace(new PrintWriter(stackTrace));
      } catch (Throwable th) {
        ulogger.message(1L, "KDJE39281-E", new String[] {
            throwable.getClass().getName(), "printStackTrace", th.getClass().getName() });
        ulogger.log(1L, "KDJE39061-E", th);
      }
      sb.append("<h2>exception</h2><pre>");
      // Trace text is escaped as well, since exception messages may carry request data.
      sb.append(RequestUtil.filter(stackTrace.toString())).append("</pre>");

      Throwable rootCause = null;
      // Only a ServletException can supply a root cause here.
      if (throwable instanceof ServletException) {
        rootCause = WebContainerUtils.getRootCause((ServletException) throwable);
      }
      if (rootCause != null) {
        stackTrace = new StringWriter();
        try {
          rootCause.printStackTrace(new PrintWriter(stackTrace));
        } catch (Throwable th) {
          // This logs the outer exception's class name even though the failure came from the root
          // cause.
          ulogger.message(1L, "KDJE39281-E", new String[] {
              throwable.getClass().getName(), "printStackTrace", th.getClass().getName() });
          ulogger.log(1L, "KDJE39061-E", th);
        }
        sb.append("<h2>root cause</h2><pre>");
        sb.append(RequestUtil.filter(stackTrace.toString())).append("</pre>");
      }
    }

    sb.append("</body></html>"); // NOI18N
    return sb.toString();
  }
}
