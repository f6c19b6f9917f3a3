/*
 * Declares a public interface with no methods, so implementing it requires nothing.
 */
package com.velnenor.smartwear.fitnesstracking.progress;

public interface ProgressProvider {
}
