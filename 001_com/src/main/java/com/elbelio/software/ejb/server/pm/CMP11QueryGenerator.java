package com.elbelio.software.ejb.server.pm;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.LWLoggerImpl;
import com.elbelio.software.ejb.logger.Logger;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;

import java.lang.reflect.Field;
import java.rmi.ServerException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  This class provides the methods to create SQL queries based
 *  upon the CMP bean description.
 */
public class CMP11QueryGenerator {

	/**
	 *  A reference to the CMP 1.1 deployment descriptor
	 */
	protected CMPMapDescriptor map;

	/**
	 *  The array of CMP container managed fields
	 */
	protected Field[] fields;

	/**
	 *  The array of CMP primary key fields (if the primary key class is not
	 *  available, this array is empty)
	 */
	protected Field[] pkFields;

	/**
	 *  The column names of the primary key fields, in the order used by the
	 *  key query
	 */
	protected Vector pkColumnNames;

	/**
	 *  A reference to the static table of CMP mappings between a CMP field and
	 *  a database column name (note that DB columns are case sensitive)
	 */
	protected Properties mappings;

	/**
	 *  The database schema and catalog where the table is located (may be
	 *  null)
	 */
	protected String schema, catalog;

	/**
	 *  The database table name where the instance data is stored, provided
	 *  in the CMP deployment descriptor
	 */
	protected String table;

	/**
	 *  The fully qualified (using the schema and catalog information, if
	 *  available) database table name where the instance data is stored, used
	 *  in all SQL methods
	 */
	protected String qualifiedTableName;

	/**
	 *  The full, pre-generated WHERE clause that includes all the primary
	 *  key fields, in the same order as generated for all the SQL statements
	 *  that require the primary key joined with the '=' operator
	 *  ANDed together
	 */
	protected String pkWhereClause, allWhereClause;

	/**
	 *  A pre-compiled SQL statement to load an entity instance from the
	 *  database
	 */
	protected String loadQuery;

	/**
	 *  A pre-compiled SQL statement to create (INSERT) an entity instance
	 */
	protected String createQuery;

	/**
	 *  A pre-generated SQL statement to store (UPDATE) an entity instance
	 */
	protected String storeQuery;

	/**
	 *  A pre-generated SQL statement to remove (DELETE) an entity instance
	 */
	protected String removeQuery;

	/**
	 *  A pre-generated SQL statement to find if an entity instance exists in
	 *  the database
	 */
	protected String keyQuery;

	/**
	 *  A pre-generated SELECT of the primary key columns without a WHERE
	 *  clause, used as the base of all finder queries
	 */
	protected String finderBaseQuery;

	/**
	 *  The finder count, for logging purposes
	 */
	protected int finderCount;

	/**
	 *  The error logger for the Persistence Manager (will contain warning and
	 *  error messages only)
	 */
	protected Logger logger;

	/**
	 *  The cached flag to determine if debugging is enabled, required to
	 *  reduce the number of unnecessary method calls into the logger
	 */
	protected boolean debug;

	/**
	 * Exact name of the primary key finder; user finders are compared against it ignoring case,
	 * and the generated entry in getFinders is stored under this key.
	 */
	private static final String FIND_BY_PRIMARY_KEY = "findByPrimaryKey";
	private static final String MTH_PKEY_WN_MSG =
		"specifying a SQL WHERE clause for the findByPrimaryKey finder method is not allowed,"
			+ " as the container automatically generates one and it will be used instead ";
	private static final String MTH_MAPD_WN_MSG =
		"finder method not mapped to a where clause,"
			+ " therefore calling it will throw a finder exception ";
	private static final String MTH_OVER_WN_MSG =
		"finder method overloaded, and overloaded finder methods are not"
			+ " supported, previous finder method's SQL statement overwritten ";

