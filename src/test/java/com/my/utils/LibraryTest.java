/*
 * Checks the small helpers of com.my.utils under a headless libGDX setup: how sprite actors size
 * themselves from regions, how the touch listener reports coordinates, how delta time and
 * resolution resolving behave, how delayed steps run, how atlas regions are fetched and scaled,
 * how pooled actors are recycled, and how the IAP controller defers and queues calls. startGdx
 * runs once before any test and installs the mocked GL, because Texture construction needs it. All
 * regions are cut from the one shared 64x64 texture. The IAP tests use a recording Store and
 * answer as the store through the delegate it captured.
 */
package com.my.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.my.utils.interfaces.IapController;
import com.my.utils.interfaces.IapInterface;
import com.my.utils.steps.Steps;
import com.welnorel.snake.Headless;

public class LibraryTest {

	private static Texture texture;

	@BeforeClass
	public static void startGdx() {
		Headless.start();
		// The pixmap stays blank; only its size matters, because every region cut from it is 45x30
		// and has to fit inside 64x64.
		texture = new Texture(new Pixmap(64, 64, Pixmap.Format.RGBA8888));
	}

	/**
	 * Every region has the same 45x30 pixel rectangle and differs only in preferred size, so a
	 * test can tell whether a size came from the preferred size or from the pixels.
	 */
	private static Region region(float prefWidth, float prefHeight) {
		Region region = new Region(texture, 0, 0, 45, 30);
		region.setPrefSize(prefWidth, prefHeight);
		return region;
	}

	@Test
	public void spriteActorTakesTheRegionsPrefSizeTimesSizeScale() {
		SpriteActor actor = new SpriteActor();
		actor.setRegion(region(40, 20));
		// With the default scale, width is the preferred width of 40.
		assertEquals(40, actor.getWidth(), 0);

		actor.setSizeScale(0.5f);
		// Width and height are preferred size times sizeScale: 40 x 0.5 = 20 and 20 x 0.5 = 10.
		assertEquals(20, actor.getWidth(), 0);
		assertEquals(10, actor.getHeight(), 0);

		actor.setRegion(region(100, 60));
		// The scale carries over to a new region: 100 x 0.5 = 50 and 60 x 0.5 = 30.
		assertEquals(50, actor.getWidth(), 0);
		assertEquals(30, actor.getHeight(), 0);
	}

	@Test
	public void touchListenerCallsItsHooksWithLocalCoordinates() {
		Stage stage = new Stage(new StretchViewport(Headless.WIDTH, Headless.HEIGHT), new SpriteBatch());
		// Centering the camera on a viewport the size of the screen makes stage units equal screen
		// pixels, with only y flipped.
		stage.getViewport().update(Headless.WIDTH, Headless.HEIGHT, true);
		Actor actor = new Actor();
		actor.setBounds(100, 200, 50, 50);
		stage.addActor(actor);
		final List<String> calls = new ArrayList<String>();
		actor.addListener(new TouchListener() {
			@Override
			public void touched() {
				calls.add("touched " + Math.round(getX()) + " " + Math.round(getY()));
			}

			@Override
			public void dragged() {
				calls.add("dragged " + Math.round(getX()) + " " + Math.round(getY()));
			}

			@Override
			public void untouched() {
				calls.add("untouched " + Math.round(getX()) + " " + Math.round(getY()));
			}
		});

		// Screen y counts from the top, so HEIGHT - 220 is stage y 220; against the actor at (100,
		// 200) that gives local (10, 20). The drag and the release land well outside the 50x50
		// bounds, and the listener still reports them, as (200, 30) and (210, 40).
		stage.touchDown(110, Headless.HEIGHT - 220, 0, 0);
		stage.touchDragged(300, Headless.HEIGHT - 230, 0);
		stage.touchUp(310, Headless.HEIGHT - 240, 0, 0);

		assertEquals("[touched 10 20, dragged 200 30, untouched 210 40]", calls.toString());
	}

	@Test
	public void deltaTimeForgetsThePastOnReset() throws InterruptedException {
		DeltaTime deltaTime = new DeltaTime(4);
		deltaTime.update();
		Thread.sleep(30);
		deltaTime.update();
		// Two updates 30 ms apart must give more than 0.01 s.
		assertTrue(deltaTime.get() > 0.01f);

		deltaTime.reset();
		Thread.sleep(30);
		deltaTime.update();
		// The first update after reset gives 0 even though 30 ms passed, so reset drops the
		// earlier timestamp.
		assertEquals(0, deltaTime.get(), 0);
	}

	@Test
	public void resolverPicksTheNearestSupportedType() {
		ResolutionResolver resolver = new ResolutionResolver();
		resolver.setSupportedTypes(ResolutionType.LIST);
		assertSame(ResolutionType.Normal, resolver.setWidth(720).setHeight(1280).resolve());
		assertSame(ResolutionType.Large, resolver.setWidth(1080).setHeight(2160).resolve());

		resolver.setSupportedTypes(new ResolutionType[] { ResolutionType.Normal });
		// The setters keep the last width and height, so this resolves 1080x2160 again, and with
		// only Normal supported it falls back to Normal.
		assertSame(ResolutionType.Normal, resolver.resolve());
	}

	@Test
	public void stepsRunAfterTheirDelay() {
		final boolean[] ran = new boolean[1];
		Actor actor = new Actor();
		actor.addAction(Steps.action(0.5f, Steps.run(new Runnable() {
			@Override
			public void run() {
				ran[0] = true;
			}
		})));
		// 0.4 s is short of the 0.5 s delay; the second act brings the total to 0.6 s, past the
		// delay.
		actor.act(0.4f);
		assertFalse(ran[0]);
		actor.act(0.2f);
		assertTrue(ran[0]);
	}

