/*
 * Stand-in for the Cloudscape embedded database's data source factory
 * (COM.cloudscape.core.DataSourceFactory): makes the embedded data sources, which are Apache Derby's.
 */
package COM.cloudscape.core;

public class DataSourceFactory {

    private DataSourceFactory() {
    }

    public static BasicDataSource getDataSource() {
        return new BasicDataSource();
    }

    public static javax.sql.XADataSource getXADataSource() {
        return new XaDataSource();
    }
}
