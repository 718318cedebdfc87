/*
 * Runs a script through the interpreter class that its interpretableBy relation names, creating
 * the interpreter by class name. Each step is logged as a Line in an "interpreting" bucket and
 * related to the script or line it covers. The interpreter's callback for that step then runs:
 * scriptBegins, then runLine for each line in order, then scriptEnds.
 */
package ir.ir03;

import cytaren.util.ClassUtil;

import ir.ir01.Objects;

public class DoInterpret {
  
  public LWAccess web;  
  
  public DoInterpret(LWAccess web) { this.web = web.reaccess("DoInterpret"); }

  public void interpret(Script script) {
    // getSingle throws unless the script has exactly one interpretableBy target.
    ClassRef cr = (ClassRef) web.getSingle(script, "interpretableBy");
    Interpreter intp = (Interpreter) ClassUtil.newInstance(cr.getClassName());
    
    Bucket logBucket = web.bucket("interpreting");
    web.relate(logBucket, "interpreter", cr);
    
    Objects objects = new Objects();
    intp.setObjects(objects);
    
    Line logLine = web.line("script begins");
    web.relate(logLine, "script", script);
    web.log(logBucket, logLine);
    web.relate(script, "interpretedHere", logLine);
    
    intp.scriptBegins(script);
    for (Line line: script.lines) {
      logLine = web.line("runLine");
      web.relate(logLine, "line", line);
      web.log(logBucket, logLine);
      web.relate(line, "interpretedHere", logLine);
      
      intp.runLine(line);
    }
    
    logLine = web.line("script ends");
    web.relate(logLine, "script", script);
    web.log(logBucket, logLine);
    
    intp.scriptEnds(script);
  }
  
}
