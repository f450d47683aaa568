package com.elbelio.software.ejb.xml.client;

import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.web.EjbReference;
import com.elbelio.software.ejb.deployment.web.EnvironmentEntry;
import com.elbelio.software.ejb.deployment.web.ResourceReference;
import com.elbelio.software.ejb.xml.AppComponentDescriptor;
import com.elbelio.software.ejb.xml.EjbRef;
import com.elbelio.software.ejb.xml.ResourceRef;
import com.elbelio.software.ejb.xml.riwrapper.elements.EjbRefImpl;
import com.elbelio.software.ejb.xml.riwrapper.elements.EnvEntryImpl;
import com.elbelio.software.ejb.xml.riwrapper.elements.ResourceRefImpl;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.elbelio.software.ejb.xmlparser.tree.XmlWriteContext;
import com.sun.enterprise.deployment.xml.ApplicationClientNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This implements a JavaBeans API wrapper (RI based) to the classes 
 * in the com.sun.enterprise.deployment package. It provides a 
 * simple interface to the Ejb client JAR deployment descriptor.
 */
public class ClientDescriptor implements AppComponentDescriptor 
{
    // Reference to the delegate ApplicationClientDescriptor instance
    private ApplicationClientDescriptor   clientJar;
    /**
     * These vectors hold wrappers whose delegates live in clientJar. Every add, remove and set
     * updates both sides so they stay in step. Items must be the Impl classes, because their
     * getDelegate() is what clientJar stores.
     */
    private Vector					  mEnvEntries;
    private Vector					  mEjbRefs;
    private Vector					  mResourceRefs;

    /**
     * Constructs a client descriptor API by parsing the descriptor
     * found at the specified location.
     *
     * @param path is the URL where the descriptor exists
     * @exception IOException on problems reading info
     */
    public ClientDescriptor(URL path) throws IOException 
    {
		InputStream in = null;
		
		try  {
			in = path.openStream();
			build(in);
		} finally  {
			try  {if (in != null) in.close();}
				catch (IOException e)  {}
		}
    }

	/**
	 * Constructs a client descriptor API by parsing the descriptor
	 * found in the specified file.
	 *
	 * @param file descriptor file reference
	 * @exception IOException on problems reading info
	 */
	public ClientDescriptor(File file) throws IOException  {
		InputStream in = null;
        
		try  {
			in = new FileInputStream(file);
			build(in);
		} finally  {
			try  {if (in != null) in.close();}
				catch (IOException e)  {}
		}
	}
    
    /**
     * Constructs a client descriptor API by parsing the descriptor
     * found at the specified location.
     *
     * @param path is the path in the file system where the descriptor exists
     * @exception IOException on problems reading info
     */
    public ClientDescriptor(String path) throws IOException 
	{
		this(new File(path));
    }

	/**
	 * Constructs a client descriptor API by parsing information from the 
	 * descriptor in an input stream.
	 *
	 * @param in input stream referencing a client descriptor
	 * @exception IOException on problems reading info
	 */
	public ClientDescriptor (InputStream in) throws IOException 
	{
		build(in);
	}

	/**
	 * Construct an AppclientsDescriptor interface for for 
	 * a InputStream that has been passed in. Parses the xml
	 * stream and sets up data structures that aid in easy access. 
	 * 
	 * @param in an InputSteam instance that points to the xml
	 *		  to be parsed. 
	 * @exception IOException on parsing/io errors
	 */
    private void build (InputStream in) 
	throws IOException 
	{
        // Each environment entry, EJB reference and resource reference is wrapped once here. The
        // getters read only these vectors, so entries added to clientJar later by other means are
        // not seen by them.
        try  {
			// Parse the RI representation and keep its descriptor
			clientJar   = ApplicationClientNode.read(in).getDescriptor();

            // Transfer all enviroment entries into a vector.
            mEnvEntries = new Vector();
            Enumeration ev = clientJar.getEnvironmentEntries();
            while (ev.hasMoreElements()) {
                mEnvEntries.addElement(new EnvEntryImpl((EnvironmentEntry)ev.nextElement()));
            }

			// Transfer all ejb references into a vector.
			mEjbRefs = new Vector();
			Enumeration rv = clientJar.getEjbReferences();
			while (rv.hasMoreElements()) {
				mEjbRefs.addElement(new EjbRefImpl((EjbReference)rv.nextElement()));
			}
            
            // Transfer all resource references into a vector.
            mResourceRefs = new Vector();
            Enumeration rr = clientJar.getResourceReferences();
			while (rr.hasMoreElements()) {
				mResourceRefs.addElement(new ResourceRefImpl((ResourceReference)rr.nextElement()));
			}
        } catch (Exception e) {
			// Any parse or wrapping failure becomes an IOException carrying only the message; the
			// cause is not attached.
			throw new IOException(e.getMessage());
        }
    }  

    /**
     * Returns the string form of the delegate client descriptor.
     */
    @Override
    public String toString() 
	{
		return clientJar.toString();
    }

