package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * This class implements Reference with the CMP entity's abstract schema name.
 */
public class AbstractSchemaName
	extends Reference
{


	/** tag name */
    private static final String TAGNAME = "abstract-schema-name";


    /** the EJB bundle containing the CMP entity bean */
	private EjbBundleDescriptor ejbBundleDescriptor;


    /** a CMP entity bean has this descriptor */
	private EjbCMPEntityDescriptor ejbCMPEntityDescriptor;		// contains an ejbBundleDescriptor


	/**
	 * constructor
	 */
	public AbstractSchemaName()
	{
		super();
	}


	/**
	 * constructor
	 */
	protected AbstractSchemaName(EjbCMPEntityDescriptor ejbCMPEntityDescriptor)
	{
		// A null entity descriptor throws on the next line, because the bundle is read from it.
		this.ejbCMPEntityDescriptor = ejbCMPEntityDescriptor;
		this.ejbBundleDescriptor = ejbCMPEntityDescriptor.getEjbBundleDescriptor();
	}


	/**
	 * @return the name of the ejbBundleDescriptor
	 */
	public String getDisplayName()
	{
		// Objects built with the no-arg constructor have a null bundle, so this call throws for
		// them.
		return this.ejbBundleDescriptor.getName();
	}


	/**
	 * @return the ejbBundleDescriptor
	 */
	public EjbBundleDescriptor getEjbBundleDescriptor()
	{
		return this.ejbBundleDescriptor;
	}


	/**
	 * @return the ejbCMPEntityDescriptor
	 */
	public EjbCMPEntityDescriptor getEjbCMPEntityDescriptor()
	{
		return this.ejbCMPEntityDescriptor;
	}


    /**
     * @return list all AbstractSchemaName
     */
	public static Vector getAbstractSchemaNames(Application application)
	{

		// Adds one entry for each CMP entity bean whose abstract schema name is neither null nor
		// empty. Other beans are skipped, and an application with no bundles gives an empty
		// vector.
		Vector vector = new Vector();


		// *** get from ejb bundle
		Iterator j = application.getEjbBundleDescriptors().iterator();
		while (j.hasNext())
		{

			EjbBundleDescriptor bundle = (EjbBundleDescriptor)j.next();

			// *** get ejbdescriptors (bean)
			Set ejbs = bundle.getEjbs();
			Iterator i = ejbs.iterator();
			while (i.hasNext())
			{
				EjbDescriptor ejbDesc = (EjbDescriptor)i.next();
				// *** a bean is CMP
				if (ejbDesc instanceof EjbCMPEntityDescriptor)
				{
					EjbCMPEntityDescriptor ejbCMPEntityDesc= (EjbCMPEntityDescriptor)ejbDesc;
					String schemaName = ejbCMPEntityDesc.getAbstractSchemaName();
					if (schemaName != null && !"".equals(schemaName))
						vector.add(new AbstractSchemaName(ejbCMPEntityDesc));
				}
			}

		}

		return vector;

	}



    /**
     * @return returns number of duplicated names
     */
	public static int validateAbstractSchemaNames(Vector vector)
	{

		int nDuplicated = 0;

		int size = vector.size();
		// Each entry is compared only with beans in its own bundle. The same name used in
		// different bundles is not counted as a duplicate.
		for (int i = 0; i < size; i++)
		{

			AbstractSchemaName abstractSchemaName1st = (AbstractSchemaName)vector.elementAt(i);


			// *** this vector's schemaName
			String schemaName = abstractSchemaName1st.getEjbCMPEntityDescriptor().getAbstractSchemaName();

			// *** this vector's ejbBundle
			EjbBundleDescriptor bundle = abstractSchemaName1st.getEjbBundleDescriptor();

			// *** get ejbs from ejbBundle
			Set ejbs = bundle.getEjbs();

			boolean found = false;

			// *** exist Duplicate AbstractSchemaName ?
			boolean getFirstHit = false;
			// The entry's own bean is the first hit, so found becomes true only on a second match.
			// Example: two beans named Order in one bundle both get found true, so the method
			// returns 2.
			Iterator it = ejbs.iterator();
			while (it.hasNext())
			{
				EjbDescriptor temp = (EjbDescriptor)it.next();

	    		// CMP && schemaName
		        if (temp instanceof EjbCMPEntityDescriptor)
				{
		        	EjbCMPEntityDescriptor cmpBean = (EjbCMPEntityDescriptor)temp;
		        	if (schemaName.equals(cmpBean.getAbstractSchemaName()))
		        	{
			        	if (getFirstHit)
			        	{
			        		found = true;
			        		break;
			        	}
		        		getFirstHit = true;
		        	}
				}
			}


			// Status 128 marks an entry invalid and 64 marks it valid. Every entry gets one of the
			// two.
			if (found)
			{
				// invalid status
				abstractSchemaName1st.setStatus(128);
				++nDuplicated;
			}
			else
				// valid status
				abstractSchemaName1st.setStatus(64);

		}

		return nDuplicated;
	}


	/**
	 * implement abstract method
	 */
	public String getTagName()
    {
        return TAGNAME;
    }

}
