package com.googlecode.evnevan.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used to map a method to a state in the state machine. Decorates a method
 * with the state machine syntax.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface StateMethod
{

	/**
	 * Defines this state as the starting state of the state machine.
	 *
	 * @return T/F
	 */
	boolean initial() default false;

	/**
	 * The state this method will be bound to.
	 *
	 * @return The Java identifier for the state
	 */
	String name() default "";

	/**
	 * ExecutionType.entry indicates that the method will be run on entry to the state, and
	 * ExecutionType.exit run on exiting it.
	 *
	 * @return the appropriate execution type
	 */
	ExecutionType executeOn() default ExecutionType.entry;


}