	/**
	 *  The default constructor, calls the generate() method which has to
	 *  be called to create the pre-compiled  strings
	 *
	 *@param  map     reference to the deployment descriptor
	 *@param  fields  the container managed fields of the enterprise bean
	 *@param  pkFields  the primary key fields of the enterprise bean
	 */
	public CMP11QueryGenerator(
		CMPMapDescriptor map,
		Field[] fields,
		Field[] pkFields) {
		// A null connection makes getQualifiedTableName acquire and close its own connection when
		// a schema or catalog is set.
		this(map, fields, pkFields, null);
	}

    /**
     *  The constructor, calls the generate() method which has to
     *  be called to create the pre-compiled  strings.
     *
     *@param  map     reference to the deployment descriptor
     *@param  fields  the container managed fields of the enterprise bean
     *@param  pkFields  the primary key fields of the enterprise bean
     *@param  con     the database connection used to read the meta data
     *                (may be null)
     */
	public CMP11QueryGenerator(
		CMPMapDescriptor map,
		Field[] fields,
		Field[] pkFields,
		Connection con) {

		// initialise the general members
		this.map = map;
		this.fields = fields;
		this.pkFields = pkFields;

		// initialise the configuration options
		logger = EJBLog.getInstance("Error");
		// The cast assumes the "Error" logger is an LWLoggerImpl; any other logger type fails here
		// with a ClassCastException.
		debug = ((LWLoggerImpl) logger).isDebugEnabled();

		// initialise all the generated strings to null
		qualifiedTableName = null;
		// These two must be null before generate() runs, because their getters build and cache a
		// value only while the field is still null.
		pkWhereClause = null;
		allWhereClause = null;

		// initialise the static mappings
		schema = map.getJdbcSchema();
		catalog = map.getJdbcCatalog();
		table = map.getJdbcTable();
		// Field names missing from these mappings are used as column names unchanged (see
		// getColumnName).
		mappings = map.getJdbcCmpFields();
		pkColumnNames = null;
		finderCount = 0;

		// initialise all the generated strings for the CMP methods
		generate(con);
	}

