// Stand-in for the OPPO ad SDK's RewardVideoAdParams (com.oppo.mobad.api.params).
package com.oppo.mobad.api.params;

public class RewardVideoAdParams {
	final long fetchTimeout;

	RewardVideoAdParams(long fetchTimeout) {
		this.fetchTimeout = fetchTimeout;
	}

	public static class Builder {
		private long fetchTimeout;

		public Builder setFetchTimeout(long timeout) {
			fetchTimeout = timeout;
			return this;
		}

		public RewardVideoAdParams build() {
			return new RewardVideoAdParams(fetchTimeout);
		}
	}
}
