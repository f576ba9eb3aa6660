/*
 * Holds the string name of this app's C2D message permission.
 */
package com.elrodor.LaTale;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.elrodor.LaTale.permission.C2D_MESSAGE";
    }
}
