package com.sun.enterprise.deployment;

import java.util.Hashtable;
import java.util.Vector;

abstract public class Project
{
    /**
     * Projects are stored by descriptor name, so two descriptors with the same name share a single
     * entry.
     */
    private static final boolean debug = false;

    private static Hashtable projects = new Hashtable();

    /**
     * @return a project for the archivist's descriptor, or null
     * if none are found
     */
    public static Project getProject(Archivist ark)  {
	Descriptor descriptor = ark.getDescriptor();
        // special case when archivist is for a bundle, but it is part of
        // an application
        if (descriptor instanceof BundleDescriptor) {
            Application app = ((BundleDescriptor) descriptor).getApplication();
            // A bundle inside an application is looked up under the application's name, not its
            // own.
            if (app!=null) {
                descriptor = app;
            }
        }
	return getProject(descriptor);
    }

    /**
     * @return a project for this descriptor, or null
     * if none are found
     */
    public static Project getProject(Descriptor descriptor)  {
	Project project;
	// A null descriptor gives null rather than throwing; addProject and removeProject do not check
	// for null.
	if (descriptor!=null) {
	    project = (Project) projects.get(descriptor.getName());
	} else {
	    project = null;
	}
	return project;
    }

    /**
     * add a project to the global project list
     */
    public static void addProject(Descriptor descriptor, Project project) {
	projects.put(descriptor.getName(), project);
    }

    /**
     * remove the specified descriptor
     */
    public static void removeProject(Descriptor descriptor) {
	projects.remove(descriptor.getName());
    }

    /**
     * Adds files to an expanded package structure.
     * @param archivist the archivist that should override deployment verifications before adding the files
     * @param files the list of files to be added
     */
    public abstract void addFiles(Archivist archivist, Hashtable files);
    
    /**
     * Removes all specified entries from the archive
     * @param arch the archivist that should override deployment verifications before removing the files
     * @param entries the list of entries to be removed
     */
    public abstract void removeEntries(Archivist arch, Vector entries);
        
}
