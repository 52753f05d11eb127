/*
 * Entity for a row of sys_timer_job. It holds runTime, runClass and runParams as strings, plus an
 * integer status that selects which jobs the due-job query picks up.
 */
package com.alsavan.module.sys.timerJob.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

@Table(name = "sys_timer_job")
public class TimerJob extends DataEntity<TimerJob> {

    @Column(name = "id", isKey = true)
    private Integer id;

    @Column(name = "runTime")
    private String runTime;

    @Column(name = "runClass")
    private String runClass;

    @Column(name = "runParams")
    private String runParams;

    /**
     * TimerJobDao.getNewTimerJob only returns rows whose status is 0.
     */
    @Column(name = "status")
    private Integer status;

    public Integer getId() {
        return id;
    }

    public String getRunTime() {
        return runTime;
    }

    public String getRunClass() {
        return runClass;
    }

    public String getRunParams() {
        return runParams;
    }

    /**
     * Overrides the DataEntity accessor, so code holding a DataEntity reference reads this class's
     * field.
     */
    @Override
    public Integer getStatus() {
        return status;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public void setRunClass(String runClass) {
        this.runClass = runClass;
    }

    public void setRunParams(String runParams) {
        this.runParams = runParams;
    }

    /**
     * Overriding setter paired with getStatus, so writes through DataEntity land in this field
     * too.
     */
    @Override
    public void setStatus(Integer status) {
        this.status = status;
    }
}
