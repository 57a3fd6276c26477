package com.googlecode.evnevan.annotation;

/**
 * Defines whether a state method executes on state entry or exit.
 */
public enum ExecutionType
{
	/**
	 * Execute the method when the state machine enters the state
	 */
	entry,

	/**
	 * Execute the method when the state machine exits the state
	 */
	exit
}
