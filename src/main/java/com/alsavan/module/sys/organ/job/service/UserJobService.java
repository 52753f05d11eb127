/*
 * Manages user-job link rows through UserJobDao, adding one operation that detaches and attaches
 * tags for a job.
 */
package com.alsavan.module.sys.organ.job.service;

import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.service.OneToMany_Tree_Service;
import com.alsavan.module.sys.organ.job.dao.UserJobDao;
import com.alsavan.module.sys.organ.job.entity.UserJob;

import org.springframework.stereotype.Service;

@Service
public class UserJobService extends OneToMany_Tree_Service<UserJobDao,UserJob> {

    /**
     * Removal runs before insertion, so if the same tag id is passed in both arguments, the tag
     * ends up attached. Each step is skipped when its id is null, empty or whitespace, so passing
     * only tag_add_id only inserts.
     */
    public void updateTag(String job_id,String tag_add_id,String tag_del_id){
        if(StringUtils.isNotBlank(tag_del_id)){
            crudDao.del_tag(job_id,tag_del_id);
        }
        if(StringUtils.isNotBlank(tag_add_id)){
            crudDao.insert_tag(job_id,tag_add_id);
        }
    }
}