	@Test
	public void regionFetcherScalesPrefSizesAndTruncatesIntMetrics() {
		TextureAtlas atlas = new TextureAtlas();
		atlas.addRegion("r", texture, 0, 0, 45, 30);
		// Preferred sizes are the atlas size times 1.5.
		RegionFetcher fetcher = new RegionFetcher(atlas, 1.5f);

		assertEquals(67.5f, fetcher.fetch("r").getPrefWidth(), 0);
		// A given scale replaces the fetcher's own: 45 x 2 = 90, not 45 x 1.5.
		assertEquals(90, fetcher.fetch("r", 2).getPrefWidth(), 0);

		fetcher.setUsesIntMetrics(true);
		Region region = fetcher.fetch("r");
		// Int metrics truncate 67.5 to 67, while 30 x 1.5 = 45 is already whole.
		assertEquals(67, region.getPrefWidth(), 0);
		assertEquals(45, region.getPrefHeight(), 0);
		assertTrue(region.getUsesIntMetrics());
	}

	@Test
	public void pooledSpriteActorIsResetAndFreedWhenRemoved() {
		// Clearing first makes the free count below depend on this test alone.
		PooledSpriteActor.clearPools();
		PooledSpriteActor actor = Pools.obtain(PooledSpriteActor.class);
		actor.setSizeScale(2);
		actor.setRegion(region(10, 10));
		actor.setPosition(5, 6);
		Group group = new Group();
		group.addActor(actor);

		// Removing the actor from its group resets it and returns it to its pool.
		actor.remove();

		assertEquals(1, Pools.get(PooledSpriteActor.class).getFree());
		assertNull(actor.getRegion());
		// Position and width are reset together; their sum is zero.
		assertEquals(0, actor.getX() + actor.getY() + actor.getWidth(), 0);
		actor.setRegion(region(10, 10));
		// Width is 10 and not 20, so the reset also put sizeScale back to 1.
		assertEquals(10, actor.getWidth(), 0);
		// The next obtain hands back the instance that was just freed.
		assertSame(actor, Pools.obtain(PooledSpriteActor.class));
	}

	/**
	 * Boots only when told to, and records what it was asked.
	 */
	private static final class Store implements IapInterface {
		/**
		 * Captured at boot so the test can answer later as the store would.
		 */
		Delegate delegate;
		/**
		 * Every store call, in the order it reached the store.
		 */
		final List<String> calls = new ArrayList<String>();

		@Override
		public void boot(SkuList skuList, Delegate delegate) {
			this.delegate = delegate;
		}

		@Override
		public void consumeAll() {
			calls.add("consumeAll");
		}

		@Override
		public void restore(Delegate delegate) {
			calls.add("restore");
		}

		@Override
		public void buyNonConsumable(String sku, Delegate delegate) {
			calls.add("buy " + sku);
		}
	}

	@Test
	public void iapControllerDefersCallsUntilBootedAndQueuesPurchases() {
		Store store = new Store();
		IapController iap = new IapController(store);
		final List<String> purchased = new ArrayList<String>();
		iap.addListener(new IapController.Listener() {
			@Override
			public void onNonConsumablePurchased(IapController iap, String sku) {
				purchased.add(sku);
			}
		});

		iap.restore();
		iap.consumeAll();
		iap.boot(new IapInterface.SkuListBuilder().addSku("a").build());
		iap.restore();
		iap.purchaseNonConsumable("a");
		// Calls made before boot, or after boot but before it finished, are held back; none
		// reaches the store yet.
		assertTrue(store.calls.isEmpty());

		store.delegate.onBootFinished(store, true);
		// A successful boot flushes the held calls in a fixed order, consumeAll before restore
		// even though restore was called first, and the two restores become one.
		assertEquals("[consumeAll, restore, buy a]", store.calls.toString());

		iap.purchaseNonConsumable("b");
		iap.purchaseNonConsumable("b");
		store.delegate.onNonConsumablePurchased(store, "a");
		assertEquals("[a]", purchased.toString());
		// While "a" is being bought, purchases of "b" wait in a queue; once "a" is paid, "b" goes
		// out a single time although it was asked for twice.
		assertEquals("[consumeAll, restore, buy a, buy b]", store.calls.toString());

		store.delegate.onNonConsumablePurchaseFailed(store, "b");
		assertFalse(iap.isPurchasing());
		store.delegate.onSkuRestored(store, "b");
		assertTrue(iap.isSkuRestored("b"));
		store.delegate.onSkuCancelled(store, "b");
		// A cancel undoes an earlier restore of the same sku.
		assertFalse(iap.isSkuRestored("b"));
	}

	@Test
	public void unavailableIapDropsCalls() {
		Store store = new Store();
		IapController iap = new IapController(store);
		iap.boot(new IapInterface.SkuListBuilder().build());
		// A failed boot marks IAP unavailable, and later calls are dropped instead of deferred.
		store.delegate.onBootFinished(store, false);
		iap.restore();
		iap.purchaseNonConsumable("a");
		assertTrue(store.calls.isEmpty());
	}

	@Test
	public void skuListBuilderKeepsOrderAndDuplicatesAndRemovesTheFirstMatch() {
		// Builds a, b, a; removeSku drops only the first "a", which leaves b, a.
		IapInterface.SkuList list = new IapInterface.SkuListBuilder().addSku("a").addSku("b").addSku("a").removeSku("a").build();
		assertEquals(2, list.getSkuCount());
		assertEquals("b", list.getSkuAt(0));
		assertEquals("a", list.getSkuAt(1));
		assertEquals(0, new IapInterface.SkuListBuilder().addSku("a").clearSkus().build().getSkuCount());
	}
}
