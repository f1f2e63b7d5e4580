package OooO0OO;

/**
 * Base of the lazy-value entry points; it adds no members.
 */
public class OooOOO {
}
