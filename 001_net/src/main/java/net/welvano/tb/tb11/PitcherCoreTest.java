/*
 * Checks PitcherCore, with a null ServerConnection, on two shapes of solution: a snippet that
 * reads the global input and returns a value, and a snippet that defines solution as a function.
 * In both tests the text "bla" must not verify.
 */
package net.welvano.tb.tb11;

import junit.framework.TestCase;

public class PitcherCoreTest extends TestCase {

  public void testPitcher() {
    // Evaluates prefix notation by scanning tokens from right to left: numbers are pushed on a
    // stack, and an operator pops two values and pushes the result. For example, "+ 1 2" pushes 2,
    // then 1, then 1+2 = 3.
    String solution = "-- simple PN math evaluator\n" +
        "-- expects input in \"input\"\n" +
        "\n" +
        "tokens = {}\n" +
        "for token in string.gmatch(input, \"[^%s]+\") do\n" +
        "  table.insert(tokens, token)\n" +
        "end\n" +
        "\n" +
        "stack = {}\n" +
        "\n" +
        "function push(x) table.insert(stack, x) end\n" +
        "function pop() local x = stack[#stack]; stack[#stack] = nil; return x end\n" +
        "\n" +
        "for i = #tokens, 1, -1 do\n" +
        "  token = tokens[i]\n" +
        "  if token:match('^[0-9]+$') then\n" +
        "    push(tonumber(token))\n" +
        "  else\n" +
        "    arg1 = pop()\n" +
        "    arg2 = pop()\n" +
        "    if token == '+' then\n" +
        "      push(arg1+arg2)\n" +
        "    elseif token == '*' then\n" +
        "      push(arg1*arg2)\n" +
        "    else\n" +
        "      error(\"Unknown operation: \"..token)\n" +
        "    end\n" +
        "  end\n" +
        "end\n" +
        "\n" +
        "return pop()\n";
    // Each call passes solution's result back in as input, so the driver's wrapper runs again. For
    // example, solution("+ 1 2") gives 3, then solution(3) returns 3 again, and tostring gives "3"
    // as expected.
    String verifier = "-- verifies an evaluator of expressions in PN (polish/prefix notation)\n" +
        "-- expects evaluator as function \"solution\"\n" +
        "-- returns true upon correct verification\n" +
        "\n" +
        "function check(output, input)\n" +
        "  local s = tostring(solution(input))\n" +
        "  if s == output then\n" +
        "    log(\"OK: \"..input..\" => \"..output)\n" +
        "  else\n" +
        "    log(\"Oops: \"..input..\" => \"..s..\" (expected: \"..output..\")\")\n" +
        "    error(\"verification failed\")\n" +
        "  end\n" +
        "end\n" +
        "\n" +
        "check(\"3\", solution(\"+ 1 2\"))\n" +
        "check(\"6\", solution(\"* 2 3\"))\n" +
        "\n" +
        "return true\n";
    assertTrue(new PitcherCore(null).verify(solution, verifier).verified);
    // "bla" does not parse, so the driver's assert raises and verify reports false.
    assertFalse(new PitcherCore(null).verify("bla", verifier).verified);
  }

  public void testMultiArg() {
    // Defines solution itself, so the driver keeps it and the test case calls it with two
    // arguments.
    String solution = "function solution(a, b) return a+b end";
    String verifier = "return solution(3, 5) == 8";
    assertTrue(new PitcherCore(null).verify(solution, verifier).verified);
    assertFalse(new PitcherCore(null).verify("bla", verifier).verified);
  }
}
