/*
 * Runs the engine's server requests against a local EngineServerStub. The stub serves the files in
 * a temporary folder and records each request it receives. setUp points the engine at the stub
 * through the "engine.server.url" system property and counts every request the engine's Volley
 * queue finishes. Each test writes the reply it wants, triggers a receiver or CampaignClient, then
 * calls await until a notification appears or the count grows. The notification tests check what
 * the two alarm receivers send and post. The campaign tests encrypt replies the way the engine
 * expects, then check sorting, storage, click handling and the fallbacks from stored copy to
 * bundled file.
 */
package com.melsanor.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.melsanor.statusdownloader.activity.SavedActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.campaign.CampaignClient;
import app.campaign.CampaignConstant;
import app.campaign.CampaignHandler;
import app.campaign.ICampaignLoad;
import app.campaign.response.AdsIcon;
import app.campaign.response.Redirection;
import app.fcm.GCMPreferences;
import app.receiver.FirebaseAlarmReceiver;
import app.receiver.TopicAlarmReceiver;
import app.server.v2.DataHubPreference;
import app.socket.EngineApiController;
import engine.MapperActivity;
import enginestub.EngineServerStub;

/** The engine's server exchanges, against the server stand-in on this machine: notifications and campaigns. */
@RunWith(RobolectricTestRunner.class)
public class EngineServerTest {
    /**
     * Each file here is the stub's reply for the request path of the same name, such as
     * "notification" for POST /notification.
     */
    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    private Application app;
    private EngineServerStub server;
    /**
     * The count rises for every request the queue finishes, success or error, so a test can wait
     * for a reply that posts nothing.
     */
    private final AtomicInteger finished = new AtomicInteger();
    private final RequestQueue.RequestFinishedListener<Object> onFinished = request -> finished.incrementAndGet();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = EngineServerStub.start(served.getRoot());
        System.setProperty("engine.server.url", server.url());
        // The listener is removed in tearDown so it is not left on the queue after the test.
        EngineApiController.queue(app).addRequestFinishedListener(onFinished);
    }

    @After
    public void tearDown() {
        EngineApiController.queue(app).removeRequestFinishedListener(onFinished);
        // The property is cleared so later tests do not send requests to a closed server.
        System.clearProperty("engine.server.url");
        server.close();
    }

    private void serve(String name, String text) throws Exception {
        Files.write(new File(served.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Idles the main looper (where Volley and AsyncTask deliver) until done, waiting at most 10 s for replies. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop makes 1000 rounds of 10 ms, about 10 s in all, and sleeps for real because
        // replies arrive on network threads. Each idle then runs the callbacks those replies
        // queued on the main looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The check is made once more after the loop, so a timeout fails with a message instead of
        // passing silently.
        assertTrue("no reply in time", done.getAsBoolean());
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void alarmAsksTheServerAndPostsItsNotificationWhoseTapOpensTheScreen() throws Exception {
        // The notification's image URL points at this file; the assertion on a width of 8 checks
        // that this picture was fetched and decoded.
        AppHost.writeImage(new File(served.getRoot(), "picture.jpg"));
        // This record has status "0", which is posted; the topic test serves status "1", which is
        // not.
        serve("notification", "{\"status\":\"0\",\"type\":\"deeplink\",\"value\":\"MY_DOWNLOADS\",\"title\":\"New statuses\","
                + "\"message\":\"See what you saved\",\"image\":\"" + server.url() + "/picture.jpg\"}");
        // The stored notification_id becomes the "reqid" in the request body, checked below as
        // "42".
        app.getSharedPreferences("gcm_preferences", Context.MODE_PRIVATE).edit().putString("notification_id", "42").commit();

        app.sendBroadcast(new Intent(app, FirebaseAlarmReceiver.class));
        await(() -> posted().size() == 1);

        // Each recorded request reads as "method path body". split(" ", 3)[2] takes the body, for
        // example {"reqid":"42"} from "POST /notification {...}".
        assertTrue(server.requests().get(0).startsWith("POST /notification "));
        assertEquals("42", new JSONObject(server.requests().get(0).split(" ", 3)[2]).getString("reqid"));
        // The trailing space means the image request had an empty body.
        assertEquals("GET /picture.jpg ", server.requests().get(1));
        Notification notification = posted().get(0);
        assertEquals("New statuses", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("See what you saved", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(8, ((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());

        // getSavedIntent unwraps the PendingIntent, so the tap can be followed without the system.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MapperActivity.class.getName(), tap.getComponent().getClassName());
        // First run is marked done and permissions granted, so following the tap leads through
        // MapperActivity to the MY_DOWNLOADS screen.
        new GCMPreferences(app).setFirstRun(false);
        AppHost host = new AppHost(app);
        host.grantAll();
        assertTrue(host.follow(tap) instanceof SavedActivity);
    }

    @Test
    public void topicAlarmAsksForTheTopicAndDropsARecordNotMarkedZero() throws Exception {
        serve("notification", "{\"status\":\"1\",\"type\":\"url\",\"value\":\"" + server.url() + "/page\",\"title\":\"Old\"}");
        app.getSharedPreferences("gcm_preferences", Context.MODE_PRIVATE).edit().putString("topic_id", "sports").commit();

        app.sendBroadcast(new Intent(app, TopicAlarmReceiver.class));
        // Nothing is expected to post, so the test waits on the finished count instead; it reaches
        // 1 once the request completes.
        await(() -> finished.get() == 1);

        // The topic receiver sends the stored topic_id as reqid in place of a notification id.
        assertEquals("sports", new JSONObject(server.requests().get(0).split(" ", 3)[2]).getString("reqid"));
        assertEquals(0, posted().size());
    }

    // ---- campaigns ----

    /** The engine's campaign encryption (what the server does): AES/CBC, zero-padded, hex. */
    private static String encrypt(String text) throws Exception {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        // NoPadding needs whole 16-byte blocks, so the plaintext is zero-extended to the next
        // multiple of 16; for example 20 bytes gives (20 + 15) / 16 * 16 = 32.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(EngineApiController.secretKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(EngineApiController.secretIv.getBytes(StandardCharsets.UTF_8)));
        StringBuilder hex = new StringBuilder();
        // Each cipher byte becomes two lowercase hex digits, and the hex string is wrapped as
        // {"data": hex}, the shape the engine reads.
        for (byte b : cipher.doFinal(Arrays.copyOf(plain, (plain.length + 15) / 16 * 16))) hex.append(String.format("%02x", b));
        return new JSONObject().put("data", hex.toString()).toString();
    }

    /**
     * Listener calls are recorded in order, so one list shows which lists the handler reported and
     * how each was sorted.
     */
    private final List<String> told = new ArrayList<>();

    /** The handler as a caller sets it up, with a listener noting what it is told. */
    private CampaignHandler handler(Activity activity) {
        // Every field the tests read is set here, with fresh lists and a null notificationTime, so
        // each check sees only what the next load adds.
        CampaignHandler handler = CampaignHandler.getInstance();
        handler.constants = new CampaignConstant(app);
        handler.preference = new DataHubPreference(app);
        handler.mContext = activity;
        handler.primaryRedirections = new ArrayList<>();
        handler.secondaryRedirections = new ArrayList<>();
        handler.icons = new ArrayList<>();
        handler.pageConfigs = new ArrayList<>();
        handler.notificationTime = null;
        handler.loadListener = new ICampaignLoad() {
            @Override public void onPrimaryRedirections(ArrayList<Redirection> list) { told.add("primary " + priorities(list)); }
            @Override public void onSecondaryRedirections(ArrayList<Redirection> list) { told.add("secondary " + priorities(list)); }
            @Override public void onIconsLoaded(ArrayList<AdsIcon> list) {
                List<String> p = new ArrayList<>();
                for (AdsIcon icon : list) p.add(icon.priority);
                told.add("icons " + p);
            }
        };
        return handler;
    }

    private static List<String> priorities(List<Redirection> list) {
        List<String> p = new ArrayList<>();
        for (Redirection r : list) p.add(r.priority);
        return p;
    }

    /** Asks the server through CampaignClient, its callback being the handler's own, and waits for the reply. */
    private void load(CampaignHandler handler) throws InterruptedException {
        CampaignClient client = new CampaignClient();
        // The handler's own CampaignLoadCallback is used, so a reply fills this handler's lists
        // and tells its listener.
        client.callback = handler.new CampaignLoadCallback();
        client.requestId = 7;
        // The count is taken before sending, so the wait ends on this request finishing, whether
        // with a reply or an error.
        int before = finished.get();
        client.sendRequest(app);
        await(() -> finished.get() == before + 1);
    }

    @Test
    public void campaignFromTheServerIsSortedKeptAndOpensItsRedirections() throws Exception {
        // The primary entries have priorities 3 and 1 and the secondary entry 2; the icons come as
        // 2 then 1. The listener is expected to see each list in ascending order.
        String reply = encrypt("{\"message\":\"success\",\"redirections\":["
                + "{\"type\":\"URL\",\"url\":\"" + server.url() + "/offer\",\"is_primary\":true,\"priority\":\"3\"},"
                + "{\"type\":\"DEEPLINK\",\"page_id\":\"MY_DOWNLOADS\",\"is_primary\":true,\"priority\":\"1\"},"
                + "{\"type\":\"URL\",\"url\":\"" + server.url() + "/other\",\"is_primary\":false,\"priority\":\"2\"}],"
                + "\"icons\":[{\"priority\":\"2\"},{\"priority\":\"1\"}],\"page_configs\":[{}],\"features\":{}}");
        serve("campaign", reply);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CampaignHandler handler = handler(activity);

        load(handler);

        assertEquals("GET /campaign ", server.requests().get(0));
        // Primary [1, 3], secondary [2] and icons [1, 2] show each list was sorted by priority
        // before the listener was told.
        assertEquals(Arrays.asList("primary [1, 3]", "secondary [2]", "icons [1, 2]"), told);
        assertEquals(1, handler.pageConfigs.size());
        assertNotNull(handler.notificationTime);
        // Both sides pass through JSONObject, so the check compares content and ignores
        // formatting.
        assertEquals(new JSONObject(reply).toString(), new DataHubPreference(app).getCampaignData());

        CampaignHandler.RedirectionClickListener click = handler.new RedirectionClickListener();
        // After sorting, index 0 is the priority-1 DEEPLINK entry, which opens MapperActivity with
        // click_type "deeplink" and its page id.
        click.redirection = handler.primaryRedirections.get(0);
        click.onClick(null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapperActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("deeplink", page.getStringExtra("click_type"));
        assertEquals("MY_DOWNLOADS", page.getStringExtra("click_value"));
        // Index 1 is the priority-3 URL entry, which opens a VIEW intent for its address.
        click.redirection = handler.primaryRedirections.get(1);
        click.onClick(null);
        Intent url = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals(server.url() + "/offer", url.getDataString());
    }

    @Test
    public void campaignFallsBackToTheStoredCopyThenTheBundledFileAndStops() throws Exception {
        // value.txt is the bundled campaign; it is expected to replace the stored data when
        // neither the reply nor the stored copy decrypts.
        String bundled = new CampaignConstant(app).readFile("value.txt");
        String stored = encrypt("{\"message\":\"success\",\"redirections\":"
                + "[{\"type\":\"URL\",\"url\":\"" + server.url() + "/kept\",\"is_primary\":true,\"priority\":\"5\"}]}");
        DataHubPreference preference = new DataHubPreference(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A reply that does not decrypt: the stored copy is used.
        preference.setCampaignData(stored);
        // "not hex" cannot be decrypted, so the handler uses the stored copy: primary [5], an
        // empty secondary list, and no icons call because the copy has no icons.
        serve("campaign", "{\"data\":\"not hex\"}");
        load(handler(activity));
        assertEquals(Arrays.asList("primary [5]", "secondary []"), told);
        assertEquals(stored, preference.getCampaignData());

        // A reply that is not a success, and a stored copy that does not decrypt: the bundled file, once.
        told.clear();
        // "00" decrypts to nothing usable and the reply says failure, so the bundled file is
        // stored and the listener is never told.
        preference.setCampaignData("{\"data\":\"00\"}");
        serve("campaign", encrypt("{\"message\":\"failure\"}"));
        load(handler(activity));
        assertEquals(bundled, preference.getCampaignData());
        assertTrue(told.isEmpty());

        // No reply at all (the server has no campaign): the bundled file.
        preference.setCampaignData("NA");
        // With the file deleted the stub has no reply to give, yet load still waits for the
        // request to finish as an error.
        assertTrue(new File(served.getRoot(), "campaign").delete());
        load(handler(activity));
        assertEquals(bundled, preference.getCampaignData());
    }
}
