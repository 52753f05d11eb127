/*
 * Timer job service on the generic CRUD base, adding a DAO lookup keyed by the current date-time.
 */
package com.alsavan.module.sys.timerJob.service;

import com.alsavan.common.lang.DateUtils;
import com.alsavan.common.service.CrudService;
import com.alsavan.module.sys.timerJob.dao.TimerJobDao;
import com.alsavan.module.sys.timerJob.entity.TimerJob;

import org.springframework.stereotype.Service;

/**
 * TimeJobService服务类
 * 
 */
@Service
public class TimeJobService extends
		CrudService<TimerJobDao, TimerJob> {
	/**
	 * Public string keys naming node attribute and urgent task runs, plus their notice variants.
	 */
	public final static String flow_NodeAttrTask = "nodeAttrTaskRun";
	public final static String flow_NoticeNodeAttrTask = "noticeNodeAttrTaskRun";
	public final static String flow_NodeUrgentTask = "nodeUrgentTaskRun";
	public final static String flow_NoticeNodeUrgentTask = "noticeNodeUrgentTaskRun";
	
	/**
	 * Passes the current date-time from DateUtils to the DAO query and returns its result.
	 */
	public TimerJob getNewTimerJob(){
		return crudDao.getNewTimerJob(DateUtils.getDateTime());
	}
}
