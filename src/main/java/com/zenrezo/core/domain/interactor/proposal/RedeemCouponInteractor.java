/*
 * Redeems a coupon at a commerce and returns the result as an Observable. On subscription an
 * optional location check runs first, and only when it passes is the redeem request sent with this
 * device's id, its response mapped through CouponExchangeMapper. A 404 on the first attempt
 * triggers a blocking catalog sync and one more try. An OK result may ask the location SDK to
 * detect the user inside. build() casts the injected repositories, so they must really be a
 * CatalogRepository and a SalidaLocationManager.
 */
package com.zenrezo.core.domain.interactor.proposal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.zenrezo.core.data.utils.CoreUtils;
import com.zenrezo.core.data.datasource.proposal.CouponExchangeMapper;
import com.zenrezo.core.data.datasource.proposal.ProposalRemoteDependencies;
import com.zenrezo.core.data.repository.CatalogRepository;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.data.repository.SalidaLocationManager;
import com.zenrezo.core.data.rest.RestApi;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.Coupon;
import com.zenrezo.core.domain.model.CouponStatus;
import com.zenrezo.core.domain.model.exception.LocationNotEnabledException;
import com.zenrezo.core.domain.model.exception.LocationPermissionDeniedException;
import com.zenrezo.core.domain.repository.RepositoryCallbacks;
import com.zenrezo.core.domain.repository.SettingsRepository;
import com.pelretia.salida.ProvidersAccuracy;
import com.pelretia.salida.Salida;

import io.reactivex.Observable;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableFromCallable;
import io.reactivex.internal.operators.mixed.CompletableAndThenObservable;
import io.reactivex.Scheduler;

import java.util.UUID;
import java.util.concurrent.Callable;

import me.melnedor.base.ThreadExecutor;
import retrofit2.HttpException;

public class RedeemCouponInteractor extends MaybeInteractor<Coupon> {

	public ProposalRepository proposalRepository;
	/**
	 * Must be a CatalogRepository at runtime, because the retry predicate casts it to sync the
	 * catalog after a 404.
	 */
	public SettingsRepository couponRepository;
	/**
	 * Must be a SalidaLocationManager at runtime, because build() casts it to read the permission
	 * state, its context and its Salida instance.
	 */
	public RepositoryCallbacks locationRepository;

	public int couponId;
	public long commerceId;
	/**
	 * The location check runs only when both requireLocation and checkLocation are true; if either
	 * is false, the check is skipped.
	 */
	public boolean requireLocation;
	public boolean checkLocation;

	public RedeemCouponInteractor(int couponId, long commerceId, boolean requireLocation, boolean checkLocation, ProposalRepository proposalRepository, SettingsRepository couponRepository, RepositoryCallbacks locationRepository, Scheduler subscribeThread, ThreadExecutor threadExecutor) {
		super(subscribeThread, threadExecutor);
		this.proposalRepository = proposalRepository;
		this.couponRepository = couponRepository;
		this.locationRepository = locationRepository;
		this.couponId = couponId;
		this.commerceId = commerceId;
		this.checkLocation = checkLocation;
		this.requireLocation = requireLocation;
	}

	@Override
	public Observable<Coupon> build() {
		// Runs at subscription, not when build() is called. Throwing here fails the Completable,
		// so the redeem request is never sent.
		Callable<Object> locationCheck = new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				if (requireLocation && checkLocation) {
					if (!((SalidaLocationManager) locationRepository).hasLocationPermission())
						throw new LocationPermissionDeniedException();
					else {
						ProvidersAccuracy accuracy = Salida.getEnabledLocationProvidersAccuracy(((SalidaLocationManager) locationRepository).context);
						// NONE and LOW_INDOOR both count as location disabled; any other provider
						// accuracy lets the redeem go ahead.
						if (accuracy == ProvidersAccuracy.NONE || accuracy == ProvidersAccuracy.LOW_INDOOR)
							throw new LocationNotEnabledException();
					}
				}
				return null;
			}
		};
		ObjectHelper.requireNonNull(locationCheck, "callable is null");
		CompletableFromCallable locationCompletable = new CompletableFromCallable(locationCheck);
		ProposalRemoteDependencies remoteSource = proposalRepository.proposalRemoteSource;
		RestClient restClient = remoteSource.remoteApi;
		RestApi api = restClient.getApi();
		Context context = restClient.context;
		String deviceId;
		// Uses ANDROID_ID, or a stored random id when it is missing or equals the excluded value
		synchronized (CoreUtils.class) {
			// The device id is resolved eagerly in build(), before anything subscribes. Holding
			// the CoreUtils.class lock makes the read, check and write of the stored id one step
			// among callers that take the same lock, so two first runs cannot store two different
			// UUIDs.
			deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
			if (deviceId == null || deviceId.equals("9774d56d682e549c")) {
				SharedPreferences sharedPreferences = context.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE);
				deviceId = sharedPreferences.getString("PREF_UNIQUE_ID", null);
				if (deviceId == null) {
					deviceId = UUID.randomUUID().toString();
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("PREF_UNIQUE_ID", deviceId);
					// apply() writes in the background; the id is already in hand, so the request
					// does not wait for the disk write.
					editor.apply();
				}
			}
		}
		// retry resubscribes to the whole request-plus-flatMap chain, so a retried call sends the
		// request again and maps the new response.
		Observable redeem = api.redeemCoupon(couponId, deviceId, commerceId)
				.flatMap(new CouponExchangeMapper(remoteSource, commerceId)).retry(new BiPredicate<Integer, Throwable>() {
			@Override
			public boolean test(Integer retryCount, Throwable throwable) throws Exception {
				boolean retry = true;
				// A 404 on the first attempt re-syncs the coupons and tries once more
				if (retryCount <= 1 && throwable instanceof HttpException && ((HttpException) throwable).code() == 404) {
					// RxJava numbers the first failure 1, so a first-attempt 404 gives one sync
					// and one retry. A 404 on the retry (count 2) or any other error goes
					// downstream.
					io.reactivex.Completable sync = ((CatalogRepository) couponRepository).syncCatalog(true);
					io.reactivex.internal.observers.BlockingMultiObserver observer = new io.reactivex.internal.observers.BlockingMultiObserver<>();
					sync.subscribe(observer);
					// Blocks the retrying thread until the sync finishes, so the second attempt
					// runs against the refreshed catalog. An error from the sync is thrown from
					// here.
					observer.blockingGet();
				} else {
					retry = false;
				}
				return retry;
			}
		});
		ObjectHelper.requireNonNull(redeem, "next is null");
		// andThen subscribes to the redeem chain only after the location Completable completes,
		// which is what keeps the check ahead of the network call.
		return new CompletableAndThenObservable<Coupon>(locationCompletable, redeem).doOnNext(new Consumer<Coupon>() {
			@Override
			public void accept(Coupon coupon) throws Exception {
				if (coupon.status == CouponStatus.OK) {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(((SalidaLocationManager) locationRepository).context);
					// 1 is the OUTSIDE status
					if (prefs.getInt("last_inout", 1) == 1) {
						Log.i("Coupon", "Coupon redeemed succesfully but last InOutStatus is OUTSIDE. Sending 'shouldBeDetectedInside'");
						SalidaLocationManager locationManager = (SalidaLocationManager) locationRepository;
						Salida salida = locationManager.salida;
						// When salida is null the request is skipped, but the log line above has
						// still been written.
						if (salida != null) {
							salida.shouldBeDetectedInside(locationManager.hasLocationPermission());
						}
					}
				}
			}
		});
	}

}
