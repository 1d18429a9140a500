/*
 * Entry points for picture exchange operations, each run in two remote steps. A public method
 * first gets the exchange manager, throwing YYServiceNotBoundException if the service is not live.
 * It then wraps its arguments and listener in a request object and hands that to the linkd
 * service's connect. When linkd later calls the request's onCompleted, the request calls the
 * matching exchange manager operation, and a failure at either step becomes a listener call.
 * Listener calls are posted through mainHandler, so they run on the main thread.
 */
package com.yy.iheima.outlets;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;

public final class ExchangeApi {
	/**
	 * Bound to the main looper; the request and callback classes post their listener calls through
	 * it, so those calls run on the main thread.
	 */
	static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Uploads the original and its thumbnail, then posts the picture to the square with message.
	 */
	public static void uploadPicture(String oriPath, String thumbPath,
			String message, ProgressListener callback)
			throws YYServiceNotBoundException {
		// If this throws, no request object is built, so the listener gets no call at all; the
		// exception is the only signal.
		IExchangeManager mgr = requireExchangeManager();
		try {
			// If handing the request to linkd throws RemoteException, the callback gets
			// onFailure.
			ServiceGateway.getLinkdService().connect(
					new ExchangeQueryRequest(mgr, oriPath, thumbPath,
							message, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	/**
	 * A ProgressListener is passed to notifyFailure, which takes an ActionListener, so a progress
	 * listener also receives onSuccess and onFailure.
	 */
	public static void sharePicture(int[] uids, String oriPath,
			String thumbPath, String message, ProgressListener callback)
			throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new ExchangeListRequest(mgr, uids, oriPath, thumbPath,
							message, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	public static void putBackToSquare(int owner, String oriUrl,
			String thumbUrl, String message, int exchangeCount,
			ActionListener callback) throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new ExchangeSubmitRequest(mgr, owner, oriUrl,
							thumbUrl, message, exchangeCount, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	/**
	 * Failure reaches the listener as onEnd.
	 */
	public static void getPicList(String lastPicId, int count, int pageOffset,
			ContactQueryListener callback) throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		// Built outside the try so that the same instance can be handed to FetchFailureRunnable,
		// which reads this request's listener when it runs.
		ExchangeFetchRequest request = new ExchangeFetchRequest(mgr,
				lastPicId, count, pageOffset, callback);
		try {
			ServiceGateway.getLinkdService().connect(request);
		} catch (RemoteException e) {
			// Checked here because FetchFailureRunnable calls the listener without a null check of
			// its own.
			if (callback != null) {
				mainHandler.post(new FetchFailureRunnable(request));
			}
		}
	}

	public static void getPic(String picId,
			ActionListener callback) throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new ExchangeDetailRequest(mgr, picId, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	public static void shareToChat(int cid, String oriPath,
			String thumbPath, String message, String shared,
			ProgressListener callback) throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new ExchangeStringRequest(mgr, cid, oriPath,
							thumbPath, message, shared, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	public static void shareToUsers(int[] uids, int operation,
			String oriPath, String thumbPath, String message,
			ProgressListener callback) throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new ExchangeBatchRequest(mgr, uids, operation,
							oriPath, thumbPath, message, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	public static void complainPic(int offenderUid, String picId, int complainType,
			String text, ActionListener callback)
			throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new ExchangeRequest(mgr, offenderUid, picId, complainType,
							text, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	public static void markPic(String picId, ActionListener callback)
			throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new PicUploadCallback(mgr, picId, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	public static void sendToChat(int cid, String oriPath,
			String thumbPath, String message, String shared,
			ProgressListener callback) throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new ExchangeModifyRequest(mgr, cid, oriPath,
							thumbPath, message, shared, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	/**
	 * isBound is tested first, so getExchangeManager, which throws IllegalStateException when no
	 * service is set, is reached only with a live binder; a null manager also maps to
	 * YYServiceNotBoundException.
	 */
	private static IExchangeManager requireExchangeManager()
			throws YYServiceNotBoundException {
		if (!ServiceGateway.isBound()
				|| ServiceGateway.getExchangeManager() == null)
			throw new YYServiceNotBoundException();
		return ServiceGateway.getExchangeManager();
	}

	/**
	 * Posts onSuccess to the main thread; a null listener is skipped, as in the two helpers below.
	 */
	static void notifySuccess(ActionListener listener) {
		if (listener != null) {
			mainHandler.post(new SuccessRunnable(listener));
		}
	}

	static void notifyFailure(ActionListener listener) {
		if (listener != null) {
			mainHandler.post(new FailureRunnable(listener));
		}
	}

	/**
	 * Carries code into the listener's onProgress on the main thread.
	 */
	static void notifyProgress(ProgressListener listener, int code) {
		if (listener != null) {
			mainHandler.post(new ProgressRunnable(listener, code));
		}
	}
}
