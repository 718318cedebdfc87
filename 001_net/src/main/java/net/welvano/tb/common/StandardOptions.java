package net.welvano.tb.common;

import net.welvano.tb.tb12.Sandbox;

/** Standard options for TB apps. */
public class StandardOptions {
    public boolean debug;
    public boolean offline;
    public boolean power; // allow direct java access from lua

    /** Returns true if the argument was a recognized option. */
    public boolean parseArg(String arg) {
        if (arg.equals("-debug")) debug = true;
        else if (arg.equals("-b")) Sandbox.compileToJava = true;
        else if (arg.equals("-offline")) offline = true;
        else if (arg.equals("-power")) power = true;
        else return false;
        return true;
    }
}
