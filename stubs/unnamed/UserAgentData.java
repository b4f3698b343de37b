// Stand-in for the webkit support library's user-agent metadata (client hints).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class UserAgentData {
    /**
     * Holds only these fields; the library's metadata also has architecture, bitness and a wow64
     * flag.
     */
    public final List<BrandVersion> brands;
    public final String fullVersion;
    public final String platform;
    public final String platformVersion;
    public final String model;
    public final boolean mobile;
    public final ArrayList<String> formFactors;

    public UserAgentData(List<BrandVersion> brands, String fullVersion, String platform, String platformVersion,
                         String model, boolean mobile, ArrayList<String> formFactors) {
        this.brands = brands;
        this.fullVersion = fullVersion;
        this.platform = platform;
        this.platformVersion = platformVersion;
        this.model = model;
        this.mobile = mobile;
        this.formFactors = formFactors;
    }
}
