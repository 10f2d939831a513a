// Stand-in for the Scoreloop SDK's asynchronous result callback (the Scoreloop service is not available).
package com.scoreloop.client.android.core.model;

public interface Continuation<T> {
	void withValue(T value, Exception exception);
}
