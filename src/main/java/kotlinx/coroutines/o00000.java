/*
 * Declares an empty public class in the coroutines package, with no members.
 */
package kotlinx.coroutines;

public class o00000 {}
