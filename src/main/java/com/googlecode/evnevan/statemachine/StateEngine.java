package com.googlecode.evnevan.statemachine;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.apache.commons.scxml.SCXMLExecutor;
import org.apache.commons.scxml.SCXMLListener;
import org.apache.commons.scxml.TriggerEvent;
import org.apache.commons.scxml.env.SimpleDispatcher;
import org.apache.commons.scxml.env.SimpleErrorReporter;
import org.apache.commons.scxml.env.jexl.JexlEvaluator;
import org.apache.commons.scxml.model.ModelException;
import org.apache.commons.scxml.model.SCXML;
import org.apache.commons.scxml.model.Transition;
import org.apache.commons.scxml.model.TransitionTarget;

import com.googlecode.evnevan.EvneVan;
import com.googlecode.evnevan.annotation.ExecutionType;

/**
 * Runs the model that {@link StateEngineBuilder} built on an {@link SCXMLExecutor},
 * calling the machine's methods as states are entered and left and transitions taken.
 */
public class StateEngine<TEvent> implements EvneVan<TEvent>, SCXMLListener
{
	private final Queue<TEvent> eventQueue = new LinkedList<TEvent>();

	private final SCXML stateMachine;

	private final SCXMLExecutor engine;

	private final Object machine;

	/** Methods keyed by (ExecutionType, state) or, for transition actions, (from, to). */
	private final Map<List<Object>, List<Method>> handlers;


	StateEngine(final SCXML stateMachine, final Object machine, final Map<List<Object>, List<Method>> handlers,
		final boolean executeInitial) throws ModelException
	{
		this.stateMachine = stateMachine;
		this.machine = machine;
		this.handlers = handlers;
		engine = new SCXMLExecutor(new JexlEvaluator(), new SimpleDispatcher(), new SimpleErrorReporter());
		engine.setStateMachine(stateMachine);
		engine.go();
		engine.addListener(stateMachine, this);
		if (executeInitial)
		{
			onEntry(stateMachine.getInitialTarget());
		}
	}


	/** {@inheritDoc} */
	public void enqueue(final TEvent event)
	{
		eventQueue.add(event);
	}


	/** {@inheritDoc} */
	public boolean trigger(final TEvent event)
	{
		enqueue(event);
		return processAll();
	}


	/** {@inheritDoc} */
	public boolean processAll()
	{
		try
		{
			while (!eventQueue.isEmpty())
			{
				final TEvent event = eventQueue.remove();
				final String name = event instanceof Event ? ((Event) event).getEventName() : String.valueOf(event);
				engine.triggerEvent(new TriggerEvent(name, TriggerEvent.SIGNAL_EVENT));
			}
			return true;
		}
		catch (final Exception e)
		{
			return false;
		}
	}


	/** {@inheritDoc} */
	public void flushEventQueue()
	{
		eventQueue.clear();
	}


	/** {@inheritDoc} */
	public Queue<TEvent> getEventQueue()
	{
		return eventQueue;
	}


	/** {@inheritDoc} */
	public SCXML getStateMachine()
	{
		return stateMachine;
	}


	/** {@inheritDoc} */
	public SCXMLExecutor getEngine()
	{
		return engine;
	}


	/** Runs the entry methods of the state entered. */
	public void onEntry(final TransitionTarget state)
	{
		invoke(List.of(ExecutionType.entry, state.getId()));
	}


	/** Runs the exit methods of the state left. */
	public void onExit(final TransitionTarget state)
	{
		invoke(List.of(ExecutionType.exit, state.getId()));
	}


	/** Runs the transition actions from one state to the other. */
	public void onTransition(final TransitionTarget from, final TransitionTarget to, final Transition transition)
	{
		invoke(List.of(from.getId(), to.getId()));
	}


	private void invoke(final List<Object> key)
	{
		for (final Method method : handlers.getOrDefault(key, List.of()))
		{
			try
			{
				method.invoke(machine);
			}
			catch (final ReflectiveOperationException e)
			{
				throw new IllegalStateException(method.getName() + " failed", e);
			}
		}
	}
}
