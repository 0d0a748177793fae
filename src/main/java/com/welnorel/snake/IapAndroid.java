/*
 * Wraps IabHelper billing behind IapInterface. boot must be called once before anything else. It
 * starts the helper's setup, records whether billing is available and reports that to the
 * delegate. restore and buyNonConsumable throw unless billing is booted and available, and both
 * report back on the libGDX thread through postRunnable. consumeAll only sets a flag that changes
 * how the next restore treats owned items. The activity must forward onActivityResult and
 * onDestroy.
 */
package com.welnorel.snake;

import android.content.Intent;

import com.android.vending.utils.IabHelper;
import com.android.vending.utils.IabResult;
import com.android.vending.utils.Inventory;
import com.android.vending.utils.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.my.utils.Log;
import com.my.utils.interfaces.IapInterface;

import java.util.ArrayList;
import java.util.List;

public final class IapAndroid implements IapInterface {

	private final AndroidApplication application;
	private final IabHelper helper;
	private SkuList skuList;
	private boolean booting;
	private boolean booted;
	private boolean available;
	private boolean purchasing;
	private boolean consumeAllRequested;

	public IapAndroid(AndroidApplication application, String iapLicense) {
		this.application = application;
		this.helper = new IabHelper(application, iapLicense);
	}

	@Override
	public void boot(SkuList skuList, final Delegate delegate) {
		if (booted)
			throw new IllegalStateException("iap already booted.");
		if (booting)
			throw new IllegalStateException("iap booting. Wait for it to finish");
		if (skuList == null)
			throw new IllegalArgumentException("skuList cannot be null.");

		this.skuList = skuList;
		// booted is set before setup completes, so a second boot throws at once. available stays
		// false until the setup listener runs.
		booted = true;
		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				booting = false;
				booted = true;

				if (!result.isSuccess()) {
					Log.trace(this, "Problem setting up In-app Billing: " + result);
					available = false;
				} else
					available = true;
				
				// The delegate may be null. In that case setup still records availability but
				// reports nothing.
				if (delegate != null) {
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							delegate.onBootFinished(IapAndroid.this, available);
						}
					});
				}
			}
		});
	}

	@Override
	public void consumeAll() {
		if (!booted)
			throw new IllegalStateException("iap not booted");
		
		// Only sets a flag. The next restore consumes every owned SKU and then resets the flag, so
		// one request affects exactly one restore.
		consumeAllRequested = true;
	}
	
	@Override
	public void restore(final Delegate delegate) {
		if (!booted)
			throw new IllegalStateException("iap not booted.");
		if (!available)
			throw new IllegalStateException("iap not available");

		application.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The false argument skips fetching SKU details; only ownership is queried.
				helper.queryInventoryAsync(false, new IabHelper.QueryInventoryFinishedListener() {

					@Override
					public void onQueryInventoryFinished(IabResult result, final Inventory inventory) {
						if (!result.isFailure()) {
							final IabHelper.OnConsumeMultiFinishedListener consumeFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {

								@Override
								public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
									// Purchases and results are paired by index. Consumed SKUs are
									// erased from the inventory only when both lists have the same
									// length.
									if (purchases.size() == results.size()) {
										for (int i = 0, n = purchases.size(); i < n; i++) {
											final IabResult result = results.get(i);
											if (result.isFailure()) {
												Log.trace(this, "Purchase consume failed: " + result.getMessage());
											} else
												inventory.erasePurchase(purchases.get(i).getSku());
										}
									}
								}
							};

							final Array<String> restoredSkus = new Array<String>();
							final Array<String> canceledSkus = new Array<String>();
							ArrayList<Purchase> purchasesToConsume = new ArrayList<Purchase>();
							// Only SKUs in the boot list are checked, so purchases of other SKUs
							// are ignored. For example, take a list [a, b] where a has state 0, b
							// has state 1, and no consumeAll is pending. Then a is restored, while
							// b is reported cancelled and consumed.
							for (int i = 0, n = skuList.getSkuCount(); i < n; i++) {
								final String sku = skuList.getSkuAt(i);
								if (inventory.hasPurchase(sku)) {
									final Purchase purchase = inventory.getPurchase(sku);
									// After consumeAll, every owned SKU is consumed and reported
									// cancelled, whatever its purchase state.
									if (consumeAllRequested) {
										purchasesToConsume.add(purchase);
										canceledSkus.add(sku);
									} else {
										// State 0 is treated as owned and restored. Any other
										// state is reported cancelled and queued for consumption.
										switch (purchase.getPurchaseState()) {
										case 0:
											restoredSkus.add(sku);
											break;
										default:
											canceledSkus.add(sku);
											purchasesToConsume.add(purchase);
											break;
										}
									}
								}
							}

							if (purchasesToConsume.size() > 0)
								helper.consumeAsync(purchasesToConsume, consumeFinishedListener);

							// The flag is reset here, before the asynchronous consume finishes or
							// fails.
							consumeAllRequested = false;
							
							if (delegate != null) {
								Gdx.app.postRunnable(new Runnable() {
									
									@Override
									public void run() {
										// Every restored SKU is reported before any cancelled one,
										// all within one posted runnable.
										for (String sku : restoredSkus)
											delegate.onSkuRestored(IapAndroid.this, sku);
										for (String sku : canceledSkus)
											delegate.onSkuCancelled(IapAndroid.this, sku);
									}
								});
							}
						} else {
							// On a failed query no delegate callback is made.
							Log.trace(this, "Purchase restore failed: ", result.getMessage());
						}
					}
				});
			}
		});
	}

	@Override
	public void buyNonConsumable(final String sku, final Delegate delegate) {
		if (!booted)
			throw new IllegalStateException("iap not booted");
		if (!available)
			throw new IllegalStateException("iap not available");
		// Only one purchase flow may run at a time. The listener clears the flag on both success
		// and failure.
		if (purchasing)
			throw new IllegalStateException("iap is already purchasing an item. Wait for it to finish.");

		purchasing = true;
		// The purchase flow only finishes once the activity passes results for this request code
		// to onActivityResult.
		helper.launchPurchaseFlow(application, sku, 10001, new IabHelper.OnIabPurchaseFinishedListener() {

			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				purchasing = false;
				if (result.isFailure()) {
					Log.trace(this, "Error purchasing: " + result);
					if (delegate != null) {
						Gdx.app.postRunnable(new Runnable() {
							
							@Override
							public void run() {
								delegate.onNonConsumablePurchaseFailed(IapAndroid.this, sku);
							}
						});
					}
				} else {
					if (delegate != null) {
						Gdx.app.postRunnable(new Runnable() {
							
							@Override
							public void run() {
								delegate.onNonConsumablePurchased(IapAndroid.this, sku);
							}
						});
					}
				}
			}
		});
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns true when the helper handled the result, and false if no helper exists.
		return helper != null ? helper.handleActivityResult(requestCode, resultCode, data) : false;
	}

	public void onDestroy() {
		if (helper != null)
			helper.dispose();
	}

}
