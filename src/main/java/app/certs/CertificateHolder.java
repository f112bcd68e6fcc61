/*
 * Holds a certificate's bytes together with a hash taken from a 25-byte prefix, and compares
 * certificates across a remote interface. Subclasses supply getBytes. equals first compares the
 * stored hash and only then unwraps the other side's bytes and compares the full arrays.
 */
package app.certs;

import internal.CertificateBase;
import internal.Checks;
import internal.ICertificate;

import android.os.RemoteException;
import android.util.Log;

import dynamic.Wrapped;
import dynamic.WrappedObject;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateHolder extends CertificateBase {
  public final int hash;

  public CertificateHolder(byte[] prefix) {
    // The prefix must be exactly 25 bytes. hashCode and getCertificateHash both return this value,
    // which never changes after construction.
    Checks.checkArgument(prefix.length == 25);
    this.hash = Arrays.hashCode(prefix);
  }

  public static byte[] toLatin1Bytes(String text) {
    try {
      // ISO-8859-1 is a charset every Java platform must support, so the catch branch is not
      // expected to run.
      return text.getBytes("ISO-8859-1");
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }

  @Override
  public final boolean equals(Object other) {
    if (other != null && other instanceof ICertificate) {
      try {
        ICertificate certificate = (ICertificate)other;
        // The cheap hash check runs before any bytes are fetched. A RemoteException at any step
        // makes the result false instead of propagating.
        if (certificate.getCertificateHash() != this.hash) {
          return false;
        } else {
          Wrapped wrapped = certificate.getWrappedBytes();
          if (wrapped == null) {
            return false;
          } else {
            byte[] otherBytes = (byte[])WrappedObject.unwrap(wrapped);
            return Arrays.equals(this.getBytes(), otherBytes);
          }
        }
      } catch (RemoteException e) {
        Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
        return false;
      }
    } else {
      return false;
    }
  }

  @Override
  public final Wrapped getWrappedBytes() {
    byte[] bytes = this.getBytes();
    return new WrappedObject<>(bytes);
  }

  @Override
  public final int getCertificateHash() {
    return this.hash;
  }

  public abstract byte[] getBytes();

  @Override
  public final int hashCode() {
    return this.hash;
  }
}
