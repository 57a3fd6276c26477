/*
 * Tests the builder and engine together on a small door machine whose methods append markers to a
 * log, so the order of entry, exit and transition calls can be read back as one string. Each test
 * builds an engine over the door and checks the current state, the log or the exposed model.
 */
package com.googlecode.evnevan.statemachine;

import static org.junit.Assert.*;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Set;

import org.apache.commons.scxml.model.TransitionTarget;
import org.junit.Test;

import com.googlecode.evnevan.EvneVan;
import com.googlecode.evnevan.annotation.*;

public class StateEngineBuilderTest
{
	/**
	 * String.valueOf turns the constant into the event name open.
	 */
	enum Command { open }

	/**
	 * Has the value element of Transition arrays that build reads, so it can replace
	 * TransitionSet.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@interface Moves { Transition[] value(); }

	/**
	 * Has the from and to elements that build reads, so it can replace TransitionAction.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@interface Creak { String from(); String to(); }

	@StateMachine
	static class Door
	{
		String log = "";

		@State(initial = true)
		@Transition(event = "open", target = "opened")
		@Moves(@Transition(event = "kick", target = "opened"))
		void closed() { log += "+closed"; }

		@StateMethod(name = "closed", executeOn = ExecutionType.exit)
		void leaveClosed() { log += "-closed"; }

		@StateMethod(name = "opened")
		@TransitionSet({@Transition(event = "close", target = "closed"), @Transition(event = "jam", target = "jammed")})
		@Moves(@Transition(event = "slam", target = "closed"))
		void swing() { log += "+opened"; }

		/**
		 * An exit method only, so entering jammed logs nothing and leaving it logs -jammed.
		 */
		@State(ExecuteOn.exit)
		@Transition(event = "break", target = "broken")
		void jammed() { log += "-jammed"; }

		/**
		 * Entering broken makes invoke wrap this exception in an IllegalStateException.
		 */
		@State
		void broken() { throw new IllegalStateException(); }

		@TransitionAction(from = "closed", to = "opened")
		void squeak() { log += " squeak "; }

		@Creak(from = "opened", to = "closed")
		void creak() { log += " creak "; }
	}

	/**
	 * JUnit makes a new test instance for each test method, so each test starts with an empty log.
	 */
	private final Door door = new Door();

	private static Object state(final EvneVan<?> engine)
	{
		return ((TransitionTarget) engine.getEngine().getCurrentStatus().getStates().iterator().next()).getId();
	}

	@Test
	public void buildStartsInInitialStateAndRefusesUnmarkedClass()
	{
		assertEquals("closed", state(new StateEngineBuilder<Object>(door).build()));
		assertEquals("+closed", door.log);
		assertThrows(IllegalArgumentException.class, () -> new StateEngineBuilder<Object>("no machine"));
	}

	@Test
	public void triggerFollowsTransitionsOfStringEnumAndEventEvents()
	{
		final EvneVan<Object> engine = new StateEngineBuilder<Object>(door).build();
		// An event with no matching transition leaves the state unchanged and still reports true.
		assertTrue(engine.trigger("unknown"));
		assertTrue(engine.trigger(Command.open));
		assertTrue(engine.trigger((Event) () -> "jam"));
		assertEquals("jammed", state(engine));
		// The entry method of broken throws, so this trigger is expected to report false.
		assertFalse(engine.trigger("break"));
	}

	@Test
	public void entryExitMethodsTransitionSetsAndActionsRunInOrder()
	{
		final EvneVan<Object> engine = new StateEngineBuilder<Object>(door).build();
		engine.trigger("open");
		engine.trigger("jam");
		engine.trigger("break");
		// Trace: build logs +closed; open logs the exit, then the squeak action, then the entry;
		// jam enters jammed, which has no entry method; break leaves jammed and then fails on
		// entering broken.
		assertEquals("+closed-closed squeak +opened-jammed", door.log);
	}

	@Test
	public void queuedEventsRunInOrderOnProcessAllOrAreFlushed()
	{
		final EvneVan<Object> engine = new StateEngineBuilder<Object>(door).build();
		engine.enqueue("open");
		engine.enqueue("jam");
		assertEquals(List.of("open", "jam"), List.copyOf(engine.getEventQueue()));
		assertEquals("closed", state(engine));
		assertTrue(engine.processAll());
		assertEquals("jammed", state(engine));
		assertTrue(engine.getEventQueue().isEmpty());
		engine.enqueue("break");
		engine.flushEventQueue();
		// The flushed break event never reaches broken, so nothing fails.
		assertTrue(engine.processAll());
	}

	@Test
	public void callersOwnAnnotationTypesReplaceTheDefaults()
	{
		final EvneVan<Object> engine = new StateEngineBuilder<Object>(door).transitionSetAnnotation(Moves.class)
			.transitionActionAnnotation(Creak.class).build();
		engine.trigger("kick");
		engine.trigger("jam");
		engine.trigger("slam");
		// Moves adds kick but drops the TransitionSet, so jam does nothing in opened; slam then
		// runs creak before +closed.
		assertEquals("+closed-closed+opened creak +closed", door.log);
	}

	@Test
	public void advanceToStateStartsThereAndRunsNothing()
	{
		final EvneVan<Object> engine = new StateEngineBuilder<Object>(door).advanceToState("opened").build();
		// No entry method runs, not even the one for closed.
		assertEquals("", door.log);
		engine.trigger("close");
		assertEquals("closed", state(engine));
	}

	@Test
	public void advanceAndExecuteRunsTheStatesEntryMethods()
	{
		assertEquals("opened", state(new StateEngineBuilder<Object>(door).advanceAndExecute("opened").build()));
		assertEquals("+opened", door.log);
	}

	@Test
	public void aNameThatIsNoStateIsRefused()
	{
		assertTrue(assertThrows(IllegalArgumentException.class,
			() -> new StateEngineBuilder<Object>(door).advanceToState("ajar").build()).getMessage().contains("ajar"));
	}

	@Test
	public void modelAndExecutorAreExposed()
	{
		final EvneVan<Object> engine = new StateEngineBuilder<Object>(door).build();
		assertEquals(Set.of("closed", "opened", "jammed", "broken"), engine.getStateMachine().getTargets().keySet());
		// Only the two TransitionSet transitions count, because the Moves annotation is ignored
		// under the default settings.
		assertEquals(2, ((TransitionTarget) engine.getStateMachine().getTargets().get("opened")).getTransitionsList().size());
	}
}
