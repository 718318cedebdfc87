package net.welvano.tb.tb25;

import net.welvano.tb.tb16.AutoCompleteDB;
import net.welvano.tb.tb20.DatabaseClient;

/**
 * What the Text2GUI window works on: the task database (task descriptions, DirectJava solutions,
 * feedback) and the text field's autocompletion.
 */
public class T2GData {
	DatabaseClient db;
	AutoCompleteDB autoCompleteDB;
}
