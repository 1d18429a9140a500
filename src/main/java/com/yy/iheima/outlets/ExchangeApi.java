package com.yy.iheima.outlets;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.yy.sdk.module.exchange.IExchangeManager;

/**
 * Each call checks the binding, then gives linkd a request object. The exchange call is issued
 * only when linkd calls onCompleted. Listener results are posted to the main thread.
 */
public final class ExchangeApi {
	/**
	 * Bound to the main looper, so every listener callback in this package posted here runs on the
	 * main thread.
	 */
	static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Arguments are positional: orderType, stockSymbol and currencyType land in the request's
	 * fromCurrency, toCurrency and amount.
	 */
	public static void uploadPicture(String orderType, String stockSymbol,
			String currencyType, ProgressListener callback)
			throws YYServiceNotBoundException {
		// Throws before anything is sent. The manager captured here is used later by the request.
		IExchangeManager mgr = requireExchangeManager();
		try {
			// If handing the request to linkd throws RemoteException, the callback gets
			// onFailure.
			ServiceGateway.getLinkdService().connect(
					new ExchangeQueryRequest(mgr, orderType, stockSymbol,
							currencyType, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	public static void sharePicture(int[] orderIds, String type,
			String stockSymbol, String currencyType, ProgressListener callback)
			throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new ExchangeListRequest(mgr, orderIds, type, stockSymbol,
							currencyType, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	public static void putBackToSquare(int orderId, String orderType,
			String stockSymbol, String currencyType, int amount,
			ActionListener callback) throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new ExchangeSubmitRequest(mgr, orderId, orderType,
							stockSymbol, currencyType, amount, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	/**
	 * offset and limit become the request's page and pageSize. Failure reaches the listener as
	 * onEnd.
	 */
	public static void getPicList(String stockSymbol, int offset, int limit,
			ContactQueryListener callback) throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		ExchangeFetchRequest request = new ExchangeFetchRequest(mgr,
				stockSymbol, offset, limit, callback);
		try {
			ServiceGateway.getLinkdService().connect(request);
		} catch (RemoteException e) {
			if (callback != null) {
				mainHandler.post(new FetchFailureRunnable(request));
			}
		}
	}

	public static void getPic(String stockSymbol,
			ActionListener callback) throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new ExchangeDetailRequest(mgr, stockSymbol, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	public static void shareToChat(int orderId, String orderType,
			String stockSymbol, String currencyType, String amount,
			ProgressListener callback) throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new ExchangeStringRequest(mgr, orderId, orderType,
							stockSymbol, currencyType, amount, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	public static void shareToUsers(int[] orderIds, int operation,
			String stockSymbol, String currencyType, String orderIdStr,
			ProgressListener callback) throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new ExchangeBatchRequest(mgr, orderIds, operation,
							stockSymbol, currencyType, orderIdStr, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	public static void complainPic(int orderId, String orderType, int amount,
			String currencyType, ActionListener callback)
			throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new ExchangeRequest(mgr, orderId, orderType, amount,
							currencyType, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	public static void markPic(String orderType, ActionListener callback)
			throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new PicUploadCallback(mgr, orderType, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	/**
	 * orderId and orderType land in the request's kind and orderId fields. They reach sendToChat
	 * in this same order.
	 */
	public static void sendToChat(int orderId, String orderType,
			String stockSymbol, String currencyType, String amount,
			ProgressListener callback) throws YYServiceNotBoundException {
		IExchangeManager mgr = requireExchangeManager();
		try {
			ServiceGateway.getLinkdService().connect(
					new ExchangeModifyRequest(mgr, orderId, orderType,
							stockSymbol, currencyType, amount, callback));
		} catch (RemoteException e) {
			notifyFailure(callback);
		}
	}

	/**
	 * Throws when unbound or when the service gives no manager. Because isBound rules out a null
	 * service, getExchangeManager cannot throw IllegalStateException here.
	 */
	private static IExchangeManager requireExchangeManager()
			throws YYServiceNotBoundException {
		if (!ServiceGateway.isBound()
				|| ServiceGateway.getExchangeManager() == null)
			throw new YYServiceNotBoundException();
		return ServiceGateway.getExchangeManager();
	}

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

	static void notifyProgress(ProgressListener listener, int code) {
		if (listener != null) {
			mainHandler.post(new ProgressRunnable(listener, code));
		}
	}
}
