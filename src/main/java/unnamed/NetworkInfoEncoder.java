/*
 * Encodes a network connection info object into an encoder context as two named fields,
 * networkType and mobileSubtype. One shared instance is exposed as INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class NetworkInfoEncoder implements ObjectEncoder {
    public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();
    public static final FieldDescriptor NETWORK_TYPE_KEY = FieldDescriptor.c("networkType");
    public static final FieldDescriptor MOBILE_SUBTYPE_KEY = FieldDescriptor.c("mobileSubtype");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        NetworkConnectionInfo info = (NetworkConnectionInfo) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        // The cast expects the concrete value class; any other NetworkConnectionInfo
        // implementation throws ClassCastException here.
        NetworkConnectionInfoValue value = (NetworkConnectionInfoValue) info;
        NetworkType networkType = value.networkType;
        objectEncoderContext.add(NETWORK_TYPE_KEY, networkType);
        objectEncoderContext.add(MOBILE_SUBTYPE_KEY, value.mobileSubtype);
    }
}