	/**
	 *  Generate the Load, Create, Store, Remove and Key SQL queries based on
	 *  the deployment descriptor ({@link #map}) and the EntityBean
	 *  class (which includes all  CMP fields ({@link #fields}) and the primary
	 *  key fields ({@link #pkFields})).<br>
	 */
	private final void generate(Connection con) {
		// assumes all the members have been initialised correctly

		// step 1 get the table name and the where clause
		String wkTableName = getQualifiedTableName(con);
		// This runs after getQualifiedTableName because getPKWhereClause needs no connection, but
		// both cache their results for every later query.
		String wkPkWhereClause = getPKWhereClause();

		// step 2 create load query
		StringBuffer sb = new StringBuffer("SELECT ");
		StringBuffer sbVal = null;
		boolean first = true;
		// all the container managed fields, which includes the primary key
		// fields as well
		for (int i = 0; i < fields.length; ++i) {
			String name = fields[i].getName();

			// Primary key columns are left out of the SELECT list, since the load query binds them
			// in the WHERE clause; with fields {id, name, age} and pk {id}, this gives SELECT
			// "name", "age" FROM "T" WHERE "id" = ?.
			if (!isPrimaryKeyField(name)) {
				if (!first) {
					sb.append(", ");
				}
				first = false;
				sb.append('\"');
				sb.append(getColumnName(fields[i]));
				sb.append('\"');
			}
		}
		if (first && pkFields.length > 0) {
			sb.append('\"');
			sb.append(getColumnName(pkFields[0]));
			sb.append('\"');
		}
		// create
		StringBuffer sbIns = new StringBuffer("INSERT INTO ");
		sbIns.append(wkTableName);
		// With no fields, sbVal stays null and the result is "INSERT INTO "T")", which has no
		// column list.
		if (fields.length > 0) {
			sbIns.append(" (");
			sbVal = new StringBuffer(") VALUES (");
		}
		first = true;
		for (int i = 0; i < fields.length; ++i) {
			if (!first) {
				sbIns.append(", ");
				sbVal.append(", ");
			}
			first = false;
			sbIns.append('\"');
			sbIns.append(getColumnName(fields[i]));
			sbIns.append('\"');
			sbVal.append('?');
		}
		sb.append(" FROM ");
		sb.append(wkTableName);
		// With no primary key fields the WHERE clause is a single space, so load, store and remove
		// then cover every row of the table.
		sb.append(wkPkWhereClause);

		loadQuery = sb.toString();

		if (debug)
			logger.log(
				128L,
				"KDJE24084-D",
				this + ".generate(): loadQuery = " + loadQuery);

		// create insert query
		if (sbVal != null)
			sbIns.append(sbVal);
		sbIns.append(')');
		createQuery = sbIns.toString();

		if (debug)
			logger.log(
				128L,
				"KDJE24085-D",
				this + ".generate(): createQuery = " + createQuery);

		// store
		sb = new StringBuffer("UPDATE ");
		sb.append(wkTableName);
		String field = " SET ";
		for (int i = 0; i < fields.length; ++i) {
			String name = fields[i].getName();
			// Every non-key field is written, so the statement's parameters are the non-key values
			// in field order followed by the key values in pkFields order.
			if (!isPrimaryKeyField(name)) {
				sb.append(field);
				sb.append('\"');
				sb.append(getColumnName(name));
				sb.append("\" = ?");
				field = ", ";
			}
		}
		if (field.equals(" SET ") && pkFields.length > 0) {
			String pkCol = getColumnName(pkFields[0]);
			sb.append(" SET \"").append(pkCol).append("\" = \"").append(pkCol).append('\"');
		}
		sb.append(wkPkWhereClause);

		storeQuery = sb.toString();

		if (debug)
			logger.log(
				128L,
				"KDJE24086-D",
				this + ".generate(): storeQuery = " + storeQuery);

		// remove query
		removeQuery = "DELETE FROM " + wkTableName +  wkPkWhereClause;


		if (debug)
			logger.log(
				128L,
				"KDJE24087-D",
				this + ".generate(): removeQuery = " + removeQuery);

		// find by primary key
		StringBuffer bufSQL = new StringBuffer("SELECT ");
		String field1 = "";
		// Kept in pkFields order so that the column names match the parameter order of keyQuery
		// and of the findByPrimaryKey entry.
		pkColumnNames = new Vector();
		for (int i = 0; i < pkFields.length; i++) {
			String colName = getColumnName(pkFields[i]);
			bufSQL.append(field1);
			bufSQL.append('\"');
			bufSQL.append(colName);
			bufSQL.append('\"');
			pkColumnNames.addElement(colName);
			field1 = ", ";
		}
		bufSQL.append(" FROM ");
		bufSQL.append(wkTableName);

		// Saved before the WHERE clause is appended, so finders can add their own conditions to a
		// SELECT of only the key columns.
		finderBaseQuery = bufSQL.toString();

		bufSQL.append(wkPkWhereClause);
		keyQuery = bufSQL.toString();

		if (debug)
			logger.log(
				128L,
				"KDJE24088-D",
				this + ".generate(): keyQuery = " + keyQuery);
	}

	/**
	 *  Returns the load query
	 *
	 * @return   the query
	 */
	public String getLoadQuery() {
		return loadQuery;
	}

	/**
	 *  Returns the insert query
	 *
	 * @return   the query
	 */
	public String getCreateQuery() {
		return createQuery;
	}

	/**
	 *  Returns the update query
	 *
	 * @return   the query
	 */
	public String getStoreQuery() {
		return storeQuery;
	}

	/**
	 *  Returns the delete query
	 *
	 *@return   the updated query
	 */
	public String getRemoveQuery() {
		return removeQuery;
	}

	/**
	 *  Returns the key query
	 *
	 * @return   the query
	 */
	public String getKeyQuery() {
		return keyQuery;
	}

