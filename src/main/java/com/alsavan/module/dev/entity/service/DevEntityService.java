/*
 * Keeps the stored definitions that code generation works from: each definition is one Java entity
 * class, with its field rows and foreign-link rows. A definition is removed along with those rows,
 * either physically or by update, as a global flag chooses. A Table-annotated class can be
 * imported by reflection plus database table metadata. Import replaces any definition with the
 * same name, inserts the new one, and recurses into OneToMany and OneToOne targets. It then hands
 * field and foreign rows to DevEntityInfoService and DevEntityForeignService by id. From a loaded
 * definition, the service also builds entity source text and a default select statement.
 */
package com.alsavan.module.dev.entity.service;

import com.alsavan.common.config.Global;
import com.alsavan.common.lang.DateUtils;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.OneToMany;
import com.alsavan.common.mybatis.annotation.OneToOne;
import com.alsavan.common.mybatis.annotation.Table;
import com.alsavan.common.service.CrudService;
import com.alsavan.common.spring.SpringContextUtils;
import com.alsavan.module.dev.entity.dao.DevEntityDao;
import com.alsavan.module.dev.entity.entity.DevEntity;
import com.alsavan.module.dev.entity.entity.DevEntityInfo;
import com.alsavan.module.dev.module.entity.DevType;
import com.alsavan.module.dev.module.service.DevTypeService;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 开发工具-数据库实例
 */
@Service
public class DevEntityService extends CrudService<DevEntityDao, DevEntity> {

	@Autowired
	private DevTypeService devTypeService;
	@Autowired
	private DevEntityInfoService devEntityInfoService;
	@Autowired
	private DevEntityForeignService devEntityForeignService;


	@Override
	@Transactional
	public String deleteById(DevEntity devEntity) {
		// True deletes the definition, its info rows and its foreign rows for real; false runs the
		// update-based variants instead. Either branch returns "0".
		if(Global.Database_DELETE) {
			this.crudDao.deleteByEntId(devEntity.getId());
			this.crudDao.deleteInfoById(devEntity.getId());
			this.crudDao.deleteForeignById(devEntity.getId());
		}else {
			this.crudDao.deleteByIdUpdate(devEntity.getId());
			this.crudDao.deleteInfoByIdUpdate(devEntity.getId());
			this.crudDao.deleteForeignByIdUpdate(devEntity.getId());
		}
		return "0";
	}
	
	/**
	 * java根据类的字符串名称，实例化
	 */
	public static Object getEntBeans(Integer entId) {
		// A static method has no injected fields, so the service is fetched from the Spring
		// context. The bean name is the stored class name with its first letter lowercased, so
		// "DevUser" looks up "devUser".
		DevEntityService devEntityService = SpringContextUtils.getBean(DevEntityService.class);
		DevEntity devEntity = devEntityService.getById(entId, false);
		String name = devEntity.getName();
		return SpringContextUtils.getBean(StringUtils.uncap(name));
	}
	
	/**
	 * 实体名称查询
	 */
	public DevEntity findByName(String name) {
		DevEntity devEntity = crudDao.findByName(name);
		if(devEntity != null) {
			// Fills linked data only when a row was found; a missing name returns null.
			joinSelect(devEntity);
		}
		return devEntity;
	}
	
	/**
	 * 根据id查询实体，并且强制转换为object类型返回
	 */
	public Object getObjectById(Integer id) {
		DevEntity devEntity = getById(id);
		// Same bean-name rule as getEntBeans, but this goes through the instance's single-argument
		// getById.
		String entName = StringUtils.uncap(devEntity.getName());
		return SpringContextUtils.getBean(entName);
	}
		
