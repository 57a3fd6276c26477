package com.googlecode.evnevan.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is used to target the method in the
 * state machine that will be executed when the {@link #from()} state is
 * being exited and the {@link #to()} state is being entered.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TransitionAction
{

	/**
	 * Defines the machine state that is being exited when the transition takes place.
	 *
	 * @return The name of the state being exited.
	 */
	String from();


	/**
	 * Defines the machine state that is being entered when the transition takes place.
	 *
	 * @return The name of the state being entered.
	 */
	String to();
}
