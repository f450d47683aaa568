/*
 * Derives the reference names of queue destinations from a connector descriptor.
 * getDestinationReferences sanitizes the descriptor name and asks DestinationManager for the queue
 * configuration. It then joins that name with each queue display name through getDestinationName,
 * using "__" between them. getQueueJndiName turns such a name into a JNDI name by appending
 * "__que", and hasDestinationReferences decides whether a descriptor qualifies at all. All methods
 * are static and keep no state. For example, if the sanitized name is ra1 and the queues are q1
 * and q2, the references are ra1__q1 and ra1__q2, and the first one's JNDI name is ra1__q1__que.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorMessageUtil;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.tools.FileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Destination(Queue) の参照情報をコネクタ記述子から算出します。<br>
 *
 *<ol>
 *  <li>Queue の参照名は displayName + "__" + queueDisplayName となります。</li>
 *  <li>Queue の JNDI 名は参照名の末尾に "__que" を付加したものとなります。</li>
 * </ol>
 */
public class DestinationReference {

    /**
     * Passed as the first parameter of the KDJE28593-E error message in every catch handler of
     * getDestinationReferences.
     */
    private static final String TERM_CLASS_NAME = "DestinationReference";

    //--------------------------------------------------------------------------
    // Constant
    //--------------------------------------------------------------------------

    /**
     * Connection Factory の種類を示す言葉です(J2CA1.0)。
     */
    private static final String TERM_QCF_CLASS_NAME
        = "javax.jms.QueueConnectionFactory";

    //--------------------------------------------------------------------------
    // Method
    //--------------------------------------------------------------------------

    /**
     * Destination の参照文字列をコネクタ記述子リソースから算出し、文字列配列
     * として返却します。
     *
     * @param cdes ConnectorDescriptor
     * @param appName String application name
     * @return String[]
     * @throws LocalDeploymentException Queue 設定情報の取得に失敗した場合
     */
    public static final String[] getDestinationReferences(
        ConnectorDescriptor cdes,
        String appName) throws LocalDeploymentException {

        // Declared outside the try so the catch handlers can put it in their error logs. If cdes
        // is null, getName throws before it is assigned, and the RuntimeException handler logs
        // null as the name.
        String displayName = null;
        try {

            //DEBUGログ
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug(
                    "KDJE28504-D",
                    new Object[] {"DestinationReference.getDestinationReferences"
                        + "(ConnectorDescriptor, String) : connectorDescriptor = "
                        + cdes + ", appName = " + appName});
            }

            // The sanitized name becomes the prefix of every reference returned, and it also
            // appears in every error message below.
            displayName = FileUtil.sanitize(cdes.getName());

            QueueConfigInfo info = null;
            // The inner try gives configuration failures their own handling. A
            // LocalDeploymentException is traced and rethrown as is. Any other exception, runtime
            // ones included, is logged as KDJE48553-E and wrapped in a new
            // LocalDeploymentException that carries the display name and the exception text.
            // Either way the exception then reaches the outer LocalDeploymentException handler, so
            // the failure is traced and logged a second time there.
            try {
                info = DestinationManager.getQueueConfigInfo(cdes, false);
            } catch (LocalDeploymentException lde) {
                ExceptionLog.putCatchTrace("LocalDeploymentException", lde,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.DestinationReference.getDestinationReferences",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/DestinationReference.java", 63);
                throw lde;
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.DestinationReference.getDestinationReferences",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/DestinationReference.java", 66);
                LogUtil.message(
                    "KDJE48553-E",
                    new Object[] {displayName,
                                  e.toString()});
                throw new LocalDeploymentException(
                    "KDJE48553-E",
                    ConnectorMessageUtil.getValue("KDJE48553-E"),
                    new Serializable[] {displayName,
                                        e.toString()});
            }

            // One entry is produced per element, in the iterator's order, so duplicate queue
            // display names give duplicate references. An empty name collection gives an empty
            // array, not null. A null info or a null collection throws NullPointerException here,
            // which the RuntimeException handler logs.
            List list = new ArrayList();
            Iterator it = info.getAllQueueDisplayNames().iterator();
            while (it.hasNext()) {
                // The cast expects String elements. Any other type throws ClassCastException,
                // which goes to the RuntimeException handler.
                String qdName = (String) it.next();
                list.add(getDestinationName(displayName, qdName));
            }

