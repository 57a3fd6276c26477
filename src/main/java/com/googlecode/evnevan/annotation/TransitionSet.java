package com.googlecode.evnevan.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used to associate several {@link Transition} annotations with a
 * method.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TransitionSet
{

	/**
	 * Defines all transitions of the method.
	 *
	 * @return The {@link Transition} annotations.
	 */
	Transition[] value();

}
