/*
 * Maps one journey record to the tb_journey table through xUtils DbUtils annotations, with each
 * field stored in a tj_-prefixed column. Every value, including the timestamps and the read flag,
 * is kept as a String, so any parsing or comparison is left to callers. The class holds no logic:
 * the getters and setters only pass values in and out for the database layer.
 */
package com.evnevex.guide.data.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 信息入库
 */
@Table(name = "tb_journey")
public class Journey extends EntityBase {
	private static final long serialVersionUID = 1035597020859293634L;
	@Column(column = "tj_content")
	private String content;
	@Column(column = "tj_created_at")
	private String createdAt;
	@Column(column = "tj_isRead")
	private String isRead;
	@Column(column = "tj_journey_id")
	private String journeyId;
	/**
	 * Links this journey to the Order row whose to_order_id matches the tj_order_id column.
	 */
	@Foreign(column = "tj_order_id", foreign = "to_order_id")
	private Order order;
	/**
	 * Maps the same tj_order_id column as the order link, but holds the raw id as text.
	 */
	@Column(column = "tj_order_id")
	private String orderId;
	@Column(column = "tj_type")
	private String type;
	@Column(column = "tj_updated_at")
	private String updatedAt;
	@Column(column = "tj_value")
	private String value;

	public String getContent() {
		return content;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	/**
	 * The read flag is a String, so callers must compare it against text values.
	 */
	public String getIsRead() {
		return isRead;
	}

	public String getJourneyId() {
		return journeyId;
	}

	public Order getOrder() {
		return order;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getType() {
		return type;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public String getValue() {
		return value;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setJourneyId(String journeyId) {
		this.journeyId = journeyId;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
