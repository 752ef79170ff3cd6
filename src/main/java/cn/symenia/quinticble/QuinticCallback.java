package cn.symenia.quinticble;

/**
 * Result of an asynchronous Quintic call: its value, an error, or progress.
 */
public abstract class QuinticCallback<T> {
    public void onComplete(T result) {
    }

    public void onError(QuinticException e) {
    }

    public void onProgress(int progress) {
    }
}
