/*
 * Contract for running a timer job, with run returning a boolean outcome.
 */
package com.alsavan.module.sys.timerJob.service;

import com.alsavan.module.sys.timerJob.entity.TimerJob;

/**
 * TimerJobIn接口类
 *
 */
public interface TimerJobIn {
    boolean run(TimerJob t);
}
