package com.googlecode.evnevan.annotation;

/**
 * Defines whether a state handler executes on state entry or exit.
 *
 */
public enum ExecuteOn
{
	/**
	 * Execute when the state machine enters the state
	 */
	entry,

	/**
	 * Execute when the state machine exits the state
	 */
	exit
}
