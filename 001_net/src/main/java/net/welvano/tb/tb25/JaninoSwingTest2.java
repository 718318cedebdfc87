/*
 * Same table script as JaninoSwingTest, but it uses prophecy.common.gui.StringColumn instead of
 * declaring a local class. The evaluator is also set up step by step rather than through the
 * source constructor. The result is printed, not displayed.
 */
package net.welvano.tb.tb25;

import java.lang.reflect.InvocationTargetException;

import org.codehaus.commons.compiler.CompileException;
import org.codehaus.janino.ScriptEvaluator;

public class JaninoSwingTest2 {

    public static void main(String[] args) throws CompileException, InvocationTargetException {
        String src =
                "import cytaren.util.Lizt;\n"
                        + "import prophecy.common.SurfaceUtil;\n"
                        + "import prophecy.common.gui.SexyColumn;\n"
                        + "import prophecy.common.gui.SexyTable;\n"
                        + "import prophecy.common.gui.StringColumn;\n"
                        + "\n"
                        + "import javax.swing.*;\n"
                        + "\n"
                        + "    return new JScrollPane(new SexyTable<String>(\"a table\",\n"
                        + "      Lizt.of(\"text2gui\", \"is really nice\"),\n"
                        + "      new StringColumn(\"Column 1\"), new StringColumn(\"Column 2\")));\n";
        ScriptEvaluator se = new ScriptEvaluator();
        se.setTargetVersion(8); // Janino 3 takes Lizt.of for List.of, a static interface method
        // With Object as the return type, the script may return any reference, here the scroll
        // pane.
        se.setReturnType(Object.class /* returnType */);
        // Compilation happens here, so the target version and return type must be set before this
        // call.
        se.cook(src);
        Object result = se.evaluate(new Object[] {});
        System.out.println("Result: " + result);
    }

}
