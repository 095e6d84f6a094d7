package com.jaltavo.configuration;

import android.content.Context;

import com.jaltavo.tables.ParamsTable;

/**
 * Holds the loaded PARAMS row, whose server, port, engine and query parameter make the address
 * that DBManager queries, and the registration service's query URL.
 */
public class Parameters {

    private static final String REGISTRATION_PROPERTY = "jaltavo.registration";
    // A reserved name: no real registration server stands behind it.
    private static final String REGISTRATION_PLACEHOLDER = "http://registration.invalid/query.php?query=";

    private static ParamsTable config;

    /**
     * Reads the PARAMS row, inserting the defaults on a fresh install. False when there is none.
     */
    public static Boolean loadConfig(Context context) {
        config = new ConfigDBHandler(context).getConfig();
        return config != null;
    }

    public static void saveConfig(Context context, ParamsTable param) {
        new ConfigDBHandler(context).updateConfig(param);
    }

    public static ParamsTable getConfig() {
        return config;
    }

    public static String getJaltavoRegistration() {
        return System.getProperty(REGISTRATION_PROPERTY, REGISTRATION_PLACEHOLDER);
    }
}
