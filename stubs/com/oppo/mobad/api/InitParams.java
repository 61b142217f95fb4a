// Stand-in for the OPPO ad SDK's InitParams (com.oppo.mobad.api).
package com.oppo.mobad.api;

public class InitParams {
	public static class Builder {
		public InitParams build() {
			return new InitParams();
		}
	}
}
