/*
 * Declares an empty interface with no methods for implementers to supply.
 */
package com.velnenor.smartwear.fitnesstracking.goals;

public interface GoalsProvider
{
}
