/*
 * Declares a public interface with no methods; UserDataController keeps one in a mutable public
 * field.
 */
package com.velnenor.smartwear.fitnesstracking.user;

public interface AccessoryUserDataProvider {
}
