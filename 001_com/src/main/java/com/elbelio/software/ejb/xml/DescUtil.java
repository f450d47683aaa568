/*
 * Prepares and checks the deployment descriptors of an application before they are written out.
 * setApplicationInit first calls setEjbBundleDescriptorInit on each bundle to fill blank bean
 * settings. It then gives every bean without an id a fresh one that avoids the ids already in use,
 * and adds a default security property when none exists. The getDuplicateWarningMessage overloads
 * walk the application's EJB, web, connector and client modules. For each duplicate entry a
 * descriptor reports, they append that descriptor's own message, producing one newline-separated
 * report. The other methods derive a display name, test a context root, and fill missing bean ids
 * before saving runtime XML; every method is static, and the only field is an immutable compiled
 * pattern.
 */
package com.elbelio.software.ejb.xml;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.AuthMechanism;
import com.elbelio.software.ejb.deployment.AuthorizationConstraintImpl;
import com.elbelio.software.ejb.deployment.BundleDescriptor;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbId;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbReferenceDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.deployment.FieldDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.deployment.RelationshipDescriptor;
import com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.deployment.RoleReference;
import com.elbelio.software.ejb.deployment.SecurityPropDescriptor;
import com.elbelio.software.ejb.deployment.ServletFilterDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.WebComponentDescriptorImpl;
import com.elbelio.software.ejb.deployment.web.EnvironmentEntry;
import com.elbelio.software.ejb.deployment.web.InitializationParameter;
import com.elbelio.software.ejb.deployment.web.MimeMapping;
import com.elbelio.software.ejb.deployment.web.SecurityConstraint;
import com.elbelio.software.ejb.deployment.web.SecurityRole;
import com.elbelio.software.ejb.deployment.web.SecurityRoleReference;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xml.client.ClientDescriptor;
import com.elbelio.software.ejb.xml.ejb.XmlDeploymentDescriptor;
import com.elbelio.software.ejb.xml.web.WebDescriptor;