    /**
     * Serialize the descriptor to the given file path name. 
     * The output has indentation
     * @param filename is the path name of the file to be written
     * @exception IOException on problems writing info
     */
    public void writeXml(String filename) throws IOException
    {
		writeXml(new File(filename));
    }

    /**
     * Serialize the descriptor to the given file path. The output has indentation.
     * @param filepath
     * @exception IOException on problems writing info
     */
    public void writeXml(File filepath) throws IOException
    {
		writeXml(filepath, true);
    }

    /**
     * Serialize the descriptor to the given file path with indentation options.
     * @param filepath, boolean option if file output should be indented.
     * @exception IOException on problems writing info
     */
    public void writeXml(File filepath, boolean indent)	throws IOException 
    {
		FileOutputStream  outFs   = null;
		OutputStreamWriter outWr   = null;

		try  {
	    	outFs  = new FileOutputStream(filepath);
	    	// The file is written in UTF-8.
	    	outWr  = new OutputStreamWriter(outFs, "UTF8");
	    	writeXml(outWr, indent);
	    	outWr.flush();
		} finally  {
	    	// The writer is closed before the file stream, so buffered characters reach outFs
	    	// before it closes.
	    	try  {if (outWr != null) outWr.close();}
				catch (IOException e)  {}		
	    	try  {if (outFs != null) outFs.close();}
				catch (IOException e)  {}		
		}
    }

    /**
     * Writes the information in this descriptor to the <em>Java</em>
     * output stream in XML format.
     *
     * @param out is the stream to which data will be written
     * @param indent option for indentation of XML document.  true = indentation.
     * @exception IOException on problems writing data
     */
    public void writeXml(Writer out, boolean indent) throws IOException {
        // clientJar must also be a com.sun.enterprise.deployment.ApplicationClientDescriptor,
        // otherwise this cast throws ClassCastException.
        XmlDocument doc = ApplicationClientNode.getDocument((com.sun.enterprise.deployment.ApplicationClientDescriptor) clientJar);
		if (indent) {doc.writeXml(new XmlWriteContext(out, 0));}
			else	{doc.writeXml(new XmlWriteContext(out));}	
    }  

	public int getType() 
	{
		return 1;
	}
	
	public String getDescription()
	{
		return clientJar.getDescription();
	}
	
	public void setDescription(String description)
	{
		clientJar.setDescription(description);
	}
	
	public String getDisplayName()
	{
		// Display name and name map to the same field on clientJar, so setting either one changes
		// both.
		return clientJar.getName();
	}
	
	public void setDisplayName(String displayName)
	{
		clientJar.setName(displayName);
	}
	
	public String getSmallIcon()
	{
		return clientJar.getSmallIconUri();
	}

	public void setSmallIcon(String smallIcon)
	{
		clientJar.setSmallIconUri(smallIcon);
	}

	public String getLargeIcon()
	{
		return clientJar.getLargeIconUri();
	}

	public void setLargeIcon(String largeIcon)
	{
		clientJar.setLargeIconUri(largeIcon);
	}
	
	public String getName()
	{
		return clientJar.getName();
	}
	
	public void setName(String name)
	{
		clientJar.setName(name);
	}
	
	/**
	 * Returns a new array each call; changing the array leaves the descriptor alone, but its
	 * elements are the live wrappers.
	 */
	public com.elbelio.software.ejb.xml.EnvEntry[] getEnvEntries()
	{
		com.elbelio.software.ejb.xml.EnvEntry[] envEntries = new com.elbelio.software.ejb.xml.EnvEntry[mEnvEntries.size()];
		mEnvEntries.copyInto(envEntries);
		return envEntries;
	}

	/**
	 * All current delegates are removed from clientJar before the new ones are added. Each entry
	 * must be an EnvEntryImpl. A null array throws after the old entries are already gone.
	 */
	public void setEnvEntries(com.elbelio.software.ejb.xml.EnvEntry[] entries)
	{
		Enumeration ev = mEnvEntries.elements();
		while (ev.hasMoreElements()) {
			EnvironmentEntry ee = ((EnvEntryImpl)ev.nextElement()).getDelegate();
			clientJar.removeEnvironmentEntry(ee);
		}

		mEnvEntries.removeAllElements();
		for (int i=0; i<entries.length; i++) {
			mEnvEntries.addElement(entries[i]);
			EnvironmentEntry ee = ((EnvEntryImpl)entries[i]).getDelegate();
			clientJar.addEnvironmentEntry(ee);
		}
	}

	/**
	 * Linear search on exact name; returns the first match, or null if there is none.
	 */
	public com.elbelio.software.ejb.xml.EnvEntry getEnvEntry(String entryName)
	{
		Enumeration ev = 	mEnvEntries.elements();
		while (ev.hasMoreElements()) {
			com.elbelio.software.ejb.xml.EnvEntry env = (com.elbelio.software.ejb.xml.EnvEntry)ev.nextElement();
			if (env.getEnvEntryName().equals(entryName)) {	return env;}
		}
		
		return null;
	}

