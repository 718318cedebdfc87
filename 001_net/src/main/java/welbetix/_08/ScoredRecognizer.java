package welbetix._08;

/** A recognizer (by name) with the score it reached. */
public class ScoredRecognizer
{
    public String recognizer;
    public float score;

    public ScoredRecognizer(String recognizer, float score)
    {
        this.recognizer = recognizer;
        this.score = score;
    }
}
