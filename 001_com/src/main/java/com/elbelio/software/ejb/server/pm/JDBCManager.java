package com.elbelio.software.ejb.server.pm;

import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.FieldDescriptor;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.resource.DBLogger;
import com.elbelio.software.ejb.server.EntityContextImpl;
import com.elbelio.software.ejb.server.EntityEJBean;
import com.elbelio.software.ejb.server.PersistenceManager;

import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.EJBException;
import javax.ejb.EJBObject;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.NoSuchEntityException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;
import javax.ejb.deployment.EntityDescriptor;
import javax.sql.DataSource;

/**
 * This class provides Container Managed Persistence (CMP) management
 * over JDBC connections obtained for the bean's CMP mapping.
 * This is implemented as CMP ver.1.1.
 *
 */
public final class JDBCManager implements PersistenceManager {
	
	// Metadata types as supported by the getMetaData() method.
	private static final int GET_COLUMNS = 0;
	private static final int GET_PRIMARY_KEYS = 1;
	private static final int GET_BEST_ROW_IDENTIFIER = 2;
    private static final int GET_INDEX_INFO = 3;
	
	// Misc. constants.
	private static final String EMPTY_STRING = "";
	private static final String FIND_BY_PRIMARY_KEY = "findByPrimaryKey";
	private static final String ALL_COLUMNS = "ALL_COLUMNS";
	
	// Message constants.
	private static final String FND_FAIL_EX_MSG = "Find failed ";
	private static final String LOD_FAIL_EX_MSG = "Load failed ";
	private static final String STR_FAIL_EX_MSG = "Store failed ";
	private static final String CRT_FAIL_EX_MSG = "Create failed ";
	private static final String REM_FAIL_EX_MSG = "Remove failed ";
	private static final String CON_FAIL_EX_MSG = "Connection failed ";
	private static final String CMP_FAIL_EX_MSG = "Invalid container manager persistence field(s) specified ";
	private static final String PKC_FAIL_EX_MSG = "Invalid primary key class specified ";
	private static final String PKF_FAIL_EX_MSG = "Invalid primary key field(s) specified ";
	private static final String DSC_FAIL_EX_MSG = "Get deployment descriptor failed ";
	private static final String LKP_FAIL_EX_MSG = "Lookup failed ";
	private static final String MTH_OVER_WN_MSG = "finder method overloaded, and overloaded finder methods are not supported, previous finder method's SQL statement overwritten ";
	private static final String MTH_MAPD_WN_MSG = "finder method not mapped to a where clause, therefore calling it will throw a finder exception ";
	private static final String MTH_PKEY_WN_MSG = "specifying a SQL WHERE clause for the findByPrimaryKey finder method is not allowed, as the container automatically generates one and it will be used instead ";
	
	// Manager instance namespace.
	private ContainerNamespace containernamespace = null;
	
	// Data source instance.
	private DataSource ds = null;
	
	// Field mappings and finders.
	private java.util.Properties mappings = null;
	private java.util.Properties reverseMappings = null;
	private java.util.Hashtable finders = null;
	private java.util.Vector finderDescriptors = null;
	
	// Class loader.
	private ClassLoader cl = null;
	private Class pkClass = null;
	
	// CMP bean.
	private EntityEJBean bean = null;
	
	// Connection properties.
	private String dsn = EMPTY_STRING;
	private String user = EMPTY_STRING;
	private String password = EMPTY_STRING;
	private String catalog = EMPTY_STRING;
	private String schema = EMPTY_STRING;
	private String table = EMPTY_STRING;
	
	// Query strings.
	private String createQuery = EMPTY_STRING;
	private String storeQuery = EMPTY_STRING;
	private String removeQuery = EMPTY_STRING;
	private String loadQuery = EMPTY_STRING;
	private String keyQuery = EMPTY_STRING;
	private String finderBaseQuery = EMPTY_STRING;
	
	// Key properties.
	private String pkClassName = EMPTY_STRING;
	private String pkFieldName = EMPTY_STRING;
	
	// Concurrency properties.
	private int concurrency = 0;
	private boolean readonly = false;
	private int txisolation = 0;
	
	// Database Product Type flag
	protected int dbProductType;
	
	// Field properties.
	protected Field[] fields;
	protected Field[] pkFields;
	protected Field[] nonPKFields;
	
	protected Logger logger = EJBLog.getInstance("Error");
	
	// CMP descriptor.
	protected CMPMapDescriptor map = null;
	
	protected CMP11QueryGenerator queryGenerator;
	
	/**
	 * Constructor for the JDBCManager object.
	 */
	private JDBCManager() {
		dbProductType = 0;
	}

	/**
	 * Constructor for the JDBCManager object.
	 *
	 * @param bean	the associated entity bean.
	 */
	public JDBCManager(EntityEJBean bean, CMPMapDescriptor map) {
		try{
			containernamespace = bean.getContainer().getContainerNamespace();
		}catch(NullPointerException npe){
			ExceptionLog.putCatchTrace("NullPointerException", npe, "com.elbelio.software.ejb.server.pm.JDBCManager.JDBCManager", "com/elbelio/software/ejb/server/pm/JDBCManager.java",100);
			DBLogger.log(1L, npe);
			containernamespace = null;
		}
		finders = new Hashtable();
		this.bean = bean;
        this.map = map;
		
		// Set the properties.
		if (map != null) {
			setDataSource(map.getResName());
			setCatalog(map.getJdbcCatalog());
			setSchema(map.getJdbcSchema());
			setTable(map.getJdbcTable());
			setConcurrency(JDBCUtils.mapConcurrency(map.getConcurrency()));
			setReadOnly(JDBCUtils.mapReadOnly(map.getReadOnly()));
			setTxIsolation(JDBCUtils.mapTxIsolation(map.getTxIsolation()));
			setMappings(map.getJdbcCmpFields());
			
			// Initialize the fields.
			fields = null;
			pkFields = null;
			nonPKFields = null;
			
			// Set the finders, if any.
			Properties finderType = map.getJdbcFinders();
			if (finderType != null) {
				Enumeration djfs = finderType.propertyNames();
				if (djfs != null)
					while (djfs.hasMoreElements()) {
						String finderName = (String) djfs.nextElement();
						if (finderName != null) {
							setFinder(new FinderDescriptor(finderName, finderType.getProperty(finderName)));
						}
						finderName = null;
					}
			}
		}
		
		//create Query Generation Manager
		queryGenerator = null;
		
		// Detect DB type flag
		Connection conn = null;
		// The product type is probed once at construction and drives value binding and reading in
		// every later statement. If it cannot be read, 0 (unknown) is used.
		try {
			conn = getConnection();
			dbProductType = JDBCUtils.getDBProductType(conn);
		} catch (SQLException ex) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.JDBCManager", "com/elbelio/software/ejb/server/pm/JDBCManager.java",146);
			DBLogger.log(1L, ex);
			// don't rethrow, fall back to the unknown product type
			dbProductType = 0;
		} finally {
			try {
				if (conn != null)
					this.closeConnection(conn);
			} catch (Exception ex) {
				ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.JDBCManager", "com/elbelio/software/ejb/server/pm/JDBCManager.java",157);
				DBLogger.log(1L, ex);
			}
		}
		
