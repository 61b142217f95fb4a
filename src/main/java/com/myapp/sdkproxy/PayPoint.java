/*
 * An immutable pay point, as AppEnv.getPayPoint parses it from one config line: code, name,
 * whole-number price and description, in that field order.
 */
package com.myapp.sdkproxy;

/** 计费点：编码、名称、价格（分）、说明 */
public class PayPoint {
	private final String code, name, desc;
	private final int price;

	public PayPoint(String code, String name, int price, String desc) {
		this.code = code;
		this.name = name;
		this.price = price;
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public String getDesc() {
		return desc;
	}
}
