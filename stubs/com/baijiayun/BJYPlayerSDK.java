// Stand-in for the player SDK's settings (com.baijiayun.BJYPlayerSDK): the domain and environment
// that PlaybackLoader builds its hosts from.
package com.baijiayun;

public class BJYPlayerSDK {
    public static String CUSTOM_DOMAIN = "";
    public static String customEnvironmentSuffix = "";
    public static String customEnvironmentInfix = "";
    public static String customAPIPrefix = "www";
    public static boolean IS_ENCRYPT = false;
    public static DeployType DEPLOY_TYPE = DeployType.PRODUCT;

    public enum DeployType {
        TEST(0), BETA(1), PRODUCT(2);

        private final int type;

        DeployType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