	/**
	 * 生成 UPDATE 语句。vecTables 包含的是需要更新的列名,
	 * vecFieldDsc 包含的是 where 条件语句中附加的列 (WhereFieldDsc),
	 * 如果 added = true 则生成 IS NULL 条件
	 * @param vecTables
	 * @param vecFieldDsc
	 * @return   the updated query
	 */
	public String getUpdateQuery(Vector vecTables, Vector vecFieldDsc) {
		StringBuffer sb = new StringBuffer("UPDATE ");
		// The cached name from construction is reused; null only matters if nothing has been
		// cached yet.
		sb.append(getQualifiedTableName(null));
		String field = " SET ";
		for (Enumeration enumer = vecTables.elements(); enumer.hasMoreElements();) {
			sb.append(field);
			sb.append('\"');
			sb.append((String)enumer.nextElement());
			sb.append("\" = ?");
			field = ", ";
		}
		// The key conditions come first, so the SET values bind first, then the key values, then
		// one value for each non-added extra column.
		sb.append(getPKWhereClause());
		WhereFieldDsc lcWfd = null;
		for (Enumeration enumer = vecFieldDsc.elements(); enumer.hasMoreElements();) {
			lcWfd = (WhereFieldDsc) enumer.nextElement();
			sb.append(" AND \"");
			sb.append(lcWfd.column);
			// An added column gets IS NULL and takes no parameter; otherwise the column takes one
			// "= ?" placeholder.
			if (lcWfd.added)
				sb.append("\" IS NULL");
			else
				sb.append("\" = ?");
		}

		return sb.toString();
	}

	public Object getWhereFieldDsc(String aColumn, boolean aAdded) {
		return new WhereFieldDsc(aColumn, aAdded);
	}

	/**
	 * base 是用来判断是否需要生成 findByPrimaryKey 的字符串,如果为 true 则
	 * 生成并加入到返回的 Hashtable 中
	 * @param aFinderDescriptor Vector 的内容是 FinderDescriptor 对象
	 * @param base boolean
	 * @return          a hashtable that contains the finders, hashed on the
	 *                  methodname and with a SQL string as a value
	 * @exception  Exception
	 */
	public Hashtable getFinders(Vector aFinderDescriptor, boolean base)
		throws Exception {

		// construct the hashtable that will be returned
		Hashtable finders = new Hashtable();
		// Every key parameter is tagged with the type code 1; the key query uses the same column
		// order as pkColumnNames.
		if (base) {
			Vector fieldType = new Vector();
			for (int i = 0; i < pkFields.length; i++)
				fieldType.addElement(new Integer(1));

			finders.put(
				FIND_BY_PRIMARY_KEY,
				new Object[] { keyQuery, fieldType, pkColumnNames });

			if (debug)
				logger.log(
					128L,
					"KDJE24089-D",
					this
						+ ".getFinders(): finderQuery["
						+ finderCount
						+ "]: "
						+ FIND_BY_PRIMARY_KEY
						+ " = "
						+ keyQuery);

			finderCount++;
		}
		if (aFinderDescriptor == null) {
			if (debug)
				logger.log(
					128L,
					"KDJE24090-D",
					this + ".getFinders(): no finders to generate");
		} else {

			for (Enumeration enumer = aFinderDescriptor.elements(); enumer.hasMoreElements();) {
				FinderDescriptor fd = (FinderDescriptor) enumer.nextElement();
				if (fd != null) {
					String lcMethod = fd.getFinderMethod();
					String lcDesc = fd.getFinderDescription();

					// construct the return values for the finder method
					Object[] obj = getFinder(lcMethod, lcDesc);

					String lcBuffer = this
						+ ".getFinders(): finderQuery[" + finderCount + "]: " + lcMethod;

					// A user-written findByPrimaryKey is never stored, so the generated one cannot
					// be replaced, but getFinder still parses its description and can throw on a
					// bad one.
					if (lcMethod.equalsIgnoreCase(FIND_BY_PRIMARY_KEY)) {
						logger.log(
							2L,
							"KDJE24091-W",
							lcBuffer + ": " + MTH_PKEY_WN_MSG);
						// no need to add the findByPrimaryKey (PK is automatically generated)
					} else if (lcDesc.trim().equalsIgnoreCase("#")) {
						logger.log(2L, "KDJE24092-W", lcBuffer + ": " + MTH_MAPD_WN_MSG);
					} else {
						// Hashtable.put returns the value it replaced, so a non-null result means
						// an overloaded name whose earlier SQL was overwritten.
						if (finders.put(lcMethod, obj) != null)
						    logger.log(2L, "KDJE24093-W", lcBuffer + ": " + MTH_OVER_WN_MSG);

						if (debug)
							logger.log(128L, "KDJE24094-D", lcBuffer + " = " + (String) obj[0]);
					}
					// The count goes up for every non-null descriptor, even skipped ones, so log
					// indices follow the descriptor order.
					finderCount++;
				}
			}
			if (debug)
				logger.log(
					128L,
					"KDJE24095-D",
					this + ".getFinders(): finders generated");
		}
		return finders;
	}

