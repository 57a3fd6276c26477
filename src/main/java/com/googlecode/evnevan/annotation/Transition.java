package com.googlecode.evnevan.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Static definition of a transition in the state machine,
 * with the {@code <transition />} properties event and target.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Transition
{

	/**
	 * Defines the event in the state machine that triggers a transition into
	 * the {@link #target()}.
	 *
	 * @return The identifier of the Java token for the transition.
	 */
	String event();


	/**
	 * Defines the machine state that will be transitioned to
	 * if the {@link #event()} occurs.
	 *
	 * @return The identifier of the Java token for the target state.
	 */
	String target();

}
