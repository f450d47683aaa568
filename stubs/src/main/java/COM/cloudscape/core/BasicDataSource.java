/*
 * Stand-in for the Cloudscape embedded database's data source (COM.cloudscape.core.BasicDataSource),
 * handed on to its successor, Apache Derby: the embedded data source that opens, creates
 * (setCreateDatabase("create")) and shuts down (setShutdownDatabase("shutdown")) a database by name.
 */
package COM.cloudscape.core;

public class BasicDataSource extends org.apache.derby.jdbc.EmbeddedDataSource {

    private static final long serialVersionUID = 1L;
}
