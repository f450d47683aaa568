/*
 * Describes a resource environment reference. Its inherited value holds the JNDI name, and the
 * class also keeps a reference type, a mapped name and an owning descriptor. When no JNDI name is
 * set, getMargedJndiName derives one from the mapped name and uses the reference type to pick a
 * suffix from a fixed table. Two references are equal by name, and also by owner identity when
 * both sides have an owner.
 */
package com.sun.enterprise.deployment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ResourceEnvReferenceDescriptor extends EnvironmentProperty implements com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor, NamedDescriptor
{
    /** This refType.
     */
    private String refType;

    private String mappedName;

    /** This owner.
     */
    private Descriptor owner;

    private static final String CODE_UTF8 = "UTF-8";
    /**
     * Maps a reference type to the suffix added to a derived JNDI name; a type not listed here
     * keeps the default "__jb".
     */
    private static final String[][] tblReftypeAndSuffixForJndiname = {{"javax.jms.Queue","__que"},{"javax.transaction.UserTransaction",""},{"javax.resource.cci.InteractionSpec",""},{"javax.jms.Topic",""},};
    private static final String QUE_TYPE = "javax.jms.Queue";

    /** Creates new ResourceEnvReferenceDescriptor.
     */
    public ResourceEnvReferenceDescriptor(String resName, String resDesc, String resType) {
        // The value starts as "", so getMargedJndiName falls back to the mapped name until
        // setJndiName stores a non-empty name.
        super(resName, "", resDesc);
        mappedName = null;
        owner = null;
        refType = resType;
    }

    public void setOwnerDescriptor(com.elbelio.software.ejb.deployment.Descriptor descriptor) {
        owner = (Descriptor)descriptor;
    }

    public com.elbelio.software.ejb.deployment.Descriptor getOwnerDescriptor() {
        return owner;
    }

    public void setRefType(String resType) {
        refType = resType;
        changed();
    }

    public String getRefType()
    {
        return refType;
    }

    public String getJndiName() {
        return super.getValue();
    }

    /**
     * Returns the stored JNDI name when it is non-empty. Otherwise it URL-encodes the mapped name
     * and appends a suffix, giving "" when the mapped name is null or empty. Example: a queue type
     * with mapped name "jms/A#B" becomes "jms/A__B", encodes to "jms%2FA__B" and gains "__que"; an
     * unlisted type with "ds" gives "ds__jb".
     */
    public String getMargedJndiName() {
        String retJndiName = super.getValue();
        if ((retJndiName==null) || (retJndiName.equals(""))) {
            String jndieSuffix = "__jb";
            String newMappedName = getMappedName();
            if ((!(newMappedName==null)) && (!(newMappedName.equals("")))) {
                // The first '#' is replaced by "__" only for queue references, and only when the
                // '#' is not the first character.
                if ((getRefType().equals(QUE_TYPE)&&(newMappedName.indexOf('#')>0))) {
                    newMappedName = newMappedName.replaceFirst("#","__");
                }
                for (int i=0;i<tblReftypeAndSuffixForJndiname.length;i++) {
                    if (tblReftypeAndSuffixForJndiname[i][0].equals(getRefType())) {
		       jndieSuffix = tblReftypeAndSuffixForJndiname[i][1];
		       break;
		    }
		}
            }
            retJndiName = createJndiNameFromMappedName(newMappedName, jndieSuffix);
        }
        return retJndiName;
    }

    public void setJndiName(String name) {
        super.setValue(name);
    }

    public final String getMappedName() {
        return mappedName;
    }

    public final void setMappedName(String name) {
        mappedName = name;
    }


    /**
     * If UTF-8 encoding is unsupported, the exception is swallowed and the result stays "".
     */
    private String createJndiNameFromMappedName(String mappedName, String suffix) {

        String retJndiName = "";

        if ((!(mappedName==null)) && (!(mappedName.equals("")))) {
            try {
                retJndiName = URLEncoder.encode(mappedName,CODE_UTF8);
                if (!(suffix == null)) {
                    retJndiName = retJndiName + suffix;
                }
            } catch(UnsupportedEncodingException e) {
            }
        }

        return retJndiName;
    }

    /** Equals.
     */
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if((obj == null) || !(obj instanceof ResourceEnvReferenceDescriptor))
            return false;
        ResourceEnvReferenceDescriptor them = (ResourceEnvReferenceDescriptor)obj;
        // When either owner is null, only the names are compared; otherwise the owners must also
        // be the same object.
        if(getOwnerDescriptor() == null || them.getOwnerDescriptor() == null)
            return them.getName().equals(getName());
        else
            return them.getName().equals(getName()) && (owner == them.getOwnerDescriptor());
    }

    /**
     * Opens the archive at the path given as the first argument through ApplicationArchivist and
     * saves it. Any exception, including a missing argument, is printed instead of thrown.
     */
    public static final void main(String[] args) {
        try {
            String filePath = args[0];
            File sourceFile = new File(filePath);
            ApplicationArchivist.open(sourceFile).getApplicationArchivist().getApplicationArchivist().save(true);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
