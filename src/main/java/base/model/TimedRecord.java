/*
 * A record of a time value with a name, address and code, all set by the constructor and
 * changeable through setters; the name is returned through the a() method of interface a_2.
 */
package base.model;

import d.g.b.a_2;

public class TimedRecord implements a_2 {
    public String address;
    public String code;
    public String name;
    /**
     * A plain long with no unit or range enforced here.
     */
    public long time;

    /**
     * Argument order is time, name, address, code, which differs from the order the fields are
     * declared in.
     */
    public TimedRecord(long time, String name, String address, String code) {
        this.time = time;
        this.name = name;
        this.address = address;
        this.code = code;
    }

    @Override
    public String a() {
        return this.name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return this.time;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return this.address;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
