/*
 * A titled group of channels, each channel holding a name and a list of codes; the group's title
 * is returned through the a() method of interface a_2.
 */
package base.model;

import d.g.b.a_2;

import java.util.List;

public class ParkGroup implements a_2 {
    /**
     * No constructor sets this, so it stays null until setChannels is called.
     */
    public List<Channel> channels;
    public String title;

    @Override
    public String a() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Channel> getChannels() {
        return this.channels;
    }

    public String getTitle() {
        return this.title;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    /**
     * Static nested class, so a Channel can be created and filled without any ParkGroup instance.
     */
    public static class Channel {
        public List<String> codes;
        public String name;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public List<String> getCodes() {
            return this.codes;
        }

        public void setCodes(List<String> codes) {
            this.codes = codes;
        }
    }
}
