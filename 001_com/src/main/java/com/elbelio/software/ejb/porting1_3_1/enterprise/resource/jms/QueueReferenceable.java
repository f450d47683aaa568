/*
 * Holds a class name and three lookup keys for a queue and turns them into a JNDI Reference whose
 * factory is QueueObjectFactory, so only these strings are stored and a lookup can rebuild the
 * queue through that factory.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms;

import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

public class QueueReferenceable
    implements Referenceable
{
    public static final String TERM_QUEUE_OBJECT_FACTORY = "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.QueueObjectFactory";

    private String className                                 = null;
    private String displayName                               = null;
    private String jndiBaseName                              = null;
    private String applicationName                           = null;

    public QueueReferenceable(String className, String displayName, String jndiBaseName, String applicationName)
    {
        this.className = className;
        this.displayName = displayName;
        this.jndiBaseName = jndiBaseName;
        this.applicationName = applicationName;
    }

    public Reference getReference()
    {
        if (LogUtil.LOG_DEBUG)
        {
            LogUtil.debug("KDJE28504-D", new Object[] { "QueueReferenceable.getReference()" });
        }
        // The class name given here is the class QueueObjectFactory loads and constructs; no
        // factory location is supplied.
        Reference ref = new Reference(className, TERM_QUEUE_OBJECT_FACTORY, null);
        // Address types reuse the factory's constants so writer and reader agree on the keys.
        ref.add(new StringRefAddr(QueueObjectFactory.TERM_DISPLAY_NAME    , displayName));
        ref.add( new StringRefAddr(QueueObjectFactory.TERM_JNDI_BASE_NAME  , jndiBaseName));
        ref.add( new StringRefAddr(QueueObjectFactory.TERM_APPLICATION_NAME, applicationName));
        if (LogUtil.LOG_DEBUG)
        {
            String logMsg = "QueueReferenceable.getReference() : Reference = " + ref;
            LogUtil.debug("KDJE28505-D", new Object[] {logMsg});
        }
        return ref;
    }
}
