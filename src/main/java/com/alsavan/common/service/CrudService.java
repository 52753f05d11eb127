/*
 * Generic base service that pairs a DAO with an entity type and adds data-permission checks,
 * cascading child handling, paging and tree shaping. Fields marked OneToMany or OneToOne drive the
 * cascades, and each child is handled by calling the child's own service by method name through
 * reflection. Inserts write the parent first, then stamp the parent id into each child's mappedBy
 * field before inserting the children. Deletes walk the child graph through joinDelete and
 * joinDeleteTosql, carrying a growing table chain down to deleteJoinById before the parent row is
 * removed. PageHelper.startPage must come right before the list query it pages.
 */
package com.alsavan.common.service;

import com.alsavan.common.config.Global;
import com.alsavan.common.dao.CrudDao;
import com.alsavan.common.dao.DynamicMyBatis;
import com.alsavan.common.entity.BaseEntity;
import com.alsavan.common.entity.DataEntity;
import com.alsavan.common.exception.AlsaVanException;
import com.alsavan.common.mybatis.annotation.CheckReference;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.OneToMany;
import com.alsavan.common.mybatis.annotation.OneToOne;
import com.alsavan.common.mybatis.annotation.Table;
import com.alsavan.common.mybatis.annotation.purview.PurviewArea;
import com.alsavan.common.mybatis.annotation.purview.PurviewOrgan;
import com.alsavan.common.mybatis.type.JoinDeleteType;
import com.alsavan.common.mybatis.type.JoinInsertType;
import com.alsavan.common.mybatis.type.JoinUpdateType;
import com.alsavan.common.mybatis.type.OneManyType;
import com.alsavan.common.reflect.ReflectUtils;
import com.alsavan.common.spring.SpringContextUtils;
import com.alsavan.common.spring_security.SpringSecurity;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.sys.organ.user.vo.AlsaVanUser;
import com.alsavan.module.sys.purview.data.service.DataPurviewServiceCustomize;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.ibatis.annotations.Param;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service基类
 */
public abstract class CrudService<D extends CrudDao<T>, T extends DataEntity<?>> extends BaseService{

	/**
	 * 持久层对象
	 */
	@Autowired
	protected D crudDao;

	/**
	 * 实体权限检查
	 * @param t
	 */
	public void purviewCheck(T t){
		// With no session user the check returns at once and passes, and system users bypass it as
		// well.
		AlsaVanUser alsaVanUser=SpringSecurity.getSessionUserDetails();
		if(alsaVanUser==null){
			return;
		}
		if(alsaVanUser.isSystem()){
			return;
		}
		DataPurviewServiceCustomize dataPurviewServiceCustomize=SpringContextUtils.getBean(DataPurviewServiceCustomize.class);
		PurviewOrgan purviewOrgan=t.getClass().getAnnotation(PurviewOrgan.class);
		PurviewArea purviewArea=t.getClass().getAnnotation(PurviewArea.class);
		// The flag starts true, so an entity with neither annotation passes. When both annotations
		// are present, both checks must hold, and the area check runs only if the organ check
		// passed.
		boolean flag=true;
		if(purviewOrgan!=null){
			flag=dataPurviewServiceCustomize.isOrganPermission(t,purviewOrgan);
		}
		if(purviewArea!=null){
			flag= flag && dataPurviewServiceCustomize.isAreaPermission(t,purviewArea);
		}
		if(!flag){
			// Throwing instead of returning false makes callers inside a @Transactional method
			// abort and roll back.
			throw new AlsaVanException(DataPurviewServiceCustomize.DataPurviewTip);
		}
	}

	/**
	 * 实体权限检查(集合)
	 * @param tList
	 */
	private void purviewCheck(List<T> tList){
		// Checks the entities in order and stops at the first one that fails, so an empty list
		// always passes.
		for(int i=0;i<tList.size();i++){
			T t=tList.get(i);
			purviewCheck(t);
		}
	}

