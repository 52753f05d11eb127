/*
 * Mapper for timer jobs. getNewTimerJob returns the single status-0 job with the earliest runTime
 * before the given datetime, or null when none matches.
 */
package com.alsavan.module.sys.timerJob.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.sys.timerJob.entity.TimerJob;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface TimerJobDao extends CrudDao<TimerJob> {
    @Select("SELECT " +
            "id, runTime as runTime, runClass, runParams, status, sort, state " +
            "FROM " +
            "sys_timer_job " +
            " where runTime < #{datetime} and status = 0 order by runTime LIMIT 1")
    TimerJob getNewTimerJob(@Param("datetime") String datetime);
}