	/**
	 * 实体转换为后台代码生成数据
	 * @param importing 本次导入中已导入的类名（首次调用传空集合），每个类只导入一次
	 */
	@Transactional
	public void entToDevEntity(String classString, Integer typeId, Set<String> importing) throws Exception {
		// Set.add returns false for a name already present, so each class is imported at most once
		// per top-level call, which also ends the recursion.
		if (!importing.add(classString)) {
			return;
		}
		DevType devType = devTypeService.getById(typeId);
		Class entClass = Class.forName(classString);
		// Needs an accessible no-argument constructor; only annotations and fields are read from
		// the instance.
		Object ent = entClass.newInstance();
		
		DevEntity devEntity = new DevEntity();
		Table tableAnn = ent.getClass().getAnnotation(Table.class);
		// The comment stored as the title comes from the table metadata under key "table_comment".
		Map<String, Object> mapTable = crudDao.findTable(tableAnn.name());
		devEntity.setAuthor("devuser");
		devEntity.setTypeId(typeId);
		devEntity.setTitle(mapTable.get("table_comment").toString());
		devEntity.setName(ent.getClass().getSimpleName());
		devEntity.setTbName(tableAnn.name());
		devEntity.setStatus(0);
		// Derives the module segment from the Java package. With type packages "com.alsavan.module"
		// and class package "com.alsavan.module.dev.ui.list.entity", the result is "dev.ui.list": the
		// type prefix and ".entity" are stripped and the leading dot is removed.
		devEntity.setPackages(StringUtils.removeStart(ent.getClass().getPackage().toString().replace("package ", "").replace(devType.getPackages(), "").replace(".entity", ""), "."));
		// Re-importing a class replaces its earlier definition with the same name. The old one is
		// deleted before the insert, all in the same transaction. It is stored before the linked
		// classes are imported, so that their links to it find it.
		DevEntity devEntityOld = findByName(devEntity.getName());
		if(devEntityOld != null) {
			/*删除-再添加*/
			deleteById(devEntityOld);
		}
		insert(devEntity);
		
		List<DevEntityInfo> listDevEntityInfo = new ArrayList<DevEntityInfo>();
		for (Field field : FieldUtils.getAllFields(ent.getClass())) {
			DevEntityInfo devEntityInfo = new DevEntityInfo();
			Column columnAnn = field.getAnnotation(Column.class);
			OneToMany oneToMany = field.getAnnotation(OneToMany.class);
			OneToOne oneToOne = field.getAnnotation(OneToOne.class);

			// A OneToMany List field makes the element class get imported before this class's
			// links, through a recursive call; a class already imported in this call is skipped,
			// so two classes that point at each other are imported once each.
			if (oneToMany != null  && field.getType().equals(List.class)) {
				ParameterizedType listGenericType = (ParameterizedType) field.getGenericType();
				Type[] listActualTypeArguments = listGenericType.getActualTypeArguments();
	            Class c = (Class) listActualTypeArguments[0];
	            entToDevEntity(c.getName(), typeId, importing);
	        }
			if (oneToOne != null) {
				entToDevEntity(field.getType().getName(), typeId, importing);
			}
            // A field yields a row only if its Column has a non-blank name and findColumn finds
            // that column in the table. Other fields, including link fields, are skipped here.
            if (columnAnn != null && StringUtils.isNotBlank(columnAnn.name())) {
            	Map<String, String> map = devEntityInfoService.findColumn(tableAnn.name(), columnAnn.name());
            	if(map != null) {
            		devEntityInfo.setFieldName(map.get("name"));
            		if (columnAnn.isKey()) {
            			// Key columns are stored as 0 and all others as 1.
            			devEntityInfo.setIskey(0);
            		}else {
            			devEntityInfo.setIskey(1);
					}
            		devEntityInfo.setInfoName(field.getName());
            		
            		/*java属性类型-1：Double		2：BigInteger	3：Integer	4：BigDecimal
            		10：String 	12：Date
            		*/
            		if (field.getType().getSimpleName().endsWith("String")) {
            			devEntityInfo.setInfoType(10);
            		}
            		if (field.getType().getSimpleName().endsWith("Integer")) {
            			devEntityInfo.setInfoType(3);
            		}
            		if (field.getType().getSimpleName().endsWith("Double")) {
            			devEntityInfo.setInfoType(1);
            		}
            		if (field.getType().getSimpleName().endsWith("BigInteger")) {
            			devEntityInfo.setInfoType(2);
            		}
            		if (field.getType().getSimpleName().endsWith("BigDecimal")) {
            			devEntityInfo.setInfoType(4);
            		}
            		if (field.getType().getSimpleName().endsWith("Date")) {
            			devEntityInfo.setInfoType(12);
            		}
            		
            		devEntityInfo.setStatus(0);
            		listDevEntityInfo.add(devEntityInfo);
				}
            }
		}
		
		devEntity.setListDevEntityInfo(listDevEntityInfo);
		// Both services get devEntity.getId(), read after insert, so the insert above must come
		// first.
		devEntityInfoService.addAllBtn(devEntity.getId());
		devEntityForeignService.addAllBtn(entClass, devEntity.getId());
	}
	
