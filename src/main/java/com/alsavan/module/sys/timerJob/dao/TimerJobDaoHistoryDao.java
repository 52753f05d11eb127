/*
 * MyBatis mapper for timer job history rows, using only inherited CRUD.
 */
package com.alsavan.module.sys.timerJob.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.sys.timerJob.entity.TimerJobHistory;

public interface TimerJobDaoHistoryDao extends CrudDao<TimerJobHistory> {
}
