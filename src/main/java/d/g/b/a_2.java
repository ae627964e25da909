/*
 * An interface whose only method, a(), returns a String.
 */
package d.g.b;

public interface a_2 {
    String a();
}
