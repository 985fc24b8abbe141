/*
 * Holds a value of any type together with an int count. Both fields are public and mutable, and
 * the getters only read them.
 */
package app.util.value;

public class TypedValue<T> {
    public T value;
    public int count;

    public TypedValue(T value, int count) {
        this.value = value;
        this.count = count;
    }

    public T getValue() {
        return this.value;
    }

    public int getCount() {
        return this.count;
    }
}
