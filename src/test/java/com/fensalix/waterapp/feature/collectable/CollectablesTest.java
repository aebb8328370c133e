/*
 * Robolectric tests of the chest, the collection list and the location screens, each run on a
 * newly created database file with a coin balance of zero, as set up by freshDatabase. Local cases
 * call CollectableManager or drive the screens directly. Signed-in cases start a BackendServer,
 * sign a user up through signUp, and finish the server round trip by handing the started full-sync
 * intent to runSync. Screen cases call openLocation, openItem and confirm in that order: the grids
 * must be filled before an item is tapped, and the confirm dialog exists only after the purchase
 * button is clicked.
 */
package com.fensalix.waterapp.feature.collectable;

import static com.fensalix.waterapp.AppScreens.idleUntil;
import static com.fensalix.waterapp.AppScreens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalix.waterapp.AppScreens;
import com.fensalix.waterapp.backend.BackendServer;
import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.ThemeEntity;
import com.fensalix.waterapp.feature.game.GamePropertyManager;
import com.fensalix.waterapp.feature.payment.PaymentManager;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.RetrofitClient;
import com.fensalix.waterapp.feature.payment.UserSessionManager;
import com.fensalix.waterapp.feature.payment.ShopItem;
import com.fensalix.waterapp.feature.payment.StartupTasks;
import com.fensalix.waterapp.feature.payment.ViewIds;

import java.util.List;

import io.reactivex.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chest, the collection and a location's items, on a fresh database of a returning user. */
@RunWith(RobolectricTestRunner.class)
public class CollectablesTest {
    /**
     * The Robolectric application of this test; every helper reads resources, files and shadows
     * through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by freshDatabase to the instance opened on the new file; every DAO call in the tests
     * goes through it.
     */
    private WaterDoDatabase db;

    /**
     * The app's start has opened and seeded the database; once that is done the test starts over
     * from a new file, since the singleton outlives the Application of an earlier test.
     */
    @Before
    public void freshDatabase() throws Exception {
        // The first wait lets the set-up started by the app's start finish before the file is
        // closed and deleted.
        com.fensalix.waterapp.AppScreens.started(app);
        awaitSetUp();
        // Clearing the singleton means the getOrCreate call in the second awaitSetUp builds a new
        // instance on the new file.
        closeDatabase();
        app.deleteDatabase("WaterDo.db");
        // The start is run again as a returning user, and the second awaitSetUp waits for its seed
        // on the empty file.
        com.fensalix.waterapp.AppScreens.returningUser(app);
        StartupTasks.run(app);
        db = awaitSetUp();
        // With zero coins, each purchase test sets the balance it needs.
        GamePropertyManager.INSTANCE.saveCoinAmount(app, 0, 0);
        // The app's process starts with no theme waiting to be announced and no screen listening
        // for one; an earlier test's may wait, and its screens, never closed, would take it.
        GamePropertyManager.gidList.clear();
        ((java.util.concurrent.atomic.AtomicReference<Object>) org.robolectric.util.ReflectionHelpers.getField(GamePropertyManager.gidListSubject, "subscribers"))
                .set(org.robolectric.util.ReflectionHelpers.getStaticField(io.reactivex.subjects.PublishSubject.class, "EMPTY"));
    }

    /** Waits for the database's set-up (seed, then sync triggers) to end. */
    private WaterDoDatabase awaitSetUp() {
        // Returns the shared instance, created again if closeDatabase cleared it.
        WaterDoDatabase database = WaterDoDatabase.factory.getOrCreate(app);
        // The set-up is taken as done once sqlite_master lists six triggers, which come after the
        // seed.
        idleUntil(() -> {
            try (android.database.Cursor cursor = database.getOpenHelper().getWritableDatabase()
                    .query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'trigger'")) {
                // On an empty cursor moveToFirst is false, so the check fails instead of reading a
                // missing row.
                return cursor.moveToFirst() && cursor.getInt(0) == 6;
            }
        });
        return database;
    }

    /**
     * freshDatabase also calls this. Setting instance to null after closing leaves no reference to
     * the closed database.
     */
    @After
    public void closeDatabase() {
        if (WaterDoDatabase.instance != null) {
            WaterDoDatabase.instance.close();
            WaterDoDatabase.instance = null;
        }
    }

