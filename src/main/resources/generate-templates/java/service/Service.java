package ${packge}.service;

import com.alsavan.common.service.CrudService;
import ${packge}.dao.${title}Dao;
import ${packge}.entity.${title};

import org.springframework.stereotype.Service;

/**
 * ${devEntity.title} Service
 */
@Service
public class ${title}Service extends CrudService<${title}Dao, ${title}> {

}
