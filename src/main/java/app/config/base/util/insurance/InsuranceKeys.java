package app.config.base.util.insurance;

/**
 * The insurance partner's ids, settings given to the app (system properties
 * {@code app.insurance.alipayAppId} and {@code app.insurance.outAppKey}).
 */
public class InsuranceKeys {
    /** The Alipay mini program that gives the insurance. */
    public static final String ALIPAY_APP_ID = System.getProperty("app.insurance.alipayAppId", "");
    /** This app's key with the insurance partner. */
    public static final String OUT_APP_KEY = System.getProperty("app.insurance.outAppKey", "");
}
