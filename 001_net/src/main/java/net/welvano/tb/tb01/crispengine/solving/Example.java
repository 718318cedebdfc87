package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.ToTree;
import cytaren.util.Tree;

import java.util.HashMap;
import java.util.Map;

import net.welvano.tb.tb01.crispengine.TBUtils;

/**
 * One input with its expected output. additionalInfo holds extra facts about the input (e.g. the
 * OS a scan came from) and, under "__type", the example type; extraInputs are further input
 * fields of a grid row.
 */
public class Example implements ToTree {
  public String input;
  public String[] extraInputs;
  public Map<String, String> additionalInfo = new HashMap<String, String>();
  public String output;

  public Example(String input, String output) {
    this.input = input;
    this.output = output;
  }

  public Example(String input, String[] extraInputs, String output) {
    this(input, output);
    this.extraInputs = extraInputs;
  }

  public Example(String input, Map<String, String> additionalInfo, String output) {
    this(input, output);
    this.additionalInfo = additionalInfo;
  }

  /** "standard" unless additionalInfo says otherwise (e.g. "lexing"). */
  public String getType() {
    String type = additionalInfo.get("__type");
    return type != null ? type : "standard";
  }

  /** The form a brain stores examples in: input, additionalInfo and output as named entries. */
  public Tree toTree() {
    return new Tree()
      .setUnquotedString("input", input)
      .add("additionalInfo", TBUtils.mapToTree(additionalInfo))
      .setUnquotedString("output", output);
  }
}
