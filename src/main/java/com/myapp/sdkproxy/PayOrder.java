/*
 * An immutable order holding a pay point code, name, amount, description and order id.
 */
package com.myapp.sdkproxy;

/** 订单：金额以分计；订单号为空时由计费点编码与时间生成 */
public class PayOrder {
	private final String id, code, name, desc;
	private final int amount;

	public PayOrder(String code, String name, int amount, String desc, String id) {
		this.code = code;
		this.name = name;
		this.amount = amount;
		this.desc = desc;
		// A null or empty id becomes the code followed by the current time in milliseconds; for
		// example, code "p1" at time 1000 gives "p11000".
		this.id = (id == null || id.length() == 0) ? code + System.currentTimeMillis() : id;
	}

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getAmount() {
		return amount;
	}

	public String getDesc() {
		return desc;
	}
}
