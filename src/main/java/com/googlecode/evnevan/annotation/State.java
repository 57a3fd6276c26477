package com.googlecode.evnevan.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used to declare a method as a state of the state machine.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface State
{

	/**
	 * Defines this state as initial.
	 *
	 * @return T/F
	 */
	public boolean initial() default false;

	/**
	 * Defines when the state should be executed in the state lifecycle.
	 *
	 * @return whether to execute on entry or exit
	 */
	public ExecuteOn value() default ExecuteOn.entry;


}
