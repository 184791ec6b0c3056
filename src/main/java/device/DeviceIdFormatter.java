package device;

import java.util.Locale;

/**
 * Turns the device ID into the MAC-like identifier the panel knows the device by: the first 12
 * characters, uppercased and joined in pairs, e.g. "a1b2c3d4e5f6..." gives "A1:B2:C3:D4:E5:F6".
 * A null or shorter ID gives the zero placeholder, as in LauncherActivity.
 */
public final class DeviceIdFormatter {

    private DeviceIdFormatter() {
    }

    public static String format(String deviceId) {
        if (deviceId == null || deviceId.length() < 12) {
            return "00:00:00:00:00:00";
        }
        String clean = deviceId.substring(0, 12).toUpperCase(Locale.ROOT);
        StringBuilder mac = new StringBuilder();
        for (int i = 0; i < clean.length(); i += 2) {
            if (i > 0) {
                mac.append(':');
            }
            mac.append(clean, i, i + 2);
        }
        return mac.toString();
    }
}
