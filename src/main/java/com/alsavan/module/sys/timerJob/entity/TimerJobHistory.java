/*
 * Entity for a row of sys_timer_job_history. It records a timerJobId, start and end times as
 * strings, a message and an integer status under its own key. Getters and setters are plain field
 * access, with status overriding the DataEntity pair.
 */
package com.alsavan.module.sys.timerJob.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

@Table(name = "sys_timer_job_history")
public class TimerJobHistory extends DataEntity<TimerJobHistory> {

    @Column(name = "id", isKey = true)
    private Integer id;

    /**
     * Plain integer column; nothing here checks that it matches an existing TimerJob id.
     */
    @Column(name = "timerJobId")
    private Integer timerJobId;

    /**
     * runTime and endTime are kept as strings, so their format is whatever the code filling them
     * writes.
     */
    @Column(name = "runTime")
    private String runTime;

    @Column(name = "endTime")
    private String endTime;

    @Column(name = "message")
    private String message;

    @Column(name = "status")
    private Integer status;


    public Integer getId() {
        return id;
    }

    public Integer getTimerJobId() {
        return timerJobId;
    }

    public String getRunTime() {
        return runTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Overrides the DataEntity accessor, so reads through a DataEntity reference return this
     * field.
     */
    @Override
    public Integer getStatus() {
        return status;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTimerJobId(Integer timerJobId) {
        this.timerJobId = timerJobId;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Overriding setter matching getStatus above.
     */
    @Override
    public void setStatus(Integer status) {
        this.status = status;
    }
}
