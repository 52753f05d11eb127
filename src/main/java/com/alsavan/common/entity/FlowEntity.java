/*
 * A DataEntity that also carries workflow data: the form's business ID, the flow task ID, a flow
 * remark, the operation performed and the ID of the related user. It has only plain getters and
 * setters, with no checks or logic.
 */
package com.alsavan.common.entity;

/**
 * 可以审核流的Entity。
 * */
public class FlowEntity<T extends DataEntity<?>> extends DataEntity<T> {

	private String sysformId;//表单业务ID
	private String taskId;//流程任务表ID
	private String flowContent;//流程说明
	private String operating;//操作行为
	private String persion;//操作相关人(传的为用户ID)

	public void setSysformId(final String sysformId) {
		this.sysformId = sysformId;
	}

	public void setTaskId(final String taskId) {
		this.taskId = taskId;
	}

	public void setFlowContent(final String flowContent) {
		this.flowContent = flowContent;
	}

	public void setOperating(final String operating) {
		this.operating = operating;
	}

	public void setPersion(final String persion) {
		this.persion = persion;
	}
	
	public String getSysformId() {
		return sysformId;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getFlowContent() {
		return flowContent;
	}

	public String getOperating() {
		return operating;
	}

	public String getPersion() {
		return persion;
	}

}
