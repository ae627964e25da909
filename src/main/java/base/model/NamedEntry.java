/*
 * A mutable id and name pair whose name is also returned through the a() method of interface a_2.
 */
package base.model;

import d.g.b.a_2;

public class NamedEntry implements a_2 {
    public int id;
    public String name;

    public NamedEntry(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns the same value as getName.
     */
    @Override
    public String a() {
        return this.name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public int getId() {
        return this.id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
