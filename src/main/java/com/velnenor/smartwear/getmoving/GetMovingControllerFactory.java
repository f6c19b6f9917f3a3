/*
 * A final class that declares no fields, constructors or methods.
 */
package com.velnenor.smartwear.getmoving;

public final class GetMovingControllerFactory {
}
