/*
 * Web component descriptor for a JSP page; it adds the JSP file name and reports each change to it
 * through the inherited changed().
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.JspDescriptor;

public	class	JspDescriptorImpl	extends WebComponentDescriptorImpl
		implements JspDescriptor,
		com.elbelio.software.ejb.deployment.JspDescriptorImpl
{
	private String	jspFileName;

    public String getJspFileName() {
        // Stores "" in place of null, so toString shows null only before the first get.
        if (jspFileName == null)
	    	jspFileName = "";
	    
        return jspFileName;
    }

    public void setJspFileName(String jspFileName){
        this.jspFileName = jspFileName;
    	super.changed();
    }

	public String toString(){
		String ret = "JspDescriptorImpl\n";
		ret += super.toString();
		ret += "\n jspFileName " + jspFileName;
		return ret;
	}
}
