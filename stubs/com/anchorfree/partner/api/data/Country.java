package com.anchorfree.partner.api.data;

/**
 * Stand-in for the VPN SDK's country of the backend: its two-letter code.
 */
public class Country {
    private final String country;

    public Country(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
