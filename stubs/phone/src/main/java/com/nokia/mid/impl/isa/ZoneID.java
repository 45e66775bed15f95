// Stand-in for the phone firmware's zone identifiers, which the UI style's ZoneID takes over whole;
// nothing in 001_com reads an identifier of its own.
package com.nokia.mid.impl.isa;

public class ZoneID {
}
