package OooO0OO;

/**
 * A lazy value: the provider runs on the first read and later reads return the stored result.
 */
public interface OooO<T> {
    T getValue();
}
