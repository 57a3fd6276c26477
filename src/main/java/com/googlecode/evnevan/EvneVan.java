package com.googlecode.evnevan;

import java.util.Queue;

import org.apache.commons.scxml.SCXMLExecutor;
import org.apache.commons.scxml.model.SCXML;

/**
 * Definition of a finite state engine,
 * based on SCXML
 * (adapted for the Java Language).
 *
 */
public interface EvneVan<TEvent>
{

	/**
	 * Add an event to the SCXML state
	 * machine's event queue.
	 *
	 * @param event The event to add to the queue.
	 *
	 */
	void enqueue(final TEvent event);


	/**
	 * This is a convenience method to trigger
	 * a state machine action based on the arrival
	 * of the defined event.
	 * <p>
	 * It is a combination of {@link #enqueue(Object)}
	 * and {@link #processAll()}.
	 *
	 * @param event The event that triggers the action
	 *
	 * @return True if the event was successfully processed.
	 */
	boolean trigger(final TEvent event);


	/**
	 * This is a convenience method that processes the entire
	 * queue at once.
	 *
	 * @return True of the queue was successfully executed or false on an error.
	 */
	boolean processAll();


	/**
	 * This flushes the event queue of state machine events.
	 */
	void flushEventQueue();


	/**
	 * Exposes the current event queue of the state machine.
	 *
	 * @return The current event queue.
	 */
	Queue<TEvent> getEventQueue();


	/**
	 * Exposes the {@link SCXML} of the state machine.
	 * <p>
	 * Advanced usage only.
	 *
	 * @return The internally built state machine.
	 */
	SCXML getStateMachine();


	/**
	 * Exposes the underlying {@link SCXMLExecutor} for
	 * advanced users wanting lower level access to the
	 * internal state machine.
	 * <p>
	 * Advanced usage only.
	 *
	 * @return The internally built executor.
	 */
	SCXMLExecutor getEngine();


}
