// Stand-in for the Scoreloop SDK's achievement (the Scoreloop service is not available).
package com.scoreloop.client.android.core.model;

public class Achievement {

	private final Award award;

	public Achievement(Award award) {
		this.award = award;
	}

	public Award getAward() {
		return award;
	}
}