    /**
     * Exactly 15 water, the threshold that the next test's message shows, is enough for one draw.
     */
    @Test
    public void fifteenWaterOpenAChestWhoseCardTheChestScreenShows() {
        GamePropertyManager.INSTANCE.saveWaterAmount(app, 15);
        // Subscribed on the io scheduler and blocked on, so the DAO work of the draw runs off the
        // main thread.
        List<ShopItem> drawn = CollectableManager.INSTANCE.openChest(app, db).subscribeOn(Schedulers.io()).blockingGet();

        assertEquals(1, drawn.size());
        ShopItem item = drawn.get(0);
        // A draw is either a character skin or a collectable, and each kind is looked up in its
        // own DAO to check that it was unlocked.
        assertTrue(item instanceof ShopItem.CharacterSkinItem
                ? db.getCharacterSkinDao().get(item.getGid()).subscribeOn(Schedulers.io()).blockingGet().isUnlocked()
                : db.getCollectableDao().get(item.getGid()).subscribeOn(Schedulers.io()).blockingGet().isUnlocked());
        // The test waits for the water subject to reach 0 before it reads the stored value. All 15
        // water is spent.
        idleUntil(() -> GamePropertyManager.INSTANCE.getWaterSubject().getValue() == 0);
        // With -1 as the default, a missing key fails the check instead of reading as 0.
        assertEquals(0, new PreferenceManager(app).getInt("water_amount", -1));
        // The drawn items reach the chest screen only through its intent.
        ChestActivity chest = Robolectric.buildActivity(ChestActivity.class,
                ChestActivity.Companion.createIntent(app, drawn.toArray(new ShopItem[0]))).setup().get();
        RecyclerView cards = chest.findViewById(ViewIds.cardItemRv);
        assertEquals(1, cards.getAdapter().getItemCount());
        String title = ((TextView) chest.findViewById(ViewIds.titleTxt)).getText().toString();
        // Either title is accepted, because the draw may be a skin or an item.
        assertTrue(title, title.equals("A new friend!") || title.equals("A new item!"));
        // nameOf resolves the item's name through its string key, so the test checks the displayed
        // text, not the key.
        assertTrue(visibleTexts(chest.getWindow().getDecorView()).contains(nameOf(drawn.get(0))));
    }

    @Test
    public void aSignedInUsersChestIsDrawnOnTheServer() throws Exception {
        BackendServer server = AppScreens.startBackend();
        try {
            signUp(server, 15, 0);
            // test() subscribes without blocking, because a value can arrive only after runSync
            // has run the sync that the opening starts.
            io.reactivex.observers.TestObserver<List<ShopItem>> opening = CollectableManager.INSTANCE
                    .openChest(app, RetrofitClient.Companion.getInstance(app).getApiService(), db).subscribeOn(Schedulers.io()).test();
            runSync();
            // awaitCount(1) waits for the single emission of the Single.
            List<ShopItem> drawn = opening.awaitCount(1).values().get(0);

            assertEquals(1, drawn.size());
            // The server spent all 15 water: 15 - 15 = 0.
            assertEquals(0, server.user("ann@example.com").get("water_amount").getAsInt());
            // equals avoids unboxing, so a subject with no value yet reads as not done instead of
            // throwing.
            idleUntil(() -> Integer.valueOf(0).equals(GamePropertyManager.INSTANCE.getWaterSubject().getValue()));
            ShopItem item = drawn.get(0);
            assertTrue(item instanceof ShopItem.CharacterSkinItem
                    ? db.getCharacterSkinDao().get(item.getGid()).subscribeOn(Schedulers.io()).blockingGet().isUnlocked()
                    : db.getCollectableDao().get(item.getGid()).subscribeOn(Schedulers.io()).blockingGet().isUnlocked());
        } finally {
            // Stopped in finally so a failed assertion doesn't leave the server running into the
            // next test.
            server.stop();
        }
    }

