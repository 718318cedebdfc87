package net.welvano.tb.tb25;

import java.lang.reflect.InvocationTargetException;

import org.codehaus.commons.compiler.CompileException;
import org.codehaus.janino.ScriptEvaluator;

public class JaninoSwingTest {


  public static void main(String[] args) throws CompileException, InvocationTargetException {

    ScriptEvaluator se = new ScriptEvaluator(""
        +"import cytaren.util.Lizt;\n"
        +"import prophecy.common.SurfaceUtil;\n"
        +"import prophecy.common.gui.SexyColumn;\n"
        +"import prophecy.common.gui.SexyTable;\n"
        +"\n"
        +"import javax.swing.*;\n"
        +"\n"
        +"    class StringColumn extends SexyColumn<String> {\n"
        +"      StringColumn(String name) {\n"
        +"        super(name);\n"
        +"      }\n"
        +"\n"
        +"      public Object getCell(int row, String entry) {\n"
        +"        return entry;\n"
        +"      }\n"
        +"    }\n"
        +"    return new JScrollPane(new SexyTable<String>(\"a table\",\n"
        +"      Lizt.of(\"text2gui\", \"is really nice\"),\n"
        +"      new StringColumn(\"Column 1\"), new StringColumn(\"Column 2\")));\n"
        +"");

    Object result = se.evaluate(new Object[0]);

    System.out.println("Result: " + result);


  }


}
