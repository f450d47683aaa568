/*
 * Picks out the EJB bundles of an application that have relationships or CMP 2.0 entity beans, and
 * wraps each one in a Reference entry. It then checks that the persistence descriptors of those
 * bundles carry the SQL statements they need. getCMP20SQLs builds the list, and validateCMP20SQLs
 * runs hasAllSQLForCMP20 on each entry and sets its status. Each failed bean or relationship adds
 * a message to that entry's list. getErrorMessage joins these messages, so it only reports checks
 * that have already run.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.JoinObjectDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.deployment.RelationshipDescriptor;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * This class implements Reference with missing SQLs for the CMP 2.0 beans.
 */
public class CMP20SQL
	extends Reference
{


	/** tag name */
    private static final String TAGNAME = "sql-statement";


	/** EJB Bundle which has CMP 2.0 beans */
	private EjbBundleDescriptor descriptor;


	/** error message */
	private Vector errorMessages;


	/**
	 * constructor
	 */
	public CMP20SQL()
	{
		super();
	}


	/**
	 * constructor
	 */
	public CMP20SQL(EjbBundleDescriptor descriptor)
	{
		// Only this constructor creates the message list that hasAllSQLForCMP20 writes and
		// getErrorMessage reads.
		super();
		this.descriptor = descriptor;
		this.errorMessages = new Vector();
	}


	/**
	 * Return EjbBundleDescriptor which has a CMP 2.0 bean
	 * @return EjbBundleDescriptor
	 */
	public EjbBundleDescriptor getEjbBundleDescriptor()
	{
		return this.descriptor;
	}


	/**
	 * @return the error message
	 */
	public String getErrorMessage()
	{
		// Joins the collected messages with one per line and cuts off the last newline. For
		// example, messages "A" and "B" give "A\nB", and no messages give an empty string.
		StringBuffer sb = new StringBuffer();

		int size = this.errorMessages.size();
		for (int i = 0; i < size; i++)
		{
			sb.append((String)this.errorMessages.elementAt(i));
			sb.append("\n");
		}
		String errorMessage = new String(sb);
		// Guards the substring call, whose end index would be -1 on an empty buffer.
		if (errorMessage.length() == 0)
			return errorMessage;
		return errorMessage.substring(0, errorMessage.length() - 1);
	}


	/**
	 * @return true if the string is null or blank
	 */
	private boolean isNullOrEmpty(String string)
	{
		// A statement made only of whitespace counts as missing, the same as null.
		if (string == null || string.trim().equals(""))
			return true;
		else
			return false;
	}


	/**
	 * @return CMP20SQL for the EJB bundles which have relationships or CMP 2.0 beans
	 */
	public static Vector getCMP20SQLs(Application application)
	{
		// Gets one CMP20SQL entry for each bundle or bean that passes the tests below.
		Vector vector = new Vector();


		// *** get from ejb bundle
		Iterator j = application.getEjbBundleDescriptors().iterator();
		while (j.hasNext())
		{
			EjbBundleDescriptor bundle = (EjbBundleDescriptor)j.next();

			// *** need to check this bundle
			if(bundle.hasRelationships())
			{
				vector.add(new CMP20SQL(bundle));
			}
			else
			{

				// *** check each beans
				Set ejbs = bundle.getEjbs();
				Iterator k = ejbs.iterator();
				while (k.hasNext())
				{
					EjbDescriptor ejbDesc = (EjbDescriptor)k.next();
	
					// Only CMP entity beans marked as EJB 2.0 cause the bundle to be added.
					// Session beans and CMP 1.x beans are passed over.
					if (ejbDesc instanceof EjbCMPEntityDescriptor)
					{
						if (((EjbCMPEntityDescriptor)ejbDesc).isEJB20())
						{
							vector.add(new CMP20SQL(bundle));
						}
					}
				}

			}

		}


		return vector;


	}


    /**
     * @return number of ejbs which have not enough SQL statements.
     */
	public static int validateCMP20SQLs(Vector vector)
	{

		// Counts the entries that fail. Each entry also gets status 64 or 128, so callers can read
		// the result bundle by bundle.
		int nNoneValid = 0;

		int size = vector.size();
		for (int i = 0; i < size; i++)
		{

			// The check on each entry also adds messages to that entry, which can be read
			// afterwards through getErrorMessage.
			CMP20SQL cmp20SQL = (CMP20SQL)vector.elementAt(i);


			// *** this vector's ejbBundle
		
		  if (cmp20SQL.hasAllSQLForCMP20())
		  {
	      // valid status
	      cmp20SQL.setStatus(64);
      }
			else
			{
      	// invalid status
      	cmp20SQL.setStatus(128);
				++nNoneValid;
			}

		}

		return nNoneValid;

	}


	/**
	 * Examine if there are SQLs at all for CMP 2.0 beans.
	 */
	public boolean hasAllSQLForCMP20()
	{


		// Starts true and can only turn false. One bad bean or relationship fails the whole
		// bundle, while both loops still run to the end so every message is collected.
		boolean result = true;

		EjbBundleDescriptor ejbBundleDescriptor = this.getEjbBundleDescriptor();


		// *** Beans
		Set ejbs = ejbBundleDescriptor.getEjbs();
		Iterator it = ejbs.iterator();
		while (it.hasNext())
		{
			EjbDescriptor ejbDesc = (EjbDescriptor)it.next();
			// *** a bean is CMP
			if (ejbDesc instanceof EjbCMPEntityDescriptor)
			{
				EjbCMPEntityDescriptor ejbCMPEntityDesc= (EjbCMPEntityDescriptor)ejbDesc;
				// CMP 1.x beans in the same bundle are not checked.
				if (ejbCMPEntityDesc.isEJB20())
				{
	        PersistenceDescriptor persistenceDescriptor = ejbCMPEntityDesc.getPersistenceDescriptor();
	        
	        // Each flag starts true and turns false when the statement it is named after is null
	        // or blank in the bean's persistence descriptor.
	        boolean b_createRow = true;
	        boolean b_deleteRow = true;
	        boolean b_loadRow = true;
	        boolean b_findByPrimaryKey = true;
	        boolean b_storeRow = true;
	        
	        if (isNullOrEmpty(persistenceDescriptor.getSqlStatementFor("createRow")) && b_createRow)
	        {
	        	b_createRow = false;
	        }

	        if (isNullOrEmpty(persistenceDescriptor.getSqlStatementFor("deleteRow")) && b_deleteRow)
	        {
	        	b_deleteRow = false;
	        }

	        if (isNullOrEmpty(persistenceDescriptor.getSqlStatementFor("loadRow")) && b_loadRow)
	        {
	        	b_loadRow = false;
	        }

	        if (isNullOrEmpty(persistenceDescriptor.getSqlStatementFor("findByPrimaryKey")) && b_findByPrimaryKey)
	        {
	        	b_findByPrimaryKey = false;
	        }

	        if (isNullOrEmpty(persistenceDescriptor.getSqlStatementFor("storeRow")))
	        {
	        	// storeRow is only needed if there are any CMP fields
	        	if(persistenceDescriptor.getNonPkeyPersFieldInfo().length > 0)
		        	b_findByPrimaryKey = false;
	        }	        	
	
	        // A bean passes only if all five flags are still true. Otherwise one message naming
	        // the bean is added.
	        if (b_createRow && b_deleteRow && b_loadRow && b_findByPrimaryKey && b_storeRow)
	        {
	        	// Nothing happens
	        }
	        else
	        {
	        	result = false;
	        	String errorMessage = "SQLs for " + ejbDesc.getName() + " have not been generated yet.";
	        	this.errorMessages.add(errorMessage);
	        }
					
				}
			}

		} // while



		// *** Relations

		Set relations = ejbBundleDescriptor.getRelationships();
		Iterator jt = relations.iterator();
		while (jt.hasNext())
		{
			RelationshipDescriptor relDesc = (RelationshipDescriptor)jt.next();


			JoinObjectDescriptor joinDesc = relDesc.getJoinDescriptor();
			// A relationship without a join descriptor has no statements to read, so it fails at
			// once with a message naming its source and sink. The continue then skips the checks
			// below, which would use the null descriptor.
			if (joinDesc == null)
			{
        	result = false;
        	String errorMessage = "SQLs for CMR " + relDesc.getSource().getName() + " - " + relDesc.getSink().getName() + " have not been generated yet.";
        	this.errorMessages.add(errorMessage);
        	continue;
			}

      PersistenceDescriptor persistenceDescriptor = joinDesc.getPersistenceDescriptor();


		        // A relationship needs nine statements: the bean checks plus createTable,
		        // deleteTable, findBySourceKey and findBySinkKey.
		        boolean b_createRow = true;
		        boolean b_deleteRow = true;
		        boolean b_loadRow = true;
		        boolean b_createTable = true;
		        boolean b_deleteTable = true;
		        boolean b_findByPrimaryKey = true;
		        boolean b_storeRow = true;
		        boolean b_findBySourceKey = true;
		        boolean b_findBySinkKey = true;

	       if (isNullOrEmpty(persistenceDescriptor.getSqlStatementFor("createRow")) && b_createRow)
	        {
	        	b_createRow = false;
	        }

	        if (isNullOrEmpty(persistenceDescriptor.getSqlStatementFor("deleteRow")) && b_deleteRow)
	        {
	        	b_deleteRow = false;
	        }

	        if (isNullOrEmpty(persistenceDescriptor.getSqlStatementFor("loadRow")) && b_loadRow)
	        {
	        	b_loadRow = false;
	        }

	        if (isNullOrEmpty(persistenceDescriptor.getSqlStatementFor("createTable")) && b_createTable)
	        {
	        	b_createTable = false;
	        }

	        if (isNullOrEmpty(persistenceDescriptor.getSqlStatementFor("deleteTable")) && b_deleteTable)
	        {
	        	b_deleteTable = false;
	        }

	        if (isNullOrEmpty(persistenceDescriptor.getSqlStatementFor("findByPrimaryKey")) && b_findByPrimaryKey)
	        {
	        	b_findByPrimaryKey = false;
	        }
	        
	        if (isNullOrEmpty(persistenceDescriptor.getSqlStatementFor("storeRow")))
	        {
	        	// storeRow is only needed if there are any CMP fields
	        	if(persistenceDescriptor.getNonPkeyPersFieldInfo().length > 0)
		        	b_findByPrimaryKey = false;
	        }	        	

	        if (isNullOrEmpty(persistenceDescriptor.getSqlStatementFor("findBySourceKey"))&& b_findBySourceKey)
	        {
	        	b_findBySourceKey = false;
	        }

	        if (isNullOrEmpty(persistenceDescriptor.getSqlStatementFor("findBySinkKey"))&& b_findBySinkKey)
	        {
	        	b_findBySinkKey = false;
	        }

	
	        // Any missing statement fails the relationship, with the same message used when the
	        // join descriptor is missing.
	        if (b_createRow && b_deleteRow && b_loadRow && b_createTable
	        	&& b_deleteTable && b_findByPrimaryKey && b_storeRow && b_findBySourceKey
	        	&& b_findBySinkKey)
	        {
	        	// Nothing happens
	        }
	        else
	        {
	        	result = false;
	        	String errorMessage = "SQLs for CMR " + relDesc.getSource().getName() + " - " + relDesc.getSink().getName() + " have not been generated yet.";
	        	this.errorMessages.add(errorMessage);
	        }
					
		}

  	// True only when every CMP 2.0 bean and every relationship passed. A bundle with neither also
  	// gives true.
  	return result;

	}


	/**
	 * implement abstract method
	 */
	public String getTagName()
    {
        return TAGNAME;
    }

}
