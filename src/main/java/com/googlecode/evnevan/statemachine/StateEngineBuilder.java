/*
 * Turns the annotated methods of one object into an SCXML model plus a table of handler methods,
 * and hands both to StateEngine. The fluent setters only record choices: which annotation types
 * mark transition sets and actions, which state to start in, and whether its entry methods run.
 * Build reads these choices while it scans the object's declared methods, so they take effect only
 * when set before build. Each method that marks a state adds to the handler table and to a model
 * state, which is created on first use, so several methods can serve one state.
 */
package com.googlecode.evnevan.statemachine;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.scxml.io.SCXMLParser;
import org.apache.commons.scxml.model.ModelException;
import org.apache.commons.scxml.model.SCXML;
import org.apache.commons.scxml.model.TransitionTarget;

import com.googlecode.evnevan.EvneVan;
import com.googlecode.evnevan.EvneVanBuilder;
import com.googlecode.evnevan.annotation.ExecutionType;
import com.googlecode.evnevan.annotation.State;
import com.googlecode.evnevan.annotation.StateMachine;
import com.googlecode.evnevan.annotation.StateMethod;
import com.googlecode.evnevan.annotation.Transition;
import com.googlecode.evnevan.annotation.TransitionAction;
import com.googlecode.evnevan.annotation.TransitionSet;

/**
 * Builds a {@link StateEngine} from an object whose class is marked
 * {@link StateMachine}, reading the annotations on its methods.
 */
public class StateEngineBuilder<TEvent> implements EvneVanBuilder<TEvent>
{
	private final Object machine;

	/**
	 * Can be replaced by a caller's own annotation type; build reads that type's value element as
	 * a Transition array.
	 */
	private Class<? extends Annotation> transitionSetAnnotation = TransitionSet.class;

	private Class<? extends Annotation> transitionActionAnnotation = TransitionAction.class;

	/**
	 * Null means the initial state comes from the annotations.
	 */
	private String startState;

	/**
	 * Passed to StateEngine, which runs the start state's entry methods itself when this is true;
	 * advanceToState turns it off.
	 */
	private boolean executeStartState = true;


	/**
	 * @param machine The object whose class is marked {@link StateMachine}.
	 * @throws IllegalArgumentException When it is not.
	 */
	public StateEngineBuilder(final Object machine)
	{
		if (!machine.getClass().isAnnotationPresent(StateMachine.class))
		{
			throw new IllegalArgumentException(machine.getClass().getName() + " is not a @StateMachine");
		}
		this.machine = machine;
	}


	/** {@inheritDoc} */
	public <T extends Annotation> EvneVanBuilder<TEvent> transitionSetAnnotation(final Class<T> annotationClass)
	{
		transitionSetAnnotation = annotationClass;
		return this;
	}


	/** {@inheritDoc} */
	public <T extends Annotation> EvneVanBuilder<TEvent> transitionActionAnnotation(final Class<T> annotationClass)
	{
		transitionActionAnnotation = annotationClass;
		return this;
	}


	/** {@inheritDoc} */
	public EvneVanBuilder<TEvent> advanceToState(final String stateName)
	{
		startState = stateName;
		executeStartState = false;
		return this;
	}


	/** {@inheritDoc} */
	public EvneVanBuilder<TEvent> advanceAndExecute(final String stateName)
	{
		startState = stateName;
		executeStartState = true;
		return this;
	}


	/**
	 * {@inheritDoc}
	 *
	 * @throws IllegalArgumentException When a state to start in or to go to is not a state.
	 */
	public EvneVan<TEvent> build()
	{
		final SCXML scxml = new SCXML();
		final Map<List<Object>, List<Method>> handlers = new HashMap<List<Object>, List<Method>>();
		for (final Method method : machine.getClass().getDeclaredMethods())
		{
			// Lets non-public methods, such as package-private ones, be invoked later by
			// reflection.
			method.setAccessible(true);
			final State state = method.getAnnotation(State.class);
			final StateMethod stateMethod = method.getAnnotation(StateMethod.class);
			final Annotation action = method.getAnnotation(transitionActionAnnotation);
			if (action != null)
			{
				// Keyed by the two strings from and to; state keys start with an ExecutionType
				// instead, so the two kinds never collide in the map.
				handlers.computeIfAbsent(List.of(attribute(action, "from"), attribute(action, "to")), k -> new ArrayList<Method>())
					.add(method);
			}
			// A method that is only a transition action is already registered above and defines no
			// state.
			if (state == null && stateMethod == null)
			{
				continue;
			}
			final String name = stateMethod == null || stateMethod.name().isEmpty() ? method.getName() : stateMethod.name();
			// With only @State present, its value is mapped onto ExecutionType by constant name,
			// so both enums need matching names such as exit.
			final ExecutionType on = stateMethod == null ? ExecutionType.valueOf(state.value().name()) : stateMethod.executeOn();
			handlers.computeIfAbsent(List.of(on, name), k -> new ArrayList<Method>()).add(method);
			// If several methods mark a state as initial, the last one scanned wins, and
			// getDeclaredMethods gives no set order.
			if (stateMethod == null ? state.initial() : stateMethod.initial())
			{
				scxml.setInitial(name);
			}
			// Reusing the target lets two methods with the same state name, such as an entry and
			// an exit method, share one state and pool their transitions.
			TransitionTarget target = (TransitionTarget) scxml.getTargets().get(name);
			if (target == null)
			{
				target = new org.apache.commons.scxml.model.State();
				target.setId(name);
				scxml.addChild(target);
				scxml.addTarget(target);
			}
			final List<Transition> transitions = new ArrayList<Transition>(List.of(method.getAnnotationsByType(Transition.class)));
			final Annotation set = method.getAnnotation(transitionSetAnnotation);
			if (set != null)
			{
				// The set annotation needs a value element returning a Transition array, or the
				// cast fails.
				transitions.addAll(List.of((Transition[]) attribute(set, "value")));
			}
			for (final Transition transition : transitions)
			{
				final org.apache.commons.scxml.model.Transition next = new org.apache.commons.scxml.model.Transition();
				next.setEvent(transition.event());
				next.setNext(transition.target());
				target.addTransition(next);
			}
		}
		if (startState != null)
		{
			// Overrides any initial state taken from the annotations.
			scxml.setInitial(startState);
		}
		try
		{
			// Resolving links each transition's target name to its state; a ModelException here,
			// such as one for an unknown start state, surfaces as IllegalArgumentException
			// carrying the same message.
			SCXMLParser.updateSCXML(scxml);
			return new StateEngine<TEvent>(scxml, machine, handlers, executeStartState);
		}
		catch (final ModelException e)
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}


	private static Object attribute(final Annotation annotation, final String name)
	{
		try
		{
			// Reads an annotation element by name, so any annotation type that has the elements
			// from and to, or value, can be used; a missing element raises NoSuchMethodException,
			// which is rethrown as IllegalArgumentException.
			return annotation.annotationType().getMethod(name).invoke(annotation);
		}
		catch (final ReflectiveOperationException e)
		{
			throw new IllegalArgumentException(e);
		}
	}
}
