// Stand-in for the Tapjoy SDK's featured app data (the Tapjoy ad service is not available).
package com.tapjoy;

public class TapjoyFeaturedAppObject {
}