	@Override
	@Transactional
	public long insert(DevEntity devEntity) {
		return crudDao.insert(devEntity);
	}
	
	/**
	 * 查询所有字段（查询显示和方法名一样，相当于不取别名）
	 */
	public String getEntDefaultSql(DevEntity devEntity) {
		List<DevEntityInfo> list = devEntity.getListDevEntityInfo();
		StringBuilder sb = new StringBuilder();
		sb.append("select ");
		// Each column is aliased to its property name unless the two are equal. Rows (id,id) and
		// (user_name,userName) on table t_user give "select id, user_name as userName from
		// t_user". An empty list gives "select  from t_user".
		for (int i = 0; i < list.size(); i++) {
			String fieldName = list.get(i).getFieldName();
			String infoName = list.get(i).getInfoName();
			if (fieldName.equals(infoName)) {
				sb.append(fieldName);
			}else {
				sb.append(fieldName+" as "+infoName);
			}
			if (i != list.size()-1) {
				sb.append(", ");
			}
		}
		sb.append(" from "+devEntity.getTbName());
		return sb.toString();
	}
	
	/**
	 * 获取实体代码生成 
	 */
	public String getEntScript(DevEntity devEntity) {
		StringBuilder sb = new StringBuilder();
		String packageScript = getEntScript_package(devEntity);
		String importScript = getEntScript_import(devEntity);
		String remark = getEntScript_remark(devEntity);
		String ent = getEntScript_ent(devEntity);
		
		// Order matters: package, imports, doc comment, class header, one fragment per field,
		// foreign-link fragment, then the brace closing the class body opened by getEntScript_ent.
		sb.append(packageScript);
		sb.append(importScript);
		sb.append(remark);
		sb.append(ent);
		for (int i = 0; i < devEntity.getListDevEntityInfo().size(); i++) {
			sb.append(devEntityInfoService.getEntScript(devEntity.getListDevEntityInfo().get(i)));
		}
		sb.append(devEntityForeignService.getForeignScript(devEntity.getListDevEntityForeign()));
		sb.append("\r\n}");
		return sb.toString();
	}
	
	private String getEntScript_package(DevEntity devEntity) {
		StringBuilder sb = new StringBuilder();
		DevType devType = new DevType();
		devType.setId(devEntity.getTypeId());
		DevType devType_new = devTypeService.getById(devType);
		// Reverses the package derivation done at import. Type packages "com.alsavan.module" and
		// packages "dev.ui.list" give "package com.alsavan.module.dev.ui.list.entity;".
		sb.append("package "+devType_new.getPackages()+"."+devEntity.getPackages()+".entity;");
		return sb.toString();
	}
	
	public String getEntScript_import(DevEntity devEntity) {
		StringBuilder sb = new StringBuilder();
		// Each import line starts with a bare carriage return, not CRLF.
		sb.append("\r\n");
		sb.append("\rimport com.alsavan.common.entity.DataEntity;");
		sb.append("\rimport com.alsavan.common.mybatis.annotation.*;");
		sb.append("\rimport com.alsavan.common.mybatis.type.*;");
		sb.append("\rimport lombok.Getter;");
		sb.append("\rimport lombok.Setter;");
		sb.append("\rimport java.util.List;");
		sb.append("\rimport java.util.Date;");
		sb.append("\rimport java.math.BigDecimal;");
		sb.append("\rimport java.math.BigInteger;");
		return sb.toString();
	}
	
	private String getEntScript_remark(DevEntity devEntity) {
		StringBuilder sb = new StringBuilder();
		Date date = new Date();
		sb.append("\r\n");
		sb.append("\n/**");
		sb.append("\n*"+devEntity.getRemark());
		sb.append("\n* @author "+devEntity.getAuthor());
		// The version tag is the generation time formatted by DateUtils.formatDate, not a stored
		// value.
		sb.append("\n* @version "+DateUtils.formatDate(date));
		sb.append("\n*/");
		return sb.toString();
	}
	
	public String getEntScript_ent(DevEntity devEntity) {
		StringBuilder sb = new StringBuilder();
		sb.append("\n@Getter");
		sb.append("\n@Setter");
		sb.append("\n@Table(name = \""+devEntity.getTbName()+"\")");
		// The opening brace here is closed by the "\r\n}" appended last in getEntScript.
		sb.append("\npublic class "+devEntity.getName()+"  extends DataEntity<"+devEntity.getName()+"> {");
		return sb.toString();
	}
	
}