	/**
	 * Removes only the first matching entry; the break keeps the loop from using the stale size
	 * after removal.
	 */
	public void removeEnvEntry(String entryName)
	{
		int size = mEnvEntries.size();
		for (int i=0; i<size; i++) {
			com.elbelio.software.ejb.xml.EnvEntry ee = (com.elbelio.software.ejb.xml.EnvEntry)mEnvEntries.elementAt(i);
			if (ee.getEnvEntryName().equals(entryName)) {
				mEnvEntries.removeElementAt(i);
				EnvironmentEntry entry = ((EnvEntryImpl)ee).getDelegate();
				clientJar.removeEnvironmentEntry(entry);			
				break;
			}
		}			
	}

	/**
	 * Names are not checked for duplicates; a repeated name leaves two entries, and getEnvEntry
	 * finds the earlier one.
	 */
	public void addEnvEntry(com.elbelio.software.ejb.xml.EnvEntry entry)
	{
		mEnvEntries.addElement(entry);
		EnvironmentEntry env = ((EnvEntryImpl)entry).getDelegate();
		clientJar.addEnvironmentEntry(env);
	}

	public EjbRef[] getEjbRefs()
	{
		EjbRef[] ejbRefs = new EjbRef[mEjbRefs.size()];
		mEjbRefs.copyInto(ejbRefs);
		return ejbRefs;
	}

	/**
	 * Same replace-all order as setEnvEntries: old delegates leave clientJar first, and each ref
	 * must be an EjbRefImpl.
	 */
	public void setEjbRefs(EjbRef[] refs)
	{
		Enumeration rv = mEjbRefs.elements();
		while (rv.hasMoreElements()) {
			EjbReference er = ((EjbRefImpl)rv.nextElement()).getDelegate();
			clientJar.removeEjbReference(er);
		}

		mEjbRefs.removeAllElements();
		for (int i=0; i<refs.length; i++) {
			mEjbRefs.addElement(refs[i]);
			EjbReference er = ((EjbRefImpl)refs[i]).getDelegate();
			clientJar.addEjbReference(er);
		}
	}

	public EjbRef getEjbRef(String refName)
	{
		Enumeration rv = 	mEjbRefs.elements();
		while (rv.hasMoreElements()) {
			EjbRef ref = (EjbRef)rv.nextElement();
			if (ref.getEjbRefName().equals(refName)) {	return ref;}
		}
		
		return null;		
	}

	/**
	 * Same first-match removal as removeEnvEntry.
	 */
	public void removeEjbRef(String refName)
	{
		int size = mEjbRefs.size();
		for (int i=0; i<size; i++) {
			EjbRef ref = (EjbRef)mEjbRefs.elementAt(i);
			if (ref.getEjbRefName().equals(refName)) {
				mEjbRefs.removeElementAt(i);
				EjbReference er = ((EjbRefImpl)ref).getDelegate();
				clientJar.removeEjbReference(er);			
				break;
			}
		}			
	}

	public void addEjbRef(EjbRef ref)
	{
		mEjbRefs.addElement(ref);
		EjbReference er = ((EjbRefImpl)ref).getDelegate();
		clientJar.addEjbReference(er);
	}

	public ResourceRef[] getResourceRefs()
	{
		ResourceRef[] resRefs = new ResourceRef[mResourceRefs.size()];
		mResourceRefs.copyInto(resRefs);
		return resRefs;
	}

	/**
	 * Same replace-all order as setEnvEntries; each ref must be a ResourceRefImpl.
	 */
	public void setResourceRefs(ResourceRef[] refs)
	{
		Enumeration rr = mResourceRefs.elements();
		while (rr.hasMoreElements()) {
			ResourceReference rf = ((ResourceRefImpl)rr.nextElement()).getDelegate();
			clientJar.removeResourceReference(rf);
		}

		mResourceRefs.removeAllElements();
		for (int i=0; i<refs.length; i++) {
			mResourceRefs.addElement(refs[i]);
			ResourceReference rf = ((ResourceRefImpl)refs[i]).getDelegate();
			clientJar.addResourceReference(rf);
		}
	}

	public ResourceRef getResourceRef(String refName)
	{
		Enumeration rr = 	mResourceRefs.elements();
		while (rr.hasMoreElements()) {
			ResourceRef ref = (ResourceRef)rr.nextElement();
			if (ref.getResRefName().equals(refName)) {	return ref;}
		}
		
		return null;		
	}

	/**
	 * Same first-match removal as removeEnvEntry.
	 */
	public void removeResourceRef(String refName)
	{
		int size = mResourceRefs.size();
		for (int i=0; i<size; i++) {
			ResourceRef ref = (ResourceRef)mResourceRefs.elementAt(i);
			if (ref.getResRefName().equals(refName)) {
				mResourceRefs.removeElementAt(i);
				ResourceReference rf = ((ResourceRefImpl)ref).getDelegate();
				clientJar.removeResourceReference(rf);			
				break;
			}
		}			
	}

	public void addResourceRef(ResourceRef ref)
	{
		mResourceRefs.addElement(ref);
		ResourceReference rf = ((ResourceRefImpl)ref).getDelegate();
		clientJar.addResourceReference(rf);
	}
}
