/*
 * Adds four scored items to a TopList and a TLBestScore. The TopList keeps all of them best first,
 * with tied scores in insertion order (b before c). TLBestScore keeps only b, the first of the two
 * 0.9 scores.
 */
package welbetix._08;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TopListTest {
  @Test
  public void topListSortsBestFirstAndBestScoreKeepsTheFirstOfTheBest() {
    TopList top = new TopList();
    TLBestScore best = new TLBestScore();
    String[] items = {"a", "b", "c", "d"};
    float[] scores = {0.5f, 0.9f, 0.9f, 0.7f};
    for (int i = 0; i < 4; i++) { top.add(items[i], scores[i]); best.add(items[i], scores[i]); }
    String order = "";
    for (ScoredRecognizer r : top.list) order += r.recognizer;
    assertEquals("bcda", order);
    // Index 3 is the lowest entry, a at 0.5; delta 0 demands the exact value.
    assertEquals(0.5f, top.getScore(3), 0);
    assertEquals(1, best.list.size());
    assertEquals("b", best.list.get(0).recognizer);
  }
}