	/**
	 *  If the qualified table name (which includes the schema and catalog
	 *  details) has not yet been determined and a schema or catalog is
	 *  specified in the deployment descriptor, lazily use the database meta
	 *  data to build it. If no connection is passed in, one is acquired and
	 *  closed again. If the meta data cannot be obtained, default to just
	 *  using the table name and do not bother trying again in future calls.
	 *  Without schema and catalog details the table name is used directly.
	 *
	 * @param con               the database connection (may be null)
	 *
	 * @return   the qualified table name to use in all SQL statements
	 */
	protected String getQualifiedTableName(Connection con) {
		// The result is cached, including the table-only fallback after a failure, so metadata is
		// read at most once per instance.
		if (qualifiedTableName == null) {
			// have to find something, else just return the default table
			if ((schema != null && schema.length() != 0)
				|| (catalog != null && catalog.length() != 0)) {
				Connection tmp = null;
				try {
					if (con == null) {
						tmp = getConnection(map);
						con = tmp;
					}
					DatabaseMetaData dmd = con.getMetaData();
					String schemaName = "";
					// Quoted schema and table, e.g. "S"."T"; when the driver does not support
					// schemas in DML, only "T" is used.
					if (dmd.supportsSchemasInDataManipulation()
						&& (schema != null && schema.length() != 0)) {
						schemaName =
							new StringBuilder()
								.append('\"')
								.append(schema)
								.append("\".")
								.append('\"')
								.append(table)
								.append('\"')
								.toString();
					} else {
						schemaName = new StringBuilder().append('\"').append(table).append('\"').toString();
					}

					if (dmd.supportsCatalogsInDataManipulation()
						&& (catalog != null && catalog.length() != 0)) {
						// The catalog goes before or after the name as the driver reports, e.g.
						// "C"."S"."T" with a "." separator, or "S"."T"@"C" with "@".
						if (dmd.isCatalogAtStart()) {
							qualifiedTableName =
							    new StringBuilder().append('\"')
								.append(catalog)
								.append('\"')
								.append(dmd.getCatalogSeparator())
								.append(schemaName).toString();
						} else {
							qualifiedTableName =
								schemaName
									+ dmd.getCatalogSeparator()
									+ '\"'
									+ catalog
									+ '\"';
						}
					} else {
						qualifiedTableName = schemaName;
					}
				} catch (Exception e) {
				    ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.server.pm.CMP11QueryGenerator.getQualifiedTableName","com/elbelio/software/ejb/server/pm/CMP11QueryGenerator.java",317);
					// default to just using the table name
					qualifiedTableName = new StringBuilder().append('\"').append(table).append('\"').toString();
				} finally {
					try {
						// close only a connection acquired here
						if (tmp != null)
							tmp.close();
					} catch (Exception e) {
					    ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.server.pm.CMP11QueryGenerator.getQualifiedTableName","com/elbelio/software/ejb/server/pm/CMP11QueryGenerator.java",328);
					}
				}
			} else
				qualifiedTableName = new StringBuilder().append('\"').append(table).append('\"').toString();
		}
		if (debug)
			logger.log(
				128L,
				"KDJE24096-D",
				this + ".qualifiedTableName() = " + qualifiedTableName);

		return qualifiedTableName;
	}

