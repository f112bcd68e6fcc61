/*
 * Lists the destinations Platform.goToAppPage can open, including website and privacy policy.
 */
package tk.teldenia.squatris;

public enum AppPage {
    HEXAMANIA,
    FOUR_SIDES,
    INBLOCK,
    HEXCHAINS,
    TRITBITS,
    TEN_TWELVE,
    G2048,

    WEBSITE,
    PRIVACY_POLICY
}
