// Stand-in for the maps API's language codes: ISO 639 codes to MARC codes, for a few languages.
package com.nokia.maps.core;

public class LanguageCode {

    private static final String[][] TABLE = {
        // ISO 639-1, ISO 639-2, MARC
        {"en", "eng", "eng"},
        {"de", "deu", "ger"},
        {"fr", "fra", "fre"},
        {"es", "spa", "spa"},
        {"it", "ita", "ita"},
        {"nl", "nld", "dut"},
        {"fi", "fin", "fin"},
        {"sv", "swe", "swe"},
        {"pt", "por", "por"},
        {"zh", "zho", "chi"},
    };

    /**
     * The MARC code for a two- or three-letter ISO code, or null when the code is not in the table.
     */
    public static String isoToMARC(String iso) {
        if (iso == null) {
            return null;
        }
        String code = iso.toLowerCase();
        for (int i = 0; i < TABLE.length; i++) {
            if (TABLE[i][0].equals(code) || TABLE[i][1].equals(code)) {
                return TABLE[i][2];
            }
        }
        return null;
    }
}
