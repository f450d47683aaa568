package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.MimeMapping;

import java.io.Serializable;

/**
 * This class represents a standard-mime-mapping deployment tag.
 *
 */
public class MimeMappingDescriptor implements MimeMapping, Serializable,
	com.elbelio.software.ejb.deployment.MimeMappingDescriptor {

    /**
     * the extension part of this mime mapping descriptor
     */
    private String extension;

    /**
     * the mime type for this mime mapping
     */
    private String mimeType;

    /**
     * our owner
     */
    private Descriptor ownerDescriptor = null;


    public MimeMappingDescriptor(String extension, String mimeType) {
	this.extension = extension;
	this.mimeType = mimeType;
    }

    public MimeMappingDescriptor() {
    }

    /**
     * @return the extension part of this mime mapping, e.g html
     */
    public String getExtension() {
	// Null is swapped for an empty string and stored, so equals and toString never see null.
	if (extension==null) {
	    extension = "";
	}
	return extension;
    }

    /**
     * sets the extension for this mime mapping, e.g html
     */
    public void setExtension(String extension) {
	this.extension = extension;
    }

    /**
     * @return the mime type of this mapping
     */
    public String getMimeType() {
	if (mimeType==null) {
	    mimeType = "";
	}
	return mimeType;
    }

    /**
     * sets the mime type for this mapping, e.g "text/html"
     */
    public void setMimeType(String mimeType) {
	this.mimeType = mimeType;
    }

    /**
     * sets the descriptor that owns this entry
     */
    public void setOwnerDescriptor(com.elbelio.software.ejb.deployment.Descriptor owner){
	this.ownerDescriptor = (Descriptor)owner;
    }

    /**
     * @return the descriptor that owns this entry
     */
    public com.elbelio.software.ejb.deployment.Descriptor getOwnerDescriptor(){
	return ownerDescriptor;
    }
 
   /**
    * @param toBeCompared the other object to compare to
    * @return the comparison result
    */
    public boolean equals(Object toBeCompared) {
	boolean result = false;

	if (this==toBeCompared) {
	    result = true;
	} else if (toBeCompared!=null && toBeCompared instanceof MimeMappingDescriptor) {
	    MimeMappingDescriptor other = (MimeMappingDescriptor) toBeCompared;
	    // Owners are compared by identity, and only when both are set; otherwise the extension
	    // alone decides equality, and the mime type never counts.
	    if(this.getOwnerDescriptor()!=null && other.getOwnerDescriptor()!=null){
		result = other.getExtension().equals(this.getExtension()) && this.ownerDescriptor == other.getOwnerDescriptor();
	    }else{
		result = other.getExtension().equals(this.getExtension());
	    }
	}
	return result;
    }

    public int hashCode() {
	return getExtension().hashCode();
    }

    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("MimeMapping: ");
	sb.append(getExtension());
	sb.append("@");
	sb.append(getMimeType());
	return sb.toString();
    }
}