            // Copies the raw list into a String array of exactly its size, so the caller gets a
            // typed array with no spare slots.
            String[] destes = (String[])list.toArray(new String[list.size()]);

            //DEBUGログ
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug(
                    "KDJE28505-D",
                    new Object[] {"DestinationReference.getDestinationReferences"
                        + "(ConnectorDescriptor, String) : String[] = "
                        + destes});
            }

            return destes;

        } catch (LocalDeploymentException lde) {
            ExceptionLog.putCatchTrace("LocalDeploymentException", lde,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.DestinationReference.getDestinationReferences",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/DestinationReference.java", 98);
            //ERRORログ
            if (LogUtil.LOG_ERROR) {
                String param = String.valueOf(lde);
                LogUtil.error(
                    "KDJE28593-E",
                    new Object[] {TERM_CLASS_NAME,
                                  param,
                                  displayName});
            }
            throw lde;
        } catch (RuntimeException re) {
            ExceptionLog.putCatchTrace("RuntimeException", re,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.DestinationReference.getDestinationReferences",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/DestinationReference.java", 106);
            //ERRORログ
            if (LogUtil.LOG_ERROR) {
                String param = String.valueOf(re);
                LogUtil.error(
                    "KDJE28593-E",
                    new Object[] {TERM_CLASS_NAME,
                                  param,
                                  displayName});
            }
            throw re;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.DestinationReference.getDestinationReferences",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/DestinationReference.java", 114);
            //ERRORログ
            if (LogUtil.LOG_ERROR) {
                String param = String.valueOf(e);
                LogUtil.error(
                    "KDJE28593-E",
                    new Object[] {TERM_CLASS_NAME,
                                  param,
                                  displayName});
            }
            throw e;
        }
    }

    /**
     * ComponentJndiReference のソースとなるDestination が存在するかを
     * 確認し、存在すればtrue になります。<br>
     * このメソッドはJ2CA1.0 Connector に関して、Queue PtP model のみ対応し、
     * Topic Pub/Sub model は対応しません。
     *
     * @param desc <BR>ConnectorDescriptor
     * @return boolean
     */
    public static final boolean hasDestinationReferences(
        ConnectorDescriptor desc) {

        //DEBUGログ
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug(
                "KDJE28504-D",
                new Object[] {"DestinationReference.hasDestinationReferences"
                    + "(ConnectorDescriptor) : connectorDescriptor = " + desc});
        }

        // Computed only for the exit debug log; the result does not depend on it.
        String displayName = FileUtil.sanitize(desc.getName());

        boolean result = false;
        // Descriptors that are not J2CA 1.0 always give false, whatever their connection factory
        // interface is.
        if (desc.isJ2CA10()) {
            // Only an exact, case-sensitive match with "javax.jms.QueueConnectionFactory" gives
            // true, so a TopicConnectionFactory descriptor gives false.
            result =
                (desc.getConnectionFactoryInterface().equals(TERM_QCF_CLASS_NAME));
        }

        //DEBUGログ
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug(
                "KDJE28505-D",
                new Object[] {"DestinationReference.hasDestinationReferences"
                    + "(ConnectorDescriptor) : boolean = "
                    + result + " : displayName = " + displayName});
        }

        return result;
    }

    /**
     * Destination の参照名 (displayName + "__" + queueDisplayName) を
     * 作成します。
     *
     * @param displayName ConnectorDescriptor displayname
     * @param queueDisplayName displayName for queue
     * @return Destination の参照名
     */
    private static final String getDestinationName(
        String displayName,
        String queueDisplayName) {

        // The queue display name is joined without sanitizing. For example, "ra1" and "q1" give
        // "ra1__q1".
        return displayName + "__" + queueDisplayName;
    }

    /**
     * Destination 名に対応する Queue の JNDI 名 (destName + "__que") を
     * 返します。
     *
     * @param destName String destination name
     * @return String queue jndi name
     */
    public static final String getQueueJndiName(String destName) {

        //DEBUGログ
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug(
                "KDJE28504-D",
                new Object[] {"DestinationReference.getQueueJndiName(String) : destName = "
                + destName});
        }

        // Plain string concatenation. For example, "ra1__q1" gives "ra1__q1__que", and a null
        // destName gives "null__que" instead of throwing.
        String result = destName + "__que";

        //DEBUGログ
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug(
                "KDJE28505-D",
                new Object[] {"DestinationReference.getQueueJndiName(String) : String = "
                + result});
        }

        return result;
    }
}
