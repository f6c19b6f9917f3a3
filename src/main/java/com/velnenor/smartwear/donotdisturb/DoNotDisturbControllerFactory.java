/*
 * Empty final class with no members, state or behaviour.
 */
package com.velnenor.smartwear.donotdisturb;

public final class DoNotDisturbControllerFactory {

}
