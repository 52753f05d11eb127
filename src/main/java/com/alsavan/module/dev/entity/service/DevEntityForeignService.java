/*
 * Converts entity links in both directions. On import, addAllBtn reflects over a class's fields,
 * turns each @OneToMany List field and each @OneToOne field into a DevEntityForeign row (finding
 * the target entity by its simple class name through DevEntityService) and batch-inserts the rows
 * in one transaction. On generation, getForeignScript reads the link rows back, loads each target
 * entity and its DevType, and writes the matching annotation and field declaration as Java source
 * text. joinType turns a stored enum id back into a constant name, and booleanChange stores flags
 * as 0 for true and 1 for false, which is the encoding getForeignScript expects when it reads them
 * back.
 */
package com.alsavan.module.dev.entity.service;

import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.OneToMany;
import com.alsavan.common.mybatis.annotation.OneToOne;
import com.alsavan.common.mybatis.type.JoinDeleteType;
import com.alsavan.common.mybatis.type.JoinInsertType;
import com.alsavan.common.mybatis.type.JoinUpdateType;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.service.CrudService;
import com.alsavan.module.dev.entity.dao.DevEntityForeignDao;
import com.alsavan.module.dev.entity.entity.DevEntity;
import com.alsavan.module.dev.entity.entity.DevEntityForeign;
import com.alsavan.module.dev.entity.vo.DevEntityForeignVO;
import com.alsavan.module.dev.module.entity.DevType;
import com.alsavan.module.dev.module.service.DevTypeService;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 开发实体关联表Service类
 */
@Service
public class DevEntityForeignService extends CrudService<DevEntityForeignDao, DevEntityForeign> {

    /**
     * Resolves target entities by id when writing scripts and by simple class name when importing.
     */
    @Autowired
    private DevEntityService devEntityService;
    /**
     * Supplies the DevType whose packages value prefixes the generated class names.
     */
    @Autowired
    private DevTypeService devTypeService;

    /** 插入主表是否级联保存 JoinInsertType 的 id  */
    @Column(name = "joinInsert")
    private Integer joinInsert;

    /** 更新主表是否级联更新 JoinUpdateType 的 id  */
    @Column(name = "joinUpdate")
    private Integer joinUpdate;

    /** 删除主表下级联删除 JoinDeleteType 的 id  */
    @Column(name = "joinDelete")
    private Integer joinDelete;

    /** 查询主表是否级联查询 0 需要  1 不需要  */
    @Column(name = "joinSelect")
    private Integer joinSelect;

    /** 实体集成编辑 0 需要  1 不需要  */
    @Column(name = "integratedEditing")
    private Integer integratedEditing;

    /** 状态  0 正常  */
    @Column(name = "status")
    private Integer status;

