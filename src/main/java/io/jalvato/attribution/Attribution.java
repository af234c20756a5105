/*
 * Keeps the latest campaign attribution for seven fixed query keys, mirrored into the current
 * Session under the "attr:" prefix. The lazily created singleton loads the stored values on first
 * access. update copies in any non-null query parameter that differs from the stored value. Only
 * when at least one value changed does it save all seven and forward this object to every
 * registered integrator.
 */
package io.jalvato.attribution;

import android.net.Uri;

import io.jalvato.Logger;
import io.jalvato.Session;
import io.jalvato.integration.IntegrationManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 가장 최근의 Attribution 정보를 유지하고 관리하는 역할을 하는 클래스입니다.
 */
public class Attribution {
    private static final String NAMESPACE = "attr:";
    private static final List<String> ATTR_KEYS = Arrays.asList(
            "channel", "campaign", "ad_group", "ad_creative","content", "medium", "term");

    Map<String, String> attrData = new HashMap<>();
    Session prefs = Session.getCurrent();

    private static Attribution instance;
    public static Attribution getInstance() {
        if (instance == null)
            instance = new Attribution();

        return instance;
    }

    private Attribution() {
        load();
    }

    public void load() {
        for (String key : ATTR_KEYS)
            attrData.put(key, prefs.getString(NAMESPACE + key, null));
    }

    public void save() {
        for (String key : ATTR_KEYS)
            prefs.put(NAMESPACE + key, attrData.get(key));

        Logger.d("Updated attribution info");
    }

    /**
     * Example: stored channel "a" and a Uri carrying channel=a leaves nothing changed, so there is
     * no save and nothing is sent. With channel=b, all keys are saved and integrators are notified
     * once. Keys absent from the Uri keep their old values.
     */
    public void update(Uri uri) {
        boolean changed = false;
        for (String key : ATTR_KEYS) {
            String oldVal = attrData.get(key);
            String newVal = uri.getQueryParameter(key);

            if (newVal != null && !newVal.equals(oldVal)) {
                attrData.put(key, newVal);
                changed = true;
            }
        }

        if (changed) {
            save();
            IntegrationManager.sendAttribution(this);
        }
    }

    /**
     * Only the seven listed keys are allowed. A key that was never stored returns null.
     */
    public String get(String key) {
        if (!ATTR_KEYS.contains(key))
            throw new IllegalArgumentException("Unknown key : " + key);

        return attrData.get(key);
    }
}
