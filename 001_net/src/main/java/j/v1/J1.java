package j.v1;

import net.welvano.tb.tb26.DynamicJava;

import org.freshvanilla.compile.CachedCompiler;

public class J1 implements JInterface {

    public static void main(String[] args) {
        //noinspection ResultOfObjectAllocationIgnored
        new J1(args);
    }

    J1(String ... args) {
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals("run")) {
                run(args[++i]);
            } else if (arg.equals("load")) {
                load(args[++i]);
            }
        }
    }

    @Override
    public void load(String arg) {
        new CachedCompiler(
            DynamicJava.getSourceDir(),
            DynamicJava.getClassesDir()
        );
    }

    @Override
    public Object run(String arg) {
        return JRunner.run(arg);
    }
}
