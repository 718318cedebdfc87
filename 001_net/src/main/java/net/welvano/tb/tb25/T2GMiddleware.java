/*
 * Connects the Text2GUI window to its database and to code evaluated at runtime. The lookup
 * methods use the shared T2GData's db to find or store task descriptions and the DirectJava
 * entries that point at a task through "for". The static methods turn source text into a
 * Renderable, choosing an evaluator from a leading prefix. handlePlacement then wraps the
 * Renderable's component according to its placement string. The lookup methods need data.db set
 * before they are called, since only the reference to T2GData is kept here.
 */
package net.welvano.tb.tb25;

import bsh.EvalError;
import bsh.Interpreter;

import eye.eye03.MiddleComponent;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.JComponent;

import ma.ma01.DirectJava;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.FloraUtil;
import net.welvano.tb.tb26.DynamicJava;

import org.codehaus.commons.compiler.CompileException;
import org.codehaus.janino.ScriptEvaluator;

import prophecy.common.gui.CenteredLine;
import prophecy.common.gui.Renderable;

public class T2GMiddleware {
	
	/**
	 * Shared with the caller, so a db assigned to it after this object is built is still seen
	 * here.
	 */
	T2GData data;

	public T2GMiddleware(T2GData data) {
		this.data = data;
	}

	/**
	 * Single-result form of findTriggerables; Text2GUI uses the list form.
	 */
	public String findTriggerable(String idTask) {
		return FloraUtil.searchForTypeAndPointer(data.db, "DirectJava", "for", idTask);
	}

	public List<DatabaseAPI.ListEntry> findTriggerables(String idTask) {
		return FloraUtil.searchForTypeAndPointer_all(data.db, "DirectJava", "for", idTask, "tdp");
	}

	/**
	 * Text2GUI treats a null result as "no such task" and then calls saveTaskDescription.
	 */
	public String findTaskDescription(String input) {
		return FloraUtil.searchForTypeAndDesc(data.db, "TaskDesc", input);
	}

	/**
	 * New tasks are stored with "stage" metadata set to "1", and the returned string is used as
	 * the task id.
	 */
	public String saveTaskDescription(String input) {
		return data.db.addWithMetaData("TaskDesc", input, "stage", "1");
	}

	public static JComponent makeComponentFromJava(String java) {
		return (JComponent)DirectJava.javaEval(java);
	}

	/**
	 * "!janino", "!beanshell" and "!java" are stripped before evaluation, and text with no known
	 * prefix goes unchanged to the same evaluator as "!java". For example, "!beanshell x = new
	 * JButton();" runs " x = new JButton();" in BeanShell.
	 */
	public static Renderable makeComponentFromJavaX(String src) {
		if (src.startsWith("!janino"))
			return makeComponentFromJavaJanino(src.substring("!janino".length()));
		else if (src.startsWith("!beanshell"))
			return makeComponentFromJavaBeanShell(src.substring("!beanshell".length()));
		else if (src.startsWith("!java"))
			return makeComponentFromJavaEclipse(src.substring("!java".length()));
		else
			return makeComponentFromJavaEclipse(src);
	}

	private static Renderable makeComponentFromJavaBeanShell(String src) {
		try {
			Interpreter interpreter = new Interpreter();
			Object result = interpreter.eval(src);
			Renderable r = new Renderable();
			// The component comes first from the script's result value, then from a variable named
			// component, then from x. Only the last cast can throw ClassCastException if x holds
			// something that is not a Component.
			if (result instanceof Component)
				r.component = (Component)result;
			else if (interpreter.get("component") instanceof Component)
				r.component = (Component)interpreter.get("component");
			else
				r.component = (Component)interpreter.get("x");
			if (r.component == null)
				throw new RuntimeException("No AWT component defined in code (use return, component= or x=)");
			// BeanShell is the only evaluator here that reads a placement variable; the other
			// paths get a placement only when the script itself returns a Renderable.
			Object placement = interpreter.get("placement");
			if (placement instanceof String)
				r.placement = (String)placement;
			return r;
		} catch (EvalError e) {
			throw new RuntimeException(e);
		}
	}

	private static Renderable makeComponentFromJavaJanino(String src) {
		try {
			ScriptEvaluator scriptEvaluator = new ScriptEvaluator();
			scriptEvaluator.setTargetVersion(8); // Janino 3 takes Lizt.of for List.of, a static interface method
			scriptEvaluator.setReturnType(Object.class);
			scriptEvaluator.cook(src);
			// The script declares no parameters, so it is evaluated with an empty argument array.
			Object result = scriptEvaluator.evaluate(new Object[] {});
			return objectToRenderable(result);
		} catch (CompileException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A result that is not a Renderable must be a Component, or the cast throws
	 * ClassCastException; a null result gives a Renderable with a null component.
	 */
	private static Renderable objectToRenderable(Object result) {
		if (result instanceof Renderable)
			return (Renderable)result;
		Renderable r = new Renderable(); r.component = (Component)result;
		return r;
	}

	private static Renderable makeComponentFromJavaEclipse(String src) {
		try {
			Object result = DynamicJava.compileScriptBodyReturningObject(src).run();
			return objectToRenderable(result);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * "center" and "middle" both put the component in a centered line inside a MiddleComponent.
	 * "flat" wraps it without the centered line. null or any other value returns the component
	 * unwrapped.
	 */
	public static Component handlePlacement(Renderable r) {
		if (r.placement == null)
			return r.component;
		else if (r.placement.equals("center") || r.placement.equals("middle"))
			return new MiddleComponent(new CenteredLine(r.component));
		else if (r.placement.equals("flat"))
			return new MiddleComponent(r.component);
		else
			return r.component;
	}

}
