/*
 * Loads, deletes and rewrites data-permission records, each bound to a subject by use type: 0
 * means a role and 1 means an account. Each record also carries child "customize" rows, which
 * dataPurviewServiceCustomize stores under the record's id and which are split by code type into
 * organ codes (0) and area codes (1). findPurview and getById only read, and getById fills in
 * display fields. deleteDataPurview and insert change the parent row and its children together
 * inside one transaction, so the two stay in step.
 */
package com.alsavan.module.sys.purview.data.service;

import com.alsavan.common.collect.ListUtils;
import com.alsavan.common.exception.AlsaVanException;
import com.alsavan.common.service.CrudService;
import com.alsavan.module.sys.organ.user.entity.Account;
import com.alsavan.module.sys.organ.user.service.AccountService;
import com.alsavan.module.sys.purview.data.dao.DataPurviewDao;
import com.alsavan.module.sys.purview.data.entity.DataPurview;
import com.alsavan.module.sys.purview.data.entity.DataPurviewCustomize;
import com.alsavan.module.sys.purview.roles.entity.Roles;
import com.alsavan.module.sys.purview.roles.service.RolesService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 数据权限设置 Service
 */
@Service
public class DataPurviewService extends CrudService<DataPurviewDao, DataPurview> {

    @Autowired
    private RolesService rolesService;

    @Autowired
    private AccountService accountService;

    /**
     * Owns the customize rows keyed by data purview id; every method here that touches a parent
     * record also reads or writes its children through this service.
     */
    @Autowired
    private DataPurviewServiceCustomize dataPurviewServiceCustomize;

    /**
     * The DAO gets an empty list rather than null when no roles are given, and the account id is
     * passed unchanged.
     */
    public List<DataPurview> findPurview(List<Roles> listRoles, Integer accountId){
        if(listRoles == null){
            listRoles = new ArrayList<>();
        }
        List<DataPurview> listDataPurview = crudDao.findPurview(listRoles,accountId);
        // Loads the customize rows for all returned records in one call; the loop below then
        // shares them out by record id instead of querying once per record.
        List<DataPurviewCustomize> listDataPurviewCustomize = dataPurviewServiceCustomize.findByDataId(listDataPurview);

        for(int i = 0; i < listDataPurview.size(); i++){
            DataPurview dataPurview = listDataPurview.get(i);
            // A row goes to a record only when its dataPurviewId equals the record id, and to
            // organ (code type 0) or area (code type 1) by its code type; rows with any other code
            // type are dropped. Example: record 5 with rows (5,0), (5,1) and (7,0) gets organ
            // [(5,0)] and area [(5,1)].
            List<DataPurviewCustomize> listOrgan = listDataPurviewCustomize.stream().filter(customize -> customize.getDataPurviewId().equals(dataPurview.getId()) && customize.getCodeType().equals(0)).collect(Collectors.toList());
            List<DataPurviewCustomize> areaCode = listDataPurviewCustomize.stream().filter(customize -> customize.getDataPurviewId().equals(dataPurview.getId()) && customize.getCodeType().equals(1)).collect(Collectors.toList());
            dataPurview.setAreaCode(areaCode);
            dataPurview.setOrganCode(listOrgan);
            listDataPurview.set(i,dataPurview);
        }
        return listDataPurview;
    }

    @Override
    public DataPurview getById(DataPurview entity){
        // When nothing is stored yet, a blank record seeded with the requested use type, use id
        // and menu id is returned instead, so the caller still gets an object naming the subject;
        // its id is not set here.
        DataPurview dataPurviewResult = crudDao.getById(entity);
        if(dataPurviewResult == null){
            dataPurviewResult = new DataPurview();
            dataPurviewResult.setUseType(entity.getUseType());
            dataPurviewResult.setUseId(entity.getUseId());
            dataPurviewResult.setMenuId(entity.getMenuId());
        }
        // useType must be non-null, since equals is called on it. Type 0 resolves the subject as a
        // role with status 0, and a missing role aborts with AlsaVanException.
        if(entity.getUseType().equals(0)){
            Roles rolesSelect = new Roles();
            rolesSelect.setStatus(0);
            rolesSelect.setId(entity.getUseId());
            Roles roles = rolesService.getById(rolesSelect,false);
            if(roles == null){
                throw new AlsaVanException("参数错误：数据权限-角色不存在！");
            }
            dataPurviewResult.setUseCode(roles.getCode());
            dataPurviewResult.setUseName(roles.getName());
        }
        // Type 1 resolves the subject as an account with status 0; the account's login field
        // becomes the use code and a missing account aborts with AlsaVanException.
        if(entity.getUseType().equals(1)){
            Account accountSelect = new Account();
            accountSelect.setStatus(0);
            accountSelect.setId(entity.getUseId());
            Account account = accountService.getById(accountSelect,false);
            if(account == null){
                throw new AlsaVanException("参数错误：数据权限-用户不存在！");
            }
            dataPurviewResult.setUseCode(account.getAccount());
            dataPurviewResult.setUseName(account.getName());
        }
        // Index 0 of the returned array is the organ code level and index 1 the area code level.
        // For a seeded record the id passed here is whatever the blank object holds.
        Integer[] codeLevel = dataPurviewServiceCustomize.getCustomizeLevel(dataPurviewResult.getId());
        dataPurviewResult.setOrganCodeLevel(codeLevel[0]);
        dataPurviewResult.setAreaCodeLevel(codeLevel[1]);
        return dataPurviewResult;
    }

    @Transactional
    public void deleteDataPurview(DataPurview dataPurview){
        // Deletion happens only when the record exists; the parent and its customize rows are then
        // removed in the same transaction.
        DataPurview dataPurviewResult = crudDao.getById(dataPurview);
        if(dataPurviewResult != null){
            crudDao.deleteById(dataPurview);
            dataPurviewServiceCustomize.deleteByDataPurviewId(dataPurview.getId());
        }
    }

    @Override
    @Transactional
    public long insert(DataPurview dataPurview) {
        // Saving works as a replace: the existing record with this id and all its customize rows
        // are removed before the new ones are inserted, so saving the same id twice leaves one
        // copy.
        crudDao.deleteById(dataPurview);
        dataPurviewServiceCustomize.deleteByDataPurviewId(dataPurview.getId());
        crudDao.insert(dataPurview);
        if(ListUtils.isNotEmpty(dataPurview.getListDataPurviewCustomize())){
            for(int i = 0; i < dataPurview.getListDataPurviewCustomize().size(); i++){
                DataPurviewCustomize dataPurviewCustomize = dataPurview.getListDataPurviewCustomize().get(i);
                // Each child row is stamped with the parent id after the parent insert, so every
                // row is stored under the record just written.
                dataPurviewCustomize.setDataPurviewId(dataPurview.getId());
                dataPurview.getListDataPurviewCustomize().set(i,dataPurviewCustomize);
            }
            dataPurviewServiceCustomize.insertBatch(dataPurview.getListDataPurviewCustomize());
        }
        // Always reports 1 once the steps above finish without an exception; the value is not a
        // row count.
        return 1L;
    }
}