		logger.log(128L, "KDJE23004-I", "Database (used by Bean) product type flag={0}", new Object[] {String.valueOf(dbProductType)});
	}

	/**
	 * Finalizes the JDBCManager object.
	 */
	public void finalize() {
		containernamespace = null;
		ds = null;
		stop();
		mappings = null;
		reverseMappings = null;
		fields = null;
		pkFields = null;
		finders = null;
		finderDescriptors = null;
		cl = null;
		pkClass = null;
		bean = null;
		dsn = null;
		user = null;
		password = null;
		catalog = null;
		schema = null;
		table = null;
		createQuery = null;
		storeQuery = null;
		removeQuery = null;
		loadQuery = null;
		keyQuery = null;
		finderBaseQuery = null;
		pkClassName = null;
		pkFieldName = null;
		concurrency = 0;
		readonly = false;
		txisolation = 0;
		dbProductType = 0;
	}

	/**
	 * Gets the dataSource attribute of the JDBCManager object.
	 *
	 * @return The dataSource value
	 */
	public String getDataSource() {
		return dsn;
	}

	/**
	 * Sets the dataSource attribute of the JDBCManager object.
	 *
	 * @param dsn The new dataSource value
	 */
	public void setDataSource(String dsn) {
		this.dsn = dsn;
	}

	/**
	 * Gets the user attribute of the JDBCManager object.
	 *
	 * @return The user value
	 */
	public String getUser() {
		return user;
	}

	/**
	 * Sets the user attribute of the JDBCManager object.
	 *
	 * @param user The new user value
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Gets the password attribute of the JDBCManager object.
	 *
	 * @return The password value
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the password attribute of the JDBCManager object.
	 *
	 * @param password The new password value
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Gets the catalog attribute of the JDBCManager object.
	 *
	 * @return The catalog value
	 */
	public String getCatalog() {
		return catalog;
	}

	/**
	 * Sets the catalog attribute of the JDBCManager object.
	 *
	 * @param catalog The new catalog value
	 */
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	/**
	 * Gets the schema attribute of the JDBCManager object.
	 *
	 * @return The schema value
	 */
	public String getSchema() {
		return schema;
	}

	/**
	 * Sets the schema attribute of the JDBCManager object.
	 *
	 * @param schema The new schema value
	 */
	public void setSchema(String schema) {
		this.schema = schema;
	}

	/**
	 * Gets the table attribute of the JDBCManager object.
	 *
	 * @return The table value
	 */
	public String getTable() {
		return table;
	}

	/**
	 * Sets the table attribute of the JDBCManager object.
	 *
	 * @param table The new table value
	 */
	public void setTable(String table) {
		this.table = table;
	}

	/**
	 * Gets the concurrency attribute of the JDBCManager object.
	 *
	 * @return The concurrency value
	 */
	public int getConcurrency() {
		return concurrency;
	}

	/**
	 * Sets the concurrency attribute of the JDBCManager object.
	 *
	 * @param concurrency The new concurrency value
	 */
	public void setConcurrency(int concurrency) {
		this.concurrency = concurrency;
	}

	/**
	 * Gets the readOnly attribute of the JDBCManager object.
	 *
	 * @return The readOnly value
	 */
	public boolean getReadOnly() {
		return readonly;
	}

	/**
	 * Sets the readOnly attribute of the JDBCManager object.
	 *
	 * @param readonly The new readOnly value
	 */
	public void setReadOnly(boolean readonly) {
		this.readonly = readonly;
	}

	/**
	 * Gets the txIsolation attribute of the JDBCManager object.
	 *
	 * @return The txIsolation value
	 */
	public int getTxIsolation() {
		return txisolation;
	}

	/**
	 * Sets the txIsolation attribute of the JDBCManager object.
	 *
	 * @param txisolation The new txIsolation value
	 */
	public void setTxIsolation(int txisolation) {
		this.txisolation = txisolation;
	}

	/**
	 * Gets the mappings attribute of the JDBCManager object.
	 *
	 * @return The mappings value
	 */
	public java.util.Properties getMappings() {
		return mappings;
	}

	/**
	 * Gets the reverseMappings attribute of the JDBCManager object.
	 *
	 * @return The reverseMappings value
	 */
	private java.util.Properties getReverseMappings() {
		return reverseMappings;
	}

	/**
	 * Sets the mappings attribute of the JDBCManager object.
	 *
	 * @param mappings The new mappings value
	 */
	public void setMappings(java.util.Properties mappings) {
		this.mappings = mappings;
		setReverseMappings(mappings);
	}

	/**
	 * Sets the reverseMappings attribute of the JDBCManager object.
	 *
	 * @param mappings The new reverseMappings value
	 */
	private void setReverseMappings(java.util.Properties mappings) {
		// Builds the reverse mapping from column name to CMP field name. If two fields map to one
		// column, the field enumerated last wins. A null mappings argument throws a
		// NullPointerException.
		reverseMappings = new Properties();
		Enumeration mappingNames = mappings.keys();
		while(mappingNames.hasMoreElements()) {
			String cmpName = (String)mappingNames.nextElement();
			String dbName = mappings.getProperty(cmpName);
			reverseMappings.setProperty(dbName, cmpName);
		}
	}

	/**
	 * Sets the finder attribute of the JDBCManager object.
	 */
	public void setFinder(FinderDescriptor fd) {
		if (finderDescriptors == null) {
			finderDescriptors = new Vector();
		}
		finderDescriptors.addElement(fd);
	}

	/**
	 * Starts the JDBC manager.
	 *
	 * @exception Exception thrown if any error occurs.
	 */
	public void start() throws Exception {
		DBLogger.log(128L, this + ".start(): starting");
		
		// Get the descriptor.
		EjbCMPEntityDescriptor ejbd = getDescriptor();
		if (ejbd == null) {
			DBLogger.log(1L, DSC_FAIL_EX_MSG);
			throw new ServerException(DSC_FAIL_EX_MSG);
		}
		
		// Get the container-managed fields.
		Vector r = ejbd.getFields();
		int rsize = r.size();
		fields = new Field[rsize];
		for (int i = 0; i < rsize; i++) {
			fields[i] = (Field)r.get(i);
		}
		
		if ((fields == null) || (fields.length == 0)) {
			DBLogger.log(1L, CMP_FAIL_EX_MSG);
			throw new ServerException(CMP_FAIL_EX_MSG);
		}
		
		// Get the primary key field(s).
		pkClassName = ejbd.getPrimaryKeyClassName();
		// Primitive key types are swapped for their wrapper classes so loadClass can find them and
		// rows can yield object keys. The match ignores case.
		if (pkClassName.equalsIgnoreCase(int.class.getName()))
			pkClassName = Integer.class.getName();
		else if (pkClassName.equalsIgnoreCase(short.class.getName()))
			pkClassName = Short.class.getName();
		else if (pkClassName.equalsIgnoreCase(long.class.getName()))
			pkClassName = Long.class.getName();
		else if (pkClassName.equalsIgnoreCase(float.class.getName()))
			pkClassName = Float.class.getName();
		else if (pkClassName.equalsIgnoreCase(double.class.getName()))
			pkClassName = Double.class.getName();
		else if (pkClassName.equalsIgnoreCase(boolean.class.getName()))
			pkClassName = Boolean.class.getName();
		else if (pkClassName.equalsIgnoreCase(char.class.getName()))
			pkClassName = Character.class.getName();
		else if (pkClassName.equalsIgnoreCase(byte.class.getName()))
			pkClassName = Byte.class.getName();
		if ((pkClassName == null) || (pkClassName.length() == 0)) {
			DBLogger.log(1L, PKC_FAIL_EX_MSG);
			throw new ServerException(PKC_FAIL_EX_MSG);
		}
		
		// Get the primary key class.
		try {
			pkClass = getClassLoader().loadClass(pkClassName);
		} catch (ClassNotFoundException ex) {
			ExceptionLog.putCatchTrace("ClassNotFoundException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.start", "com/elbelio/software/ejb/server/pm/JDBCManager.java",329);
			DBLogger.log(1L, ex);
			throw new ServerException(PKC_FAIL_EX_MSG, ex);
		}
		
		// Get the primary key field name.
		FieldDescriptor fd = ejbd.getPrimaryKeyFieldDesc();
		// A named key field means one key column, taken from the CMP fields by a case-insensitive
		// name match. Without it, the public fields of the key class form a compound key.
		if (fd != null) {
			pkFieldName = fd.getName();
			// in this case, we only have 1 key
			for (int i = 0; i < fields.length; i++) {
				if (pkFieldName.equalsIgnoreCase(fields[i].getName())) {
					pkFields = new Field[1];
					pkFields[0] = fields[i];
					break;
				}
			}            
		} else
			pkFields = pkClass.getFields();
		if ((pkFields == null) || (pkFields.length == 0)) {
			DBLogger.log(1L, PKF_FAIL_EX_MSG);
			throw new ServerException(PKF_FAIL_EX_MSG);
		}    
		// Static fields of a key class, such as a serialVersionUID, are not key columns and are
		// dropped.
		java.util.Vector cleanPkFieldArr = new Vector();
		for (int i = 0; i < pkFields.length; i++) {
			if (!Modifier.isStatic(pkFields[i].getModifiers())) {
				cleanPkFieldArr.addElement(pkFields[i]);
			}
		}
		pkFields = new Field[cleanPkFieldArr.size()];
		cleanPkFieldArr.copyInto(pkFields);
		// The size assumes every key field also appears among the CMP fields; a key field missing
		// there leaves trailing null slots in nonPKFields.
		nonPKFields = new Field[fields.length - pkFields.length];
		int currNPKFIndex = 0;
		for (int i = 0; i < fields.length; i++) {
			boolean isKeyed = false;
			for (int j = 0; j < pkFields.length; j++) {
				// Key matching here is case-sensitive, while isFieldKeyed ignores case; the two
				// can disagree on names that differ only in case.
				if (pkFields[j].getName().equals(fields[i].getName())) {
					isKeyed = true;
					break;
				}
			}
			if (!isKeyed)
				nonPKFields[currNPKFIndex++] = fields[i];
		}

		Connection conn = null;
		try {
			// A failed connection is logged but not rethrown, so the query generator is still
			// built, with a null connection.
			conn = getConnection();
		} catch (SQLException ex) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.start", "com/elbelio/software/ejb/server/pm/JDBCManager.java",381);
			DBLogger.log(1L, ex);
		}
		try {
			queryGenerator = new CMP11QueryGenerator(map, fields, pkFields, conn);
			// Set the queries.
			loadQuery = queryGenerator.getLoadQuery();
			createQuery = queryGenerator.getCreateQuery();
			storeQuery = queryGenerator.getStoreQuery();
			removeQuery = queryGenerator.getRemoveQuery();
			keyQuery = queryGenerator.getKeyQuery();
			// Finders are rebuilt from the collected descriptors and replace the empty table made
			// in the constructor; until start runs, findVector finds nothing.
			finders = queryGenerator.getFinders(finderDescriptors, true);
		} finally {
			// Make sure to close the connection, as quickly as possible.
			try {
				if (conn != null)
					this.closeConnection(conn);
			} catch (Exception ex) {
				ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.start", "com/elbelio/software/ejb/server/pm/JDBCManager.java",400);
				DBLogger.log(1L, ex);
			}
		}
		DBLogger.log(128L, this + ".start(): started");
	}

	/**
	 * Stops the JDBC manager.
	 */
	public void stop() {
	}

	/**
	 * Sets the class loader.
	 *
	 * @param cl the class loader.
	 */
	public void setClassLoader(ClassLoader cl) {
		this.cl = cl;
	}

	/**
	 * Sets the descriptor attribute of the JDBCManager object.
	 *
	 * @param ejbd The new descriptor value
	 */
	public void setDescriptor(EntityDescriptor ejbd) {
		try {
			cl = Thread.currentThread().getContextClassLoader();
			
			// Implicitly set the finders, if any.
			Method[] methods = (cl.loadClass(ejbd.getHomeInterfaceClassName())).getMethods();
			for (int i = 0; i < methods.length; i++) {
				if ((methods[i].getDeclaringClass().equals(EJBObject.class) == false)
				&& (methods[i].getName().toLowerCase().startsWith("find")
				&& methods[i].getName().equalsIgnoreCase(FIND_BY_PRIMARY_KEY) == false)
				) {
					setFinder(new FinderDescriptor(methods[i].getName(), EMPTY_STRING));
				}
			}
			
			// Set the mappings, if none are set.
			if (mappings == null) {
				mappings = new Properties();
				if (reverseMappings == null) {
					reverseMappings = new Properties();
				}
				if (ejbd != null) {
					if (mappings != null) {
						Field[] fields = ejbd.getContainerManagedFields();
						for (int i = 0; i < fields.length; i++) {
							mappings.put(fields[i].getName(), fields[i].getName());
							reverseMappings.put(fields[i].getName(), fields[i].getName());
						}
					}
				}
			}
		} catch (Exception ex) {
			ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.setDescriptor", "com/elbelio/software/ejb/server/pm/JDBCManager.java",444);
			DBLogger.log(1L, ex);
		}
	}

	/**
	 * CMP 1.1 create.
	 *
	 * @param bean the entity bean.
	 * @param ec the entity context.
	 * @exception RemoteException thrown if the create fails unexpectedly.
	 * @exception CreateException thrown if the entity cannot be created.
	 */
	public void create(EntityBean bean, EntityContext ec) throws RemoteException, CreateException {
		try {
			// Preform a sanity check for a duplicate primary key, if possible.
			Object key = null;
			Vector pkArgs = new Vector();
			Vector pkFldNames = new Vector();
			// Key values are read from the context's primary key object by reflection; any failure
			// leaves that value null rather than aborting.
			for (int i = 0; i < pkFields.length; i++) {
				try {
					key = null;
					if (ec instanceof com.elbelio.software.ejb.server.EntityContextImpl)
						key = ((EntityContextImpl) ec).obtainPrimaryKey();
					else
						key = ec.getPrimaryKey();
                    // For a single-field key, pkFields holds a bean field, and reading it from the
                    // key object usually fails, leaving null. This same pattern repeats in store,
                    // remove and load.
                    key = pkFields[i].get(key);
				} catch (Exception ex) {
					;
				}                
				pkArgs.addElement(key);
				pkFldNames.addElement(getColumnName(pkFields, i));
			}
			// The duplicate check is best effort: if the key query itself fails, the insert is
			// still tried and the database's own constraints decide.
			try {
				int dupRows = executeQuery(keyQuery, pkArgs, pkFldNames).size();
				if (dupRows != 0) {
					// DuplicateKeyException extends CreateException, so the catch below rethrows
					// it unchanged.
					throw new DuplicateKeyException();
				}
			} catch (SQLException ex) {
				// cannot do a check, just ignore. Note that DuplicateKeyException is not an
				// SQLException
				ExceptionLog.putCatchTrace("java.sql.SQLException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.create", "com/elbelio/software/ejb/server/pm/JDBCManager.java",476);
			}
			
			// Execute the query to perform the create.
			pkArgs.removeAllElements();
			pkFldNames.removeAllElements();
			// The INSERT binds every CMP field in fields order, key fields included, so the create
			// query's column order must follow fields.
			for (int i = 0; i < fields.length; i++) {
				pkArgs.addElement(fields[i].get(bean));
				pkFldNames.addElement(getColumnName(fields, i));
			}
			// Any count other than one inserted row fails the create.
			if (executeUpdate(createQuery, pkArgs, pkFldNames) != 1)
				throw new CreateException();
		} catch (SQLException ex) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.create", "com/elbelio/software/ejb/server/pm/JDBCManager.java",491);
			throw new CreateException((ex == null) ? EMPTY_STRING : ex.toString());
		} catch (CreateException ex) {
			ExceptionLog.putCatchTrace("javax.ejb.CreateException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.create", "com/elbelio/software/ejb/server/pm/JDBCManager.java",494);
			DBLogger.log(1L, ex);
			throw ex;
		} catch (Exception ex) {
			ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.create", "com/elbelio/software/ejb/server/pm/JDBCManager.java",499);
			DBLogger.log(1L, ex);
			throw new ServerException(CRT_FAIL_EX_MSG, ex);
		}
	}

	/**
	 * CMP 1.1 store.
	 *
	 * @param bean the entity bean.
	 * @param ec the entity context.
	 * @param v the field values as originally loaded.
	 */
	public void store(EntityBean bean, EntityContext ec, Vector v) throws RemoteException, EJBException {
		try {
			boolean oktocall;
			try {
				// Store is skipped when the transaction is already marked rollback. An
				// IllegalStateException from getRollbackOnly is taken as not marked, so the store
				// proceeds.
				oktocall = ec.getRollbackOnly();
			} catch (IllegalStateException ex) {
				oktocall = false;
			}
			if (oktocall) {
				Object[] args = { this.toString(), "store" };
				logger.log(2L, "KDJE23006-W", "Transaction is marked rollback in {0}. Location={1}", args);
				return;
			}
			Vector updFldNames = new Vector();
			Vector whereClause = new Vector();
			Vector args = new Vector();
			Vector fldNames = new Vector();
			Vector whArgsv = new Vector();
			Vector whArgsfnames = new Vector();
			// Only non-key fields are compared; v is expected to hold values in the same order as
			// fields, as returned by load. An index beyond v counts as a null original value.
			for (int i = 0; i < fields.length; i++) {
				if (!isFieldKeyed(fields[i])) {
					Object argObjectVal = fields[i].get(bean);
					Object argObjectOriginalVal = null;
					if ((v != null) && (i < v.size())) {
						argObjectOriginalVal = v.elementAt(i);
					}
					
					// Only fields whose value changed since the load are updated.
					boolean shouldUpdate = false;
					// Update rule: null to non-null, or an original value not equal to the current
					// one. Null to null and non-null to equal value are skipped.
					if ((argObjectOriginalVal == null) && (argObjectVal != null)) {
						shouldUpdate = true;
					} else {
						if (argObjectOriginalVal != null) {
							if (!argObjectOriginalVal.equals(argObjectVal)) {
								shouldUpdate = true;
							}
						} 
					}
					if (shouldUpdate) {
						String argName = getColumnName(fields, i);
						args.addElement(argObjectVal);
						fldNames.addElement(argName);
						updFldNames.add(argName);
						// Concurrency 1 guards only the changed columns with their original
						// values; concurrency 2 guards every non-key column. A null original
						// yields a null-test clause with no bound argument.
						if (concurrency == 1) {
							// In this case we need to use the original value
							if (argObjectOriginalVal != null){
								whArgsv.addElement(argObjectOriginalVal);
								whArgsfnames.addElement(argName);
								whereClause.add(queryGenerator.getWhereFieldDsc(argName, false));
							} else {
								whereClause.add(queryGenerator.getWhereFieldDsc(argName, true));
							}
						}
					}
				}
			}
			// Nothing changed, so no statement is issued and no row-count check happens.
			if (args.size() == 0) {
				DBLogger.log(128L, this + ".store(): " + storeQuery);
				DBLogger.log(128L, this + ".store(): no data changes detected, store skipped");
				DBLogger.log(128L, this+ ".store(): rows affected: " + 0);
				return;
			}
			// Finally add the primary key fields
			for (int i = 0; i < pkFields.length; i++) {
				Object key = null;
				try {
					key = null;
					if (ec instanceof com.elbelio.software.ejb.server.EntityContextImpl)
						key = ((EntityContextImpl) ec).obtainPrimaryKey();
					else
						key = ec.getPrimaryKey();
                    key = pkFields[i].get(key);
				} catch (Exception ex) {
					;
				}
				args.addElement(key);
				fldNames.addElement(getColumnName(pkFields, i));
			}
			
			switch (concurrency) {
				case 1:
					for (int i = 0; i < whArgsv.size(); i++) {
						args.addElement(whArgsv.elementAt(i));
						fldNames.addElement(whArgsfnames.elementAt(i));
					}
					break;
				case 2:
					for (int i = 0; i < fields.length; i++) {
						if (!isFieldKeyed(fields[i])) {
							Object argObjectOriginalVal = null;
							if ((v != null) && (i < v.size())) {
								argObjectOriginalVal = v.elementAt(i);
							}
							// retrieve the original value, and we check against that
							String argName = getColumnName(fields, i);

							if (argObjectOriginalVal != null){
								args.addElement(argObjectOriginalVal);
								fldNames.addElement(argName);
								whereClause.add(queryGenerator.getWhereFieldDsc(argName, false));
							} else {
								whereClause.add(queryGenerator.getWhereFieldDsc(argName, true));
							}
						}
					}
					break;
			}
			
			int rowsAffected = executeUpdate(queryGenerator.getUpdateQuery(updFldNames, whereClause), args, fldNames);
			// With optimistic concurrency, zero rows also means another writer changed a guarded
			// column since load.
			if (rowsAffected == 0)
				throw new NoSuchEntityException();
		} catch (SQLException ex) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.store", "com/elbelio/software/ejb/server/pm/JDBCManager.java",621);
			throw new EJBException((ex == null) ? EMPTY_STRING : ex.toString());
		} catch (EJBException ex) {
			ExceptionLog.putCatchTrace("javax.ejb.EJBException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.store", "com/elbelio/software/ejb/server/pm/JDBCManager.java",626);
			DBLogger.log(1L, ex);
			throw ex;
		} catch (Exception ex) {
			ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.store", "com/elbelio/software/ejb/server/pm/JDBCManager.java",632);
			DBLogger.log(1L, ex);
			throw new ServerException(STR_FAIL_EX_MSG, ex);
		}
	}

	/**
	 * CMP 1.1 remove.
	 *
	 * @param bean the entity bean.
	 * @param ec the entity context.
	 */
	public void remove(EntityBean bean, EntityContext ec) throws RemoteException, RemoveException {
		try {
			Vector remArgs = new Vector();
			Vector fldNames = new Vector();
			for (int i = 0; i < pkFields.length; i++) {
				Object key = null;
				try {
					key = null;
					if (ec instanceof com.elbelio.software.ejb.server.EntityContextImpl)
						key = ((EntityContextImpl) ec).obtainPrimaryKey();
					else
						key = ec.getPrimaryKey();
                    key = pkFields[i].get(key);
				} catch (Exception ex) {
					;
				}
				remArgs.addElement(key);
				fldNames.addElement(getColumnName(pkFields, i));
			}
			int rowsAffected = executeUpdate(removeQuery, remArgs, fldNames);
			if (rowsAffected == 0)
				throw new RemoveException();
		} catch (SQLException ex) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.remove", "com/elbelio/software/ejb/server/pm/JDBCManager.java",663);
			throw new RemoveException((ex == null) ? EMPTY_STRING : ex.toString());
		} catch (RemoveException ex) {
			ExceptionLog.putCatchTrace("javax.ejb.RemoveException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.remove", "com/elbelio/software/ejb/server/pm/JDBCManager.java",667);
			DBLogger.log(1L, ex);
			throw ex;
		} catch (Exception ex) {
			ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.remove", "com/elbelio/software/ejb/server/pm/JDBCManager.java",672);
			DBLogger.log(1L, ex);
			throw new ServerException(REM_FAIL_EX_MSG, ex);
		}
	}

	/**
	 * CMP 1.1 load.
	 *
	 * @param bean the entity bean.
	 * @param ec the entity context.
	 * @return the loaded field values.
	 */
	public Vector load(EntityBean bean, EntityContext ec) throws RemoteException, EJBException {
		Object key = null;
            
		try {
			Vector vKeyArgs = new Vector();
			Vector fldNames = new Vector();
            
			// Obtain the primary key.
			for (int i = 0; i < pkFields.length; i++) {
				key = null;
                try {
                    if (ec instanceof com.elbelio.software.ejb.server.EntityContextImpl)
                        key = ((EntityContextImpl) ec).obtainPrimaryKey();
                    else
                        key = ec.getPrimaryKey();
                    key = pkFields[i].get(key);
                } catch (Exception ex) {
                    ;
                }
                
                vKeyArgs.addElement(key);
                fldNames.addElement(getColumnName(pkFields, i));
			}
            
			// Do the load.
			Vector r = executeQuery(loadQuery, vKeyArgs, fldNames, bean);
            
            
			// Determine if one and only one entity was found.
			if (r.size() == 0)
				throw new NoSuchEntityException("No entities are found.");
			else if (r.size() > 1)
				throw new NoSuchEntityException("Multiple entities are found.");
            
			// Set the primary key fields, looking up each key field by name in the fields array.
			for (int i = 0; i < pkFields.length; i++) {
                for (int j = 0; j < fields.length; j++)
                    if (fields[j].getName().equals(pkFields[i].getName())) {
                        fields[j].set(bean, vKeyArgs.get(i));
                        break;
                    }
			}
           
			// The returned values follow fields order; store later uses them as the original
			// values by the same index.
			Vector rval = new Vector(fields.length);
			for (int i = 0; i < fields.length; i++)
				rval.add(fields[i].get(bean));
                
			DBLogger.log(128L, this+".load(): values returned: " + rval.size() + ", " + rval);
			return rval;
		} catch (SQLException ex) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.load", "com/elbelio/software/ejb/server/pm/JDBCManager.java",731);
			throw new EJBException((ex == null) ? EMPTY_STRING : ex.toString());
		} catch (EJBException ex) {
			ExceptionLog.putCatchTrace("javax.ejb.EJBException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.load", "com/elbelio/software/ejb/server/pm/JDBCManager.java",735);
			DBLogger.log(1L, ex);
			throw ex;
		} catch (Exception ex) {
			ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.load", "com/elbelio/software/ejb/server/pm/JDBCManager.java",740);
			DBLogger.log(1L, ex);
			throw new ServerException(LOD_FAIL_EX_MSG, ex);
		}
	}

	/**
	 * CMP 1.1 find, find single result only.
	 *
	 * @param method the find method name.
	 * @param args the method arguments.
	 * @return the primary keys found.
	 */
	public Object find(Method method, Object[] args) throws RemoteException, FinderException {
		try {
			Vector r = findVector(method, args);
			if (r.size() == 0)
				throw new ObjectNotFoundException("No entities are found.");
			else if (r.size() > 1)
				throw new FinderException("Multiple entities are found.");
			return r.elementAt(0);
		} catch (ObjectNotFoundException ex) {
			ExceptionLog.putCatchTrace("javax.ejb.ObjectNotFoundException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.find", "com/elbelio/software/ejb/server/pm/JDBCManager.java",759);
			DBLogger.log(1L, ex);
			throw ex;
		}
	}

	/**
	 * CMP 1.1 find, find multiple result only.
	 *
	 * @param method the find method name.
	 * @param args the method arguments.
	 * @return the primary keys found.
	 */
	public Enumeration findEnumeration(Method method, Object[] args) throws RemoteException, FinderException {
		return findVector(method, args).elements();
	}
	
	/**
	 * CMP 1.1 find.
	 *
	 * @param method the find method name.
	 * @param args the method arguments.
	 * @return the primary keys found.
	 */
	public Collection findCollection(Method method, Object[] args) throws RemoteException, FinderException {
		// findVector returns a Vector, which is a Collection, so this cast always succeeds.
		return (Collection)findVector(method, args);
	}
	
	/**
	 * CMP 1.1 find, returns a vector of 0 (zero) or more records (entity keys).
	 *
	 * @param method the find method name.
	 * @param args the method arguments.
	 * @return the primary keys found.
	 */
	public java.util.Vector findVector(Method method, Object[] args) throws RemoteException, FinderException {
		try {
			Object[] t = (Object[])finders.get(method.getName());
			if (t == null)
				throw new FinderException();
			String query = (String)t[0];
			Vector foundFields = (Vector)t[1];
			Vector foundFieldNames = (Vector) t[2];
			// A finder with no where clause, or a call with null args, cannot run and fails as a
			// FinderException.
			if ((query == null) || (query.length() == 0) || (foundFields == null) || (args == null)) {
				throw new FinderException();
			}
			Vector v = new Vector();
			for (int i = 0; i < foundFields.size(); i++) {
				// We know for sure this is an Integer.
				int value = ((Integer)foundFields.elementAt(i)).intValue() - 1;
				
				// Simple values are passed as they are; other serializable objects
				// supply the value of the mapped field.
				try {
					Object obj = args[value];
					if ((obj instanceof Boolean) ||
						(obj instanceof Character) ||
						(obj instanceof Byte) ||
						(obj instanceof Short) ||
						(obj instanceof Integer) ||
						(obj instanceof Long) ||
						(obj instanceof Float) ||
						(obj instanceof Double) ||
						(obj instanceof String) ||
						(obj instanceof BigDecimal) ||
						(obj instanceof BigInteger) ||
						(obj instanceof Date) ||
						(obj instanceof Time) ||
						(obj instanceof Timestamp) ||
						(obj instanceof java.util.Date) ||
						(obj instanceof byte[]) ||
						(obj instanceof Array) ||
						(obj instanceof Blob) ||
						(obj instanceof Clob) ||
						(obj instanceof Ref) ||
						(obj instanceof Reader) ||
						(obj instanceof InputStream)) {
						v.addElement(obj);
					} else if (obj instanceof Serializable) { // must be an object.
						String fieldName = (String)foundFieldNames.elementAt(i);
						String dbFieldName = (String)reverseMappings.getProperty(fieldName);   
						java.lang.reflect.Field cmpField = obj.getClass().getField(dbFieldName);
						Object value2 = cmpField.get(obj);
						
						v.addElement(value2);
					} 
				} catch (Exception ex) {
					DBLogger.log(1L, ex);
					throw new ServerException(FND_FAIL_EX_MSG, ex);
				}
			}
			Vector rVector = executeQuery(query, v, foundFieldNames);
			return rVector;
		} catch (SQLException ex) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.findVector", "com/elbelio/software/ejb/server/pm/JDBCManager.java",838);
			throw new FinderException((ex == null) ? EMPTY_STRING : ex.toString());
		} catch (FinderException ex) {
			ExceptionLog.putCatchTrace("javax.ejb.FinderException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.findVector", "com/elbelio/software/ejb/server/pm/JDBCManager.java",842);
			DBLogger.log(1L, ex);
			throw ex;
		} catch (Exception ex) {
			ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.findVector", "com/elbelio/software/ejb/server/pm/JDBCManager.java",847);
			DBLogger.log(1L, ex);
			throw new ServerException(FND_FAIL_EX_MSG, ex);
		}
	}
	
	/**
	 * Find columns for the SQL table.
	 *
	 * @return the columns found.
	 */
	public String[] findColumns() {
		String[] results = getMetaData(GET_COLUMNS, null);
		return results;
	}
	
	/**
	 * Find primary key columns for the SQL table.
	 *
	 * @return the primary key columns found.
	 */
	public String[] findKeyedColumns() {
		String[] results = getMetaData(GET_PRIMARY_KEYS, null);
		if (results != null) {
			return results;
		}
		// When no primary key metadata exists, the best row identifier columns stand in as the
		// key.
		return findBestRowColumns();
	}
	
	
	/**
	 * Find best row columns for the SQL table.
	 *
	 * @return the primary key columns found.
	 */
	private String[] findBestRowColumns() {
		String[] results = getMetaData(GET_BEST_ROW_IDENTIFIER, null);
		return results;
	}
	
	/**
	 * Find indexed columns for the SQL table.
	 *
	 * @return the indexed columns found.
	 */
	public java.util.Hashtable findIndexedColumns() {
		Hashtable iCol = new Hashtable();
        if(iCol != null) {
            getMetaData(GET_INDEX_INFO, iCol);
            // With no unique indexes, the single entry ALL_COLUMNS maps to every column of the
            // table.
            if(iCol.size() != 0) {
                return iCol;
            } else {
                // no indexes, so we map all columns instead.
                iCol.put(ALL_COLUMNS, findColumns());
                return iCol;
            }
        } else {
            return null;
        }
	}
	
	/**
	 * Obtains the descriptor.
	 *
	 * @return the descriptor.
	 */
	protected EjbCMPEntityDescriptor getDescriptor() {
		return (EjbCMPEntityDescriptor)bean.getEjbDescriptor();
	}
	
	/**
	 * Obtains the class loader.
	 *
	 * @return the class loader.
	 */
	protected ClassLoader getClassLoader() {
		return bean.getClassLoader();
	}
	
	/**
	 * Gets the column name from the data field name or the SQL column name. This
	 * name is derived from the mapping properties set up for this manager instance.
	 *
	 * @param fields is the array of data fields.
	 * @param index is the index into the array of columns.
	 * @return the name.
	 */
	private String getColumnName(Field[] fields, int index) {
		// Falls back to the field name itself when no mapping exists for the field.
		return mappings.getProperty(fields[index].getName(), fields[index].getName());
	}
	
	/**
	 * Determines if a field is keyed or not.
	 *
	 * @param field is the reflected data field to compare.
	 * @return true if keyed, otherwise false if not keyed.
	 */
	private boolean isFieldKeyed(Field field) {
		boolean isKeyed = false;
		String fname = field.getName();
		int kl = this.pkFields.length;
		for (int i = 0; i < kl; i++) {
			if (fname.equalsIgnoreCase(pkFields[i].getName())) {
				isKeyed = true;
				break;
			}
		}
		return isKeyed;
	}
	
	/**
	 * Utility wrapper for closing connections.
	 *
	 * @param conn The connection
	 */
	private void closeConnection(java.sql.Connection conn) throws SQLException {
		// A close failure is logged and rethrown, and every caller here catches it in its finally
		// block.
		if (conn == null)
			return;
		try {
			conn.close();
		} catch (java.sql.SQLException se) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", se, "com.elbelio.software.ejb.server.pm.JDBCManager.closeConnection", "com/elbelio/software/ejb/server/pm/JDBCManager.java",926);
			Object[] args = { "closeConnection", se.toString() };
			logger.log(1L, "KDJE23005-E", "SQLException occurred in " + this.toString() + ". Location={0}, Info={1}", args);
			throw se;
		}
	}
	
	/**
	 * Obtains a connection.
	 *
	 * @return the connection.
	 * @exception SQLException thrown if any error occurs.
	 */
	private Connection getConnection() throws SQLException {
		return JDBCUtils.getConnection(this.map);
	}

	/**
	 * Executes a table manipulation query, like INSERT, UPDATE or DELETE operations.
	 *
	 * @param query the query to execute.
	 * @param args the arguments into the query (which may be used by a prepared query).
	 * @param fldNames fieldNames the spcified fields (columns) to be used in the query.
	 * @return the rows affected, presumably.
	 * @exception SQLException thrown if any error occurs.
	 */
	private int executeUpdate(String query, Vector args, Vector fldNames)
	throws SQLException {
		Connection conn = null;
		CallableStatement cs = null;
		int rowsAffected = 0; 
		
		try {
			conn = getConnection();
			cs = conn.prepareCall(query);
			
			DBLogger.log(128L, this + ".executeUpdate(): " + query);
			for (int i = 0; i < args.size(); i++) {
				Object obj = args.elementAt(i);
				DBLogger.log(128L, this + ".executeUpdate(): set " + (i + 1) + ": " +
				fldNames.elementAt(i) + " = " + obj);
				Class type;
				if (obj == null) {
					// For a null argument the binding type falls back to fields[i], which is
					// correct only when args line up with the fields array, as in create; for
					// other statements parameter i may not be field i, and past the end Object is
					// used.
					if (i < fields.length) type = fields[i].getType();
					else type = Object.class;
				} else type = obj.getClass();
				
				// JDBC parameters are 1-based, so the argument at index 0 binds to parameter 1.
				JDBCUtils.setData(obj, type, i + 1, cs, dbProductType);
			}
			// The caller decides what the row count means: create requires exactly 1, store and
			// remove treat 0 as a missing entity.
			rowsAffected = cs.executeUpdate();
			DBLogger.log(128L, this + ".executeUpdate(): rows affected: " + rowsAffected);
		} catch (SQLException ex) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.executeUpdate", "com/elbelio/software/ejb/server/pm/JDBCManager.java",981);
			Object[] os = { "executeUpdate", ex.toString() };
			logger.log(1L, "KDJE23005-E", "SQLException occurred in " + this.toString() + ". Location={0}, Info={1}", os);
			throw ex;
		} finally {
			try {
				if (cs != null)
					cs.close();
			} catch (Exception ex) {
				ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.executeUpdate", "com/elbelio/software/ejb/server/pm/JDBCManager.java",996);
				DBLogger.log(1L, ex);
			}
			try {
				if (conn != null)
					this.closeConnection(conn);
			} catch (Exception ex) {
				ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.executeUpdate", "com/elbelio/software/ejb/server/pm/JDBCManager.java",1003);
				DBLogger.log(1L, ex);
			}
		}
		return rowsAffected;
	}

	/**
	 * executes a select query.
	 *
	 * @param query the query to execute.
	 * @param args the arguments into the query (which may be used by a prepared query).
	 * @param fldNames fieldNames the spcified fields (columns) to be used in the query.
	 * @return the keys found, one per row.
	 * @exception SQLException thrown if any error occurs.
	 */
	private Vector executeQuery(String query, Vector args, Vector fldNames)
	throws SQLException {
		return executeQuery(query, args, fldNames, null);
	}

	/**
	 * Runs a prepared SELECT binding args by position from 1. With entityObj null, each row
	 * becomes a new key object; otherwise each row's columns are written into entityObj's non-key
	 * fields and the same object is added once per row.
	 */
	private Vector executeQuery(String query, Vector args, Vector fldNames, Object entityObj)
	throws SQLException {
		Connection conn = null;
		CallableStatement cs = null;
		ResultSet rset = null;
		// Holds either the key built per row or the entity whose fields are filled.
		Object key = entityObj;
		Vector keysv = new Vector();
		boolean createKey = (entityObj == null);
         
		try {
			conn = getConnection();
			cs = conn.prepareCall(query);
			
			DBLogger.log(128L, this + ".executeQuery(): " + query);
			for (int i = 0; i < args.size(); i++) {
				Object obj = args.elementAt(i);
				// Each argument's runtime class picks the binding type, so a null argument here
				// fails with a NullPointerException before the query runs, unlike executeUpdate.
				JDBCUtils.setData(obj, obj.getClass(), i + 1, cs, dbProductType);
			}
            
 			rset = cs.executeQuery();
			ResultSetMetaData rsmd = rset.getMetaData();
			int count = 0;
			while (rset.next()) {
				count++;
				DBLogger.log(128L, this + ".executeQuery(): row: " + count);
                // A key object is built per row only when the key is a compound class (no single
                // key field name); with a single key field the column value itself becomes the
                // key.
                if (createKey) {
                    if ((pkFieldName == null) || (pkFieldName.length() == 0)) { // this is a special case...
                        try {
                            key = pkClass.newInstance();
                        } catch (Exception ex) {
                            ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.executeQuery", "com/elbelio/software/ejb/server/pm/JDBCManager.java",1051);
                            throw new SQLException((ex == null) ? EMPTY_STRING : ex.toString());
                        }
                    }
                }    
				// Result columns map to fields by position: column i+1 fills pkFields[i] or
				// nonPKFields[i], so the generated query must select columns in exactly that order
				// and no more columns than those arrays hold.
				for (int i = 0; i < rsmd.getColumnCount(); i++) {
                    if (createKey) {
                        // If i'm creating a key, I get the key specific way.
                        if ((pkFieldName != null) && (pkFieldName.length() != 0)) { // in this case, it will be the class
                            // Single-field key: every column overwrites key, so only the last
                            // selected column survives; the key query is expected to select one
                            // column.
                            Object ret = JDBCUtils.getData(pkClass, i + 1, rset, rsmd, getClassLoader(), dbProductType);
                            if (rset.wasNull()) {
                                key = null; // force null.
                            } else {
                                key = ret;
                            }
                        } else {
                            try {
                                Object ret = JDBCUtils.getData(pkFields[i].getType(), i + 1, rset, rsmd, getClassLoader(), dbProductType);
                                if (rset.wasNull()) {
                                    pkFields[i].set(key, null); // force null.
                                } else {
                                    pkFields[i].set(key, ret);
                                }
                            } catch (Exception ex) {
                                ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.executeQuery", "com/elbelio/software/ejb/server/pm/JDBCManager.java",1067);
                                throw new SQLException((ex == null) ? EMPTY_STRING : ex.toString());
                            }
                        }
                    } else {
                        // we get the information as part of the CMP fields
                        // we loop through only the non-key ones.
                        try {
                            // Load path: column 1 goes to the first non-key field, so the load
                            // query must select only non-key columns, in the order of nonPKFields.
                            Object ret = JDBCUtils.getData(nonPKFields[i].getType(), i + 1, rset, rsmd, getClassLoader(), dbProductType);
                            if (rset.wasNull()) {
                                nonPKFields[i].set(key, null); // force null.
                            } else {
                                nonPKFields[i].set(key, ret);
                            } 
						} catch (Exception ex) {
                            ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.executeQuery", "com/elbelio/software/ejb/server/pm/JDBCManager.java",1089);
                            throw new SQLException((ex == null) ? EMPTY_STRING : ex.toString());
                        }
                    }
				}
				// In the load path the same bean instance is added per row, so the caller checks
				// only the row count, not distinct objects.
				keysv.addElement(key);
			}
			DBLogger.log(128L, this + ".executeQuery(): rows returned: " + count);
			DBLogger.log(128L, this + ".executeQuery(): keys returned: " + keysv.size() + ", " + keysv);
		} catch (SQLException ex) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.executeQuery", "com/elbelio/software/ejb/server/pm/JDBCManager.java",1101);
			Object[] os = { "executeQuery", ex.toString() };
			logger.log(1L, "KDJE23005-E", "SQLException occurred in " + this.toString() + ". Location={0}, Info={1}", os);
			throw ex;
		} finally {
			try {
				if (rset != null)
					rset.close();
			} catch (Exception ex) {
				ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.executeQuery", "com/elbelio/software/ejb/server/pm/JDBCManager.java",1116);
				DBLogger.log(1L, ex);
			}
			try {
				if (cs != null)
					cs.close();
			} catch (Exception ex) {
				ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.executeQuery", "com/elbelio/software/ejb/server/pm/JDBCManager.java",1123);
				DBLogger.log(1L, ex);
			}
			try {
				if (conn != null)
					this.closeConnection(conn);
			} catch (Exception ex) {
				ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.executeQuery", "com/elbelio/software/ejb/server/pm/JDBCManager.java",1130);
				DBLogger.log(1L, ex);
			}
		}
		return keysv;
	}

	/**
	 * Utility method for obtaining any metadata.
	 *
	 * @param type use one of the final fields specified at the head of the class.
	 * @return The foundValues as a String array, or null if nothing was found
	 */
	private String[] getMetaData(int type, Hashtable plist) {
		// Connect, get data.
		java.sql.Connection conn = null;
		java.sql.DatabaseMetaData dbmd = null;
		java.sql.ResultSet rset = null;
		String foundColumn = null;
		String prevIndex = EMPTY_STRING;
		boolean first = true;
		String[] foundValues = null;
		Vector v = new Vector();
		try {
			conn = getConnection();
			dbmd = conn.getMetaData();
			switch (type) {
				case GET_COLUMNS : {
						// Schema is passed only when a catalog is set; with an empty catalog both
						// filters become null and every schema is searched for the table name.
						rset = dbmd.getColumns((((catalog == null) || (catalog.length() == 0)) ? null : catalog), (((catalog == null) || (catalog.length() == 0)) ? null : schema), table, null);
						break;
					}
				case GET_PRIMARY_KEYS : {
						rset = dbmd.getPrimaryKeys((((catalog == null) || (catalog.length() == 0)) ? null : catalog), (((catalog == null) || (catalog.length() == 0)) ? null : schema), table);
						break;
					}
				case GET_BEST_ROW_IDENTIFIER : {
						rset = dbmd.getBestRowIdentifier((((catalog == null) || (catalog.length() == 0)) ? null : catalog), (((catalog == null) || (catalog.length() == 0)) ? null : schema), table, DatabaseMetaData.bestRowSession, false);
						break;
					}
                case GET_INDEX_INFO : {
                        // Only unique indexes are requested (unique=true), with approximate
                        // statistics allowed.
                        rset = dbmd.getIndexInfo((((catalog == null) || (catalog.length() == 0)) ? null : catalog), (((catalog == null) || (catalog.length() == 0)) ? null : schema), table, true, false);
                        break;
                    }
			}
			// Column 4 of getColumns and getPrimaryKeys is COLUMN_NAME; column 2 of
			// getBestRowIdentifier is COLUMN_NAME.
			while ((rset != null) && (rset.next())) {
				switch (type) {
					case GET_COLUMNS : 
					case GET_PRIMARY_KEYS : {
							foundColumn = rset.getString(4);
							v.addElement(foundColumn);
							break;
						}
					case GET_BEST_ROW_IDENTIFIER : {
							foundColumn = rset.getString(2);
							v.addElement(foundColumn);
							break;
						}
                    case GET_INDEX_INFO : {
                            /*  the following attributes are reported:
                                TABLE_CAT
                                TABLE_SCHEM
                                TABLE_NAME
                                NON_UNIQUE
                                INDEX_QUALIFIER
                                INDEX_NAME
                                TYPE
                                ORDINAL_POSITION
                                COLUMN_NAME
                                ASC_OR_DESC
                                CARDINALITY
                                PAGES
                                FILTER_CONDITION
                                
                                we are interested in the 6th index */
                            
                            // Table statistics rows carry no index name and are skipped.
                            if (rset.getString(6) == null) {
                                break;
                            }
                            if((first) || (prevIndex.equalsIgnoreCase(rset.getString(6)))) {
                                // we just add the column to the indexed column list.
                                foundColumn = rset.getString(9);
                                v.addElement(foundColumn);                          
                            } else { // we've got a new index
                                // so we get the old index and assign the column list
                                if(v.size() > 0) {
                                    foundValues = new String[v.size()];
                                    v.copyInto(foundValues);
                                    if(plist != null) {
                                        plist.put(prevIndex, foundValues);
                                    }
                                }
                                v.removeAllElements();
                                foundValues = null;
                                // then we add in the column
                                foundColumn = rset.getString(9);
                                v.addElement(foundColumn);
                            }
                            prevIndex = rset.getString(6); // we note the previous entry
                            first = false;
                            
                            break;
                        }
				}
			}
			// After a SQLException the method still returns whatever was gathered, or null; errors
			// are logged, not thrown.
			rset.close();
			if (v.size() > 0) {
				foundValues = new String[v.size()];
				v.copyInto(foundValues);
                // The final index group is stored here, since no later row triggers its flush.
                if(plist != null) {
                    plist.put(prevIndex, foundValues);
                }
			}
		} catch (SQLException ex) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.getMetaData", "com/elbelio/software/ejb/server/pm/JDBCManager.java",1208);
			Object[] os = { "getMetaData", ex.toString() };
			logger.log(1L, "KDJE23005-E", "SQLException occurred in " + this.toString() + ". Location={0}, Info={1}", os);
		} finally {
			try {
				if (rset != null)
					rset.close();
			} catch (Exception ex) {
				ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.getMetaData", "com/elbelio/software/ejb/server/pm/JDBCManager.java",1218);
				DBLogger.log(1L, ex);
			}
			try {
				if (conn != null)
					this.closeConnection(conn);
			} catch (Exception ex) {
				ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.pm.JDBCManager.getMetaData", "com/elbelio/software/ejb/server/pm/JDBCManager.java",1221);
				DBLogger.log(1L, ex);
			}
		}
		return foundValues;
	}

}