	/**
	 *  Return the pre-generated WHERE clause that includes the primary key
	 *  fields ANDed together using the '=' operator, Ie
	 *  'WHERE firstName = <value> AND lastName = <value>"
	 *
	 * @return   the WHERE clause ready to be appended to any query that
	 *      requires it
	 */
	protected String getPKWhereClause() {
		if (pkWhereClause == null) {
			if (pkFields.length == 0) {
				// A single space is used rather than an empty string, so appending it still keeps
				// the SQL well formed.
				pkWhereClause = " ";
			} else {
				StringBuffer sb = new StringBuffer(" WHERE ");
				String field = "";
				for (int i = 0; i < pkFields.length; ++i) {
					sb.append(field);
					sb.append('\"');
					sb.append(getColumnName(pkFields[i]));
					sb.append("\" = ?");
					field = " AND ";
				}
				pkWhereClause = sb.toString();
			}
		}
		if (debug)
			logger.log(
				128L,
				"KDJE24097-D",
				this + ".getPKWhereClause() = " + pkWhereClause);
		return pkWhereClause;
	}

	/**
	 *  Generate the findXXX method to be used in all the finder methods
	 *
	 * @param  finderMethod      the finder method name
	 * @param  finderDescription the deployment descriptor format finder
	 *      description defining the parameters of the finder method
	 * @return                   the executable SQL statement, the parameter
	 *      types and the parameter column names
	 * @exception  Exception     thrown if the finder description is invalid
	 */
	private final Object[] getFinder(
		String finderMethod,
		String finderDescription)
		throws Exception {
		boolean first = true;
		StringBuffer sb = new StringBuffer(finderBaseQuery);
		// Tokens are separated by "#": an optional AND/OR, a field name, an operator, then one
		// type number, or two for BETWEEN, or none for IS [NOT] NULL. For example,
		// "age#>#4#AND#name#IS NULL" gives WHERE "age" > ? AND "name" IS NULL.
		StringTokenizer st = new StringTokenizer(finderDescription, "#");
		Vector parmsType = new Vector();
		Vector colNames = new Vector();
		String tmp = " WHERE ";

		while (st.hasMoreTokens()) {
			String name; // this can be either an AND or OR operator or a field
			String token = st.nextToken();

			try {
				name = token;
				if (token != null) {
					if (token.equalsIgnoreCase("AND")
						|| token.equalsIgnoreCase("OR")) {
						// A leading AND/OR is replaced by WHERE; later conditions with no operator
						// are joined by AND.
						if (first) {
							// when the first token, AND / OR is partially ignored,
							// due to the fact none of the finders should
							// start with an AND/OR and for consistency purposes,
							// pretend it is AND
							sb.append(" WHERE ");
						} else {
							sb.append(' ');
							sb.append(token);
							sb.append(' ');
						}
						name = st.nextToken();
					} else {
						sb.append(tmp);
					}
				} else {
				    sb.append(tmp);
				}

				// The name is matched against the CMP fields ignoring case, but the column lookup
				// below uses the name exactly as written.
				Field f = searchField(name);
				if (f == null) {
					logger.log(1L, "KDJE24098-E", this + ".getFinders() : " + "field " + name + " not exist");
					throw new ServerException("invalid finder descriptor");
				}

				String colName = getColumnName(name);
				sb.append('\"');
				sb.append(colName);
				sb.append('\"');
				token = st.nextToken();
				sb.append(' ');
				sb.append(token);
				sb.append(' ');
				if (!(token.equalsIgnoreCase("IS NULL")
					|| token.equalsIgnoreCase("IS NOT NULL"))) {
					sb.append('?');
					// A type token that is not a number throws NumberFormatException, which this
					// catch does not handle.
					parmsType.addElement(new Integer(st.nextToken()));
					colNames.addElement(colName);

					if (token.equalsIgnoreCase("BETWEEN")
						|| token.equalsIgnoreCase("NOT BETWEEN")) {
						sb.append(" AND ?");
						parmsType.addElement(new Integer(st.nextToken()));
						colNames.addElement(colName);
					}
				}
				first = false;
				tmp = " AND ";
			} catch (NoSuchElementException ex) {
				// the deployment descriptor is not in the correct format
				logger.log(
					1L,
					"KDJE24099-E",
					this
						+ ".getFinders() : "
						+ "invalid finder descriptor - "
						+ finderDescription);
				throw new ServerException("invalid finder descriptor");
			}
		}

		// the SQL statement, the parameter types and the column names
		return new Object[] { sb.toString(), parmsType, colNames };
	}

