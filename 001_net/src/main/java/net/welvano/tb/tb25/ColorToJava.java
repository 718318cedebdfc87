/*
 * Solves a task whose description is exactly the name of a static Color field by storing Java
 * source that returns an opaque JLabel in that colour. The source is stored as a "DirectJava"
 * entry linked to the task with "for", and the new entry's ID is returned. Any other description
 * gives null.
 */
package net.welvano.tb.tb25;

import java.awt.Color;
import java.lang.reflect.Field;

import net.welvano.tb.tb20.DatabaseClient;

public class ColorToJava implements TextToGUISolver {

    @Override
    public String solve(DatabaseClient db, String idTask) {
        String color = db.getDesc(idTask);
        Field field;
        try {
            // getField matches names exactly and case-sensitively, so "red" and "RED" both match,
            // but "Red" falls through to null.
            field = Color.class.getField(color);
        } catch (NoSuchFieldException e) {
            return null;
        }
        // Only fields that are themselves Colors are accepted, because the name is pasted into
        // Color.<name>.
        if (!field.getType().equals(Color.class))
            return null;
        String java =
                "import javax.swing.*; import java.awt.*;\n\n"

                + "JComponent component = new JLabel();\n"
                + "component.setBackground(Color." + field.getName() + ");\n"
                + "component.setOpaque(true);\n"
                + "return component;";

        return db.add("DirectJava", java, "for", idTask);
    }
}
