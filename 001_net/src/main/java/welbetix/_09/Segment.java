package welbetix._09;

/** One piece (e.g. a character) a Segmenter cuts out of an image. */
public class Segment
{
}
