/*
 * Generates CMP 1.1 SQL for one entity bean and stores it in that bean's persistence descriptor.
 * storeCMP11SqlIntoDescriptor turns the JDBC finder properties of the CMP map descriptor into
 * FinderDescriptors. It gets ordered all-field and primary-key-field arrays from
 * PersistenceManagerImpl and passes them to CMP11QueryGenerator. It then writes the generated row
 * statements under their method names and binds each generated finder to the home-interface method
 * of the same name, as found by getFinderMethods. Any failure during generation is logged and
 * rethrown as a ServerException.
 */
package com.elbelio.software.ejb.server.pm;

import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.deployment.QueryDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.porting1_3_1.ejb.persistence.PersistenceManagerImpl;
import com.elbelio.software.ejb.resource.DBLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.rmi.ServerException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.ejb.EJBObject;

public class CMP11QueryConvertor
{
    private static final String DSC_FAIL_EX_MSG =
	"Get deployment descriptor failed ";
    private static final String CMP_FAIL_EX_MSG =
        "Invalid container manager persistence field(s) specified ";
    private static final String PKC_FAIL_EX_MSG =
	"Invalid primary key class specified ";
    private static final String PKF_FAIL_EX_MSG =
	"Invalid primary key field(s) specified ";
    private static final String SQL_FAIL_EX_MSG =
	"Error occurred during generating sql for CMP1.1";

    /**
     * Requires a non-null descriptor; cl must be able to load the bean's home or local home class,
     * because finders are bound to methods of that class.
     */
    public static void storeCMP11SqlIntoDescriptor(EjbCMPEntityDescriptor bd,
						   ClassLoader cl)
	throws Exception
    {
	// Stays empty when there is no CMP map descriptor or no finder properties, and the generator
	// then receives no finders.
	Vector finderdescs = new Vector();
	Hashtable CMP11finders = null;
	String loadRow = "";
	String keyPs = "";
	String storeRow = "";
	String removeRow = "";
	String createRow = "";

	if (bd == null) {
            DBLogger.log(1L, DSC_FAIL_EX_MSG);
            throw new ServerException(DSC_FAIL_EX_MSG);
        }

	// May be null; it is still passed to the generator, and only the finder collection depends on
	// it.
	CMPMapDescriptor donecmpmapdsc = bd.getCMPMapDescriptor();

	if (donecmpmapdsc != null) {
	    Properties finderprops = donecmpmapdsc.getJdbcFinders();
	    if (finderprops != null) {
		Enumeration finderEnum = finderprops.propertyNames();
		FinderDescriptor finderdesc = null;
		String name = null;
		if (finderEnum != null) {
		    while (finderEnum.hasMoreElements()) {
			name= (String)finderEnum.nextElement();
			if (name != null) {
			    // Each property name is paired with its value as one FinderDescriptor, in whatever
			    // order the Properties enumeration yields.
			    finderdesc = new FinderDescriptor(name,
							      finderprops
							      .getProperty
							      (name));
			    finderdescs.addElement(finderdesc);
			}
			name=null;	
		    }	
		}
	        finderEnum=null;	
	    }	
	}

	Field[] orderedFields = PersistenceManagerImpl.getOrderedAllFields(bd);
	Field[] orderedPKFields = PersistenceManagerImpl.getOrderedPKFields(bd);

	// Any exception from building the generator or from one of its queries ends the method here,
	// so none of the statements are stored.
	try {
    	    CMP11QueryGenerator qg =
		new CMP11QueryGenerator(donecmpmapdsc,
					orderedFields,
					orderedPKFields);

	    loadRow = qg.getLoadQuery();
	    createRow = qg.getCreateQuery();
	    storeRow = qg.getStoreQuery();
	    removeRow = qg.getRemoveQuery();
            keyPs = qg.getKeyQuery();
	    // From the reads below, each entry is keyed by finder name and holds an Object[] with the
	    // SQL string at index 0 and a Vector of parameter indexes at index 1.
	    CMP11finders = qg.getFinders(finderdescs, false);
	} catch (Exception e) {
	    DBLogger.log(1L, e);
	    throw new ServerException(SQL_FAIL_EX_MSG, e);
	}

	PersistenceDescriptor pers = bd.getPersistenceDescriptor();
	Set allmethods =  pers.getAllSqlStatementedMethods();
	String methodString = null;
	// Only the five names below receive SQL, and any other name in the set keeps its current
	// statement; "deleteRow" gets the remove query and "findByPrimaryKey" gets the key query.
	for (Iterator iter = allmethods.iterator();iter.hasNext();) {
	    methodString = (String) iter.next();
	    if (methodString.equals("createRow")) {
		pers.setSqlStatementFor(methodString, createRow);
	    } else if (methodString.equals("deleteRow")) {
		pers.setSqlStatementFor(methodString, removeRow);
	    } else if (methodString.equals("storeRow")) {
		pers.setSqlStatementFor(methodString, storeRow);
	    } else if (methodString.equals("loadRow")) {
		pers.setSqlStatementFor(methodString, loadRow);
	    } else if (methodString.equals("findByPrimaryKey")) {
		pers.setSqlStatementFor(methodString, keyPs);
	    }
	}
	methodString = null;
	allmethods = null;

	Hashtable methods = getFinderMethods(bd, cl);
	String name = null;
	
	// A generated finder whose name has no matching home method is skipped without error.
	for (Enumeration finderNames = CMP11finders.keys(); finderNames.hasMoreElements();) {
	    name = (String)finderNames.nextElement();
	    Method finderMethod = (Method)methods.get(name);
	    if (finderMethod!= null) {
		QueryDescriptor queryDesc =
		    DescriptorFactory.createQueryDescriptor();
		queryDesc.setQueryMethod(finderMethod);
		Object[] temp = (Object[])CMP11finders.get(name);
		queryDesc.setSQL((String)temp[0]);
		queryDesc.setParameterIndexes((Vector)temp[1]);
		pers.setQueryFor(finderMethod, queryDesc);
	    }
	}
    }

    /**
     * Loads the remote home class when remote interfaces are supported, otherwise the local home
     * class. It keeps each public method whose name starts with "find" in any case, except
     * findByPrimaryKey, which is set through the statement names above, and except methods
     * declared by EJBObject. Results are keyed by exact name, so overloads collapse to the last
     * one getMethods returns. On any exception it logs and returns null.
     */
    public static Hashtable getFinderMethods(EjbCMPEntityDescriptor bd,
						 ClassLoader cl) {
	try {
	    Hashtable methods= new Hashtable();
	    Class interf = null;

	    if (bd.isRemoteInterfacesSupported()) {
		interf = cl.loadClass(bd.getHomeClassName());
	    } else {
		interf = cl.loadClass(bd.getLocalHomeClassName());
	    }

	    Method [] tempMethods = interf.getMethods();
	    for (int i = 0; i < tempMethods.length; i++) {
		if (!tempMethods[i].getDeclaringClass().equals(EJBObject.class)) {
		    if (tempMethods[i].getName().toLowerCase().startsWith("find")) {
			if (!tempMethods[i].getName().equalsIgnoreCase("findByPrimaryKey")) {
			    methods.put(tempMethods[i].getName(),tempMethods[i]);
			}
		    }
		}
	    }
	    return methods;
	} catch (Exception e) {
	    ExceptionLog.putCatchTrace("Exception", e,
		    "com.elbelio.software.ejb.server.pm.CMP11QueryConvertor.getFinderMethods",
		    "com/elbelio/software/ejb/server/pm/CMP11QueryConvertor.java", 162);
	    return null;
	}
    }

}