    /**
     * 获取外链实体脚本
     *
     * @param listDevEntityForeign 外链实体集合
     * @return
     */
    public String getForeignScript(List<DevEntityForeign> listDevEntityForeign) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < listDevEntityForeign.size(); i++) {
            // Looks up the link's field name by the row's id. A null result skips the row
            // silently, so it adds nothing to the script.
            DevEntityForeignVO devEntityForeignVO = crudDao.getForeign(listDevEntityForeign.get(i).getId());
            if (devEntityForeignVO != null) {
                // The target comes from the VO's fentId. Both lookups must find a row, because
                // their results are dereferenced straight away.
                DevEntity devEntity = devEntityService.getById(devEntityForeignVO.getFentId());
                DevType devType = devTypeService.getById(devEntity.getTypeId());
                // Together with the "\r" before the annotation, each link is preceded by two
                // carriage returns.
                sb.append("\r");
                String oneToMany = "OneToMany";
                String oneToOne = "OneToOne";
                String bind = "";
                // 0 gives OneToOne and 1 gives OneToMany. Any other value leaves bind empty, which
                // then falls into the List branch below because it is not equal to oneToOne.
                if (listDevEntityForeign.get(i).getBind() == 0) {
                    bind = oneToOne;
                }
                if (listDevEntityForeign.get(i).getBind() == 1) {
                    bind = oneToMany;
                }
                // Each cascade attribute appears only when the stored id matches a constant. The
                // order written is joinInsert, joinDelete, joinSelect, joinUpdate,
                // integratedEditing.
                String joinInsert = joinType("joinInsert", JoinInsertType.values(), JoinInsertType::getId, listDevEntityForeign.get(i).getJoinInsert());
                String joinUpdate = joinType("joinUpdate", JoinUpdateType.values(), JoinUpdateType::getId, listDevEntityForeign.get(i).getJoinUpdate());
                String joinSelect = "";
                String joinDelete = joinType("joinDelete", JoinDeleteType.values(), JoinDeleteType::getId, listDevEntityForeign.get(i).getJoinDelete());
                String integratedEditing = "";
                // Flags use the booleanChange encoding, so only 0 emits the attribute and 1 leaves
                // it out.
                if (listDevEntityForeign.get(i).getJoinSelect() == 0) {
                    joinSelect = ", joinSelect = true";
                }
                if (listDevEntityForeign.get(i).getIntegratedEditing() == 0) {
                    integratedEditing = ", integratedEditing = true";
                }
                // With DevType packages "com.x", entity packages "shop", name "Order", infoName
                // "orderId", bind 1, only joinSelect 0 and no join ids matched, this writes
                // @OneToMany(serverClass = com.x.shop.service.OrderService.class, mappedBy =
                // "orderId" , joinSelect = true).
                sb.append("\r@" + bind + "(serverClass = " + devType.getPackages() + "." + devEntity.getPackages()
                        + ".service." + devEntity.getName() + "Service.class, mappedBy = \"" + devEntityForeignVO.getInfoName()
                        + "\" " + joinInsert + joinDelete + joinSelect + joinUpdate + integratedEditing + ")");
                // A OneToOne link is declared as the linked entity, a OneToMany link as a List of it.
                String entityClass = devType.getPackages() + "." + devEntity.getPackages() + ".entity." + devEntity.getName();
                // Continuing the example, OneToOne gives private com.x.shop.entity.Order order;
                // and OneToMany gives private List<com.x.shop.entity.Order> listOrder;.
                if (bind.equals(oneToOne)) {
                    sb.append("\rprivate " + entityClass + " " + StringUtils.uncapitalize(devEntity.getName()) + ";");
                } else {
                    sb.append("\rprivate List<" + entityClass + "> list" + devEntity.getName() + ";");
                }

            }
        }
        // The result is empty when the list is empty or no row found a VO. A null list throws on
        // size().
        return sb.toString();
    }

    /**
     * The annotation attribute of a join type: the constant whose id is stored, e.g. ", joinInsert = JoinInsertType.JustInsert".
     */
    private static <T extends Enum<T>> String joinType(String attribute, T[] types, ToIntFunction<T> id, Integer stored) {
        // Linear search; the first constant whose id equals stored wins. stored is unboxed for the
        // comparison, so it must not be null when types is non-empty.
        for (T type : types) {
            if (id.applyAsInt(type) == stored) {
                // Uses the enum's simple class name and the constant's toString.
                return ", " + attribute + " = " + type.getDeclaringClass().getSimpleName() + "." + type;
            }
        }
        // An empty types array or an unmatched id leaves the attribute out of the annotation.
        return "";
    }

    /**
     * The whole list is built before insertBatch, so a failing lookup throws before any insert.
     * Spring rolls the transaction back on runtime exceptions thrown from here.
     */
    @Transactional
    public void addAllBtn(Class entClass, Integer entId){
        List<DevEntityForeign> listdevEntityForeign = getListDevEntityForeign(entClass,entId);
        insertBatch(listdevEntityForeign);
    }

    /**
     * 根据导入实体类的关联注解 生成外链实体集合
     *
     * @param entClass   导入实体类
     * @param entId    当前实体id
     * @return
     */
    private List<DevEntityForeign> getListDevEntityForeign(Class entClass,Integer entId) {
        List<DevEntityForeign> listDevEntityForeign = new ArrayList<>();
        // getAllFields also returns inherited fields, so links declared in superclasses are
        // recorded too.
        for (Field field : FieldUtils.getAllFields(entClass)) {
            OneToMany oneToMany = field.getAnnotation(OneToMany.class);
            OneToOne oneToOne = field.getAnnotation(OneToOne.class);
            // Only fields whose declared type is exactly List count, and they must carry a type
            // argument such as List<Order>, because the generic type is cast to ParameterizedType.
            if (oneToMany != null && field.getType().equals(List.class)) {
                ParameterizedType listGenericType = (ParameterizedType) field.getGenericType();
                Type[] listActualTypeArguments = listGenericType.getActualTypeArguments();
                Class c = (Class<?>) listActualTypeArguments[0];
                String entName = c.getSimpleName();
                DevEntityForeign devEntityForeign = new DevEntityForeign();
                devEntityForeign.setEntId(entId);
                devEntityForeign.setBind(1);
                // The target is found by the element class's simple name, so for
                // List<DevEntityInfo> an entity named DevEntityInfo must already exist, or getId
                // throws.
                DevEntity devEntity = devEntityService.findByName(entName);
                devEntityForeign.setFentId(devEntity.getId());
                devEntityForeign.setFentInfo(oneToMany.mappedBy());
                devEntityForeign.setJoinInsert(oneToMany.joinInsert().getId());
                devEntityForeign.setJoinUpdate(oneToMany.joinUpdate().getId());
                devEntityForeign.setJoinDelete(oneToMany.joinDelete().getId());
                // Converts both booleans with booleanChange, so true is stored as 0.
                devEntityForeign.setJoinSelect(this.booleanChange(oneToMany.joinSelect()));
                devEntityForeign.setIntegratedEditing(this.booleanChange(oneToMany.integratedEditing()));
                // Imported links start with status 0.
                devEntityForeign.setStatus(0);
                listDevEntityForeign.add(devEntityForeign);
            }
            // Checked separately and with no type check, so a field that carries both annotations
            // yields two rows.
            if (oneToOne != null) {
                DevEntityForeign devEntityForeign = new DevEntityForeign();
                devEntityForeign.setEntId(entId);
                devEntityForeign.setBind(0);
                // The target entity is the one named like the field's declared class.
                DevEntity devEntity = devEntityService.findByName(field.getType().getSimpleName());
                devEntityForeign.setFentId(devEntity.getId());
                devEntityForeign.setFentInfo(oneToOne.mappedBy());
                devEntityForeign.setJoinInsert(oneToOne.joinInsert().getId());
                devEntityForeign.setJoinUpdate(oneToOne.joinUpdate().getId());
                devEntityForeign.setJoinDelete(oneToOne.joinDelete().getId());
                devEntityForeign.setJoinSelect(this.booleanChange(oneToOne.joinSelect()));
                devEntityForeign.setIntegratedEditing(this.booleanChange(oneToOne.integratedEditing()));
                devEntityForeign.setStatus(0);
                listDevEntityForeign.add(devEntityForeign);
            }
        }
        return listDevEntityForeign;
    }

    /**
     * Boolean值 转换为 整型 0  1
     *
     * @param flag  Boolean值
     * @return
     */
    private Integer booleanChange(boolean flag) {
        // Matches the 0 = needed, 1 = not needed convention of the entity's flag columns.
        if (flag) {
            return 0;
        }
        return 1;
    }
}
