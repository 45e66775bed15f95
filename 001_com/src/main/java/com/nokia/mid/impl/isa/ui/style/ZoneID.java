/*
 * Final, empty subclass that makes the parent ZoneID type reachable under this package.
 */
package com.nokia.mid.impl.isa.ui.style;

public final class ZoneID extends com.nokia.mid.impl.isa.ZoneID {
}