import java.io.File;
import java.net.URI;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DescUtil {

    // Matches characters not allowed in a context root, doubled slashes and "." or ".." path segments
    private static final Pattern INVALID_URL_PATTERN = Pattern.compile("[^0-9a-zA-Z/@&+$,_.!'()%~-]|//|(^|/)\\.{1,2}(/|$)");

    /**
     * Picks the display name from whichever of the listed descriptor types obj is. It falls back
     * to appName when that name is null or empty, or when obj is null or of another type.
     */
    public static String createDisplayName(Object obj, String appName) {
        String displayName = null;
        if (obj != null) {
            if (obj instanceof BundleDescriptor) {
                displayName = ((BundleDescriptor)obj).getName();

            } else if (obj instanceof XmlDeploymentDescriptor) {
                displayName = ((XmlDeploymentDescriptor)obj).getDisplayName();

            } else if (obj instanceof WebDescriptor) {
                displayName = ((WebDescriptor)obj).getDisplayName();
            } else if (obj instanceof ClientDescriptor) {
                displayName = ((ClientDescriptor)obj).getDisplayName();
            } else if (obj instanceof ResourceDescriptor) {
                displayName = ((ResourceDescriptor)obj).getDisplayName();
            }
        }

        if (displayName == null || displayName.equals("")) {
            displayName = appName;
            // The fallback cuts appName at its last underscore: "shop_app_2" gives "shop_app". For
            // "_tmp" the underscore is at index 0, so len is 0 and "_tmp" is kept whole; a name
            // with no underscore gives -1 and is also kept. appName must be non-null on this path,
            // since lastIndexOf is called on it.
            int len = appName.lastIndexOf('_');
            if (len > 0) {
                displayName = appName.substring(0, len);
            }
        }

        return displayName;
    }

    /**
     * Mutates and returns the same app. The first pass also applies the bundle defaults, so they
     * are in place before any id is generated. Ids are compared with equals(""), so getId must
     * return a non-null string here; a whitespace-only id counts as assigned in this method.
     */
    public static Application setApplicationInit(Application app){
        Set set = new HashSet();
        Iterator ite_ejb = app.getEjbBundleDescriptors().iterator();
        EjbBundleDescriptor ejbBundleDescriptor = null;
        EjbDescriptor    ejbDescriptor             = null;

        // collect the ids already assigned
        while(ite_ejb.hasNext()){
            ejbBundleDescriptor = (EjbBundleDescriptor)ite_ejb.next();
            setEjbBundleDescriptorInit(ejbBundleDescriptor);

            Iterator ite_desc = ejbBundleDescriptor.getEjbs().iterator();
            while(ite_desc.hasNext()){
                ejbDescriptor = (EjbDescriptor)ite_desc.next();

                String sTemp = ejbDescriptor.getId();
                // Only non-empty ids enter the set. Because it is a set, two beans sharing an id
                // add one entry, and neither bean is changed by the second pass.
                if(!sTemp.equals("")) set.add(sTemp);
            }
        }

        // generate ids for beans that have none
        ite_ejb       = app.getEjbBundleDescriptors().iterator();
        // A single generator and a single id set serve every bundle, so uniqueness is checked
        // application-wide, not per bundle.
        EjbId ejbId = DescriptorFactory.createEjbId();
        String sTemp = null;
        while(ite_ejb.hasNext()){
            ejbBundleDescriptor = (EjbBundleDescriptor)ite_ejb.next();

            Iterator ite_desc = ejbBundleDescriptor.getEjbs().iterator();
            while(ite_desc.hasNext()){
                ejbDescriptor = (EjbDescriptor)ite_desc.next();

                if(ejbDescriptor.getId().equals("")){
                    sTemp = ejbId.generateId(set);
                    ejbDescriptor.setId(sTemp);
                    // Adding the new id at once means the set handed to generateId for the next
                    // blank bean already contains it.
                    set.add(sTemp);
                }
            }
        }
        // A security property is created only when the application has none: method default "all",
        // security enabled "true". An existing one is left as it is.
        if(app.getSecurityProp() == null){
            SecurityPropDescriptor secpropdesc = DescriptorFactory.createSecurityPropDescriptor();
            secpropdesc.setSecurityMethodDefault("all");
            secpropdesc.setSecurityEnabled("true");
            app.setSecurityProp(secpropdesc);
        }

        return app;
    }

    /**
     * Fills each null or empty runtime setting of every bean with a default chosen by bean kind,
     * keeping any value already set. Numeric settings are held as strings, so the defaults are
     * literals such as "0". Returns the same descriptor it was given.
     */
    public static EjbBundleDescriptor setEjbBundleDescriptorInit(EjbBundleDescriptor descriptor){

        Iterator ite_ejb = descriptor.getEjbs().iterator();
        EjbDescriptor  ejbDescriptor = null;
        String str = null;
        while(ite_ejb.hasNext()) {
            ejbDescriptor = (EjbDescriptor)ite_ejb.next();
            if(ejbDescriptor instanceof EjbSessionDescriptor) {
                EjbSessionDescriptor desc = (EjbSessionDescriptor)ejbDescriptor;

                str = desc.getJndiName();
                // The JNDI name defaults to the bean's ejb name; a session bean named CartBean
                // with no JNDI name gets "CartBean".
                if(str == null || str .length() == 0)    desc.setJndiName(ejbDescriptor.getEjbName());

                str = desc.getClientMaxSize();
                if(str == null || str .length() == 0)    desc.setClientMaxSize("0");

                str = desc.getEjbObjectRemovalTimeout();
                if(str == null || str .length() == 0)    desc.setEjbObjectRemovalTimeout("0");

                // Pool sizes apply only to stateless beans, and ready/passivation settings only to
                // stateful ones. Any other session type string, including null, gets just the
                // three common fields above, since equals is called on the literal.
                String st = desc.getSessionTypeString();
                if("Stateless".equals(st)) {
                    str = desc.getPoolMinSize();
                    if(str == null || str .length() == 0)    desc.setPoolMinSize("0");

                    str = desc.getPoolMaxSize();
                    if(str == null || str .length() == 0)    desc.setPoolMaxSize("0");

                } else if("Stateful".equals(st)) {
                    str = desc.getReadyEjbMax();
                    if(str == null || str .length() == 0)    desc.setReadyEjbMax("0");

                    str = desc.getPassivationHighWatermark();
                    // A stateful bean left blank ends with a passivation high watermark of "90"
                    // and a ratio of "40". Entity beans get the same two defaults below.
                    if(str == null || str .length() == 0)    desc.setPassivationHighWatermark("90");

                    str = desc.getPassivationRatio();
                    if(str == null || str .length() == 0)    desc.setPassivationRatio("40");

                    str = desc.getReadyEjbRemovalTimeout();
                    if(str == null || str .length() == 0)    desc.setReadyEjbRemovalTimeout("0");

                    str = desc.getPassiveEjbRemovalTimeout();
                    if(str == null || str .length() == 0)    desc.setPassiveEjbRemovalTimeout("0");
                }

            } else if(ejbDescriptor instanceof EjbEntityDescriptor) {
                EjbEntityDescriptor desc = (EjbEntityDescriptor)ejbDescriptor;

                str = desc.getJndiName();
                if(str == null || str .length() == 0)    desc.setJndiName(ejbDescriptor.getEjbName());

                str = desc.getClientMaxSize();
                if(str == null || str .length() == 0)    desc.setClientMaxSize("0");

                str = desc.getPoolMinSize();
                if(str == null || str .length() == 0)    desc.setPoolMinSize("0");

                str = desc.getPoolMaxSize();
                if(str == null || str .length() == 0)    desc.setPoolMaxSize("0");

                str = desc.getPassivationHighWatermark();
                if(str == null || str .length() == 0)    desc.setPassivationHighWatermark("90");

                str = desc.getPassivationRatio();
                if(str == null || str .length() == 0)    desc.setPassivationRatio("40");

                str = desc.getEjbObjectRemovalTimeout();
                if(str == null || str .length() == 0)    desc.setEjbObjectRemovalTimeout("0");

                str = desc.getCommitTimeOption();
                if(str == null || str .length() == 0)    desc.setCommitTimeOption("B");

            } else if(ejbDescriptor instanceof EjbMessageBeanDescriptor) {
                EjbMessageBeanDescriptor desc = (EjbMessageBeanDescriptor)ejbDescriptor;

                str = desc.getPoolMinSize();
                if(str == null || str .length() == 0)    desc.setPoolMinSize("1");

                str = desc.getPoolMaxSize();
                if(str == null || str .length() == 0)    desc.setPoolMaxSize("1");
            }
        }
        return descriptor;
    }

    /**
     * Returns true only if contextRoot parses as a java.net.URI and INVALID_URL_PATTERN finds
     * nothing in it. A null argument makes the URI constructor throw, which the catch turns into
     * false. The empty string parses and has no match, so it is accepted.
     */
    public static boolean isValidContextRoot( String contextRoot) {
        try {
            // The URI is built only to test that the string parses; the object itself is not used.
            URI u = new URI(contextRoot);
        } catch(Exception e) {
            return false;
        }

        // find() searches anywhere in the string, so one bad spot rejects the whole root. "/shop"
        // passes, while "/a//b" (double slash), "/a/../b" and "." (dot segments) fail. "/a.b"
        // passes because its dot is not a whole segment.
        Matcher m = INVALID_URL_PATTERN.matcher(contextRoot);
        if( m.find() ) return false;

        return true;
    }

    /**
     * Concatenates the reports of the EJB bundles, web bundles, connector descriptors and
     * application clients, in that order; the result is "" when nothing is duplicated. Each
     * element is cast so that the matching overload is chosen at compile time, so each set must
     * hold elements of the cast type.
     */
    public static String getDuplicateWarningMessage( Application app ){
        String s = "";
        Set set = app.getEjbBundleDescriptors();
        Iterator ite_set = set.iterator();
        while(ite_set.hasNext()){
            s += getDuplicateWarningMessage( (com.elbelio.software.ejb.deployment.EjbBundleDescriptor)ite_set.next() );
        }

        set = app.getWebBundleDescriptors();
        ite_set  = set.iterator();
        while(ite_set.hasNext()){
            s += getDuplicateWarningMessage( (com.elbelio.software.ejb.deployment.WebBundleDescriptor)ite_set.next() );
        }

        set = app.getRarDescriptors();
        ite_set  = set.iterator();
        while(ite_set.hasNext()){
            s += getDuplicateWarningMessage( (com.elbelio.software.ejb.deployment.ConnectorDescriptor)ite_set.next() );
        }

        set = app.getApplicationClientDescriptors();
        ite_set  = set.iterator();
        while(ite_set.hasNext()){
            s += getDuplicateWarningMessage( (com.elbelio.software.ejb.deployment.ApplicationClientDescriptor)ite_set.next() );
        }

        return s;
    }

    /**
     * Reports duplicates at three levels. First come the bundle's beans and relationships. Then,
     * for each bean, its environment entries, EJB references, role references, resource references
     * and resource environment references. Last, for CMP entity beans only, persistence fields and
     * queries. Every line is built by the descriptor that owns the duplicate and ends with a
     * newline.
     */
    public static String getDuplicateWarningMessage( EjbBundleDescriptor ejbbun){
        String sMessage = "";

        Iterator 	ite_desc = ejbbun.getDuplicateEjbs().iterator();
        while( ite_desc.hasNext() ){
            sMessage += ejbbun.createMessageDuplicateEjbs((EjbDescriptor)ite_desc.next()) + "\n";
        }

        ite_desc = ejbbun.getDuplicateRelationships().iterator();
        while( ite_desc.hasNext() ){
            sMessage += ejbbun.createMessageDuplicateRelationShips((RelationshipDescriptor)ite_desc.next()) + "\n";
        }

        //EjbDescriptor
        Set ejbset =  ejbbun.getEjbs();
        Iterator ite_ejb  	 = ejbset.iterator();
        EjbDescriptor 	ejb = null;
        while(ite_ejb.hasNext()){
            ejb = (EjbDescriptor)ite_ejb.next();

            ite_desc = ejb.getDuplicateEnvironmentProperties().iterator();
            while( ite_desc.hasNext() ){
                sMessage += ejb.createMessageDuplicateEnvironmentProperty((EnvironmentEntry)ite_desc.next()) + "\n";
            }

            ite_desc = ejb.getDuplicateEjbReferenceDescriptors().iterator();
            while( ite_desc.hasNext() ){
                sMessage += ejb.createMessageDuplicateEjbReferenceDescriptor((EjbReferenceDescriptor)ite_desc.next()) + "\n";
            }

            ite_desc = ejb.getDuplicateRoleReferences().iterator();
            while( ite_desc.hasNext() ){
                sMessage += ejb.createMessageDuplicateRoleReference((RoleReference)ite_desc.next()) + "\n";
            }

            ite_desc = ejb.getDuplicateResourceReferenceDescriptors().iterator();
            while( ite_desc.hasNext() ){
                sMessage += ejb.createMessageDuplicateResourceReferenceDescriptor((ResourceReferenceDescriptor)ite_desc.next()) + "\n";
            }

            ite_desc = ejb.getDuplicateResourceEnvReferenceDescriptors().iterator();
            while( ite_desc.hasNext() ){
                sMessage += ejb.createMessageDuplicateResourceEnvReferenceDescriptor((ResourceEnvReferenceDescriptor)ite_desc.next()) + "\n";
            }

            // pd is CMPEntity
            if(ejb instanceof EjbCMPEntityDescriptor){
                EjbCMPEntityDescriptor ecd = (EjbCMPEntityDescriptor)ejb;

                //persistence description
                // 1. duplicate cmp-field
                // 2. duplicate query
                PersistenceDescriptor pd = ecd.getPersistenceDescriptor();
                // A CMP bean without a persistence descriptor goes straight to the next bean.
                // Because the persistence checks come last, its reference duplicates above have
                // already been reported.
                if(pd == null) continue;

                //cmp_field
                ite_desc = pd.getDuplicateCMPFields().iterator();
                while( ite_desc.hasNext() ){
                    sMessage += pd.createMessageDuplicateCmpFields((FieldDescriptor)ite_desc.next())  + "\n";
                }

                //query
                Iterator ite_hash = pd.getDuplicateQueries().iterator();
                while( ite_hash.hasNext() ){
                    Iterator ite_method = ((Map)ite_hash.next()).keySet().iterator();
                    while(ite_method.hasNext()){
                        sMessage +=pd.createMessageDuplicateQuery((java.lang.reflect.Method)ite_method.next())  + "\n";
                    }
                }

            }
        }


        return sMessage;
    }

    /**
     * Reports duplicates in the web bundle's own lists first, then those nested in each web
     * component, each servlet filter and each security constraint. Each duplicate adds one
     * newline-ended line.
     */
    public static String getDuplicateWarningMessage(WebBundleDescriptor webdesc){
        String sMessage = "";

        Iterator ite = webdesc.getDuplicateEnvironmentEntrySet().iterator();
        while(ite.hasNext()){
            sMessage += webdesc.createMessageDuplicateEnvironmentProperty( (EnvironmentEntry)ite.next() ) + "\n";
        }

        ite = webdesc.getDuplicateEjbReferenceDescriptors().iterator();
        while(ite.hasNext()){
            sMessage += webdesc.createMessageDuplicateEjbReferenceDescriptor( (com.elbelio.software.ejb.deployment.EjbReferenceDescriptor)ite.next() ) + "\n";
        }

        ite = webdesc.getDuplicateResourceReferenceDescriptors().iterator();
        while(ite.hasNext()){
            sMessage += webdesc.createMessageDuplicateResourceReferenceDescriptor( (com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor)ite.next() ) + "\n";
        }

        ite = webdesc.getDuplicateResourceEnvReferenceDescriptors().iterator();
        while(ite.hasNext()){
            sMessage += webdesc.createMessageDuplicateResourceEnvReferenceDescriptor( (com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor)ite.next() ) + "\n";
        }

        ite = webdesc.getDuplicateContextParametersSet().iterator();
        while(ite.hasNext()){
            sMessage += webdesc.createMessageDuplicateContextParameter( (com.elbelio.software.ejb.deployment.web.ContextParameter)ite.next() ) + "\n";
        }

        ite = webdesc.getDuplicateServletFilters().iterator();
        while(ite.hasNext()){
            sMessage += webdesc.createMessageDuplicateServletFilter( (com.elbelio.software.ejb.deployment.web.ServletFilter)ite.next() ) + "\n";
        }

        ite = webdesc.getDuplicateAppListeners().iterator();
        while(ite.hasNext()){
            sMessage += webdesc.createMessageDuplicateAppListenerDescriptor( (com.elbelio.software.ejb.deployment.web.AppListenerDescriptor)ite.next() ) + "\n";
        }

        ite = webdesc.getDuplicateWebComponentDescriptors().iterator();
        while(ite.hasNext()){
            sMessage += webdesc.createMessageDuplicateWebComponentDescriptor( (com.elbelio.software.ejb.deployment.web.WebComponentDescriptor)ite.next() ) + "\n";
        }

        ite = webdesc.getDuplicateUrlPattern().iterator();
        while(ite.hasNext()){
            sMessage += webdesc.createMessageDuplicateUrlPattern( (String)ite.next() ) + "\n";
        }

        ite = webdesc.getDuplicateWelcomeFiles().iterator();
        while(ite.hasNext()){
            sMessage += webdesc.createMessageDuplicateWelcomeFileList( (String)ite.next() ) + "\n";
        }

        ite = webdesc.getDuplicateMimeMappings().iterator();
        while(ite.hasNext()){
            sMessage += webdesc.createMessageDuplicateMimeMapping( (MimeMapping)ite.next() ) + "\n";
        }

        ite = webdesc.getDuplicateErrorPageDescriptors().iterator();
        while(ite.hasNext()){
            sMessage += webdesc.createMessageDuplicateErrorPageDescriptor( (com.elbelio.software.ejb.deployment.web.ErrorPageDescriptor)ite.next() ) + "\n";
        }

        ite = webdesc.getDuplicateTagLibConfigs().iterator();
        while(ite.hasNext()){
            sMessage += webdesc.createMessageDuplicateTagLibConfig( (com.elbelio.software.ejb.deployment.web.TagLibConfig)ite.next() ) + "\n";
        }

        // Every element of getWebDescriptors must be a WebComponentDescriptorImpl, since the
        // duplicate role reference and init parameter queries are reached through that cast.
        ite = webdesc.getWebDescriptors().iterator();
        WebComponentDescriptorImpl webcompdescimpl = null;
        while(ite.hasNext()){
            webcompdescimpl = (WebComponentDescriptorImpl)ite.next();

            Iterator ite_cmp = webcompdescimpl.getDuplicateSecurityRoleReferences().iterator();
            while(ite_cmp.hasNext()){
                sMessage += webcompdescimpl.createMessageDuplicateSecurityRoleReference((SecurityRoleReference)ite_cmp.next())  + "\n";
            }

            ite_cmp = webcompdescimpl.getDuplicateInitializationParameterSet().iterator();
            while(ite_cmp.hasNext()){
                sMessage += webcompdescimpl.createMessageDuplicateInitializationParameter((InitializationParameter)ite_cmp.next())  + "\n";
            }
        }

        Vector sec_vec = webdesc.getServletFilterDescriptors();
        Iterator ite_sec = sec_vec.iterator();
        while(ite_sec.hasNext()){
            ServletFilterDescriptor sec_desc   = (ServletFilterDescriptor)ite_sec.next();
            Iterator 	ite_init  =sec_desc.getDuplicateInitializationParameters().iterator();
            while(ite_init.hasNext()){
                sMessage += sec_desc.createMessageDuplicateInitializationParameter((InitializationParameter)ite_init.next())  + "\n";
            }

        }

        // Security constraints arrive as an Enumeration. A constraint whose authorization
        // constraint is null has no role list to check and is skipped.
        Enumeration ite_enum =webdesc.getSecurityConstraints();
        while(ite_enum.hasMoreElements()){
            AuthorizationConstraintImpl authcon = (AuthorizationConstraintImpl)((SecurityConstraint)ite_enum.nextElement()).getAuthorizationConstraint();
            if(authcon == null) continue;

            Iterator 	ite_srole        = authcon.getDuplicateSecurityRoleSet().iterator();
            while(ite_srole.hasNext()){
                sMessage += authcon.createMessageDuplicateSecurityRoleReference( (SecurityRole)ite_srole.next() ) + "\n";
            }
        }

        return sMessage;
    }

    /**
     * Connector modules are checked only for duplicate config properties and authentication
     * mechanisms.
     */
    public static String getDuplicateWarningMessage(com.elbelio.software.ejb.deployment.ConnectorDescriptor conn){
        String sMessage = "";

        Iterator ite_desc = conn.getDuplicateConfigProperties().iterator();
        while(ite_desc.hasNext()){
            sMessage += conn.createMessageDuplicateConfigProperty( (EnvironmentProperty)ite_desc.next() ) + "\n";
        }

        ite_desc = conn.getDuplicateAuthMechanisms().iterator();
        while(ite_desc.hasNext()){
            sMessage += conn.createMessageDuplicateAuthMechanism( (AuthMechanism)ite_desc.next() ) + "\n";
        }

        return sMessage;
    }

    /**
     * Application clients are checked for duplicate environment properties and three kinds of
     * reference: EJB, resource and resource environment. Unlike a bean, they have no role
     * reference check.
     */
    public static String getDuplicateWarningMessage(com.elbelio.software.ejb.deployment.ApplicationClientDescriptor app_cli){
        String sMessage = "";

        Iterator ite_desc = app_cli.getDuplicateEnvironmentProperties().iterator();
        while(ite_desc.hasNext()){
            sMessage += app_cli.createMessageDuplicateEnvironmentProperty( (com.elbelio.software.ejb.deployment.EnvironmentProperty)ite_desc.next() ) + "\n";
        }

        ite_desc = app_cli.getDuplicateEjbReferenceDescriptors().iterator();
        while(ite_desc.hasNext()){
            sMessage += app_cli.createMessageDuplicateEjbReferenceDescriptor( (com.elbelio.software.ejb.deployment.EjbReferenceDescriptor)ite_desc.next() ) + "\n";
        }

        ite_desc = app_cli.getDuplicateResourceReferenceDescriptors().iterator();
        while(ite_desc.hasNext()){
            sMessage += app_cli.createMessageDuplicateResourceReferenceDescriptor( (com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor)ite_desc.next() ) + "\n";
        }

        ite_desc = app_cli.getDuplicateResourceEnvReferenceDescriptors().iterator();
        while(ite_desc.hasNext()){
            sMessage += app_cli.createMessageDuplicateResourceEnvReferenceDescriptor( (com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor)ite_desc.next() ) + "\n";
        }

        return sMessage;
    }

    /**
     * Fills in missing bean ids across the application and saves runtime XML to applicationDDFile.
     * This happens only when the total bean count differs from the number of distinct non-blank
     * ids. Here an id counts as missing when it is null or only whitespace.
     */
    public final static void convertHitachiJ2eeAppXmlFile(Application app, File applicationDDFile) throws java.io.IOException {
        Set ejbSet = app.getEjbBundleDescriptors();
        Iterator ejbItr = null;
        Iterator beanItr = null;

        int ejbCount = ejbSet.size();
        // With no EJB bundles there is nothing to number, and no file is written.
        if(ejbCount == 0) {
            return;
        }

        // check whether every bean already has a distinct id
        boolean overlap = false;
        int bc_count        = 0;        // total bean count
        int b_count         = 0;        // bean count of the current bundle
        Set bc_set             = null; //bean id set

        bc_set = new HashSet();
        ejbItr = ejbSet.iterator();
        // The counted loops advance each iterator exactly size() times, so every set must yield as
        // many elements as its size reports.
        for( int ejb_num = 0; ejb_num < ejbCount;ejb_num++ ) {
            EjbBundleDescriptor ejbBundleDescriptor = (EjbBundleDescriptor)ejbItr.next();
            Set ejbs = ejbBundleDescriptor.getEjbs();
            b_count = ejbs.size();
            bc_count += b_count;

            beanItr = ejbs.iterator();
            for( int num = 0; num < b_count;num++ ) {
                EjbDescriptor     ejbdesc = (EjbDescriptor)beanItr.next();
                String sTemp = ejbdesc.getId();
                if(sTemp != null && sTemp.trim().length() > 0) {
                    bc_set.add(sTemp);
                }
            }
        }
        // With ids "a" and "b", the count is 2 and the set size is 2, so the method returns
        // without saving. With ids "a", "a" and "", the count is 3 and the set {"a"} has size 1,
        // so it continues. A repeated id lowers the set size just as a blank one does.
        if(bc_count != bc_set.size()) {
            overlap = true;
        }
        if(overlap == false) {
            return;
        }

        // generate ids for beans that have none
        EjbId ejbId = DescriptorFactory.createEjbId();
        String sTemp = null;

        ejbItr = ejbSet.iterator();
        for( int ejb_num = 0; ejb_num < ejbCount;ejb_num++ ) {
            EjbBundleDescriptor ejbBundleDescriptor = (EjbBundleDescriptor)ejbItr.next();
            Set ejbs = ejbBundleDescriptor.getEjbs();
            b_count = ejbs.size();

            beanItr = ejbs.iterator();
            for( int num = 0; num < b_count;num++ ) {
                EjbDescriptor     ejbdesc = (EjbDescriptor)beanItr.next();
                sTemp = ejbdesc.getId();

                // Only blank ids are replaced: in the "a", "a", "" example the third bean gets a
                // generated id while both "a" beans keep theirs. The set already holds every
                // non-blank id from the first pass, and each new id is added at once.
                if(sTemp == null || sTemp.trim().length() == 0) {
                    sTemp = ejbId.generateId(bc_set);
                    ejbdesc.setId(sTemp);
                    bc_set.add(sTemp);
                }
            }
        }

        //save as runtime.xml
        app.getApplicationArchivist().saveRuntimeXml(applicationDDFile);
    }
}
