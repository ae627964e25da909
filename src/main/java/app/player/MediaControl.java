/*
 * An empty marker interface: implementers take on no methods.
 */
package app.player;

public interface MediaControl {
}
