/*
 * Keeps only the best item: the first add stores it, and later adds replace it only on a strictly
 * higher score.
 */
package welbetix._08;

public class TLBestScore extends TopList
{
    public void add(String item, float score)
    {
        if (list.size() == 0)
            super.add(item, score);
        else
        {
            if (score > getScore(0))
                list.set(0, new ScoredRecognizer(item, score));
        }
    }
}
