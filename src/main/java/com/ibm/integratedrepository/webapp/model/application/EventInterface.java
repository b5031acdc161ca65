package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.config.Attribute;

import java.util.List;

/**
 * This interface declares the properties of an event model.
 *
 */
public interface EventInterface {

	/**
	 * @return triggerType
	 */
	public String getTriggerType();

	/**
	 * @param triggerType セットする triggerType
	 */
	public void setTriggerType(String triggerType);

	/**
	 * @return description
	 */
	public String getDescription();

	/**
	 * 説明をセット。
	 * @param description セットする description
	 */
	public void setDescription(String description);

	/**
	 * @return attributes
	 */
	public List<Attribute> getAttributes();

	/**
	 * 属性をセット。
	 * @param attributes セットする attributes
	 */
	public void setAttributes(List<Attribute> attributes);

	/**
	 * @return supplements
	 */
	public List<KeyValuePair> getSupplements();

	/**
	 * @param supplements セットする supplements
	 */
	public void setSupplements(List<KeyValuePair> supplements);

	/**
	 * @return eventReceiverOperationRefs
	 */
	public List<OperationReference> getEventReceiverOperationRefs();

	/**
	 * 送り先操作の参照をセット。
	 * @param eventReceiverOperationRefs セットする eventReceiverOperationRefs
	 */
	public void setEventReceiverOperationRefs(
			List<OperationReference> eventReceiverOperationRefs);

	/**
	 * @return onErrorOperationRefs
	 */
	public List<OperationReference> getOnErrorOperationRefs();

	/**
	 * エラー時操作の参照をセット。
	 * @param onErrorOperationRefs セットする onErrorOperationRefs
	 */
	public void setOnErrorOperationRefs(
			List<OperationReference> onErrorOperationRefs);

	/**
	 * @return onCompletedOperationRefs
	 */
	public List<OperationReference> getOnCompletedOperationRefs();

	/**
	 * 正常終了時操作の参照をセット。
	 * @param onCompletedOperationRefs セットする onCompletedOperationRefs
	 */
	public void setOnCompletedOperationRefs(
			List<OperationReference> onCompletedOperationRefs);

}
