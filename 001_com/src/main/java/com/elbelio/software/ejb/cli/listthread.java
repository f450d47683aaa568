/*
 * Implements the cjlistthread command, which prints the threads reported by the EJB server. The
 * constructor maps -detail to bOpt and -system to appType. prepare writes the start audit record
 * once, connects, and calls listThread, which prints the current time and then one line per thread
 * row, with stack frames added when -detail is given.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.tools.EJBServiceAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class listthread extends AbstractCommand
{
  private static HashMap     optionList = new HashMap();
  private boolean            bOpt       = false;
  private EJBServiceAdapter       es         = null;
  /**
   * The constructor sets it to 2 or 1, and it is passed unchanged to es.listThread together with
   * bOpt.
   */
  private int                appType    = 0;

  static
  {
    optionList.put("-system", new ArgumentOptionRule(false, false, false,
                                                     null));
    optionList.put("-detail", new ArgumentOptionRule(false, false, false,
                                                     null));
  }

  public static void usage()
  {
    String msgId = "KDJE37148-E";
    messagelogger.log(1L,
                      msgId,
                      Message.findFormat(msgId),
                      null);
  }

  public listthread(String[] argument) throws Exception
  {
    super(true, true, optionList);
    HashMap hm = parse(argument);

    if (((List)hm.get("-detail")).size() != 0)
    {
      bOpt = true;
    }
    else
    {
      bOpt = false;
    }

    //-system指定時はシステムアプリケーション、未指定時は通常アプリケーションのスレッドを対象とする
    if (((List)hm.get("-system")).size() != 0)
    {
      appType = 2;
    }
    else
    {
      appType = 1;
    }
  }

  public int prepare() throws Exception
  {
    //出力ログ　最初の一度しか出力しない
    if (!getIsOutStartLog()){
      CUIAuditLogRecord cuiAuditLogRec =
        CUIAuditLogRecord.getInstance("cjlistthread",cmdArgs);
      cuiAuditLogRec.setOccurrenceLogRecord();
      cuiAuditLogRec.setObjectInfo(getServerName());
	  cuiAuditLogRec.setReceiverHost(getNamingServiceHost());
	  cuiAuditLogRec.setReceiverPort(getNamingServicePort());
      auditLog(cuiAuditLogRec);
      setIsOutStartLog(true);
    }

    es = connectEJBServer();

    listThread();

    //成功のログを出す
    getCUIAuditLogRecord().setSuccessLogRecord();
    auditLog(getCUIAuditLogRecord());

    //出力ログフラグを立てる
    setIsOutEndLog(true);

    return 0;
  }
  public void execute(int procGrpId, int procGrpNum) throws Exception
  {
    return;
  }

  private void listThread() throws Exception
  {
    Object[] values;
    int count = 0;

    // Each element of the result is itself an Object[] row.
    values = (Object[])es.listThread(bOpt, appType);
    SimpleDateFormat sdTime = new SimpleDateFormat("HH:mm:ss");
    System.out.println("Current Time=" + sdTime.format(new Date()));

    for (int i = 0; i < values.length; i++)
    {
      StringBuffer buffer = new StringBuffer();

      Object[] value = (Object[])values[i];
      // Every field except the last is joined with commas, and the last is skipped. For a
      // seven-field row, fields 0 to 5 give five commas, and field 6 is left out even without
      // -detail.
      for (int j = 0; j < value.length - 1; j++)
      {
        buffer.append(value[j].toString());
        if(j<value.length-2)
        {
          buffer.append(",");
        }
      }
      if (bOpt)
      {

        // With -detail, index 6 is read as the stack trace, so each row is expected to have seven
        // fields. The first frame is indented four spaces; the rest get six spaces and an "at"
        // prefix.
        StackTraceElement[] stacktraceelements = (StackTraceElement[])value[6];
        if(stacktraceelements.length>0){
	        buffer.append("\n");
	        buffer.append("    " + stacktraceelements[0]);
	        buffer.append("\n");
	        for(int j = 1; j <stacktraceelements.length; j++){
	          buffer.append("      at " + stacktraceelements[j]);
	          buffer.append("\n");
	        }
        }
      }
      // When frames were added the buffer already ends in a newline, so println leaves a blank
      // line after that thread.
      System.out.println(buffer.toString());
      count++;
    }
    // count equals values.length, since every row is printed.
    String count_decStr2 = "" + count;
    String msgId ;
    msgId = "KDJE37508-I";
    messagelogger.log(1L,
                      msgId,
                      Message.findFormat(msgId),
                      new Object[]{
                      Message.getObjectTypeString(49,true) ,count_decStr2});
  }

	public int getExclusionMode() {
		return 1;
	}
}
