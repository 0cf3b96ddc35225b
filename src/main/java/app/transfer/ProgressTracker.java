/*
 * Throttles progress callbacks for one transfer of totalSize bytes.
 */
package app.transfer;

public final class ProgressTracker {

    public final long totalSize;
    public final double sizeThreshold;
    public final double byteStep;
    public long lastReported;

    public ProgressTracker(long totalSize, boolean paused) {
        this.totalSize = totalSize;
        this.sizeThreshold = paused ? 1_048_576 : 15 * 1_048_576;
        this.byteStep = paused ? 100 * 1024.0 : 1_048_576;
    }

    public final void reportProgress(long bytesTransferred, ProgressListener listener) {
        long delta = bytesTransferred - lastReported;
        // With paused false, only totals over 15 MiB report, and only after more than 1 MiB since
        // the last report or at the end. For 20 MiB in 4096-byte chunks, the first report comes at
        // 1,052,672 bytes with progress (int)(1052672/20971520·100) = 5.
        if (totalSize > sizeThreshold && (delta > byteStep || bytesTransferred == totalSize)) {
            listener.onProgress((int) (bytesTransferred / (float) totalSize * 100), bytesTransferred);
            lastReported = bytesTransferred;
        }
    }

    public interface ProgressListener {
        void onProgress(int fileProgress, long bytesTransferred);
    }
}
