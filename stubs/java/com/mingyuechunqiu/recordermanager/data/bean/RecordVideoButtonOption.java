// Stand-in for the video recorder library's record-button option (not served by the registries); members keep the names the app calls.
package com.mingyuechunqiu.recordermanager.data.bean;

public class RecordVideoButtonOption {

    final int[] colors = new int[2];

    /** Builds the option from the two colours the app sets. */
    public static class Builder {
        private final RecordVideoButtonOption option = new RecordVideoButtonOption();

        public Builder a(int color) {
            option.colors[0] = color;
            return this;
        }

        public Builder g(int color) {
            option.colors[1] = color;
            return this;
        }

        public RecordVideoButtonOption a() {
            return option;
        }
    }
}
