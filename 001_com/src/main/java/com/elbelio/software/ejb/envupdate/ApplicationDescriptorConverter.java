/*
 * Converts an application descriptor entirely within the constructor, and
 * getConvertedApplicationDescriptor then returns the result. The work is done on the object
 * returned by ApplicationDescriptor.clone. Each EJB jar and war has its src attribute rewritten
 * and its dd attribute removed. Each bean's resource-ref names, and an entity bean's cmp-map name,
 * are replaced by the first non-null answer from the ResourceDescriptorConverter list, tried in
 * list order. Names that no converter maps are reported as warnings and set the system property
 * ejbserver.envupdate.warningOccurred to true.
 */
package com.elbelio.software.ejb.envupdate;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.elements.BeanConfig;
import com.elbelio.software.ejb.xml.application.elements.CmpMap;
import com.elbelio.software.ejb.xml.application.elements.EjbJar;
import com.elbelio.software.ejb.xml.application.elements.EntityBeanConfig;
import com.elbelio.software.ejb.xml.application.elements.ResourceRef;
import com.elbelio.software.ejb.xml.application.elements.War;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * <p>
 * ApplicationDescriptorConverter.
 * </p>
 */
public class ApplicationDescriptorConverter {

    /**
     * Read once for each instance from a system property, so it is false unless
     * ejbserver.envupdate.debug is set to "true".
     */
    private boolean isDebug = Boolean.getBoolean("ejbserver.envupdate.debug");
    private ApplicationDescriptor app_dd;
    private Logger logger;

    /**
     * <p>
     * <code>ApplicationDescriptorConverter</code> constructor converts resource-ref in
     * ejb-jar.xml.
     * </p>
     *
     * @param descriptor <code>ApplicationDescriptor</code> object that
     *          contains <code>EjbJar</code> list.
     * @param list Vector with listed <code>ResourceDescriptorConverter</code>
     * @throws Exception
     */
    public ApplicationDescriptorConverter(ApplicationDescriptor descriptor,
            Vector list) throws Exception {
        logger = Logger.getInstance();
        // All later conversion changes this object, which getConvertedApplicationDescriptor
        // returns.
        app_dd = ApplicationDescriptor.clone(descriptor);
        String displayName = app_dd.getDisplayName();
        Vector ejbJars = app_dd.getEjbJars();
        Vector wars = app_dd.getWars();
        EjbJar ejb_jar;
        Vector beans;
        BeanConfig bean;

        // All EJB jars are processed before any war. Within a jar, its attributes are converted
        // before its beans' resource names.
        for (int i = 0; i < ejbJars.size(); i++) {
            ejb_jar = (EjbJar) ejbJars.elementAt(i);
            convertEjbJarAttributes(displayName, ejb_jar);
            beans = ejb_jar.getEnterpriseBeans().getBeanConfigs();
            for (int j = 0; j < beans.size(); j++) {
                bean = (BeanConfig) beans.elementAt(j);
                // Every element of list must be a ResourceDescriptorConverter, or the cast inside
                // convertResName throws ClassCastException.
                convertResName(displayName, bean, list);
            }
        }
        War war;
        for (int i = 0; i < wars.size(); i++) {
            war = (War) wars.elementAt(i);
            convertWarAttributes(displayName, war);
        }
    }

    /**
     * 
     * @return the converted ApplicationDescriptor.
     */
    public ApplicationDescriptor getConvertedApplicationDescriptor() {
        return app_dd;
    }

    /**
     * Rewrites src from a URL to the name of its parent directory: "file:/apps/app1/ejb1/ejb.jar"
     * becomes "ejb1". When src is not a valid URL, MalformedURLException is swallowed, src stays
     * as it was, and the dd step still runs.
     */
    private void convertEjbJarAttributes(String displayName, EjbJar ejb_jar) throws Exception {
        String srcOfOriginal = ejb_jar.getAttribute("src");
        try {
            URL url = new URL(ejb_jar.getAttribute("src"));
            String src = new File(url.getFile()).getParentFile().getName();
            if (src == null) {
                logger.println("KDJE17002-E", new Object[] {
                        displayName, srcOfOriginal
                }, false);
                throw new ConvertException("KDJE37022-E", new Object[] {
                    "Internal error"
                });
            }
            ejb_jar.setAttribute("src", src);
            if (isDebug) {
                logger.println("    src=[" + srcOfOriginal + "]->[" + src + "]");
            }
        } catch (MalformedURLException e) {
        }
        // The dd attribute is removed whenever it is present, whatever happened with src.
        String dd = ejb_jar.getAttribute("dd");
        if (isDebug) {
            logger.println("    dd=[" + (dd != null ? dd : "null") + "]");
        }
        if (dd != null) {
            ejb_jar.removeAttribute("dd");
        }
    }