	/**
	 * 外键检查
	 * @param t
	 */
	public CheckReference checkReferences(T t){
		// Returns the first CheckReference whose related table has a row whose mappedBy column
		// equals this entity's id. Returns null when the class has no Table annotation or when no
		// reference matches.
		Table table= t.getClass().getAnnotation(Table.class);
		if(table==null){
			return null;
		}
		Object idVal=t.getFieldValue(t.getIdName());

		CheckReference[] checkReference=table.checkReference();
		for(int i=0;i<checkReference.length;i++){
			CheckReference checkRef= checkReference[i];
			String mappedBy= checkRef.mappedBy();
			Class serverClass=checkRef.serverClass();
			// The serverClass is expected to extend CrudService<D,T> directly, so type argument
			// index 1 is its entity class. A service whose generic superclass is not parameterized
			// is skipped.
			Type type=serverClass.getGenericSuperclass();
			if(type!=null && type instanceof ParameterizedType){
				ParameterizedType listGenericType = (ParameterizedType) type;
				Type[]  listActualTypeArguments = listGenericType.getActualTypeArguments();
				Type tt= listActualTypeArguments[1];

				Object obj=null;
				try {
					// The blank instance only tells the DAO which entity's table to query.
					obj=Class.forName(tt.getTypeName()).newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Object result= crudDao.existJoinDate((BaseEntity) obj,mappedBy,idVal.toString());
				if(result!=null){
					return checkRef;
				}
			}
		}
		return null;
	}


	/**
	 * 执行动态sql语句
	 * @return
	 */
	public List<Map<String, Object>> dynamicSql(@Param("sql") String sql){

		// The SQL string is handed to DynamicMyBatis unchanged. The overload below also passes a
		// parameter map.
		return DynamicMyBatis.dynamicSelect(sql);
	}
	/**
	 * 执行动态sql语句
	 * @return
	 */
	public List<Map<String, Object>> dynamicSql(@Param("sql") String sql,@Param("params") Map<String, Object> params){
		return DynamicMyBatis.dynamicSelect(sql,params);
	}


	/**
	 * 批量插入
	 * @param t
	 */
	@Transactional
	public long insertBatch(List<T> t){
		// Every entity is permission-checked before anything is written. An empty list then
		// returns 0 without touching the DAO.
		purviewCheck(t);

		if(t.size()==0){
			return 0;
		}
		// Parent rows go in first so their ids can be copied into the children by insertChild. The
		// return value is the DAO's count, not a count that includes children.
		long result= crudDao.insertBatch(t);
		for(int i=0;i<t.size();i++){
			insertChild(t.get(i));
		}
		return result;
	}


	/**
	 * Normalises rows for a tree view. A missing state becomes "0" and a missing pid becomes "-1",
	 * the root marker getAllTree looks for. State "0" then becomes "open" and any other value
	 * "closed". For example, {id:7, state:1} ends as {id:7, state:"closed", pid:"-1"}.
	 */
	public  List<Map<String, Object>>  changeTree(List<Map<String, Object>> list){
		for(int i=0;i<list.size();i++){
			Map<String, Object> treeVo=list.get(i);
			if(treeVo.get("state")==null){
				treeVo.put("state","0");
			}
			if(treeVo.get("pid")==null){
				treeVo.put("pid","-1");
			}

			if(treeVo.get("state").toString().equals("0")){
				treeVo.put("state","open");
			}else{
				treeVo.put("state","closed");
			};
		}
		return list;
	}


	/**
	 * 复制子集
	 * @param t
	 */
	private void copyChild(T t){
		// Clears the "id" of the entity and of each directly annotated child, so the insert that
		// follows in copy creates new rows. Grandchildren keep their ids.
		ReflectUtils.setFieldValue(t,"id",null);
		Field[] fields= FieldUtils.getAllFields(t.getClass());
		for(Field field : fields){
			OneToMany oneToMany = field.getAnnotation(OneToMany.class);
			OneToOne oneToOne = field.getAnnotation(OneToOne.class);
			if(oneToMany !=null){
				List list = (List) ReflectUtils.getFieldValue(t,field.getName());
				if(list !=null){
					for(int i=0;i<list.size();i++){
						Object info=list.get(i);
						ReflectUtils.setFieldValue(info,"id",null);
					}
				}
			}
			if(oneToOne !=null){
				Object object = ReflectUtils.getFieldValue(t,field.getName());
				if(object !=null){
					ReflectUtils.setFieldValue(object,"id",null);
				}
			}
		}
	}

	/**
	 * 保存子集
	 * @param t
	 */
	private void insertChild(T t){
		// Must run after the parent insert, because it reads the parent's id and writes it into
		// each child's mappedBy field. Fields whose joinInsert is Not_Operate are skipped.
		Field[] fields= FieldUtils.getAllFields(t.getClass());
		for(Field field : fields){
			OneToMany oneToMany = field.getAnnotation(OneToMany.class);
			OneToOne oneToOne = field.getAnnotation(OneToOne.class);
			//关联表一对多
			if(oneToMany !=null){
				if(oneToMany.joinInsert()== JoinInsertType.Not_Operate){
					continue;
				}
				Object idvalue= ReflectUtils.getFieldValue(t, t.getIdName());
				List list = (List) ReflectUtils.getFieldValue(t,field.getName());
				if(list !=null){
					for(int i=0;i<list.size();i++){
						Object info=list.get(i);
						ReflectUtils.setFieldValue(info,oneToMany.mappedBy(),idvalue);
					}
					Object service= SpringContextUtils.getBean(oneToMany.serverClass());
					try {
						// An empty child list causes no calls. With Delete_Insert, existing
						// children are removed first, and the first child serves as the sample
						// because it carries the mappedBy value set above.
						if(list.size()!=0){
							if(oneToMany.joinInsert()== JoinInsertType.Delete_Insert){
								Method m2 = service.getClass().getMethod("deleteByOne_OneToManyTree",new Class[]{DataEntity.class});
								m2.invoke(service, list.get(0));
							}
							// Lookup by List.class and DataEntity.class works because the generic
							// parameters of insertBatch(List<T>) and insert(T) erase to those
							// types, since T extends DataEntity.
							Method m = service.getClass().getMethod("insertBatch",new Class[]{List.class});
							m.invoke(service, list);
						}

					} catch (Exception e) {
						// Reflective failures are rethrown unchecked, so Spring's @Transactional
						// default rollback for runtime exceptions undoes the parent insert too.
						throw new RuntimeException(e);
					}
				}
			}
			//关联表一对一 单独
			if(oneToOne !=null){
				if(oneToOne.joinInsert()== JoinInsertType.Not_Operate){
					continue;
				}
				Object idvalue= ReflectUtils.getFieldValue(t, t.getIdName());
				Object object = ReflectUtils.getFieldValue(t,field.getName());
				if(object !=null){
						ReflectUtils.setFieldValue(object,oneToOne.mappedBy(),idvalue);
					// A one-to-one child is inserted with insert on its own service, which in turn
					// inserts that child's own children.
					Object service= SpringContextUtils.getBean(oneToOne.serverClass());
					try {
						if(oneToOne.joinInsert()== JoinInsertType.Delete_Insert){
							Method m2 = service.getClass().getMethod("deleteByOne_OneToManyTree",new Class[]{DataEntity.class});
							m2.invoke(service, object);
						}

						Method me = service.getClass().getMethod("insert",new Class[]{DataEntity.class});
						me.invoke(service, object);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}

	/**
	 * Public so other services can reach it by name during the Delete_Insert and Delete_Update
	 * cascades.
	 */
	public void deleteByOne_OneToManyTree(T t){
		crudDao.deleteByOne_OneToManyTree(t);
	}

	/**
	 *更新 子表
	 * @param t
	 */
	private void updateChild(T t){
		// Mirrors insertChild for updates. Each child is sorted into insert or update by whether
		// its id is null, and fields whose joinUpdate is Not_Operate are skipped.
		Field[] fields= FieldUtils.getAllFields(t.getClass());
		for(Field field : fields){
			OneToMany oneToMany = field.getAnnotation(OneToMany.class);
			OneToOne oneToOne = field.getAnnotation(OneToOne.class);
			Column column = field.getAnnotation(Column.class);
			//关联表一对多
			if(oneToMany != null){
				if(oneToMany.joinUpdate()==JoinUpdateType.Not_Operate){
					continue;
				}
				Object idvalue= ReflectUtils.getFieldValue(t, t.getIdName());
				List list = (List) ReflectUtils.getFieldValue(t,field.getName());
				Object service= SpringContextUtils.getBean(oneToMany.serverClass());
				List ltInsert=new ArrayList();
				List ltUpdate=new ArrayList();
				if(list !=null){
					// For tree relations, checkDeleteOneToMany_Tree deletes the stored children
					// and clears the ids of the incoming ones, so all of them become inserts. When
					// it returns false, the whole method returns and later fields are not
					// processed.
					if(oneToMany.type()==OneManyType.OneToMany_Tree){
						boolean flag = checkDeleteOneToMany_Tree(column, oneToOne, oneToMany, field, idvalue, service, list);
						if (!flag) return;
					}
					for(int i=0;i<list.size();i++){
						Object info=list.get(i);
						ReflectUtils.setFieldValue(info,oneToMany.mappedBy(),idvalue);
						BaseEntity baseEntity=(BaseEntity)info;
						// Example: three children, one with a null id, give ltInsert size 1 and
						// ltUpdate size 2.
						if(ReflectUtils.getFieldValue(info, baseEntity.getIdName())==null){
							ltInsert.add(info);
						}else{
							ltUpdate.add(info);
						}
					}
					try {
						// The sample for the delete is the first update item if there is one,
						// otherwise the first insert item. All of them share the mappedBy value
						// set in the loop above.
						if(oneToMany.joinUpdate()== JoinUpdateType.Delete_Update){
							Object o=null;
							if(ltInsert.size()!=0){
								o=ltInsert.get(0);
							}
							if(ltUpdate.size()!=0){
								 o=ltUpdate.get(0);
							}
							Method m2 = service.getClass().getMethod("deleteByOne_OneToManyTree",new Class[]{DataEntity.class});
							m2.invoke(service, o);
						}

						// Inserts run before updates. Both go through the child service, so each
						// child's own children cascade as well.
						if(ltInsert.size()!=0){
							Method m = service.getClass().getMethod("insertBatch",new Class[]{List.class});
							m.invoke(service, ltInsert);
						}
						if(ltUpdate.size()!=0){
							// The child service's updateByIdBatch calls updateById per item, which
							// re-checks existence and permission for each child.
							Method m2 = service.getClass().getMethod("updateByIdBatch",new Class[]{List.class});
							m2.invoke(service, ltUpdate);
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
			//关联表一对一 单独
			if(oneToOne !=null){
				if(oneToOne.joinUpdate()== JoinUpdateType.Not_Operate){
					continue;
				}
				Object idvalue= ReflectUtils.getFieldValue(t, t.getIdName());
				Object object = ReflectUtils.getFieldValue(t,field.getName());
				Object service= SpringContextUtils.getBean(oneToOne.serverClass());
				if(object !=null){
					// A tree relation on a one-to-one field goes through the same
					// delete-and-reinsert path as above.
					if(oneToOne.type()==OneManyType.OneToMany_Tree){
						boolean flag = checkDeleteOneToMany_Tree(column, oneToOne, oneToMany, field, idvalue, service, object);
						if (!flag) return;
					}
					ReflectUtils.setFieldValue(object,oneToOne.mappedBy(),idvalue);
					try {
						if(oneToOne.joinUpdate()== JoinUpdateType.Delete_Update){
							Method m2 = service.getClass().getMethod("deleteByOne_OneToManyTree",new Class[]{DataEntity.class});
							m2.invoke(service, object);
						}
						// The child's id decides between insert and updateById. Both are looked up
						// with the erased DataEntity parameter.
						String exec="insert";
						BaseEntity baseEntity=(BaseEntity)object;
						if(ReflectUtils.getFieldValue(object, baseEntity.getIdName())==null){
							exec="insert";
						}else{
							exec="updateById";
						}

						Method me2 = service.getClass().getMethod(exec,new Class[]{DataEntity.class});
						me2.invoke(service, object);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}

	/*
	* 删除一对一 树形右键
	* */
	private boolean checkDeleteOneToMany_Tree(Column column, OneToOne oneToOne, OneToMany oneToMany, Field field, Object idvalue, Object service, Object object) {
		// Acts only when the field also carries a Column annotation, and returns true otherwise.
		// For a List field it deletes stored children of the element type whose mappedBy equals
		// the parent id, then nulls each incoming id. For a single object it does the same with
		// the field type and checks the field named by getManyFieldStr. It returns false for an
		// empty list or a null value there.
		if((column != null && oneToOne != null) || (column != null && oneToMany != null)){
			if(field.getType().equals(List.class)) {
				ParameterizedType pt = (ParameterizedType) field.getGenericType();
				Type[] typ = pt.getActualTypeArguments();

				Class clazz = (Class) typ[0];
				deleteOneToMany_Tree(idvalue, service, oneToMany.mappedBy(),clazz);

				List list=(List)object;
				for(int i=0;i<list.size();i++){
					Object info=list.get(i);
					BaseEntity baseEntity=(BaseEntity)info;
					ReflectUtils.setFieldValue(info,baseEntity.getIdName(),null);
				}
				if(list.size()==0){
					return false;
				}
			}else {
				deleteOneToMany_Tree(idvalue, service, oneToOne.mappedBy(),field.getType());
				BaseEntity baseEntity=(BaseEntity)object;
				ReflectUtils.setFieldValue(object,baseEntity.getIdName(),null);

				String manyField=baseEntity.getManyFieldStr(field);
				Object value=ReflectUtils.getFieldValue(object,manyField);
				if(value==null){
					return false;
				}
			}
		}
		return true;
	}

	private void deleteOneToMany_Tree(Object idvalue, Object service, String oneToMany, Class clazz) {
		// Builds a blank child instance with only the foreign-key field set, then passes it to the
		// child service's deleteById as the match template.
		Object resultObject= BeanUtils.instantiateClass(clazz);
		ReflectUtils.setFieldValue(resultObject,oneToMany,idvalue);
		//树形-》按照右键删除-》保存新的子集
		try {
			Method m = service.getClass().getMethod("deleteById",new Class[]{DataEntity.class});
			m.invoke(service, resultObject);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 复制保存
	 * @param t
	 * @return
	 */
	@Transactional
	public long copy(T t){
		// Clears ids first, then takes the normal insert path, so permission checks and child
		// inserts apply to the copy.
		copyChild(t);
		return insert(t);
	}

	/**
	 * 保存数据（插入）
	 * @param t
	 */
	@Transactional
	public long insert(T t){
		// The permission check runs before the write, and children follow the parent so they can
		// receive its id.
		purviewCheck(t);

		long result= crudDao.insert(t);
		insertChild(t);
		return result;
	}

	/**
	 * 状态更新
	 * @param t
	 */
	@Transactional
	public long toggleStatus(T t){
		// The new status is taken out before the lookup and restored afterwards. The existence and
		// permission lookup runs with status null, and toggleStatus receives the requested value.
		Object status = ReflectUtils.getFieldValue(t,"status");
		ReflectUtils.setFieldValue(t,"status",null);

		T fastT= getById(t,false);
		if(fastT==null){
			throw new AlsaVanException(DevI18nTool.getByValues("sys_message_error6_tip"));
		}
		ReflectUtils.setFieldValue(t,"status",status);
		return crudDao.toggleStatus(t);
	}

	/**
	 * 保存数据（更新）
	 * @param t
	 */
	@Transactional
	public long updateById(T t){
		// The stored row is loaded without children and permission-checked inside getById, then
		// the incoming values are checked too, so both the old and the new data must pass.
		T fastT= getById(t,false);
		if(fastT==null){
			throw new AlsaVanException(DevI18nTool.getByValues("sys_message_error6_tip"));
		}
		purviewCheck(t);

		long result= crudDao.updateById(t);
		updateChild(t);
		return result;
	}

	/**
	 * 保存数据（更新）
	 * @param listT
	 */
	@Transactional
	public long updateByIdBatch(List<T> listT){
		// Returns the list size rather than DAO counts. Any failing item throws, and the whole
		// batch rolls back.
		for(int i=0;i<listT.size();i++){
			T t=listT.get(i);
			updateById(t);
		}
		return listT.size();
	}

	/**
	 * 根据id删除数据（物理删除）
	 * @param t
	 */
	@Transactional
	public String deleteById(T t) {
			// Loads with children so joinDelete can read populated one-to-one values from fastT. A
			// blocking reference returns its message string, and success returns "0".
			T fastT=getById(t,true);
			if(fastT==null){
				throw new AlsaVanException(DevI18nTool.getByValues("sys_message_error6_tip"));
			}
			CheckReference checkReference = checkReferences(t);
			if(checkReference!=null){
				return checkReference.message();
			}
			//外键检查
			joinDelete(fastT,null,ReflectUtils.getFieldValue(fastT,"id").toString());

		crudDao.deleteById(fastT);
		return "0";
	}

	/**
	 * 通用数据库  删除数据时 处理（关联表）
	 * @param t
	 * @param list
	 */
	public void joinDelete(T t, List<Map<String,String>> list,String id){
		// The list is the chain of {ChildTable, mappedBy, idvalue} entries from the root table
		// down. A top-level call seeds it with the entity's own table and "id". Delete_Parent
		// leaves the children in place and Delete_Parent_Child cascades. Not_Operate refuses the
		// delete when child rows exist, otherwise it runs the same cascade.
		if(list==null){
			list=new ArrayList<Map<String, String>>();
			Map<String,String> map=new HashMap<>();
			map.put("ChildTable",t.getTableName());
			map.put("mappedBy","id");
			map.put("idvalue",id);
			list.add(map);
		}
		Field[] fields= FieldUtils.getAllFields(t.getClass());
		for(Field field : fields){
			OneToMany oneToMany = field.getAnnotation(OneToMany.class);
			if(oneToMany !=null){
				if(oneToMany.joinDelete()== JoinDeleteType.Delete_Parent){
					continue;
				}
				if(oneToMany.joinDelete()== JoinDeleteType.Delete_Parent_Child){
					joinDeleteTosql(t,list,id, field, oneToMany);
				}
				if(oneToMany.joinDelete()== JoinDeleteType.Not_Operate){
					int count = existJoinDate(t, field, oneToMany,id);
					if(count!=0){
						throw new AlsaVanException(DevI18nTool.getByValues("sys_message_delFalseSJGL_tip"));
					}else{
						joinDeleteTosql(t,list,id, field, oneToMany);
					};
				}
			}
			//关联表一对一 单独
			OneToOne oneToOne = field.getAnnotation(OneToOne.class);
			if(oneToOne !=null){
				if(oneToOne.joinDelete()== JoinDeleteType.Delete_Parent){
					continue;
				}
				if(oneToOne.joinDelete()== JoinDeleteType.Delete_Parent_Child){
					joinDeleteTosql(t,list,id, field, oneToOne);
				}
				if(oneToOne.joinDelete()== JoinDeleteType.Not_Operate){
					};
				if(oneToOne.joinDelete()== JoinDeleteType.Not_Operate){
					int count = existJoinDate(t, field, oneToOne,id);
					if(count!=0){
						throw new AlsaVanException(DevI18nTool.getByValues("sys_message_delFalseSJGL_tip"));
					}else{
						joinDeleteTosql(t,list,id, field, oneToOne);
					};
				}
			}
		}
	}

	/**
	 * 实体类  表是否存在数据
	 * @param t
	 * @param mappedBy
	 * @param val
	 */
	public Object existfindJoinDate(T t,String mappedBy,String val){
		// Public so existJoinDate can call it by name on another service.
		return	crudDao.existJoinDate(t,mappedBy,val);
	}
	/**
	 * 实体类  表是否存在数据
	 * @param t
	 * @param anno
	 * @return
	 */
	private int existJoinDate(T t, Field field, Object anno,String parentId) {
		// Returns 1 if the child service finds a row linked to parentId, else 0. The probe
		// instance uses the List element type, or the declared type for a single field, with
		// mappedBy set to the parent id.
		String mappedBy="";
		Class clazz=null;
		Class genericClazz=null;
		Object obj=null;
		Type type =field.getGenericType();

		if (anno instanceof  OneToMany){
			OneToMany tt = (OneToMany)anno;
			mappedBy = tt.mappedBy();
			clazz=tt.serverClass();
		}
		if (anno instanceof  OneToOne){
			OneToOne tt = (OneToOne)anno;
			mappedBy = tt.mappedBy();
			clazz=tt.serverClass();
		}
		Object idvalue= ReflectUtils.getFieldValue(t, t.getIdName());


		if (type instanceof  ParameterizedType) {
			ParameterizedType pt = (ParameterizedType)type;

			genericClazz=(Class)pt.getActualTypeArguments()[0];
		} else{
			genericClazz=(Class)type;
		}
		try {
			obj=genericClazz.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		ReflectUtils.setFieldValue(obj,mappedBy,idvalue);

		Object service= SpringContextUtils.getBean(clazz);
		try {
			Method m = service.getClass().getMethod("existfindJoinDate",new Class[]{DataEntity.class,String.class,String.class});
			Object result = m.invoke(service,obj,mappedBy,parentId);
			if(result != null){
				return 1;
			}else {
				return 0;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 实体类  同步sql删除
	 * @param t
	 * @param anno
	 */
	private void joinDeleteTosql(T t,List<Map<String,String>> list,String id, Field field, Object anno) {
		String mappedBy="";
		Class clazz=null;
		Class genericClazz=null;
		Object obj=null;
		Type type =field.getGenericType();

		// For a List field the child class is the generic element type, otherwise it is the
		// declared field type.
		if (type instanceof  ParameterizedType) {
			ParameterizedType pt = (ParameterizedType)type;
			genericClazz=(Class)pt.getActualTypeArguments()[0];
		} else{
			genericClazz=(Class)type;
		}
		Object idvalue= ReflectUtils.getFieldValue(t, t.getIdName());

		if (anno instanceof  OneToMany){
			OneToMany tt = (OneToMany)anno;
			mappedBy = tt.mappedBy();
			clazz=tt.serverClass();
			try {
				obj=genericClazz.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			ReflectUtils.setFieldValue(obj,mappedBy,idvalue);
		}
		// One-to-one uses the loaded child object when present, which is why deleteById loads with
		// children. A blank entity is used otherwise, and it still yields the table name.
		if (anno instanceof  OneToOne){
			OneToOne tt = (OneToOne)anno;
			mappedBy = tt.mappedBy();
			clazz=tt.serverClass();
			Object value=null;
			try {
				value = ReflectUtils.getFieldValue(t,field.getName());
			}catch (Exception ex){
				ex.printStackTrace();
			}

			if(value !=null){
				obj=value;
			}else{
				// 子对象为空时，用空实体取子表名
				obj=BeanUtils.instantiateClass(genericClazz);
			}
		}

		Object service= SpringContextUtils.getBean(clazz);
		// A copy is made so sibling fields each extend the parent's chain and never see each
		// other's entries. For example, [{A,id,5}] becomes [{A,id,5},{B,column from
		// getInfoField(mappedBy),5}] for child table B.
		List<Map<String,String>> listChild=new ArrayList<>();
		listChild.addAll(list);
		Map<String,String> map=new HashMap<>();
		BaseEntity baseEntity=(BaseEntity)obj;
		map.put("ChildTable",baseEntity.getTableName());
		map.put("mappedBy",baseEntity.getInfoField(mappedBy));
		map.put("idvalue",id);
		listChild.add(map);
		try {
			// The recursion runs first, so grandchildren go before children. deleteJoinById then
			// receives the full chain for this level.
			Method m2 = service.getClass().getMethod("joinDelete",new Class[]{DataEntity.class,List.class,String.class});
			m2.invoke(service, obj,listChild,id);
			Method m = service.getClass().getMethod("deleteJoinById",new Class[]{DataEntity.class,List.class});
			m.invoke(service, obj,listChild);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 删除数据（物理删除）
	 * @param t
	 */
	public long deleteJoinById(T t,List list) {
		// Public so joinDeleteTosql can call it by name on the child service.
		return crudDao.deleteJoinById(t,list);
	}

	/**
	 * 获得单条数据
	 * @param t
	 * @return
	 */
	public T findOneByT(T t) {
		return crudDao.findOneByT(t);
	}

	/**
	 * 查询列表数据
	 * @param map
	 * @return
	 */
	public List<Map<String,Object>> findList(Map<String,Object> map){
		return crudDao.findList(map);
	}

	/**
	 * A missing or unparsable "page" gives 1, then orderPage is added. For example, page "3" with
	 * orderPage -1 gives 2.
	 */
	public static Integer getPage_CurrentPage(Map<String,Object> map){
		return getPage_CurrentPage(map,0);
	}
	public static Integer getPage_CurrentPage(Map<String,Object> map,int orderPage){
		int currentPage=1;
		if(map.get("page")==null){
			currentPage=1;
		}else{
			try{
				currentPage=Integer.parseInt(map.get("page").toString());
			}catch(Exception e){
				currentPage=1;
			}
		}

		if(orderPage!=0){
			currentPage=currentPage+orderPage;
		}
		return currentPage;
	}

	/**
	 * A missing or non-integer "rows" falls back to Global.MysqlPageSize.
	 */
	public static Integer getPage_PageSize(Map<String,Object> map){
		int pageSize=Global.MysqlPageSize;
		if(map.get("rows")==null){
			pageSize=Global.MysqlPageSize;
		}else{
			try{
				pageSize=Integer.parseInt(map.get("rows").toString());
			}catch(Exception e){
				pageSize=Global.MysqlPageSize;
			}
		}
		return pageSize;
	}

	/**
	 * 查询分页数据
	 * @param map
	 * @return
	 */
	public PageInfo<List<Map<String,Object>>> findPageList(Map<String,Object> map, boolean isFind, boolean isCount){
		// When isFind is false the page size is forced to -1. isCount decides whether PageHelper
		// runs a count query. startPage must stay immediately before findList so the paging binds
		// to that query.
		int currentPage= getPage_CurrentPage(map);
		int pageSize= getPage_PageSize(map);

		if(isFind==false){
			pageSize=-1;
		}
		PageHelper.startPage(currentPage,pageSize,isCount);
		List<Map<String,Object>> list=findList(map);
		return new PageInfo(list);
	}

	/**
	 * 根据实体获取单条数据
	 * @param t
	 */
	public T getById(T t,boolean joinSelect) {
		// Returns null without a permission check when no row matches. Otherwise the stored row is
		// checked and, if asked, its children are loaded.
		T t2=crudDao.getById(t);
		if(t2==null){	return null;	}
		//权限检查
		purviewCheck(t2);

		if(joinSelect){
			joinSelect(t2);
		}
		return t2;
	}

	/**
	 * 根据实体获取单条数据
	 * @param t
	 */
	public T getById(T t) {
		return getById(t,true);
	}

	/**
	 * 根据id获取单条数据
	 * @param id
	 */
	public T getById(String id,boolean joinSelect) {
		// The entity class comes from type argument 1 of the generic superclass, so this works
		// only when the concrete service extends CrudService with concrete types. Only the "id"
		// field is set on the probe.
		ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
		Class clazz = (Class<?>)parameterizedType.getActualTypeArguments()[1];

		T t=null;
		try {
			t=(T)clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		ReflectUtils.setFieldValue(t,"id",id);
		t= getById(t,joinSelect);
		return t;
	}
	/**
	 * 根据id获取单条数据
	 * @param id
	 */
	public T getById(Integer id,boolean joinSelect) {
		// Same as the String overload, but with an Integer id written into "id".
		ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
		Class clazz = (Class<?>)parameterizedType.getActualTypeArguments()[1];

		T t=null;
		try {
			t=(T)clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		ReflectUtils.setFieldValue(t,"id",id);
		t= getById(t,joinSelect);
		return t;
	}

	/**
	 * 根据id获取单条数据
	 * @param id
	 */
	public T getById(Integer id) {
		return getById(id,true);
	}
	public T getById(String id) {
		return getById(id,true);
	}
	/**
	 * 根据多个id获取数据
	 * @param ids
	 * @param t
	 * @return
	 */
	public List<T> getByIds(String ids,T t){
		// Any one entity failing the permission check fails the whole call.
		List<T> list = crudDao.getByIds(ids,t);
		purviewCheck(list);
		return list;
	}


	/**
	 * 获取某实体类所有数据（不带分页）
	 * @param t 实体类
	 * @return
	 */
	public List<T> findListByT(T t){
		// Each row gets its children through joinSelect, which calls the child service's
		// findListByT, so loading recurses down the whole annotated graph.
		List<T> list=crudDao.findListByT(t);
		purviewCheck(list);

		for(int i=0;i<list.size();i++){
			T listT=list.get(i);
			joinSelect(listT);
		}
		return list;
	}

	/**
	 * 关联表查询
	 * @param t
	 * @return
	 */
	public void joinSelect(T t){
		// For each relation with joinSelect true, a probe child with mappedBy set to the parent id
		// is passed to the child service's findListByT, and the result is written into the field.
		Field[] fields= FieldUtils.getAllFields(t.getClass());
		for(Field field : fields){
			OneToMany oneToMany = field.getAnnotation(OneToMany.class);
			if(oneToMany !=null){
				if(oneToMany.joinSelect()== false){
					continue;
				}
				Object idvalue= ReflectUtils.getFieldValue(t, t.getIdName());
				Type type = field.getGenericType();
				Class genericClazz=null;
				Object obj=null;
				if (type instanceof  ParameterizedType) {
					ParameterizedType pt = (ParameterizedType)type;
					genericClazz=(Class)pt.getActualTypeArguments()[0];
				}
				try {
					obj=genericClazz.newInstance();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				ReflectUtils.setFieldValue(obj,oneToMany.mappedBy(),idvalue);
				Object service= SpringContextUtils.getBean(oneToMany.serverClass());
				Object objlist=null;
				try {
					Method m = service.getClass().getMethod("findListByT",new Class[]{DataEntity.class});
					objlist=m.invoke(service, obj);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				if(objlist !=null){
					ReflectUtils.setFieldValue(t,field.getName(),objlist);
				}
			}
			//关联表一对一
			OneToOne oneToOne = field.getAnnotation(OneToOne.class);
			if(oneToOne != null){
				if(oneToOne.joinSelect()== false){
					continue;
				}
				Object idvalue= ReflectUtils.getFieldValue(t, t.getIdName());
				Object obj=null;
				try {
					// The one-to-one probe is built from the declared field type, not from a
					// generic argument.
					obj=field.getType().newInstance();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				ReflectUtils.setFieldValue(obj,oneToOne.mappedBy(),idvalue);
				Object service= SpringContextUtils.getBean(oneToOne.serverClass());
				Object objlist=null;
				try {
					Method m = service.getClass().getMethod("findListByT",new Class[]{DataEntity.class});
					objlist=m.invoke(service, obj);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				if(objlist !=null){
					List list2=(List)objlist;
					// A one-to-one match of more than one row throws. With zero rows the field
					// keeps whatever value it had.
					if(list2.size()>1){
						throw new RuntimeException(DevI18nTool.getByValues("sys_message_error7_tip"));
					}
					if(list2 !=null&& list2.size()>0){
						ReflectUtils.setFieldValue(t,field.getName(),list2.get(0));
					}
				}
			}
		}
	}

	/**
	 * 远程检查
	 * @param t
	 * @return
	 */
	public boolean remoteExist(T t,String name){
		// Reads the "counts" column of the first result row. It returns true when the count is 0,
		// meaning no matching row exists.
		List<Map<String, Object>> list = crudDao.remoteExist(t,name);
		int count=Integer.parseInt(list.get(0).get("counts").toString());
		if(count==0){
			return true;
		}
		return false;
	}



	/**
	 * Roots are rows whose pid is "-1", and every row needs non-null pid and id. A root with no
	 * children is marked "open". For example, rows {id:1,pid:-1} and {id:2,pid:1} give one root
	 * holding one child.
	 */
	public List<Map<String, Object>> getAllTree(List<Map<String, Object>> listTreeVo) {
		List<Map<String, Object>> menus = new ArrayList<Map<String,Object>>();
		for (Map<String, Object> treeVo : listTreeVo) {
			//查询第一层顶级父数据
			if (treeVo.get("pid").toString().equals( "-1")) {
				// 调用方法将参数menu子节点一并查出并
				List<Map<String, Object>>  result = getTreeChild(treeVo.get("id").toString(),listTreeVo);
				if(result.size()!=0){
					treeVo.put("children", result);
				}else{
					//叶子节点
					treeVo.put("state", "open");
				}
				menus.add(treeVo);
			}
		}
		return menus;
	}
	/**
	 * Each call scans the full list for rows with this parent id and recurses into each match, so
	 * the tree is built depth-first. Non-root nodes keep their state unchanged.
	 */
	private List<Map<String, Object>> getTreeChild(String id, List<Map<String, Object>> listTreeVo){
		// 依据传过来的父ID查找其子数据并返回 递归
		//子节点集合
		List<Map<String, Object>> menus = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> treeVo : listTreeVo) {
			//取出产过来的父id与每个menu取比较
			if (treeVo.get("pid").toString().equals( id)){
				// 递归
				List<Map<String, Object>> menuLists = getTreeChild(treeVo.get("id").toString(),listTreeVo);
				if(menuLists.size()!=0){
					treeVo.put("children", menuLists);
				}
				menus.add(treeVo);
			}
		}
		return menus;
	}


}
