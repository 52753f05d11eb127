/*
 * One row of sys_config: code names a public static field of Global, and vals carries that field's
 * value as text, which SysConfigService.reloadGlobal() copies into Global after startup. Like the
 * other entities here, it maps its own status column and overrides DataEntity's accessors.
 */
package com.alsavan.module.sys.config.entity;

import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

/**
 * 系统配置表
 */
@Table(name = "sys_config")
public class SysConfig extends DataEntity<SysConfig> {

    /**
     * ID
     */
    @Column(name = "id", isKey = true)
    private Integer id;

    /**
     * 配置名称
     */
    @Column(name = "name")
    private String name;

    /**
     * 配置编码，对应 Global 中的静态字段名
     */
    @Column(name = "code")
    private String code;

    /**
     * 配置值
     */
    @Column(name = "vals")
    private String vals;

    /**
     * 状态
     */
    @Column(name = "status")
    private Integer status;

    /**
     * ID
     */
    public Integer getId() {
        return id;
    }

    /**
     * 配置名称
     */
    public String getName() {
        return name;
    }

    /**
     * 配置编码
     */
    public String getCode() {
        return code;
    }

    /**
     * 配置值
     */
    public String getVals() {
        // Always text; the type of the target Global field (String, Boolean, Integer, Long or
        // Double) decides how it is read. For example, code MysqlPageSize with vals 50 replaces
        // the default page size of 20.
        return vals;
    }

    /**
     * 状态
     */
    @Override
    public Integer getStatus() {
        // Reads the mapped field declared here, not DataEntity's private one.
        return status;
    }

    /**
     * ID
     */
    public void setId(final Integer id) {
        this.id = id;
    }

    /**
     * 配置名称
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * 配置编码
     */
    public void setCode(final String code) {
        this.code = code;
    }

    /**
     * 配置值
     */
    public void setVals(final String vals) {
        this.vals = vals;
    }

    /**
     * 状态
     */
    @Override
    public void setStatus(final Integer status) {
        this.status = status;
    }
}
