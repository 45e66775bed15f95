// Stand-in for the maps API's data source factory: each call gives a new HTTP data source.
package com.nokia.maps.core;

public class DataSourceFactory {

    public static DataSource createSource() {
        return new DataSource();
    }
}