    /** Signs a new user up on the server, with the given balances there. */
    private void signUp(BackendServer server, int water, int coins) {
        // Signs up through the app's own API service and preferences, as the account screen would.
        UserSessionManager.instance.signUp(RetrofitClient.Companion.getInstance(app).getApiService(), new PreferenceManager(app),
                new UserSessionManager.SignUpData("Ann", "ann@example.com", "password1", null, java.util.Locale.US)).subscribeOn(Schedulers.io()).blockingGet();
        // The database set-up is awaited again before the test goes on to use db.
        awaitSetUp();
        // The balances are set after sign-up, once the user exists on the server.
        server.setBalance("ann@example.com", water, coins);
    }

    @Test
    public void lessThanFifteenWaterOpensNoChest() {
        // 14 is one below the 15 the message names.
        GamePropertyManager.INSTANCE.saveWaterAmount(app, 14);
        try {
            // The call itself throws before any Single is returned, so nothing needs to be
            // subscribed.
            CollectableManager.INSTANCE.openChest(app, db);
            fail("opened a chest with 14 water");
        } catch (Exception expected) {
            assertTrue(expected instanceof CollectableManager.NotEnoughWaterException);
            assertEquals("Not enough water (14/15)", expected.getMessage());
        }
        // A refused chest leaves the balance at 14.
        assertEquals(14, (int) GamePropertyManager.INSTANCE.getWaterSubject().getValue());
    }

    @Test
    public void theCollectionShowsEachLocationsProgress() {
        // Collectable 3 is unlocked before the list opens, so the list reads it on its first load.
        io.reactivex.Completable.fromAction(() -> db.getCollectableDao().update(unlockedCollectable(3))).subscribeOn(Schedulers.io()).blockingAwait();
        LocationListActivity list = Robolectric.buildActivity(LocationListActivity.class, LocationListActivity.Companion.createIntent(app)).setup().get();
        RecyclerView rows = list.findViewById(ViewIds.locationRv);
        // The rows are filled after setup, so the test waits for both before it reads them.
        idleUntil(() -> rows.getChildCount() >= 2);

        // Each row shows the place's name, the found count and the total. texts drops the "new"
        // label, so only these three remain.
        assertEquals(List.of("Water Town", "2", " / 2"), texts(rows.getChildAt(0)));
        // Sun Town: its 7 characters and 6 items, one of them found, and the place itself.
        assertEquals(List.of("Sun Town", "2", " / 14"), texts(rows.getChildAt(1)));
        // Not paid: the premium row stays.
        assertEquals(View.VISIBLE, list.findViewById(ViewIds.ctaLo).getVisibility());
    }

    @Test
    public void buyingAnItemWithTooFewCoinsIsRefused() {
        // 299 is one coin short of the 300 that the signed-in purchase spends down to zero.
        GamePropertyManager.INSTANCE.saveCoinAmount(app, 299, 0);
        LocationActivity location = openLocation(2L);
        View purchase = openItem(location, 1);

        // The click opens a confirm dialog, and confirm presses its positive button.
        purchase.performClick();
        confirm();

        // The refusal comes as a toast with its own view; its text is read from messageTiv.
        idleUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        TextView refusal = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(ViewIds.messageTiv);
        assertEquals(app.getString(com.fensalix.waterapp.china.R.string.error_402_no_enough_money), refusal.getText().toString());
        // A refused purchase changes nothing: the item stays locked, its button stays visible, and
        // all 299 coins remain.
        assertFalse(db.getCollectableDao().get(1L).subscribeOn(Schedulers.io()).blockingGet().isUnlocked());
        assertEquals(View.VISIBLE, purchase.getVisibility());
        assertEquals(299, GamePropertyManager.INSTANCE.getCoinAmount());
    }

