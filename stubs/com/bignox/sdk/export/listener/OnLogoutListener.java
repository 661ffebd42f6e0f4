/* Stand-in for the Nox (Yeshen) sign-in and billing SDK (outside service, not rebuilt): only the members this app calls. */
package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSUserEntity;

public interface OnLogoutListener {
    void finish(NoxEvent<KSUserEntity> event);
}
