package com.pelretia.salida;

import rx.Observable;
import rx.functions.Func1;

/**
 * Uploads each pending visit as a start or end event, then deletes it locally once its upload
 * emits.
 */
public class VisitSender extends ObservableTask {

	public final SessionSource visitProvider;

	public VisitSender(SessionSource visitProvider) {
		super();
		this.visitProvider = visitProvider;
	}

	@Override
	public Observable createObservable() {
		return Observable.create(new TrackingVisitsSubscribe()).flatMap(new Func1<TrackingVisit, Observable<TrackingVisit>>() {
			@Override
			public Observable<TrackingVisit> call(final TrackingVisit visit) {
				SldLogger.debug("SLD-TrackingVisit", "Trying to send visit "+ visit);
				// Visits of any other event type emit nothing, so they never reach deletion.
				Observable<Void> subtask = Observable.empty();
				TrackingVisit.VisitEvent eventType = visit.eventType;
				if (eventType == TrackingVisit.VisitEvent.START) {
					long buildingId = visit.buildingId;
					long time = visit.time.getTime();
					String sessionName = visit.sessionName;
					NetworkTrackingDataStore networkStore = (NetworkTrackingDataStore)
							((StoreProvider) visitProvider).localStore.createService();
					// Resubscribes up to three more times on error; after that the failure ends
					// the whole stream.
					subtask = Observable.create(new VisitUploadTask(networkStore, buildingId, time, sessionName))
							.retry(3L);
				} else if (eventType == TrackingVisit.VisitEvent.END) {
					long buildingId = visit.buildingId;
					long time = visit.time.getTime();
					String sessionName = visit.sessionName;
					NetworkTrackingDataStore networkStore = (NetworkTrackingDataStore)
							((StoreProvider) visitProvider).localStore.createService();
					subtask = Observable.create(new EndVisitUpload(networkStore, buildingId, time, sessionName))
							.retry(3L);
				}
				// Replaces the upload's null item with the visit so the next step knows which
				// visit to delete.
				return subtask.map(new ConstantFunc(visit));
			}
		}).flatMap(new Func1<TrackingVisit, Observable<Void>>() {
			@Override
			public Observable<Void> call(final TrackingVisit visit) {
				SldLogger.debug("SLD-TrackingVisit", "Deleting visit "+ visit);
				return Observable.create(new VisitDeleter(visit));
			}
		});
	}
}