    @Test
    public void aSignedInPaidUserWithEnoughCoinsBuysAnItemOnTheServer() throws Exception {
        BackendServer server = AppScreens.startBackend();
        try {
            String email = "ann@example.com";
            // The server account starts with 0 water and 300 coins.
            signUp(server, 0, 300);
            // The permission is granted before the receipt is restored, and that restore makes
            // this user a paying one.
            org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
            server.addPaidReceipt("receipt-1", null);
            PaymentManager.Companion.getInstance(app).restoreReceipt(app, "receipt-1").subscribeOn(Schedulers.io()).blockingGet();
            // The device balance is set to the server's 300 so that both sides agree before the
            // purchase.
            GamePropertyManager.INSTANCE.saveCoinAmount(app, 300, 0);
            LocationActivity location = openLocation(2L);
            View purchase = openItem(location, 1);

            purchase.performClick();
            confirm();
            // The purchase starts a full sync, and runSync runs it against the server.
            runSync();

            // All three sides must show the purchase: 300 - 300 leaves 0 coins on the device and
            // on the server, and item 1 is unlocked.
            idleUntil(() -> GamePropertyManager.INSTANCE.getCoinAmount() == 0);
            idleUntil(() -> db.getCollectableDao().get(1L).subscribeOn(Schedulers.io()).blockingGet().isUnlocked());
            assertEquals(0, server.user(email).get("coin_amount").getAsInt());
        } finally {
            server.stop();
        }
    }

    /** Runs the sync the purchase started, as the system runs a started service. */
    private void runSync() {
        // The one-element array lets the lambda hand the intent it found back to the method.
        android.content.Intent[] started = new android.content.Intent[1];
        // Robolectric only records started services; this waits for the next one recorded.
        idleUntil(() -> (started[0] = org.robolectric.Shadows.shadowOf(app).getNextStartedService()) != null);
        assertEquals("ACTION_FULL_SYNC", started[0].getAction());
        // AppScreens.runSync runs the service's work for that intent, in the way the system would
        // run a started service.
        AppScreens.runSync(started[0]);
    }

