/*
 * Computes certificate bytes on demand and caches them behind a weak reference. The garbage
 * collector may clear them, and they are then recomputed on the next call.
 */
package app.certs;

import java.lang.ref.WeakReference;

public abstract class LazyCertificate extends CertificateHolder {
  public static final WeakReference<byte[]> EMPTY_REF = new WeakReference<>(null);
  public WeakReference<byte[]> cachedBytes;

  public LazyCertificate(byte[] prefix) {
    super(prefix);
    this.cachedBytes = EMPTY_REF;
  }

  @Override
  public final byte[] getBytes() {
    // Locking on this stops two threads from computing and storing the cache at the same time.
    synchronized (this) {
      byte[] bytes = this.cachedBytes.get();
      if (bytes == null) {
        bytes = this.computeBytes();
        this.cachedBytes = new WeakReference<>(bytes);
      }
      return bytes;
    }
  }

  public abstract byte[] computeBytes();
}
