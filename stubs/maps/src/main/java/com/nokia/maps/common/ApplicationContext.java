// Stand-in for the maps API's application context: only the default language that RouteUrl sends.
package com.nokia.maps.common;

public class ApplicationContext {

    private static final ApplicationContext INSTANCE = new ApplicationContext();

    public static ApplicationContext getInstance() {
        return INSTANCE;
    }

    /**
     * The language set by the "maps.language" system property (e.g. "en"); none by default.
     */
    public String getDefaultLanguage() {
        return System.getProperty("maps.language");
    }
}
