/*
 * Parses a JSON object from stubs/sample-server.json with Gson. It spreads the top-level sections
 * over the app's backends: each firestore entry becomes one document, database replaces the
 * realtime tree's root, remote_config becomes the config defaults and vpn_countries becomes the
 * SDK country list.
 */
package com.eltaria.vpn.callvpn.callingvpn;

import com.anchorfree.sdk.UnifiedSDK;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Map;

/**
 * Gives server content, in the form of stubs/sample-server.json, to the Firebase and VPN stand-ins.
 */
@SuppressWarnings("unchecked")
public class ServerContent {
    public static Map<String, Object> sample() throws IOException {
        try (Reader reader = new FileReader("stubs/sample-server.json")) {
            // Parsing into a raw Map gives nested objects as maps, arrays as lists and every JSON
            // number as a Double.
            return new Gson().fromJson(reader, Map.class);
        }
    }

    public static void give(Map<String, Object> content) {
        // The content must hold a firestore map; without one the loop throws NullPointerException.
        Map<String, Map<String, Object>> documents = (Map<String, Map<String, Object>>) content.get("firestore");
        for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
            // Keys must read collection/document: a key with no slash throws
            // ArrayIndexOutOfBoundsException, and segments past the second are dropped.
            String[] path = document.getKey().split("/");
            FirebaseFirestore.getInstance().collection(path[0]).document(path[1]).set(document.getValue());
        }
        FirebaseDatabase.getInstance().getReference().setValue(content.get("database"));
        FirebaseRemoteConfig.getInstance().setDefaultsAsync((Map<String, Object>) content.get("remote_config"));
        UnifiedSDK.setCountries((List<String>) content.get("vpn_countries"));
    }
}
