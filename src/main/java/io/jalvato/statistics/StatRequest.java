/*
 * Builds a statistics POST to /stat/mobile/<appId> whose JSON body is assembled in the inherited
 * param field. Callers may add keys with setParameter or setAdditionalData, then setDefaultParams
 * writes the fixed fields by request type: BASIC uses the session's transaction id, SIMPLELINK the
 * simplelink token plus the advertising id. The fixed fields overwrite earlier keys of the same
 * name, while eventType and additionalData set earlier are kept.
 */
package io.jalvato.statistics;

import io.jalvato.JalvaTo;
import io.jalvato.Session;
import io.jalvato.networking.ABRequest;
import io.jalvato.networking.Param;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class StatRequest extends ABRequest {

    /**
     * BASIC unless the three-argument constructor picks another type.
     */
    private StatRequestType statType = StatRequestType.BASIC;
    private int eventCategory;
    private Param clientData;

    public StatRequest(int eventCategory, Param clientData) {
        super("POST", "/stat/mobile/" + JalvaTo.appId);
        this.eventCategory = eventCategory;
        this.clientData = clientData;
    }

    public StatRequest(int eventCategory, Param clientData, StatRequestType statType) {
        super("POST", "/stat/mobile/" + JalvaTo.appId);
        this.statType = statType;
        this.eventCategory = eventCategory;
        this.clientData = clientData;
    }


    /**
     * Creates the body if needed and stores the given Param under "additionalData", replacing any
     * earlier value; a JSON error is ignored.
     */
    public StatRequest setAdditionalData(Param param) {
        try {
            if (this.param == null) {
                this.param = new JSONObject();
            }
            this.param.put("additionalData", param.toJson());
        } catch (JSONException e) {
        }
        return this;
    }

    public StatRequest setDefaultParams(){
        if (this.statType == StatRequestType.BASIC) {
            fillDefaultParam();
        } else {
            fillSimpleLinkDefaultParam();
        }

        return this;
    }

    /**
     * The first call adopts the given Param's JSON as the body; later calls copy its keys in,
     * overwriting keys that already exist. Errors while copying are ignored, so a failure can
     * leave only some keys copied.
     */
    @Override
    public StatRequest setParameter(Param param) {
        if (this.param != null) {
            try {
                JSONObject json = param.toJson();
                //noinspection unchecked
                for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    this.param.put(key, json.get(key));
                }
            } catch (Exception e) {
            }
        } else {
            this.param = param.toJson();
        }
        return this;
    }

    /**
     * clientData must be non-null: otherwise toJson throws inside the chain, the exception is
     * printed and the eventType and additionalData defaults are not added.
     */
    private void fillDefaultParam() {
        try {
            // param may not have been set yet
            if (this.param == null) this.param = new JSONObject();
            this.param
                    .put("checkFunctionality", 0)
                    .put("sdkVersion", "M_A_v0.11.4")
                    .put("transactionId", Session.getCurrent().getTransactionId())
                    .put("eventCategory", this.eventCategory)
                    .put("clientData", this.clientData.toJson())
                    .put("originUrl", 0);
            // Defaults of 0 and an empty object go in only when absent, so values supplied before
            // setDefaultParams survive.
            if (!this.param.has("eventType")) {
                this.param.put("eventType", 0);
            }
            if (!this.param.has("additionalData")) {
                this.param.put("additionalData", new Param().toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as fillDefaultParam except that transactionId carries the simplelink token and
     * AdvertisingID is added, which is "" until fetchGaid has set it.
     */
    private void fillSimpleLinkDefaultParam() {
        try {
            // param may not have been set yet
            if (this.param == null) this.param = new JSONObject();
            this.param
                    .put("checkFunctionality", 0)
                    .put("sdkVersion", "M_A_v0.11.4")
                    .put("transactionId", Session.getCurrent().getSimplelinkToken())
                    .put("eventCategory", this.eventCategory)
                    .put("clientData", this.clientData.toJson())
                    .put("originUrl", 0)
                    .put("AdvertisingID", DeviceInfo.getGAID());
            if (!this.param.has("eventType")) {
                this.param.put("eventType", 0);
            }
            if (!this.param.has("additionalData")) {
                this.param.put("additionalData", new Param().toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callAsync(Callback callback) {
        super.callAsync(callback);
    }

    public enum StatRequestType {
        BASIC,
        SIMPLELINK
    }
}
