// Stand-in for the video recorder library's recording option (not served by the registries); members keep the names the app calls.
package com.mingyuechunqiu.recordermanager.data.bean;

public class RecordVideoOption {

    int mode;
    int maxSeconds;
    RecordVideoButtonOption buttonOption;
    String hint;
    String errorHint;

    public static class Builder {
        private final RecordVideoOption option = new RecordVideoOption();

        public Builder b(int mode) {
            option.mode = mode;
            return this;
        }

        public Builder a(int maxSeconds) {
            option.maxSeconds = maxSeconds;
            return this;
        }

        public Builder a(RecordVideoButtonOption buttonOption) {
            option.buttonOption = buttonOption;
            return this;
        }

        public Builder b(String hint) {
            option.hint = hint;
            return this;
        }

        public Builder a(String errorHint) {
            option.errorHint = errorHint;
            return this;
        }

        public RecordVideoOption a() {
            return option;
        }
    }
}
