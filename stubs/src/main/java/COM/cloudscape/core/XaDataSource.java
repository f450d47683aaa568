/*
 * Stand-in for the Cloudscape embedded database's XA data source (COM.cloudscape.core.XaDataSource),
 * handed on to Apache Derby's embedded XA data source.
 */
package COM.cloudscape.core;

public class XaDataSource extends org.apache.derby.jdbc.EmbeddedXADataSource {

    private static final long serialVersionUID = 1L;
}
