/*
 * A public class declaring no fields or methods; instances hold nothing.
 */
package d.l.b;

public class FacePicData {
}
