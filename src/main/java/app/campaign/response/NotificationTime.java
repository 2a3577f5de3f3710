package app.campaign.response;

/**
 * The campaign's notification-time features (kept as received; no field is read).
 */
public class NotificationTime {
}
