package velvitro.reader.utils.subscribers;

import java.io.IOException;

import rx.Observer;
import velvitro.reader.utils.network.NetworkUtils;

/**
 * An observer of requests whose only concern is a lost connection: a network failure, or an error
 * while the device is offline, reaches onInternetError.
 */
public abstract class ConnectionObserver<T> implements Observer<T> {

  @Override public void onCompleted() {
  }

  @Override public void onNext(T t) {
  }

  @Override public void onError(Throwable e) {
    if (e instanceof IOException || !NetworkUtils.isConnectionAvailable()) {
      onInternetError();
    }
  }

  public abstract void onInternetError();
}
