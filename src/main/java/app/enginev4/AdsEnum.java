package app.enginev4;

/**
 * Ad providers and formats, as reported with a failure.
 */
public enum AdsEnum {
    ADS_FACEBOOK,
    ADS_UNITY,
    FULL_ADS_UNITY
}
