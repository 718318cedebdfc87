package welbetix._08;

import java.util.ArrayList;
import java.util.List;

/** Scored recognizers, best score first. */
public class TopList
{
    protected List<ScoredRecognizer> list = new ArrayList<ScoredRecognizer>();

    /** Goes behind every entry with the same or a higher score. */
    public void add(String item, float score)
    {
        int i = 0;
        while (i < list.size() && getScore(i) >= score)
            i++;
        list.add(i, new ScoredRecognizer(item, score));
    }

    public float getScore(int i)
    {
        return list.get(i).score;
    }
}
