/*
 * Builds four static instances at class load, all tied to the AES-EAX key type URL. Two are keyed
 * by the EaxParameters and EaxKey classes, and two by the same type URL bytes.
 */
package unnamed;

/** Objects built for the AES-EAX key type URL. */
public abstract class AesEaxRegistration {
  public static final ParamsWriter primitiveFactory;

  public static final ParamsReader keyTemplate;
  public static final KeyWriter keyManager;
  public static final KeyReader keyTemplateWithSize;

  static {
    // The readable type URL is encoded to bytes once and shared by both readers.
    final ByteSequence aesEaxKeyBytes = AsciiCodec.toBytes("type.googleapis.com/google.crypto.tink.AesEaxKey");
    primitiveFactory = new ParamsWriter(EaxParameters.class);
    keyTemplate = new ParamsReader(aesEaxKeyBytes);
    keyManager = new KeyWriter(EaxKey.class);
    keyTemplateWithSize =
        new KeyReader(
                aesEaxKeyBytes,
                new IndexedFunction(24));
  }
}
