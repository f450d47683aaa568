/*
 * Implements the cjlistsec command, which lists users or roles through the server's security
 * service. The constructor reads -type (user or role) and the optional -name. prepare writes the
 * start audit record once, connects to the EJB server and then to the security service, and picks
 * one of four listings: all users, all roles, one user's roles, or one role's users. Each listing
 * prints sorted names to System.out, traces each one, and ends with an informational message.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.SecurityServiceAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.Vector;

public class listsec extends AbstractCommand
{
  /**
   * The static block fills this shared table once; -type lists user and role as its values.
   */
  private static HashMap optionList = new HashMap();
  private String           secType = null;
  private String           secName = null;
  private SecurityServiceAdapter      ss = null;
  private EJBServiceAdapter es = null;

  /**
   * This is the name written into the audit record, and it is masked for user lookups unless a
   * system property enables it.
   */
  private String objUsrName = null;
  static
  {
    optionList.put("-type", new ArgumentOptionRule(false, true, true,
        new String[] {"user", "role"}) );

    optionList.put("-name", new ArgumentOptionRule(false, false, true,
        null) );
  }

  public static void usage()
  {
    String msgId = "KDJE37121-E";
    messagelogger.log(1L,
        msgId,
        Message.findFormat(msgId),
        null);
  }

  public listsec(String[] argument) throws Exception
  {
    super(true, true, optionList);

    //引数配列を解析する
    HashMap hm = parse(argument);
    List value = null;
    value = (List)hm.get("-type");
    // get(0) is read without a size check, so this relies on parse always supplying a -type value.
    this.secType = (String)value.get(0);

    value = (List)hm.get("-name");
    if (value.size() != 0)
    {
      this.secName = (String)value.get(0);
    }
    else
    {
      this.secName = null;
    }
  }

  public int prepare() throws Exception
  {
    //-typeオプションでuserを指定した場合の対応
    String auditlog_usernamepassword_enabled = System.getProperty("ejbserver.cui.auditlog.usernamepassword.enabled","false");
    // Only the exact string false masks the name, and false is the default when the property is
    // unset; role names are never masked. For example, "-type user -name u1" with the property
    // unset audits the server name followed by ", *****".
    if (secType.equals("user") && auditlog_usernamepassword_enabled.equals("false"))
    {
      objUsrName = "*****";
    }
    else
    {
      objUsrName = this.secName;
    }
    //出力ログ　最初の一度しか出力しない
    if (!getIsOutStartLog())
    {
      CUIAuditLogRecord cuiAuditLogRec = CUIAuditLogRecord.getInstance("cjlistsec",
          cmdArgs);
      cuiAuditLogRec.setOccurrenceLogRecord();
      //オブジェクト情報項目
      if (this.secName != null)
      {
        cuiAuditLogRec.setObjectInfo(getServerName()+", "+objUsrName);
      }
      else
      {
        cuiAuditLogRec.setObjectInfo(getServerName());
      }
	  cuiAuditLogRec.setReceiverHost(getNamingServiceHost());
	  cuiAuditLogRec.setReceiverPort(getNamingServicePort());
      auditLog(cuiAuditLogRec);

      setIsOutStartLog(true);
    }

    es = connectEJBServer();

    // The security adapter is obtained from the server connection, so connectEJBServer must run
    // first.
    ss = connectSecurityServer(es);


    //ユーザ一覧表示アクションか、ロール一覧表示アクションかを判定
    if (this.secType.equals("user"))
    {
      // With -name the query is inverted: a user name lists that user's roles, and a role name
      // lists that role's members.
      if (this.secName != null)
      {
        listRoles(this.secName);
      }
      else
      {
        listUsers();
      }
    }
    else if (this.secType.equals("role"))
    {
      if (this.secName != null)
      {
        listUsers(this.secName);
      }
      else
      {
        listRoles();
      }
    }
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

  private void listUsers() throws Exception
  {
    Map hm;
    Object[] values;
    int count = 0;

    // Users are the keys of the password-file map, sorted in natural order before printing.
    hm = ss.getUsersFromPasswordFile();

    //ユーザ名を取得
    values = hm.keySet().toArray();
    Arrays.sort(values);
    //ユーザ名を表示
    for (int i = 0; i < values.length; i++)
    {
      String value = (String)values[i];
      System.out.println(value);
      maintenancelogger.log(128L, "Name=" + "[" + value + "]");
      count++;
    }
    String count_decStr2 = "" + count;
    String msgId ;
    msgId = "KDJE37508-I";
    messagelogger.log(1L,
        msgId,
        Message.findFormat(msgId),
        new Object[]{
            Message.getObjectTypeString(11,true) ,count_decStr2});
  }

  /*
   * ロールに含まれるユーザを表示するメソッド
   */
  private void listUsers(String role) throws Exception
  {
    Object[] value;
    Vector vec;

    //ロール一覧を取得
    Map roles =ss.getRoles();
    // An unknown role fails before any output; a known role with no users prints nothing but still
    // logs the closing message.
    if(roles.containsKey(role) == false)
    {
      throw new ExecuteException("KDJE37304-E",
          new Object[]{role});
    }

    vec = ss.getUsersForRole(role);
    //list属性が無い(=ユーザが登録されていない)場合出力を行わない
    if (vec != null)
    {
      //ユーザ名を取得
      value = vec.toArray();
      Arrays.sort(value);
      //ユーザ名を表示
      for (int i = 0; i < value.length; i++)
      {
        String value2 = (String)value[i];
        System.out.println(value2);
        maintenancelogger.log(128L, "Name=" + "[" + value2 + "]");
      }
    }

    String msgId;
    msgId = "KDJE37509-I";
    messagelogger.log(1L,
        msgId,
        Message.findFormat(msgId),
        new Object[]{
            Message.getObjectTypeString(10,false) ,role});
  }

  private void listRoles() throws Exception
  {

    Object[] values;
    int count = 0;

    //ロール一覧を取得する
    Map roles = ss.getRoles();
    values = roles.keySet().toArray();
    Arrays.sort(values);

    for (int i = 0; i < values.length; i++)
    {

      String value = (String)values[i];
      System.out.println(value);
      maintenancelogger.log(128L, "Name=" + "[" + value + "]");
      count++;

    }

    String count_decStr2 = "" + count;
    String msgId ;
    msgId = "KDJE37508-I";
    messagelogger.log(1L,
        msgId,
        Message.findFormat(msgId),
        new Object[]{
            Message.getObjectTypeString(13,true) ,count_decStr2});
  }

  /*
   * ユーザに含まれるロールを表示するメソッド
   */
  private void listRoles(String user) throws Exception
  {
    Object[] value;
    Vector vec;

    Map users = ss.getUsersFromPasswordFile();
    // The user must be a key of the password-file map, otherwise the command fails before printing
    // anything.
    if(users.containsKey(user) == false)
    {
      throw new ExecuteException("KDJE37304-E",
          new Object[]{user});
    }

    // A null vector means the user has no roles; the closing message is logged either way.
    vec = ss.getRolesForUser(user);
    //list属性が無い(=ユーザに所属するロールが無い)場合は出力を行わない
    if (vec != null)
    {

      //ロール名を取得
      value = vec.toArray();
      Arrays.sort(value);

      //ロール名を表示する
      for (int i = 0; i < value.length; i++)
      {
        String value2 = (String)value[i];
        System.out.println(value2);
        maintenancelogger.log(128L, "Name=" + "[" + value2 + "]");
      }
    }

    String msgId;
    msgId = "KDJE37509-I";
    messagelogger.log(1L,
        msgId,
        Message.findFormat(msgId),
        new Object[]{
            Message.getObjectTypeString(12,false) ,user});
  }

	public int getExclusionMode() {
		return 1;
	}


}
