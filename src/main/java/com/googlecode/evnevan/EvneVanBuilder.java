package com.googlecode.evnevan;

import java.lang.annotation.Annotation;

/**
 * A component builder pattern to adjust the behaviour
 * of EvneVan.
 *
 */
public interface EvneVanBuilder<TEvent>
{

	/**
	 * This defines binding properties for the transition set annotations.
	 *
	 * @param annotationClass The Class of the annotated entity.
	 *                        This annotation will be used to find transition
	 *                        sets.
	 *
	 * @return A builder to continue execution of the build pattern.
	 */
	<T extends Annotation>
	EvneVanBuilder<TEvent> transitionSetAnnotation(Class<T> annotationClass);

	/**
	 * This defines binding properties for transition action annotations.
	 *
	 * @param annotationClass The Class of the annotated entity.
	 *                        This annotation will be used to find transition
	 *                        actions.
	 *
	 * @return A builder to continue execution of the build pattern.
	 */
	<T extends Annotation>
	EvneVanBuilder<TEvent> transitionActionAnnotation(Class<T> annotationClass);

	/**
	 * This instructs the EvneVan interface on which state it should
	 * advance the state machine to after the build has occurred.
	 *
	 * @param stateName The state machine state name to advance to.
	 *
	 * @return A builder to continue execution of the build pattern.
	 */
	EvneVanBuilder<TEvent> advanceToState(final String stateName);

	/**
	 * This instructs the EvneVan interface on which state it should
	 * advance the state machine to, and then executes the actions available on the
	 * state.
	 *
	 * @param stateName The state machine state name to advance to and execute.
	 *
	 * @return A builder to continue execution of the build pattern.
	 */
	EvneVanBuilder<TEvent> advanceAndExecute(final String stateName);

	/**
	 * A final call to build the configured state engine component.
	 *
	 * @return The configured state machine component.
	 */
	EvneVan<TEvent> build();

}
