package net.welvano.tb.tb25;

import net.welvano.tb.tb16.AutoCompleteDB;

/**
 * What Text2GUI2 works on: the connection to the Text2GUI brain (search, submit code and
 * feedback) and the autocompletion.
 */
public class T2GData2 {
    T2GClient client;
    AutoCompleteDB autoCompleteDB;
}
