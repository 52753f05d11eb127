/*
 * Bean for one validation rule of a form field: the rule's type id as text, up to three positional
 * parameters p1 to p3, its message and a link id. EntityMapping.getListRegularsEntityMapping fills
 * every property except entMappingId from Regular annotations, and the objects are serialized into
 * the designer JSON. The Table and Column annotations come from the project's mybatis annotation
 * package.
 */
package com.alsavan.common.generate;

import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Table;

@Table(name = "dev_regularsEntityMapping")
public class RegularsEntityMapping {
    @Column(name = "type")
    private String type;
    @Column(name = "p1")
    private String p1;
    @Column(name = "p2")
    private String p2;
    @Column(name = "p3")
    private String p3;
    @Column(name = "messages")
    private String messages;
    /**
     * Left unset by EntityMapping, so it is null in generated mappings.
     */
    @Column(name = "entMappingId")
    private String entMappingId;

    public String getType() {
        return this.type;
    }

    public String getP1() {
        return this.p1;
    }

    public String getP2() {
        return this.p2;
    }

    public String getP3() {
        return this.p3;
    }

    public String getMessages() {
        return this.messages;
    }

    public String getEntMappingId() {
        return this.entMappingId;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setP1(final String p1) {
        this.p1 = p1;
    }

    public void setP2(final String p2) {
        this.p2 = p2;
    }

    public void setP3(final String p3) {
        this.p3 = p3;
    }

    public void setMessages(final String messages) {
        this.messages = messages;
    }

    public void setEntMappingId(final String entMappingId) {
        this.entMappingId = entMappingId;
    }

}
