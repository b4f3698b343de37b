/*
 * Encodes a client-info value by writing a fixed client type of ANDROID_FIREBASE under
 * clientTypeKey and the value's info field under androidClientInfoKey.
 */
package unnamed;

import java.io.IOException;

public final class ClientInfoEncoder implements ObjectEncoder {
    public static final ClientInfoEncoder INSTANCE = new ClientInfoEncoder();
    public static final FieldDescriptor clientTypeKey = FieldDescriptor.of("clientType");
    public static final FieldDescriptor androidClientInfoKey = FieldDescriptor.of("androidClientInfo");

    public ClientInfoEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ClientInfoBase clientInfoBase = (ClientInfoBase) obj;
        DataWriter dataWriter = (DataWriter) obj2;
        // Any ClientInfoBase that is not an AndroidClientInfo fails here with a
        // ClassCastException; the following getClass call throws a NullPointerException for a null
        // value before anything is written.
        AndroidClientInfo androidClientInfo = (AndroidClientInfo) clientInfoBase;
        androidClientInfo.getClass();
        dataWriter.add(clientTypeKey, ClientType.ANDROID_FIREBASE);
        dataWriter.add(androidClientInfoKey, androidClientInfo.info);
    }
}
