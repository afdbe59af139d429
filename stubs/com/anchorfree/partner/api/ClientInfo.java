/*
 * A builder gathers urls and a carrier id; the built object only stores them.
 */
package com.anchorfree.partner.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the VPN SDK's client settings: the backend's urls and the carrier id.
 */
public class ClientInfo {
    private final List<String> urls;
    private final String carrierId;

    private ClientInfo(List<String> urls, String carrierId) {
        this.urls = urls;
        this.carrierId = carrierId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final List<String> urls = new ArrayList<>();
        private String carrierId;

        public Builder addUrls(List<String> urls) {
            this.urls.addAll(urls);
            return this;
        }

        public Builder carrierId(String carrierId) {
            this.carrierId = carrierId;
            return this;
        }

        public ClientInfo build() {
            return new ClientInfo(urls, carrierId);
        }
    }
}