    /**
     * Applies the same src and dd rewriting to a war as convertEjbJarAttributes applies to an EJB
     * jar.
     */
    private void convertWarAttributes(String displayName, War war) throws Exception {
        String srcOfOriginal = war.getAttribute("src");
        try {
            URL url = new URL(war.getAttribute("src"));
            String src = new File(url.getFile()).getParentFile().getName();
            if (src == null) {
                logger.println("KDJE17002-E", new Object[] {
                        displayName, srcOfOriginal
                }, false);
                throw new ConvertException("KDJE37022-E", new Object[] {
                    "Internal error"
                });
            }
            war.setAttribute("src", src);
            if (isDebug) {
                logger.println("    src=[" + srcOfOriginal + "]->[" + src + "]");
            }
        } catch (MalformedURLException e) {
        }
        String dd = war.getAttribute("dd");
        if (isDebug) {
            logger.println("    dd=[" + (dd != null ? dd : "null") + "]");
        }
        if (dd != null) {
            war.removeAttribute("dd");
        }
    }

    private void convertResName(String displayName, BeanConfig bean, Vector list) throws Exception {
        String resName;
        Vector resRefs = bean.getResourceRefs();
        ResourceRef resRef;
        // Each resource-ref is checked separately. The break stops at the first converter that
        // returns non-null, so earlier converters in the list take precedence.
        for (int i = 0; i < resRefs.size(); i++) {
            resRef = (ResourceRef) resRefs.elementAt(i);
            resName = resRef.getResName();
            boolean converted = false;
            for (int j = 0; j < list.size(); j++) {
                ResourceDescriptorConverter converter = (ResourceDescriptorConverter) list.elementAt(j);
                String convertedResName = converter.getConvertedResName(resName, true);
                if (convertedResName != null) {
                    resRef.setResName(convertedResName);
                    if (isDebug) {
                        logger.println("    resName(in resource-ref)=[" + resName + "]->["
                                + convertedResName + "]");
                    }
                    converted = true;
                    break;
                }
            }
            // An unmapped name keeps its original value, and processing continues with the next
            // resource-ref.
            if (!converted) {

                // When either migration or checkingDD is true, the warning is logged through
                // printException as a ConvertException; otherwise it is printed as a plain
                // message. In both cases nothing is thrown.
                if (Boolean.getBoolean("ejbserver.envupdate.migration")
                 || Boolean.getBoolean("ejbserver.envupdate.checkingDD")) {
                    logger.printException(new ConvertException("KDJE37061-W", new Object[] {
                            displayName, resName
                    }));

                } else {
                    logger.println("KDJE37061-W", new Object[] {
                            displayName, resName
                    }, false);
                }
                // Set message for EnvironmentUpdator.isWarning().

                System.setProperty("ejbserver.envupdate.warningOccurred",
                        Boolean.TRUE.toString());
            }
        }
        // Only EntityBeanConfig beans have a cmp-map, so other beans stop here after their
        // resource-refs.
        if (!(bean instanceof EntityBeanConfig)) {
            return;
        }
        CmpMap cmpMap = ((EntityBeanConfig) bean).getCmpMap();
        if (cmpMap == null) {
            return;
        }
        // Follows the same first-match rule as for resource-refs, but returns at once on a match,
        // so the warning below is skipped.
        resName = cmpMap.getResName();
        for (int j = 0; j < list.size(); j++) {
            ResourceDescriptorConverter converter = (ResourceDescriptorConverter) list.elementAt(j);
            String convertedResName = converter.getConvertedResName(resName, true);
            if (convertedResName != null) {
                if (isDebug) {
                    logger.println("    resName(in cmp-map)=[" + resName + "]->["
                            + convertedResName + "]");
                }
                cmpMap.setResName(convertedResName);
                return;
            }
        }

        // Reached only when no converter mapped the cmp-map name. This is reported like an
        // unmapped resource-ref, but with message KDJE37062-W.
        if (Boolean.getBoolean("ejbserver.envupdate.migration")
         || Boolean.getBoolean("ejbserver.envupdate.checkingDD")) {
            logger.printException(new ConvertException("KDJE37062-W", new Object[] {
                    displayName, resName
            }));

        } else {
            logger.println("KDJE37062-W", new Object[] {
                    displayName, resName
            }, false);
        }
        // Set message for EnvironmentUpdator.isWarning().

        System.setProperty("ejbserver.envupdate.warningOccurred",
                Boolean.TRUE.toString());
    }
}
