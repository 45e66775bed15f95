package com.nokia.mid.s40.service_api_utils;

/**
 * Protocol version used by the Service API.
 * Contains information about the systems protocol version
 * supported by the current system.
 * The available numeric information is **-*- Major Version Number -*-** and
 * the **-*- Minor Version Number -*-**.
 */
public class ProtocolVersion{
     /**
     * Major version number.
     */
    private long majorVersion = 0L;
    /**
     * Minor version number.
     */
    private long minorVersion  =0L;


    /**
     * The constructor.
     * Creates a ProtocolVersion object with the provided
     * major and minor version number
     */
    ProtocolVersion(long majorVersionNumber,long minorVersionNumber) {
        // Values are stored as given, with no range check; the constructor is package-private, so
        // only this package creates instances.
        majorVersion = majorVersionNumber;
        minorVersion = minorVersionNumber;
    }

    /**
     * Get major version number of the protocol version.
     * @return long number
     */
    public long getMajorVersion() {
        return majorVersion;
    }

    /**
     * Get minor version number of the protocol version.
     * @return long number
     */
    public long getMinorVersion() {
        return minorVersion;
    }
}
