/*
 * Stand-in for the Kuaishou content SDK's KsScene: the position (and promotion) a page is loaded for.
 */
package com.kwad.sdk.api;

public class KsScene {

    final long posId;
    final String promoteId;
    final String backUrl;

    private KsScene(Builder builder) {
        posId = builder.posId;
        promoteId = builder.promoteId;
        backUrl = builder.backUrl;
    }

    public static class Builder {
        private final long posId;
        private String promoteId;
        private String backUrl;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder promoteId(String promoteId) {
            this.promoteId = promoteId;
            return this;
        }

        public Builder setBackUrl(String backUrl) {
            this.backUrl = backUrl;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
