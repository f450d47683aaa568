package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.QueueNamesInfo;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbReferenceDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.tools.JarServiceAdapter;

import java.util.Vector;

/**
 * The environment entries and the EJB, resource and resource environment references of a bean
 * property element (session, entity or message-driven bean): checked, and written into the
 * bean's descriptor in place of its own.
 */
public final class BeanReferences {

    /**
     * The caller's Vectors are kept as given, not copied.
     */
    private final Vector envEntries;
    private final Vector ejbRefs;
    private final Vector ejbLocalRefs;
    private final Vector resourceRefs;
    private final Vector resourceEnvRefs;

    /**
     * @param envEntries the EnvEntry children
     * @param ejbRefs the EjbRef children
     * @param ejbLocalRefs the EjbLocalRef children
     * @param resourceRefs the ResourceRef children
     * @param resourceEnvRefs the ResourceEnvRef children
     */
    public BeanReferences(Vector envEntries, Vector ejbRefs, Vector ejbLocalRefs,
            Vector resourceRefs, Vector resourceEnvRefs) {
        this.envEntries = envEntries;
        this.ejbRefs = ejbRefs;
        this.ejbLocalRefs = ejbLocalRefs;
        this.resourceRefs = resourceRefs;
        this.resourceEnvRefs = resourceEnvRefs;
    }

    /**
     * Each reference checks its own items, and the names of the environment entries and of each
     * kind of reference must not repeat.
     *
     * @param queueNames the queue names resource environment references may link to, or null when
     *        there is no queue name file
     * @param dtdVersion the public ID of the property document
     */
    public void checkItems(EjbBundleDescriptor ed, Application app, QueueNamesInfo queueNames,
            String dtdVersion) throws Exception {
        // The name list is restarted for each kind, so the same name may appear under two
        // different kinds.
        Vector names = new Vector();
        for (int i = 0; i < envEntries.size(); i++) {
            EnvEntry entry = (EnvEntry) envEntries.elementAt(i);
            entry.checkItems(ed, null);
            names.add(entry.getEnvEntryName());
        }
        DescriptionGroup.checkRedundant("env-entry-name", names);
        names = new Vector();
        // Remote and local EJB references share one name list, so a local reference may not reuse
        // a remote reference's name.
        for (int i = 0; i < ejbRefs.size(); i++) {
            EjbRef ref = (EjbRef) ejbRefs.elementAt(i);
            ref.checkItems(app, null, ed);
            names.add(ref.getEjbRefName());
        }
        for (int i = 0; i < ejbLocalRefs.size(); i++) {
            EjbLocalRef ref = (EjbLocalRef) ejbLocalRefs.elementAt(i);
            ref.checkItems(app, null, ed);
            names.add(ref.getEjbRefName());
        }
        DescriptionGroup.checkRedundant("ejb-ref-name", names);
        names = new Vector();
        for (int i = 0; i < resourceRefs.size(); i++) {
            ResourceRef ref = (ResourceRef) resourceRefs.elementAt(i);
            ref.checkItems(ed, null);
            names.add(ref.getResRefName());
        }
        DescriptionGroup.checkRedundant("res-ref-name", names);
        // Queue names are needed only for resource environment references, so a null queueNames is
        // accepted when there are none.
        if (resourceEnvRefs.size() > 0) {
            if (queueNames == null) {
                // Without a queue name file a queue's linked-to is taken as its name.
                queueNames = new QueueNamesInfo();
                queueNames.setQueueStatus(QueueNamesInfo.Status.NO_QUEUE_FILE);
            }
            names = new Vector();
            for (int i = 0; i < resourceEnvRefs.size(); i++) {
                ResourceEnvRef ref = (ResourceEnvRef) resourceEnvRefs.elementAt(i);
                ref.checkItems(queueNames, dtdVersion, ed);
                names.add(ref.getResourceEnvRefName());
            }
            DescriptionGroup.checkRedundant("resource-env-ref-name", names);
        }
    }

    /**
     * Replaces the bean's environment entries and references with these. Resource references
     * are linked to the data sources of the server's jar service js.
     */
    public void toDescriptor(EjbDescriptor desc, JarServiceAdapter js, String dtdVersion) throws Exception {
        // The entries are copied to an array first, so the removals do not change the collection
        // being walked. An empty Vector leaves the bean with no entries of that kind.
        Object[] old = desc.getEnvironmentProperties().toArray();
        for (int i = 0; i < old.length; i++) {
            desc.removeEnvironmentProperty((EnvironmentProperty) old[i]);
        }
        for (int i = 0; i < envEntries.size(); i++) {
            desc.addEnvironmentProperty(((EnvEntry) envEntries.elementAt(i)).toEnvEntry());
        }

        // Both remote and local references go back into the one EJB reference list after it is
        // cleared.
        old = desc.getEjbReferenceDescriptors().toArray();
        for (int i = 0; i < old.length; i++) {
            desc.removeEjbReferenceDescriptor((EjbReferenceDescriptor) old[i]);
        }
        for (int i = 0; i < ejbRefs.size(); i++) {
            desc.addEjbReferenceDescriptor(((EjbRef) ejbRefs.elementAt(i)).toEjbRef());
        }
        for (int i = 0; i < ejbLocalRefs.size(); i++) {
            desc.addEjbReferenceDescriptor(((EjbLocalRef) ejbLocalRefs.elementAt(i)).toEjbLocalRef());
        }

        old = desc.getResourceReferenceDescriptors().toArray();
        for (int i = 0; i < old.length; i++) {
            desc.removeResourceReferenceDescriptor((ResourceReferenceDescriptor) old[i]);
        }
        // The data source names are fetched from the jar service only when at least one resource
        // reference needs them.
        Vector resNames = resourceRefs.size() > 0 ? Util.getDataSourceResourceName(js) : null;
        for (int i = 0; i < resourceRefs.size(); i++) {
            desc.addResourceReferenceDescriptor(((ResourceRef) resourceRefs.elementAt(i)).toResourceRef(resNames));
        }

        old = desc.getResourceEnvReferenceDescriptors().toArray();
        for (int i = 0; i < old.length; i++) {
            desc.removeResourceEnvReferenceDescriptor((ResourceEnvReferenceDescriptor) old[i]);
        }
        // The DTD version is passed on because the conversion of a resource environment reference
        // takes it into account.
        for (int i = 0; i < resourceEnvRefs.size(); i++) {
            desc.addResourceEnvReferenceDescriptor(
                    ((ResourceEnvRef) resourceEnvRefs.elementAt(i)).toResourceEnvRef(dtdVersion));
        }
    }
}
