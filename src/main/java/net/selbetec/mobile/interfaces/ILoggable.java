/*
 * Requires each implementer to return a String from toLog.
 */
package net.selbetec.mobile.interfaces;

public interface ILoggable {

    public String toLog();
}
