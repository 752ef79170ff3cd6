package cn.com.melrevik.tsm.business;

/**
 * Told how far an issue has gone.
 */
public interface IssuerProcessHandler {
    void onProgress(int percent);
}
