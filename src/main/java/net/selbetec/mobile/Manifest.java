/*
 * Exposes the package-scoped C2D_MESSAGE permission name as a constant.
 */
package net.selbetec.mobile;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE="net.selbetec.mobile.permission.C2D_MESSAGE";
    }
}
