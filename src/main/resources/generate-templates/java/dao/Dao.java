package ${packge}.dao;

import com.alsavan.common.dao.CrudDao;
import ${packge}.entity.${title};

/**
 * ${devEntity.title} DAO接口
 */
public interface ${title}Dao extends CrudDao<${title}> {
}
