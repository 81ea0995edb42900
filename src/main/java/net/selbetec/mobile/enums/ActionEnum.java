/*
 * Plain enum of four action kinds with no fields or methods.
 */
package net.selbetec.mobile.enums;

public enum ActionEnum {
    NONE, NAVIGATION, CALL, BRAND
}
