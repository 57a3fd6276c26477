package com.googlecode.evnevan.example;

import org.apache.commons.scxml.model.TransitionTarget;

import com.googlecode.evnevan.EvneVan;
import com.googlecode.evnevan.annotation.State;
import com.googlecode.evnevan.annotation.StateMachine;
import com.googlecode.evnevan.annotation.Transition;
import com.googlecode.evnevan.statemachine.StateEngineBuilder;

/**
 * A coin-operated turnstile: a coin unlocks it, a push locks it again.
 */
@StateMachine
public class Turnstile
{
	/** The turnstile is locked. */
	@State(initial = true)
	@Transition(event = "coin", target = "unlocked")
	public void locked()
	{
		System.out.println("Locked: insert a coin.");
	}


	/** The turnstile is unlocked. */
	@State
	@Transition(event = "push", target = "locked")
	public void unlocked()
	{
		System.out.println("Unlocked: push to pass.");
	}


	/**
	 * Triggers each argument as an event and prints the state after it.
	 *
	 * @param args The events, such as {@code coin push}.
	 */
	public static void main(final String[] args)
	{
		final EvneVan<String> turnstile = new StateEngineBuilder<String>(new Turnstile()).build();
		for (final String event : args)
		{
			turnstile.trigger(event);
			final Object state = turnstile.getEngine().getCurrentStatus().getStates().iterator().next();
			System.out.println(event + " -> " + ((TransitionTarget) state).getId());
		}
	}
}
