/*
 * Registers one Java Bean resource in the container namespace and removes it again. The resource
 * is read from a file named by the system property "ejbserver.javabean.paramfile.path".
 * startExistingJavaBean parses that file into a ResourceDescriptor, wraps its resources and
 * display name in a JavaBeanReferenceable, and binds it under the display name plus "__jb", only
 * then marking it enabled. stopExistingJavaBean removes that binding only when it was enabled and
 * the naming service runs out of process.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeanReferenceable;
import com.elbelio.software.ejb.xml.application.elements.HitachiResourceDesc;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

/**
 * Java Bean リソース内部クラス
 *
 */
public final class J2EEJavaBeanContainer
{
                            /** ネームスペース */
    private final ContainerNamespace namespace;
                            /** 記述子 */
    private ResourceDescriptor jbResourceDescriptor;
                            /** リソース登録時にネームサービスに通知するクラス名 */
    private String className;
                            /** Java Bean リソース名 */
    private String displayName;
                            /** Java Bean リソースの使用可否の状態 */
    private boolean jbResource_enable;

    /**
     * コンストラクタ
     */
    public J2EEJavaBeanContainer( ContainerNamespace namespace )
    {
        this.namespace            = namespace;
        this.jbResourceDescriptor = null;
        this.displayName          = null;
        this.jbResource_enable    = false;
    }

    /**
     * Java Bean リソースを提供します.
     */
    public final void startExistingJavaBean() throws Exception
    {
        // className is reset first, so a start that returns early or fails never leaves an old
        // binding name behind.
        className = null;
        String scramblerClassName  = "com.elbelio.software.ejb.tools.NOPScrambler";
        String parameterChiefName  = "ejbserver.javabean.paramfile.path";
        String factoryClassName    = "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeanObjectFactory";

        try
        {
            String path = System.getProperty( parameterChiefName );

            // An unset property is not an error: start returns quietly and the resource stays
            // disabled.
            if (path == null)
            {
                return;
            }

            File pathFile = new File( path );

            if(! pathFile.exists() )
            {
                ErrorLogger.logrb( 1L, "KDJE92112-E",  new String[] { path } );
                throw new FileNotFoundException( MessageLogger.formatrb( "KDJE92112-E",  new String[] { path } ) );
            }

            // A path that names a directory gets the same log entry and FileNotFoundException as a
            // path that does not exist.
            if( pathFile.isDirectory() )
            {
                ErrorLogger.logrb( 1L, "KDJE92112-E",  new String[] { path } );
                throw new FileNotFoundException( MessageLogger.formatrb( "KDJE92112-E",  new String[] { path } ) );
            }

            HitachiResourceDesc resourceDescriptor;
            Vector              resources;
            try
            {
                jbResourceDescriptor = new ResourceDescriptor( pathFile, scramblerClassName );
                resourceDescriptor   = jbResourceDescriptor.getHitachiResourceDesc();
                resources            = resourceDescriptor.getResources();
                displayName          = resourceDescriptor.getDisplayName();
            }
            catch(Exception e)
            {
                // A parse failure is rethrown as a plain Exception whose message carries the
                // original message; the original exception is not attached as its cause.
                MessageLogger.log( 1L, "KDJE42115-E", ( "An unexpected exception occurred. Details = " + e.getMessage() ) );
                throw new Exception( "KDJE42115-E An unexpected exception occurred. Details = " + e.getMessage() );
            }

            if( displayName.length() == 0 )
            {
                ErrorLogger.logrb( 1L, "KDJE92113-E" );
                throw new IllegalArgumentException( MessageLogger.formatrb( "KDJE92113-E" ) );
            }

            // For example, a display name of "orders" is bound as "orders__jb", and the same name
            // is later used for removal.
            className = displayName + "__jb";

            com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeanReferenceable jbref;
            try
            {
                jbref = new com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeanReferenceable(resources,
                    displayName, factoryClassName );
            }
            catch(Exception e)
            {
                MessageLogger.log( 1L, "KDJE42115-E", ( "An unexpected exception occurred. Details = " + e.getMessage() ) );
                throw new Exception( "KDJE42115-E An unexpected exception occurred. Details = " + e.getMessage() );
            }

            namespace.setResource( className, jbref );

            // The enabled flag is set only after setResource returns, so stopExistingJavaBean
            // removes only a binding that was actually made.
            jbResource_enable = true;

            MessageLogger.logrb( 1L, "KDJE53600-I", new String[] { getResourceName() } );
        }
        catch(Exception e)
        {
            // Every failure is traced here once and then rethrown unchanged to the caller.
            ExceptionLog.putCatchTrace( "Exception", e, "com.elbelio.software.ejb.server.J2EEJavaBeanContainer.startExistingJavaBean", "com/elbelio/software/ejb/server/J2EEJavaBeanContainer.java", 132 );
            throw e;
        }
    }

    /**
     * Java Bean リソースを停止します.
     */
    public final void stopExistingJavaBean() throws Exception
    {
        if( NamingService.isNsOutprocess() && jbResource_enable )
        {
            namespace.removeResource( className );
        }
    }

    /** JavaBeanリソース記述子を取得します. */
    public final ResourceDescriptor getJbResourceDescriptor()
    {
        return jbResourceDescriptor;
    }

    /** Java Bean リソース名 を取得します. */
    public final String getResourceName()
    {
        return displayName;
    }

}
