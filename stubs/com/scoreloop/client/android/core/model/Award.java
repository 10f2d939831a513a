// Stand-in for the Scoreloop SDK's award (the Scoreloop service is not available).
package com.scoreloop.client.android.core.model;

public class Award {

	private final String identifier;

	public Award(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
