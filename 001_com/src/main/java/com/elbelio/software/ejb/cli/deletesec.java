/*
 * Deletes users or roles named on the command line from the security server, one name per execute
 * call. The constructor parses -type and -name against the static option rules. prepare connects
 * to the EJB server, reaches the security server through it, and returns how many names were
 * given. execute takes the name at its offset, writes a start audit record, deletes the entry by
 * type and writes a success audit record. The adapters opened in prepare are shared by every
 * execute call, so prepare must run first.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.SecurityServiceAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 *	<B>\[ユーザまたはロール削除コマンド\]</B><BR>
 *	このコマンドは指定されたユーザ／ロールを削除します。<BR>
 *	<DIR>
 *		<DT><B>-name</B> &nbsp;&lt;名前&gt;</DT><DD>
 *		削除するユーザ名またはロール名。必須項目</DD>
 *		<BR>
 *		<DT><B>-type</B> &lt;user|role&gt;</DT>
 *		<DD>ユーザを削除する場合は、user を指定してください。<BR>
 *		ロールを削除する場合は、role を指定してください。<BR>
 *		必須項目</DD>
 *	</DIR>
 */

public class deletesec extends AbstractCommand {

    private static HashMap optionList;

    static {
        // Built once in the static block and shared by all instances; -type is the only rule given
        // a list of values, user and role.
        optionList = new HashMap();
        optionList.put("-nameserver", new ArgumentOptionRule(false, false, true, null));
        optionList.put("-type", new ArgumentOptionRule(false, true, true, new String[] { "user", "role" }));
        optionList.put("-name", new ArgumentOptionRule(false, true, true, null));
    }

    private String secType = null;
    private List secNames = null;
    private SecurityServiceAdapter ss = null;
    private EJBServiceAdapter es = null;
    private String objUsrName = null;

    /**
      * ヘルプメッセージを出力します。
      * @param なし
      * @exception なし
      */
    public static void usage() {
        String id = "KDJE37120-E";
        messagelogger.log(1L, id, Message.findFormat(id), null);
    }

    public deletesec(String[] args) throws Exception {
        super(true, true, optionList);
        HashMap options = parse(args);
        // Only the first -type value is used, while -name keeps the whole list so several entries
        // can be deleted in one run.
        secType = (String) ((List) options.get("-type")).get(0);
        secNames = (List) options.get("-name");
    }

    @Override
    public int prepare() throws Exception {
        es = connectEJBServer();
        ss = connectSecurityServer(es);
        // execute reads secNames at its offset, so valid offsets run from zero to this count minus
        // one.
        return secNames.size();
    }

    @Override
    public void execute(int offset, int length) throws Exception {
        setIsOutStartLog(false); // スーパークラスの監査ログ出力指示抑制  
        setIsOutEndLog(false); //スーパークラスの監査ログ出力指示抑制

        String secName = (String) secNames.get(offset);
        // ユーザ削除時は、プロパティで有効化されていない限り監査ログのユーザ名を伏せ字にする
        String flag = System.getProperty("ejbserver.cui.auditlog.usernamepassword.enabled", "false");
        // The mask affects only the audit record's object info, and the comparison is exact and
        // case-sensitive: with the property unset a user name becomes *****, while any other
        // value, such as true or even FALSE, writes the real name. Role names are never masked.
        if (secType.equals("user") && flag.equals("false")) {
            objUsrName = "*****";
        } else {
            objUsrName = secName;
        }

        if (getIsOutStartLog() == false) {
            CUIAuditLogRecord auditLogRecord = CUIAuditLogRecord.getInstance("cjdeletesec", cmdArgs);
            auditLogRecord.setOccurrenceLogRecord();
            auditLogRecord.setObjectInfo(getServerName() + ", " + objUsrName);
            auditLogRecord.setReceiverHost(getNamingServiceHost());
            auditLogRecord.setReceiverPort(getNamingServicePort());
            auditLog(auditLogRecord);
            setIsOutStartLog(true);
        }

        if (secType.equals("user")) {
            deleteUser(secName);
        } else if (secType.equals("role")) {
            deleteRole(secName);
        }

        // Reached only if the delete did not throw, so a failed deletion leaves no success record.
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }

    private void deleteUser(String userName) throws Exception {
        String id = null;

        id = "KDJE37401-I";
        messagelogger.log(1L, id, Message.findFormat(id), new Object[] {
            userName
        });

        Map users = ss.getUsersFromPasswordFile();
        // The password file map decides whether the user exists; a missing name fails with
        // KDJE37304-E before anything is deleted.
        if (users.containsKey(userName) == false) {
            throw new ExecuteException("KDJE37304-E", new Object[] { userName });
        }

        id = "KDJE37407-I";
        messagelogger.log(1L, id, Message.findFormat(id), new Object[] {
            userName
        });
        // The security service entry is removed first; if that call throws, the password file
        // entry is left as it was.
        ss.deleteUser(userName);
        ss.deleteUserFromPasswordFile(userName);

        id = "KDJE37504-I";
        messagelogger.log(1L, id, Message.findFormat(id), new Object[] {
            Message.getObjectTypeString(10, false),
            userName
        });
    }

    private void deleteRole(String roleName) throws Exception {
        String id = null;

        id = "KDJE37401-I";
        messagelogger.log(1L, id, Message.findFormat(id), new Object[] {
            roleName
        });

        // Role existence is checked against the security service's own role map, with the same
        // error code as for users.
        Map roles = ss.getRoles();
        if (roles.containsKey(roleName) == false) {
            throw new ExecuteException("KDJE37304-E", new Object[] { roleName });
        }

        id = "KDJE37407-I";
        messagelogger.log(1L, id, Message.findFormat(id), new Object[] {
            roleName
        });
        ss.deleteRole(roleName);

        id = "KDJE37504-I";
        messagelogger.log(1L, id, Message.findFormat(id), new Object[] {
            Message.getObjectTypeString(12, false),
            roleName
        });
    }
}
