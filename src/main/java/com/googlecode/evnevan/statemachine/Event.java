package com.googlecode.evnevan.statemachine;

/**
 * Interface to define an event in the state machine.
 */
public interface Event
{

	/**
	 * Returns the name by which the state machine knows this event.
	 */
	String getEventName();

}
