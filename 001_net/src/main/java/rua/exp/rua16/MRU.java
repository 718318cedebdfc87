package rua.exp.rua16;

import java.io.File;
import java.util.ArrayList;

/**
 * Most recently used directories (targets of moves or copies), newest first.
 */
public class MRU extends ArrayList<File> {
}
