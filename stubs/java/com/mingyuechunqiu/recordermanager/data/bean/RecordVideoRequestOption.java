// Stand-in for the video recorder library's request option (not served by the registries); members keep the names the app calls.
package com.mingyuechunqiu.recordermanager.data.bean;

public class RecordVideoRequestOption {

    int value;
    RecordVideoOption option;

    public static class Builder {
        private final RecordVideoRequestOption request = new RecordVideoRequestOption();

        public Builder a(int value) {
            request.value = value;
            return this;
        }

        public Builder a(RecordVideoOption option) {
            request.option = option;
            return this;
        }

        public RecordVideoRequestOption a() {
            return request;
        }
    }
}
