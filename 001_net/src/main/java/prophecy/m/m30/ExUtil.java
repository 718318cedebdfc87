package prophecy.m.m30;

/**
 * Base of the expansion helpers; prophecy.t.t04.ExUtil2 holds them.
 */
public class ExUtil {
}
