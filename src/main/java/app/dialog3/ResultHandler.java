/*
 * Wraps one target object and, depending on the callback that fires, treats it as a file operation
 * to start, a provider to query, a billing manager, a thumbnail loader, a filter rule or a file
 * manager panel. The longest path, launchPurchase, checks the first SKU and builds purchase
 * parameters. It then tests the billing client's feature support, fills an extras bundle and runs
 * a buy-intent task with a 5-second limit. It either starts the billing activity or posts the
 * failure through the client's handler. onTaskResult toggles the file manager's progress bar and
 * shows a timed completion banner with an open button.
 */
package app.dialog3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.albums.FileManagerPanel;
import app.albums.PathSelectorPanel;
import app.albums.SelectorClickListener;
import app.billing.BillingManager;
import app.billingutil.BillingLog;
import app.billingutil.ProductList;
import app.billingutil.RegularProductList;
import app.files2.CloudFileAccess;
import app.editor.Dispatcher;
import app.explorer2.ItemAdapter;
import app.fileops.FileOperationCallbacks;
import app.fileops.ListenerEvent;
import app.fileops.TaskResultListener;
import app.fileops2.FileOperation;
import app.media.FilterRule;
import app.media2.StoragePaths;
import app.media2.ViewUtils;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.task2.BillingClient;
import app.task2.BillingResponse;
import app.task2.BillingResult;
import app.task2.ConsumeTask;
import app.task2.GetBuyIntentTask;
import app.task2.PurchaseInfo;
import app.task2.ResultPoster;
import app.thumbnail.ThumbnailLoader;