    @Test
    public void applyingAnUnlockedThemeDownloadsItsFilesAndTheGameShowsIt() throws Exception {
        BackendServer server = AppScreens.startBackend();
        try {
            // The helper deletes the config first, so applying the theme has to fetch it from the
            // server.
            applyUnlockedSunTownWithoutItsConfig();

            // theme_gid moves from 1 to 2. The failure test expects the same default of 1 to stay.
            idleUntil(() -> new PreferenceManager(app).getLong("theme_gid", 1L) == 2L);
            // Applying the theme wrote the config file back.
            assertTrue(new java.io.File(app.getFilesDir(), "theme/theme_2_suntown_config.json").exists());
            // The game draws the chest from the downloaded theme's frames.
            com.fensalix.waterapp.feature.payment.GameFragment game =
                    Robolectric.buildActivity(com.fensalix.waterapp.app.MainActivity.class).setup().get().gameFragment;
            // The dive button has a position above 0 only once the renderer has laid out its scene
            // from the theme.
            idleUntil(() -> ((com.fensalix.waterapp.feature.payment.WaterBallGameRenderer) game.game).gameRenderer != null
                    && ((com.fensalix.waterapp.feature.payment.WaterBallGameRenderer) game.game).gameRenderer.getSceneStage().diveButton.getX() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void applyingAThemeWhoseAtlasConfigIsBrokenSaysSo() throws Exception {
        BackendServer server = AppScreens.startBackend();
        try {
            // The test waits for the shipped theme files to be written before it overwrites the
            // atlas.
            idleUntil(new java.io.File(app.getFilesDir(), "theme/theme_2_suntown_config.json")::exists);
            // The atlas config on the device is cut short, as a broken download leaves it.
            java.nio.file.Files.write(new java.io.File(app.getFilesDir(), "theme/theme_2_suntown_basic_atlas.json").toPath(), "{\"meta\":".getBytes());
            // With the atlas broken and the config gone, applying the theme has to read the
            // cut-off atlas.
            applyUnlockedSunTownWithoutItsConfig();

            // The failure is shown in an alert dialog that carries a code.
            idleUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("Something went wrong (code 801).", org.robolectric.Shadows.shadowOf(
                    org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // A failed apply keeps theme 1.
            assertEquals(1L, new PreferenceManager(app).getLong("theme_gid", 1L));
        } finally {
            server.stop();
        }
    }

    /** Sun Town's files ship with the app: without its config it is as a theme the server added later. */
    private void applyUnlockedSunTownWithoutItsConfig() {
        // Sun Town is theme 2 and location 2 here.
        java.io.File config = new java.io.File(app.getFilesDir(), "theme/theme_2_suntown_config.json");
        // Deleting only after the file exists keeps it from being written back after the delete.
        idleUntil(config::exists);
        config.delete();
        // The theme is unlocked on the io scheduler, and the DAO reads and writes block inside
        // that action.
        io.reactivex.Completable.fromAction(() -> {
            ThemeEntity suntown = db.getThemeDao().findByGid(2L).blockingGet();
            suntown.setUnlocked(true);
            db.getThemeDao().save(suntown);
        }).subscribeOn(Schedulers.io()).blockingAwait();
        LocationActivity location = openLocation(2L);
        View apply = location.findViewById(ViewIds.applyBtn);
        // Clicking waits until the apply button shows for the unlocked theme.
        idleUntil(() -> apply.getVisibility() == View.VISIBLE);
        apply.performClick();
    }

    @Test
    public void aDownloadCutOffMidwayLeavesNoFileBehind() throws Exception {
        // Port 0 lets the system pick a free port on loopback, and a backlog of 1 is enough for
        // the one download.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                // The thread serves a single connection. Closing it after the write cuts the body
                // off after its first chunk.
                try (java.net.Socket client = socket.accept()) {
                    java.io.BufferedReader request = new java.io.BufferedReader(new java.io.InputStreamReader(client.getInputStream()));
                    // Request lines are read up to the blank line that ends the headers, and only
                    // then is the reply written.
                    while (!request.readLine().isEmpty()) { }
                    // The first chunk of the body arrives, then the connection drops.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\n{\"met\r\n".getBytes());
                } catch (java.io.IOException ignored) {
                }
            }).start();
            java.io.File atlas = new java.io.File(app.getFilesDir(), "theme/theme_3_basic_atlas.json");
            // The URL is built from the address and port that the socket was actually bound to.
            String url = "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() + "/atlas.json";

            // downloadFile emits the IOException as its value instead of failing the Single, so
            // blockingGet returns it.
            assertTrue(com.fensalix.waterapp.feature.payment.ContentDownloader.INSTANCE.downloadFile(url, atlas, false)
                    .blockingGet() instanceof java.io.IOException);
            // The partial first chunk must not remain as the atlas file.
            assertFalse(atlas.exists());
        }
    }

    @Test
    public void theThemeUnlockedDialogNamesTheThemesPlaceAndOpensIt() {
        // The dialog's preview needs the default atlas on the device, so the test waits for it
        // first.
        idleUntil(() -> new java.io.File(app.getFilesDir(), "theme/theme_1_default_basic_atlas.json").exists());
        LocationActivity location = openLocation(1L);
        com.fensalix.waterapp.feature.payment.ThemeUnlockDialogFragment dialog = new com.fensalix.waterapp.feature.payment.ThemeUnlockDialogFragment();
        android.os.Bundle arguments = new android.os.Bundle();
        // The dialog reads the gids of the unlocked themes from theme_gid_array; here it gets only
        // theme 1.
        arguments.putLongArray("theme_gid_array", new long[]{1L});
        dialog.setArguments(arguments);
        dialog.show(location.getSupportFragmentManager(), null);
        TextView name = idleUntilShown(dialog);

        assertEquals("The look of Water Town is yours", name.getText().toString());
        // The check button opens the location of the theme it names: theme 1 opens location 1.
        dialog.getView().findViewById(ViewIds.checkBtn).performClick();
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1L, opened.getLongExtra("location_gid", 0L));
    }

    @Test
    public void buyingALocationsLastItemShowsItsThemeUnlockedAndTheAppGoesOn() {
        // Every Sun Town skin and collectables 2 to 6 are unlocked, leaving collectable 1, the
        // item bought below, as the place's last locked item.
        io.reactivex.Completable.fromAction(() -> {
            for (com.fensalix.waterapp.data.db.entity.CharacterSkinEntity skin : db.getCharacterSkinDao().getByLocation(2L).blockingGet()) {
                skin.setUnlocked(true);
                db.getCharacterSkinDao().update(skin);
            }
            for (long gid = 2; gid <= 6; gid++) {
                db.getCollectableDao().update(unlockedCollectable(gid));
            }
        }).subscribeOn(Schedulers.io()).blockingAwait();
        // 300 coins are enough for item 1, as in the signed-in purchase.
        GamePropertyManager.INSTANCE.saveCoinAmount(app, 300, 0);
        LocationActivity location = openLocation(2L);
        View purchase = openItem(location, 1);

        purchase.performClick();
        confirm();

        com.fensalix.waterapp.feature.payment.ThemeUnlockDialogFragment[] dialog = new com.fensalix.waterapp.feature.payment.ThemeUnlockDialogFragment[1];
        // The dialog is found among the location's fragments by its type, and the array hands it
        // out of the lambda.
        idleUntil(() -> (dialog[0] = (com.fensalix.waterapp.feature.payment.ThemeUnlockDialogFragment) location.getSupportFragmentManager().getFragments().stream()
                .filter(com.fensalix.waterapp.feature.payment.ThemeUnlockDialogFragment.class::isInstance).findFirst().orElse(null)) != null);
        assertEquals("The look of Sun Town is yours", idleUntilShown(dialog[0]).getText().toString());
        // Its preview, from the theme's atlas on the device, shows and the app goes on.
        idleUntil(() -> ((com.fensalix.waterapp.ui.atlas.AtlasFrameView) dialog[0].getView().findViewById(ViewIds.previewAf)).bitmap != null);
        assertFalse(location.isFinishing());
    }

    /**
     * The dialog fills its name after it is shown, so the test waits for both the view and a
     * non-empty name.
     */
    private static TextView idleUntilShown(androidx.fragment.app.DialogFragment dialog) {
        idleUntil(() -> dialog.getView() != null
                && ((TextView) dialog.getView().findViewById(ViewIds.themeNameTxt)).getText().length() > 0);
        return dialog.getView().findViewById(ViewIds.themeNameTxt);
    }

    /** The location screen as the collection opens it, its grids filled. */
    private LocationActivity openLocation(long gid) {
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, LocationActivity.Companion.createIntent(app, gid)).setup().get();
        // Advances the main looper by one second, so that posts delayed up to that time run before
        // the grids are checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        RecyclerView characters = location.findViewById(ViewIds.characterRv);
        // A filled characters grid shows that the screen has loaded its location.
        idleUntil(() -> characters.getChildCount() > 0);
        return location;
    }

