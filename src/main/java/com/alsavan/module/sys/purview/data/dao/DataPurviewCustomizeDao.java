/*
 * Declares MyBatis mapper calls for customize rows on top of CrudDao; the @Param names are the
 * names the mapper statements bind to, so renaming one breaks its query.
 */
package com.alsavan.module.sys.purview.data.dao;

import com.alsavan.common.dao.CrudDao;
import com.alsavan.module.sys.purview.data.entity.DataPurview;
import com.alsavan.module.sys.purview.data.entity.DataPurviewCustomize;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface DataPurviewCustomizeDao extends CrudDao<DataPurviewCustomize> {

    /**
     * Takes a customize filter (the controller fills codeType and dataPurviewId) and returns bare
     * integer codes.
     */
    List<Integer> findPurviewByUse(DataPurviewCustomize dataPurviewCustomize);

    long deleteByDataPurviewId(@Param("dataPurviewId") Integer dataPurviewId);

    List<Map<String,Object>> getCustomizeLevel(@Param("dataPurviewId") Integer dataPurviewId);

    List<DataPurviewCustomize> findByDataId(@Param("listDataPurview") List<DataPurview> listDataPurview);
}
