/*
 * Holds one permission name as a string constant for other code to use.
 */
package com.veltaren.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.veltaren.android.sa.learnPythonProgrammi.permission.C2D_MESSAGE";
    }
}
