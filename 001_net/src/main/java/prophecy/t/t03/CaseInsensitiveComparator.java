package prophecy.t.t03;

/**
 * The same comparator under its older package.
 */
public class CaseInsensitiveComparator extends prophecy.common.CaseInsensitiveComparator {
}
