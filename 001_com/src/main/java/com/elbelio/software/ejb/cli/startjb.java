/*
 * Starts JavaBeans resources named by repeated -resname values, one for each execute call. prepare
 * connects to the server and returns the number of names. execute writes a start audit record,
 * then finds the resource whose display name matches. It rejects the resource if its state is 2,
 * starts it by its ID, and then writes the completion message and a success audit record.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class startjb extends AbstractCommand {

    /**
     * Option rules shared by every instance. The static block fills them once, and the constructor
     * passes them to the superclass.
     */
    private static HashMap optionList = new HashMap();

    private List jbNames = null;

    private JarServiceAdapter js = null;

    static {
        optionList.put("-resname", new ArgumentOptionRule(false, true, true,
                null));
    }

    public startjb(String[] args) throws Exception {
        super(true, true, optionList);

        HashMap cmdArgs = parse(args);
        // Every -resname value is kept, in order; execute uses its index to pick one.
        jbNames = (List) cmdArgs.get("-resname");
    }

    public static void usage() {
        String id = "KDJE37159-E";
        messagelogger.log(1L, id, Message.findFormat(id), null);
    }

    public int prepare() throws Exception {

        // EJBサーバに接続
        js = connectEJBServer().getJarServiceAdapter();

        return jbNames.size();
    }

    public void execute(int executeIndex, int executeCount) throws Exception {
        // The flags are reset for each name, so each resource gets its own start and end audit
        // records.
        setIsOutStartLog(false);
        setIsOutEndLog(false);

        String jbName = (String) jbNames.get(executeIndex);
        String resId = null;

        if (!getIsOutStartLog()) {
            CUIAuditLogRecord record = CUIAuditLogRecord
                    .getInstance("cjstartjb", cmdArgs);
            record.setOccurrenceLogRecord();
            record.setObjectInfo(getServerName() + ", " + jbName);
            record.setReceiverHost(getNamingServiceHost());
            record.setReceiverPort(getNamingServicePort());
            auditLog(record);
            setIsOutStartLog(true);
        }

        // JavaBeansリソース＜resName＞を起動します。
        String message = "KDJE37401-I";
        messagelogger.log(1L, message, Message.findFormat(message),
                new Object[] { jbName });

        // JavaBeansリソースの一覧を取得します。
        JarDescriptor[] descriptors = js.getJavaBeansResources();

        // 該当するdisplay-nameを持つJavaBeansリソース設定を検索します。
        for (int i = 0, len = descriptors.length; i < len; ++i) {
            // JavaBeansリソースのcfgURLを取得します。
            URL cfgURl = descriptors[i].getCfgURL();
            // Resources with no config URL cannot be matched by display name and are skipped.
            if (cfgURl == null) {
                continue;
            }

            // ResourceDescriptorを作成します。
            ResourceDescriptor dd = new ResourceDescriptor(cfgURl,
                    "com.elbelio.software.ejb.tools.NOPScrambler");
            String ddName = dd.getDisplayName();
            // The first resource whose display name matches is used. Its state is checked before
            // resId is set, so a resource with state 2 fails even if a later one has the same
            // name.
            if (jbName.equals(ddName)) {
                String id = descriptors[i].getID();
                // JavaBeansリソースが起動中の場合は、起動できません。
                if (js.getJavaBeansResourceState(id) == 2) {
                    // JavaBeansリソース＜resName＞は削除処理中です。
                    throw new ExecuteException(
                            "KDJE37335-E",
                            new Object[] {
                                    Message.getObjectTypeString(51, false),
                                    jbName });
                }
                resId = id;
                break;
            }
        }

        // resId is still null only when no display name matched the requested name.
        if (resId == null) {
            // resNameに指定されたJavaBeansリソースが見つかりませんでした。
            throw new ExecuteException("KDJE37304-E",
                    new Object[] { jbName });
        }

        String message2 = "KDJE37423-I";
        messagelogger.log(1L, message2, Message.findFormat(message2),
                new Object[] { jbName });

        // JavaBeansリソースを起動します。
        js.startJavaBeansResource(resId);

        // JavaBeansリソースの起動を完了しました。
        String message4 = "KDJE37523-I";
        // Reached only if starting the resource returned without throwing. Otherwise the exception
        // ends this execute before the completion message and the success audit record are
        // written.
        messagelogger.log(1L, message4, Message.findFormat(message4),
                new Object[] {
                        Message.getObjectTypeString(51, false), jbName });
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }
}
