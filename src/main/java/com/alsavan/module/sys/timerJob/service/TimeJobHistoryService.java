package com.alsavan.module.sys.timerJob.service;

import com.alsavan.common.service.CrudService;
import com.alsavan.module.sys.timerJob.dao.TimerJobDaoHistoryDao;
import com.alsavan.module.sys.timerJob.entity.TimerJobHistory;

import org.springframework.stereotype.Service;

/**
 * 定时任务历史Service
 * 
 */
@Service
public class TimeJobHistoryService extends
		CrudService<TimerJobDaoHistoryDao, TimerJobHistory> {

}