    /** Taps the item at the position of the items grid; returns its card's purchase button. */
    private View openItem(LocationActivity location, int position) {
        RecyclerView items = location.findViewById(ViewIds.collectableRv);
        // The holder at the given position must already be laid out, or this call returns null.
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The detail fragment is the first fragment that the tap adds.
        idleUntil(() -> location.getSupportFragmentManager().getFragments().size() > 0);
        View detail = location.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView cards = detail.findViewById(ViewIds.itemCardRv);
        // The card list opens at the tapped position, so the card is looked up at that same index.
        idleUntil(() -> cards.getLayoutManager().findViewByPosition(position) != null);
        return cards.getLayoutManager().findViewByPosition(position).findViewById(ViewIds.collectableCardPurchaseBtn);
    }

    private static void confirm() {
        // The latest dialog is the confirm dialog that the purchase click opened.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the purchase work that was posted by the confirm.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private com.fensalix.waterapp.data.db.entity.CollectableEntity unlockedCollectable(long gid) {
        // The entity is returned unsaved, so callers pass it to update.
        com.fensalix.waterapp.data.db.entity.CollectableEntity item = db.getCollectableDao().get(gid).subscribeOn(Schedulers.io()).blockingGet();
        item.setUnlocked(true);
        return item;
    }

    private List<String> texts(View row) {
        List<String> texts = visibleTexts(row);
        // List.remove(Object) drops only the first "new" label, if one is shown.
        texts.remove(app.getString(com.fensalix.waterapp.china.R.string.collectable_new));
        return texts;
    }

    private String nameOf(ShopItem item) {
        // Both branches turn the entity's name key into a string resource id by name and read it.
        return item instanceof ShopItem.CharacterSkinItem
                ? app.getString(app.getResources().getIdentifier(((ShopItem.CharacterSkinItem) item).getEntity().getNameStringKey(), "string", app.getPackageName()))
                : app.getString(app.getResources().getIdentifier(((ShopItem.CollectableItem) item).getEntity().getNameStringKey(), "string", app.getPackageName()));
    }
}