	/**
	 *  Returns the column name of aField, provided via the static field mapping
	 *  tables
	 *
	 * @param  aField  the field
	 * @return         the corresponding column name (the mapping deployment
	 *      descriptor is taken into consideration)
	 */
	private final String getColumnName(Field aField) {
		return getColumnName(aField.getName());
	}

	/**
	 *  Returns the column name of the field named aField, provided via the
	 *  static field mapping tables
	 *
	 * @param  aField  the name of the field
	 * @return         the corresponding column name (the mapping deployment
	 *      descriptor is taken into consideration)
	 */
	private final String getColumnName(String aField) {
		// Lookup is case sensitive; an unmapped field name is returned unchanged as its own column
		// name.
		return mappings.getProperty(aField, aField);
	}

	/**
	 *  Return if a field is part of the primary key
	 *
	 * @param  aField  the field
	 * @return         true if the field is a primary key field, false otherwise
	 */
	private final boolean isPrimaryKeyField(String aField) {
		boolean ret = false;

		for (int i = 0; i < pkFields.length; ++i) {
			// Matching ignores case, unlike the case-sensitive column mapping.
			if (aField.equalsIgnoreCase(pkFields[i].getName())) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 *  Returns the Field object if the field exists in the fields array,
	 *  otherwise null
	 *
	 * @param  aField  the field
	 * @return         the Field if found, otherwise null
	 */
	private final Field searchField(String aField) {
		if (aField != null) {
			for (int i = 0; i < fields.length; ++i) {
				if (aField.equalsIgnoreCase(fields[i].getName())) {
					return fields[i];
				}
			}
		}
		return null;
	}

	/**
	 *  A wrapper method for using the JDBCUtils class
	 *
	 * @param  cmpBeanDesc        the deployment descriptor of the enterprise
	 *                            bean
	 * @return                    the database connection to the jdbc datasource
	 * @exception  Exception      from getConnection
	 */
	private final Connection getConnection(CMPMapDescriptor cmpBeanDesc)
		throws Exception {

		InvocationManager invMgr = Switch.getSwitch().getInvocationManager();
				
		try {
			// clear any current invocation
			invMgr.clearInvocation();

			// push a fresh context for the connection lookup
			invMgr.push(new J2EEContext());

			return JDBCUtils.getConnection(cmpBeanDesc);
		} catch (Exception e) {
			throw e;
		} finally {
			// clear the pushed context again
			invMgr.clearInvocation();
		}
	}

	/**
	 * One extra condition for getUpdateQuery; added selects IS NULL rather than a bound "= ?".
	 */
	private class WhereFieldDsc {
		private String column;
		private boolean added;//该字段表明生成格式为 "" = ? 还是 "" IS NULL
		private WhereFieldDsc(String aColumn, boolean aAdded) {
			column = aColumn;
			added = aAdded;
		}
	}
}
