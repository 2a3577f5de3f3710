package app.campaign.response;

/**
 * A campaign page configuration (kept as received; no field is read).
 */
public class PageConfig {
}
