package com.alsavan.module.dev.entity.entity;

import com.alsavan.common.entity.DataEntity;

/**
 * 空实体对象
 */
public class EmptyEntity extends DataEntity<EmptyEntity> {

}
