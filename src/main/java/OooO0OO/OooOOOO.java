package OooO0OO;

/**
 * How a lazy value guards its computation; OooOO0 maps each constant to its switch case.
 */
public enum OooOOOO {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