import com.lorrivel.R;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import javax.inject.Provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public final class ResultHandler implements FileOperationCallbacks.ErrorCallback, Dispatcher.DispatchListener,
		SynchronizationGuard.CriticalSection, TaskResultListener, CloudFileAccess.CloudCallback, ThumbnailLoader.BitmapCallback {
	
	/**
	 * Each callback casts this to a different type, so each method requires the target to have the
	 * type it expects.
	 */
	public final Object target;
	
	public ResultHandler(Object target) {
		this.target = target;
	}

	@Override
	public void notifyChanged() {
		((FileOperation)target).start();
	}
	
	/**
	 * Runs as a guarded critical section by returning whatever the target provider supplies.
	 */
	@Override
	public Object execute() {
		return ((Provider)target).get();
	}

	// Builds the purchase parameters for the first SKU and launches the billing flow.
	public void launchPurchase(BillingResult billingResult, ArrayList skus) {
		BillingManager bm = (BillingManager)this.target;
		Objects.toString(billingResult);
		// Only the first SKU is bought. A null or empty list, or a null first entry, returns
		// without posting any result.
		if (skus == null || skus.isEmpty()) {
			return;
		}
		SkuDetails skuDetails = (SkuDetails)skus.get(0);
		if (skuDetails == null) {
			return;
		}
		// detailsList holds exactly that one SKU, so the multi-SKU type and package checks below
		// only apply to lists of two or more.
		ArrayList detailsList = new ArrayList<>();
		detailsList.add(skuDetails);

		boolean hasSkus = !detailsList.isEmpty();
		if (!hasSkus) {
			throw new IllegalArgumentException("Details of the products must be provided.");
		}
		if (!hasSkus) {
			throw new NullPointerException();
		}
		if (detailsList.contains(null)) {
			throw new IllegalArgumentException("SKU cannot be null.");
		}
		// With several SKUs, each one must share the first one's type and package name, unless
		// either side is a play_pass_subs SKU.
		if (detailsList.size() > 1) {
			SkuDetails first = (SkuDetails)detailsList.get(0);
			String firstType = first.getType();
			int size = detailsList.size();
			for (int i = 0; i < size; i++) {
				SkuDetails other = (SkuDetails)detailsList.get(i);
				if (!firstType.equals("play_pass_subs") && !other.getType().equals("play_pass_subs")
						&& !firstType.equals(other.getType())) {
					throw new IllegalArgumentException("SKUs should have the same type.");
				}
			}
			String firstPackage = first.b.optString("packageName");
			int size1 = detailsList.size();
			for (int i = 0; i < size1; i++) {
				SkuDetails other = (SkuDetails)detailsList.get(i);
				if (!firstType.equals("play_pass_subs") && !other.getType().equals("play_pass_subs")
						&& !firstPackage.equals(other.b.optString("packageName"))) {
					throw new IllegalArgumentException("All SKUs must have the same package name.");
				}
			}
		}

		PurchaseInfo params = new PurchaseInfo();
		// hasPackageName is true when the SKU's JSON has a nonempty packageName. Since the
		// account, profile, proration and personalization fields are left empty here, it alone
		// decides hasExtraParams below.
		params.hasPackageName = hasSkus && !((SkuDetails)detailsList.get(0)).b.optString("packageName").isEmpty();
		params.accountId = null;
		params.profileId = null;
		boolean hasOldSku = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
		boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
		if (hasOldSku && hasExternalTransactionId) {
			throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
		}
		PurchaseInfo.UpdateParams updateParams = new PurchaseInfo.UpdateParams();
		updateParams.oldPurchaseToken = null;
		updateParams.prorationMode = 0;
		params.updateParams = updateParams;
		params.skuDetails = new ArrayList<>(detailsList);
		params.personalizedOffer = false;
		// An empty product list keeps the launch on the SKU path: the ProductDetails support check
		// is skipped and API version 17 is never picked.
		params.productParams = RegularProductList.EMPTY;

		BillingClient client = bm.billingClient;
		Activity activity = bm.activity;
		Handler handler = client.handler;
		BillingResult launchResult = null;
		// postResult stays true on every path except a started billing activity, so each failure,
		// a disconnected client included, is posted through the handler.
		boolean postResult = true;
		if (!client.isReady()) {
			launchResult = BillingResponse.SERVICE_DISCONNECTED;
		} else {
			ArrayList skuDetailsList = new ArrayList<>();
			skuDetailsList.addAll(params.skuDetails);
			ProductList productParams = params.productParams;
			Iterator skuIterator = skuDetailsList.iterator();
			// Only the first SKU supplies the product id and type for the request itself; any
			// further SKUs travel in the bundle.
			SkuDetails firstSku = (SkuDetails)(skuIterator.hasNext() ? skuIterator.next() : null);
			Iterator productIterator = productParams.iterator();
			PurchaseInfo.ProductParams firstProduct =
					(PurchaseInfo.ProductParams)(productIterator.hasNext() ? productIterator.next() : null);
			if (firstSku == null) {
				throw new NullPointerException();
			}
			JSONObject firstJson = firstSku.b;
			String productId = firstJson.optString("productId");
			String skuType = firstSku.getType();
			boolean hasExtraParams = !(params.accountId == null && params.profileId == null
					&& params.updateParams.prorationMode == 0 && !params.hasPackageName && !params.personalizedOffer);
			// The support checks run in this order, and the first unsupported feature decides the
			// result: subscriptions, extra params, multiple items, then product details.
			if (skuType.equals("subs") && !client.subscriptionsSupported) {
				BillingLog.warn("BillingClient", "Current client doesn't support subscriptions.");
				launchResult = BillingResponse.SUBSCRIPTIONS_NOT_SUPPORTED;
			} else if (hasExtraParams && !client.extraParamsSupported) {
				BillingLog.warn("BillingClient", "Current client doesn't support extra params for buy intent.");
				launchResult = BillingResponse.EXTRA_PARAMS_NOT_SUPPORTED;
			} else if (skuDetailsList.size() > 1 && !client.multiItemSupported) {
				BillingLog.warn("BillingClient", "Current client doesn't support multi-item purchases.");
				launchResult = BillingResponse.MULTI_ITEM_NOT_SUPPORTED;
			} else if (!productParams.isEmpty() && !client.productDetailsSupported) {
				BillingLog.warn("BillingClient", "Current client doesn't support purchases with ProductDetails.");
				launchResult = BillingResponse.PRODUCT_DETAILS_NOT_SUPPORTED;
			} else {
				Callable task = null;
				// With extra params supported, a bundle is built and sent with a GetBuyIntentTask.
				// Otherwise a ConsumeTask gets only the product id and type.
				if (client.extraParamsSupported) {
					Bundle bundle = new Bundle();
					bundle.putString("playBillingLibraryVersion", client.libraryVersion);
					int prorationMode = params.updateParams.prorationMode;
					if (prorationMode != 0) {
						bundle.putInt("prorationMode", prorationMode);
					}
					if (!TextUtils.isEmpty(params.accountId)) {
						bundle.putString("accountId", params.accountId);
					}
					if (!TextUtils.isEmpty(params.profileId)) {
						bundle.putString("obfuscatedProfileId", params.profileId);
					}
					if (params.personalizedOffer) {
						bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
					}
					if (!TextUtils.isEmpty(null)) {
						bundle.putStringArrayList("skusToReplace",
								new ArrayList<>(Arrays.asList(new String[]{null})));
					}
					if (!TextUtils.isEmpty(params.updateParams.oldPurchaseToken)) {
						bundle.putString("oldSkuPurchaseToken", params.updateParams.oldPurchaseToken);
					}
					if (!TextUtils.isEmpty(null)) {
						bundle.putString("oldSkuPurchaseId", null);
					}
					if (!TextUtils.isEmpty(null)) {
						bundle.putString("originalExternalTransactionId", null);
					}
					if (!TextUtils.isEmpty(null)) {
						bundle.putString("paymentsPurchaseParams", null);
					}
					if (client.apiVersion9Supported && client.pendingPurchasesEnabled) {
						bundle.putBoolean("enablePendingPurchases", true);
					}
					if (client.alternativeBillingEnabled) {
						bundle.putBoolean("enableAlternativeBilling", true);
					}
					if (!skuDetailsList.isEmpty()) {
						ArrayList<String> skuDetailsTokens = new ArrayList<>();
						ArrayList<String> offerIdTokens = new ArrayList<>();
						ArrayList<String> offerIds = new ArrayList<>();
						ArrayList<Integer> offerTypes = new ArrayList<>();
						ArrayList<String> serializedDocIds = new ArrayList<>();
						boolean hasOfferIdToken = false;
						boolean hasOfferId = false;
						boolean hasOfferType = false;
						boolean hasDocId = false;
						// offerIdTokens, offerIds, offerTypes and serializedDocIds get one entry
						// per SKU, empty values included, so their positions match the SKU order.
						// skuDetailsTokens only collects nonempty tokens. Each list goes into the
						// bundle only if at least one SKU has a value for it.
						for (Object item : skuDetailsList) {
							JSONObject skuJson = ((SkuDetails)item).b;
							if (!skuJson.optString("skuDetailsToken").isEmpty()) {
								skuDetailsTokens.add(skuJson.optString("skuDetailsToken"));
							}
							String offerIdToken = skuJson.optString("offerIdToken");
							// optString returns an empty string for a missing key, so the
							// snake_case key is tried whenever offerIdToken is absent or empty.
							if (offerIdToken.isEmpty()) {
								offerIdToken = skuJson.optString("offer_id_token");
							}
							String offerId = skuJson.optString("offer_id");
							int offerType = skuJson.optInt("offer_type");
							String docId = skuJson.optString("serializedDocid");
							offerIdTokens.add(offerIdToken);
							hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
							offerIds.add(offerId);
							hasOfferId |= !TextUtils.isEmpty(offerId);
							offerTypes.add(Integer.valueOf(offerType));
							hasOfferType |= offerType != 0;
							hasDocId |= !TextUtils.isEmpty(docId);
							serializedDocIds.add(docId);
						}
						if (!skuDetailsTokens.isEmpty()) {
							bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
						}
						if (hasOfferIdToken) {
							bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
						}
						if (hasOfferId) {
							bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
						}
						if (hasOfferType) {
							bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
						}
						if (hasDocId) {
							bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
						}
						// The first SKU is named by the request itself, so only entries from index
						// 1 onward go into additionalSkus; with 3 SKUs that is 2 ids and 2 types.
						if (skuDetailsList.size() > 1) {
							ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
							ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
							for (int i = 1; i < skuDetailsList.size(); i++) {
								additionalSkus.add(((SkuDetails)skuDetailsList.get(i)).b.optString("productId"));
								additionalSkuTypes.add(((SkuDetails)skuDetailsList.get(i)).getType());
							}
							bundle.putStringArrayList("additionalSkus", additionalSkus);
							bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
						}
					} else {
						ArrayList<String> additionalSkus = new ArrayList<>(productParams.size() - 1);
						ArrayList<String> additionalSkuTypes = new ArrayList<>(productParams.size() - 1);
						ArrayList<String> skuDetailsTokens = new ArrayList<>();
						ArrayList<String> offerIdTokens = new ArrayList<>();
						ArrayList<String> serializedDocIds = new ArrayList<>();
						if (productParams.size() > 0) {
							throw new NullPointerException();
						}
						bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
						if (!skuDetailsTokens.isEmpty()) {
							bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
						}
						if (!serializedDocIds.isEmpty()) {
							bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
						}
						if (!additionalSkus.isEmpty()) {
							bundle.putStringArrayList("additionalSkus", additionalSkus);
							bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
						}
					}
					// If any SKU carried an offer id token, the client must support offer tokens.
					// Otherwise the launch ends with OFFER_TOKEN_NOT_SUPPORTED and no task runs.
					if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.offerTokenSupported) {
						launchResult = BillingResponse.OFFER_TOKEN_NOT_SUPPORTED;
					} else {
						boolean hasSkuPackageName;
						// A package name from the first SKU is forwarded as skuPackageName and
						// makes API version 15 eligible below.
						if (!TextUtils.isEmpty(firstJson.optString("packageName"))) {
							bundle.putString("skuPackageName", firstJson.optString("packageName"));
							hasSkuPackageName = true;
						} else {
							if (firstProduct != null) {
								throw new NullPointerException();
							}
							hasSkuPackageName = false;
						}
						if (!TextUtils.isEmpty(null)) {
							bundle.putString("accountName", null);
						}
						// A PROXY_PACKAGE extra on the activity's launch intent is forwarded with
						// that package's version name, or with "package not found" when the
						// package manager has no such package.
						Intent launchIntent = activity.getIntent();
						if (launchIntent == null) {
							BillingLog.warn("BillingClient", "Activity's intent is null.");
						} else if (!TextUtils.isEmpty(launchIntent.getStringExtra("PROXY_PACKAGE"))) {
							String stringExtra = launchIntent.getStringExtra("PROXY_PACKAGE");
							bundle.putString("proxyPackage", stringExtra);
							try {
								bundle.putString("proxyPackageVersion",
										client.context.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
							} catch (PackageManager.NameNotFoundException unused) {
								bundle.putString("proxyPackageVersion", "package not found");
							}
						}
						// Picks the highest version that fits: 17 needs ProductDetails support and
						// products, 15 needs a package name, otherwise 9 or 6. Example: a SKU with
						// a package name on a client supporting version 15 gives 15.
						int apiVersion = client.productDetailsSupported && !productParams.isEmpty() ? 17
								: client.apiVersion15Supported && hasSkuPackageName ? 15
								: client.apiVersion9Supported ? 9 : 6;
						task = new GetBuyIntentTask(client, apiVersion, productId, skuType, params, bundle);
					}
				} else {
					task = new ConsumeTask(client, productId, skuType);
				}
				if (task != null) {
					// The task is submitted with a 5000 ms limit, and this thread then blocks for
					// up to 5000 ms waiting for the result bundle.
					Future future = client.submit(task, 5000L, null, handler);
					try {
						Bundle buyIntentBundle = (Bundle)future.get(5000L, TimeUnit.MILLISECONDS);
						int responseCode = BillingLog.getResponseCode(buyIntentBundle, "BillingClient");
						String debugMessage = BillingLog.getDebugMessage(buyIntentBundle, "BillingClient");
						// A nonzero response code becomes a new BillingResult that carries the
						// code and the bundle's debug message.
						if (responseCode != 0) {
							BillingLog.warn("BillingClient", "Unable to buy item, Error response code: " + responseCode);
							launchResult = new BillingResult();
							launchResult.responseCode = responseCode;
							launchResult.debugMessage = debugMessage;
						} else {
							// Code 0 means the bundle holds a BUY_INTENT PendingIntent, which is
							// handed to ProxyBillingActivity to start the purchase screen.
							Intent intent = new Intent(activity, ProxyBillingActivity.class);
							intent.putExtra("BUY_INTENT", (PendingIntent)buyIntentBundle.getParcelable("BUY_INTENT"));
							activity.startActivity(intent);
							launchResult = BillingResponse.OK;
							// a successful launch reports its result through the billing activity
							postResult = false;
						}
					} catch (TimeoutException | CancellationException e) {
						// Timeout and cancellation map to SERVICE_TIMEOUT. Any other exception,
						// including one thrown by the task and rethrown by get, maps to
						// SERVICE_DISCONNECTED.
						BillingLog.warnWithError("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
						launchResult = BillingResponse.SERVICE_TIMEOUT;
					} catch (Exception e) {
						BillingLog.warnWithError("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
						launchResult = BillingResponse.SERVICE_DISCONNECTED;
					}
				}
			}
		}
		// Thread.interrupted also clears the interrupt flag. An interrupted thread posts nothing.
		if (postResult && !Thread.interrupted()) {
			handler.post(new ResultPoster(client, 0, launchResult));
		}
	}
	
	@Override
	public void onLoaded(Bitmap bitmap) {
		// Only a non-null bitmap refreshes the row. The adapter and the item are each checked for
		// null before updateItem is called.
		ThumbnailLoader loader = (ThumbnailLoader)target;
		if (bitmap != null) {
			ItemAdapter adapter = loader.item.loader;
			if (adapter != null) {
				RecycleBin item = loader.item.item;
				if (item != null) adapter.updateItem(item);
			}
		}
	}	

	/**
	 * Stores the text unchanged as the rule's description, whereas the prefix listener trims
	 * trailing spaces.
	 */
	@Override
	public void text(String s) {
		((FilterRule)target).description = s;
	}	
	
	@Override
	public void onTaskResult(ProviderFileEntry entry, ListenerEvent event, 
			boolean success, String error) {

		FileManagerPanel panel = (FileManagerPanel)target;
		
		// The progress bar is shown when success is false and hidden when it is true.
		ViewUtils.setVisible(!success, panel.findView(R.id.pb_file_manager));
		// The banner only appears after a successful operation that has an entry and whose event
		// asks for its result to be shown.
		if (!success || entry == null || !event.showResult) return;
		
		PathSelectorPanel selector = panel.navigator.searchHelper;

		View v = selector.findView(R.id.l_path_open);
		ViewUtils.setVisible(true, v);
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one. The banner hides again after 3000 ms.
		new Handler().postDelayed(() -> ViewUtils.setVisible(false, v), 3000L);
		
		String action;
		// The first matching test wins, and unmatched events get "?". Example: a type 1 event
		// shows the copy string, then " - ", then the finished string.
		if (event.type == 1) action = StoragePaths.getLocalizedString(R.string.copy);
		else if (event.type == ListenerEvent.MOVE) action = StoragePaths.getLocalizedString(R.string.move);
		else if (event.isDelete()) action = StoragePaths.getLocalizedString(R.string.delete);
		else if (event.isRecycle()) action = StoragePaths.getLocalizedString(R.string.recycle_bin);
		else if (event.type == ListenerEvent.RESTORE) action = StoragePaths.getLocalizedString(R.string.restore);
		else if (event.isUpload()) action = StoragePaths.getLocalizedString(R.string.upload);
		else if (event.isDownload()) action = StoragePaths.getLocalizedString(R.string.download);
		else if (event.isTransfer()) action = StoragePaths.getLocalizedString(R.string.transfer);
		else if (event.isRegistryBroker()) action = StoragePaths.getLocalizedString(R.string.registry_broker);
		else action = "?";
		action = action + " - " + StoragePaths.getLocalizedString(R.string.finished);

		((TextView)v.findViewById(R.id.txt_action)).setText(action);
		((TextView)v.findViewById(R.id.txt_location)).setText(entry.getDisplayName());
		
		// The open button's listener holds the selector, the banner view and the finished entry.
		View.OnClickListener listener = new SelectorClickListener(
				selector, v, entry);
		v.findViewById(R.id.bt_open).setOnClickListener(listener);
	}
	
}
