package app.certs;

import java.util.Arrays;

public final class ArrayCertificate extends CertificateHolder {
  public final byte[] bytes;

  public ArrayCertificate(byte[] bytes) {
    // The hash covers only the first 25 bytes.
    super(Arrays.copyOfRange(bytes, 0, 25));
    this.bytes = bytes;
  }

  @Override
  public final byte[] getBytes() {
    return this.bytes;
  }
}
