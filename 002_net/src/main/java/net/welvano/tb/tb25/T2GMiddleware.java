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

import org.codehaus.commons.compiler.CompileException;
import org.codehaus.janino.ScriptEvaluator;

import prophecy.common.gui.CenteredLine;
import prophecy.common.gui.Renderable;

public class T2GMiddleware {

  T2GData data;

  public T2GMiddleware(T2GData data) {
    this.data = data;
  }

  public String findTriggerable(String text) {
    return FloraUtil.searchForTypeAndPointer(data.db, "DirectJava", "for", text);
  }

  public List<DatabaseAPI.ListEntry> findTriggerables(String text) {
    return FloraUtil.searchForTypeAndPointer_all(data.db, "DirectJava", "for", text, "tdp");
  }

  public String findTaskDescription(String desc) {
    return FloraUtil.searchForTypeAndDesc(data.db, "TaskDesc", desc);
  }

  public String saveTaskDescription(String desc) {
    return data.db.addWithMetaData("TaskDesc", desc, "stage", "1");
  }

  public static JComponent makeComponentFromJava(String code) {
    return (JComponent) DirectJava.javaEval(code);
  }

  public static Renderable makeComponentFromJavaX(String code) {
    if (code.startsWith("!janino")) return makeComponentFromJavaJanino(code.substring("!janino".length()));
    if (code.startsWith("!beanshell")) return makeComponentFromJavaBeanShell(code.substring("!beanshell".length()));
    return makeComponentFromJavaJanino(code);
  }

  private static Renderable makeComponentFromJavaBeanShell(String code) {
    try {
      Interpreter i = new Interpreter();
      Object result = i.eval(code);
      Renderable r = new Renderable();
      if (result instanceof Component) r.component = (Component) result;
      else if (i.get("component") instanceof Component) r.component = (Component) i.get("component");
      else r.component = (Component) i.get("x");
      if (r.component == null) throw new RuntimeException("No AWT component defined in code (use return, component= or x=)");
      Object placement = i.get("placement");
      if (placement instanceof String) r.placement = (String) placement;
      return r;
    } catch (EvalError e) {
      throw new RuntimeException(e);
    }
  }

  private static Renderable makeComponentFromJavaJanino(String code) {
    try {
      Object result = new ScriptEvaluator(code, Object.class).evaluate(new Object[0]);
      if (result instanceof Renderable) return (Renderable) result;
      Renderable r = new Renderable();
      r.component = (Component) result;
      return r;
    } catch (CompileException e) {
      throw new RuntimeException(e);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e);
    }
  }

  public static Component handlePlacement(Renderable r) {
    if (r.placement == null) return r.component;
    if (r.placement.equals("center") || r.placement.equals("middle")) return new MiddleComponent(new CenteredLine(r.component));
    if (r.placement.equals("flat")) return new MiddleComponent(r.component);

    return r.component;
  }
}
