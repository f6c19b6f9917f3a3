/*
 * Compile-time int ids of array resources, looked up by name.
 */
package com.velnenor.smartwear.notification;

public final class R$array {
    public static final int n_forbidden_packages = 2131558402;
    public static final int n_recommended_packages = 2131558403;
}
