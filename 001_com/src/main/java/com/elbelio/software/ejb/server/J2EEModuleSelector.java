/*
 * Keeps an indexed list of deployed modules, each entry wrapping a URI, an optional bundle
 * descriptor, an optional resource descriptor and a container. The addElement overloads build the
 * wrapper; the index-based getters unwrap it, elementAt returns the entry's container, and indexOf
 * finds an entry by its URI. Entries added through inherited Vector methods are stored raw:
 * elementAt returns them unchanged, the other getters return null for them, and indexOf skips
 * them. Each method holds the list's monitor, so its read and type check happen as one step.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.BundleDescriptor;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.util.Vector;

/**
 * J2EEModuleSelector is the container maintenance class for J2EEModuleContainers.
 * <p>
 * The container maintenance requires the following: 
 * <ul>
 *  <li>Listing up the containers based on the module information
 *  <li>Mapping from the module definition to a container
 * </ul> 
 * J2EEModuleSelector is a list of deployed modules 
 * that satisfies those requirements.
 * </p>
 */
public final class J2EEModuleSelector extends Vector {

    /**
     * Holds one module's data; the URI and container are fixed, while either descriptor may be
     * null and can be replaced through the update methods.
     */
    final class J2EEModuleElement {
        private final String               uri;
        private BundleDescriptor          descriptor  = null;
        private ResourceDescriptor    extender    = null;
        private final J2EEModuleContainer  container;

        J2EEModuleElement(String uri, BundleDescriptor descriptor, J2EEModuleContainer container) {
            this.uri = uri;
            this.descriptor = descriptor;
            this.container = container;
        }

        J2EEModuleElement(String uri, BundleDescriptor descriptor, ResourceDescriptor extender, J2EEModuleContainer container) {
            this.uri = uri;
            this.descriptor = descriptor;
            this.extender = extender;
            this.container = container;
        }

        J2EEModuleElement(String uri, ResourceDescriptor extender, J2EEModuleContainer container) {
            this.uri = uri;
            this.extender = extender;
            this.container = container;
        }

        final String getURI() {
            return this.uri;
        }

        final void setDescriptor(BundleDescriptor descriptor) {
            this.descriptor = descriptor;
        }

        final BundleDescriptor getDescriptor() {
            return this.descriptor;
        }

        final void setExtender(ResourceDescriptor extender) {
            this.extender = extender;
        }

        final ResourceDescriptor getExtender() {
            return this.extender;
        }

        final J2EEModuleContainer getContainer() {
            return this.container;
        }
    }



    public J2EEModuleSelector() {
        super();
    }

    public J2EEModuleSelector(int initialCapacity) {
        super(initialCapacity);
    }

    public J2EEModuleSelector(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }

    /**
     * Each overload wraps its arguments and appends the wrapper; the boolean returned is
     * Vector.add's, which is always true.
     */
    public final boolean addElement(String uri, BundleDescriptor descriptor, J2EEModuleContainer container) {
        synchronized (this) {
            return super.add(new J2EEModuleElement(uri, descriptor, container));
        }
    }

    public final boolean addElement(String uri, BundleDescriptor descriptor, ResourceDescriptor extender, J2EEModuleContainer container) {
        synchronized (this) {
            return super.add(new J2EEModuleElement(uri, descriptor, extender, container));
        }
    }

    public final boolean addElement(String uri, ResourceDescriptor extender, J2EEModuleContainer container) {
        synchronized (this) {
            return super.add(new J2EEModuleElement(uri, extender, container));
        }
    }

    /**
     * Unwraps an entry to its container, so code using the Vector API sees containers rather than
     * wrappers; a bad index raises ArrayIndexOutOfBoundsException from Vector.
     */
    public final Object elementAt(int index) {
        synchronized (this) {
            Object obj = super.elementAt(index);

            if (obj instanceof J2EEModuleElement)
                return ((J2EEModuleElement) obj).getContainer();

            return obj;
        }
    }

    /**
     * Calls each entry's URI equals(obj) and returns the first matching index, or -1. Passing a
     * container, as elementAt returns, finds nothing, because String.equals is false for
     * non-strings.
     */
    public final int indexOf(Object obj) {
        synchronized (this) {
            int    count = super.size();
            Object target;
            for (int index = 0; index < count; index++) {
                target = super.elementAt(index);
                if (target instanceof J2EEModuleElement)
                    if (((J2EEModuleElement) target).getURI().equals(obj))
                        return index;
            }
    
            return -1;
        }
    }

    public final String getURI(int index) {
        synchronized (this) {
            Object obj = super.elementAt(index);

            if (obj instanceof J2EEModuleElement)
                return ((J2EEModuleElement) obj).getURI();

            return null;
        }
    }

    /**
     * Replaces an entry's bundle descriptor and returns the old one, which may be null; for a raw
     * entry nothing changes and null is returned.
     */
    public final BundleDescriptor updateDescriptor(int index, BundleDescriptor descriptor) {
        synchronized (this) {
            Object obj = super.elementAt(index);

            if (obj instanceof J2EEModuleElement) {
                BundleDescriptor org = ((J2EEModuleElement) obj).getDescriptor();
                ((J2EEModuleElement) obj).setDescriptor(descriptor);

                return org;
            }
            return null;
        }
    }

    public final BundleDescriptor getDescriptor(int index) {
        synchronized (this) {
            Object obj = super.elementAt(index);

            if (obj instanceof J2EEModuleElement)
                return ((J2EEModuleElement) obj).getDescriptor();

            return null;
        }
    }

    /**
     * Works like updateDescriptor, for the resource descriptor.
     */
    public final ResourceDescriptor updateExtender(int index, ResourceDescriptor extender) {
        synchronized (this) {
            Object obj = super.elementAt(index);

            if (obj instanceof J2EEModuleElement) {
                ResourceDescriptor org = ((J2EEModuleElement) obj).getExtender();
                ((J2EEModuleElement) obj).setExtender(extender);

                return org;
            }

            return null;
        }
    }

    public final ResourceDescriptor getExtender(int index) {
        synchronized (this) {
            Object obj = super.elementAt(index);

            if (obj instanceof J2EEModuleElement)
                return ((J2EEModuleElement) obj).getExtender();

            return null;
        }
    }

    /**
     * The overridden elementAt already returns the container, which is not a J2EEModuleElement, so
     * using it here would make the check below fail and return null.
     */
    public final J2EEModuleContainer getContainer(int index) {
        synchronized (this) {
            // don't use method 'J2EEModuleSelector.elementAt()' !
            Object obj = super.elementAt(index);

            if (obj instanceof J2EEModuleElement)
                return ((J2EEModuleElement) obj).getContainer();

            return null;
        }
    }

    /**
     * Copies into a new selector through the inherited addElement(Object), so the new list holds
     * the same wrapper objects and a descriptor updated through either list shows in both. Raw
     * entries are copied as they are.
     */
    public final Object clone() {
        J2EEModuleSelector     list = new J2EEModuleSelector();

        synchronized (this) {
            int    count = super.size();
            for (int index = 0; index < count; index++)
                list.addElement(super.elementAt(index));
        }

        return list;
    }
}
