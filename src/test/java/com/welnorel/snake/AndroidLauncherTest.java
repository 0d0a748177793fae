/*
 * Launches AndroidLauncher under Robolectric and checks the Android glue of the game it creates:
 * which games and analytics services it holds, that analytics follows the activity's lifecycle,
 * that sign-in and the upload of scores and achievements reach the Play Games classes, and that
 * the IAP bridge restores, consumes and purchases against IabHelper.STORE. Each test starts a
 * fresh activity. Work posted to the main looper or to the activity's runnables list runs only
 * when runPosted is called, so callback results are checked after it.
 */
package com.welnorel.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import android.os.Looper;

import com.android.vending.utils.IabHelper;
import com.android.vending.utils.Purchase;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.games.Games;
import com.my.utils.interfaces.GamesInterface;
import com.my.utils.interfaces.IapController;
import com.my.utils.interfaces.IapInterface;
import com.welnorel.snakeshadowedition.R;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	private ActivityController<AndroidLauncher> controller;
	private AndroidLauncher activity;
	private SnakeGame game;

	@Before
	public void launch() {
		// setup() takes the activity through create, start and resume, so the game already exists
		// once this returns.
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		// getApplicationListener is typed as the general listener, hence the cast to SnakeGame.
		game = (SnakeGame) activity.getApplicationListener();
	}

	/**
	 * Runs the UI thread's work, then the render thread's.
	 */
	private void runPosted() {
		shadowOf(Looper.getMainLooper()).idle();
		List<Runnable> runnables;
		// The list is copied and cleared while holding its lock, and the copies run outside the
		// lock. A runnable that posts more work therefore does not change the list being looped
		// over, and that new work runs on the next call.
		synchronized (activity.getRunnables()) {
			runnables = new ArrayList<Runnable>();
			for (Runnable runnable : activity.getRunnables()) runnables.add(runnable);
			activity.getRunnables().clear();
		}
		for (Runnable runnable : runnables) runnable.run();
	}

	@Test
	public void theGameHoldsTheAndroidServicesAndAnalyticsStartsAndStops() {
		assertTrue(game.games instanceof GooglePlayGamesAndroid);
		assertTrue(game.analytics instanceof GoogleAnalyticsAndroid);
		assertEquals("true", GoogleAnalytics.getInstance(activity).newTracker(R.xml.analytics).settings.get("ga_autoActivityTracking"));

		// A resumed activity is counted as running; pause and stop must remove it.
		assertTrue(GoogleAnalytics.getInstance(activity).runningActivities.contains(activity));
		controller.pause().stop();
		assertFalse(GoogleAnalytics.getInstance(activity).runningActivities.contains(activity));
	}

	@Test
	public void signingInReachesTheDelegateAndUploadsTheGamesData() {
		final List<String> results = new ArrayList<String>();
		game.games.signIn(new GamesInterface.Delegate() {
			@Override
			public void onSignedIn(GamesInterface games) {
				results.add("signed in");
			}
		});
		// The sign-in result is posted, so the delegate is called only here.
		runPosted();
		assertEquals("[signed in]", results.toString());

		game.userData = new UserData();
		game.userData.setBest(34);
		// The uploaded best score of 34 reaches the leaderboard as a Long. One achievement is
		// unlocked and another is not, so unlocking depends on that score.
		game.updateGamesData();
		runPosted();
		assertEquals(Long.valueOf(34), Games.Leaderboards.bestScores.get("CgkIk7SgpvYeEAIQBg"));
		assertTrue(Games.Achievements.unlocked.contains("CgkIk7SgpvYeEAIQAw"));
		assertFalse(Games.Achievements.unlocked.contains("CgkIk7SgpvYeEAIQBA"));

		ShadowActivity shadow = shadowOf(activity);
		game.games.showLeaderboards();
		game.games.showAchievements();
		runPosted();
		// Both screens start activities for a result; the achievements one is taken first.
		ShadowActivity.IntentForResult achievements = shadow.getNextStartedActivityForResult();
		assertEquals(5001, achievements.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadow.getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void iapRestoresConsumesAndAnswersPurchasesUnpaid() {
		IabHelper.STORE.addPurchase(new Purchase("owned", 0));
		IabHelper.STORE.addPurchase(new Purchase("refunded", 1));
		final List<String> events = new ArrayList<String>();
		IapController iap = new IapController(activity.iap);
		iap.addListener(new IapController.Listener() {
			@Override
			public void onSkuRestored(IapController iap, String sku) {
				events.add("restored " + sku);
			}

			@Override
			public void onSkuCancelled(IapController iap, String sku) {
				events.add("cancelled " + sku);
			}
		});

		iap.boot(new IapInterface.SkuListBuilder().addSku("owned").addSku("refunded").addSku("missing").build());
		runPosted();
		// Boot completes only after the posted work runs.
		assertTrue(iap.isIapAvailable());

		iap.restore();
		runPosted();
		// The restore reports "owned" as restored and "refunded" as cancelled, and removes
		// "refunded" from the store; "missing" is not in the store and gives no event.
		assertEquals("[restored owned, cancelled refunded]", events.toString());
		assertFalse(IabHelper.STORE.hasPurchase("refunded"));

		iap.consumeAll();
		iap.restore();
		runPosted();
		// consumeAll runs before the second restore, so "owned" is gone and is now reported as
		// cancelled.
		assertEquals("[restored owned, cancelled refunded, cancelled owned]", events.toString());
		assertFalse(IabHelper.STORE.hasPurchase("owned"));

		iap.purchaseNonConsumable("owned");
		assertTrue(iap.isPurchasing());
		runPosted();
		// Purchasing stays true until the posted answer runs; that answer does not pay, so "owned"
		// does not become restored.
		assertFalse(iap.isPurchasing());
		assertFalse(iap.isSkuRestored("owned"));
	}
}
