package interfaces;

import models.Session;
import models.Credentials;

/**
 * Receives a server login: onStart before the request, then the status ("1" on success), the
 * user and server info, and the allowed output formats.
 */
public interface UserDeviceLoader {

    void onStart();

    void onLoginResult(String status, Credentials userInfo, Session serverInfo, String allowedFormats);
}
