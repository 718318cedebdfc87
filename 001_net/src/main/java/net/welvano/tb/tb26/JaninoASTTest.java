/*
 * Parses src/trayicon.java, resolved against the working directory, into a Janino syntax tree,
 * prints its import declarations, then writes the whole tree back out as source. The reader is
 * closed once parsing is complete, because the listing and unparsing work only on the in-memory
 * tree.
 */
package net.welvano.tb.tb26;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.codehaus.commons.compiler.CompileException;
import org.codehaus.janino.Java;
import org.codehaus.janino.Parser;
import org.codehaus.janino.Scanner;
import org.codehaus.janino.Unparser;

public class JaninoASTTest {
    public static void main(String[] args) throws IOException, CompileException {
        String fileName = "src/trayicon.java";
        FileReader reader = new FileReader(fileName);

        Parser p = new Parser(new Scanner(fileName, reader));
        Java.AbstractCompilationUnit cu = p.parseAbstractCompilationUnit();

        reader.close();

        System.out.println("Import declarations:");
        for (Java.CompilationUnit.ImportDeclaration declaration : cu.importDeclarations)
            System.out.println("  " + declaration);

        Unparser.unparse(cu, new OutputStreamWriter(System.out));
    }
}
