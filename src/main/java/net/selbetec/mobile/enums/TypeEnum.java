/*
 * Plain enum of seven type kinds with no fields or methods.
 */
package net.selbetec.mobile.enums;

public enum TypeEnum {
    TYPE_HEADER, TYPE_INFO, TYPE_BUTTON, TYPE_FUEL, TYPE_PICTURE, TYPE_COMMENT, TYPE_STATION
}
