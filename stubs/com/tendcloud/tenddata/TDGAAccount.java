// Stand-in for TalkingData's TDGAAccount (com.tendcloud.tenddata): records nothing, sends nothing.
package com.tendcloud.tenddata;

public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS, REGISTERED
	}

	public static TDGAAccount setAccount(String id) {
		return new TDGAAccount();
	}

	public void setAccountType(AccountType type) {
	}
}
