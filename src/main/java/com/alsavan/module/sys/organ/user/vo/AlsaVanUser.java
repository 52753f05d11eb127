/*
 * Serves as the Spring Security principal, carrying the base username, password and authorities
 * plus the logged-in Account, a system flag, roles, a resource map and data permissions.
 * getDataPurview picks the data permission for an ident from the list given to setDataPurview,
 * falling back to a default entry or a new type-90 purview.
 */
package com.alsavan.module.sys.organ.user.vo;

import com.alsavan.common.lang.StringUtils;
import com.alsavan.module.sys.organ.user.entity.Account;
import com.alsavan.module.sys.purview.data.entity.DataPurview;
import com.alsavan.module.sys.purview.roles.entity.Roles;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

/**
 * spring-security登陆用户信息
 */
public class AlsaVanUser extends User {
	

	private static final long serialVersionUID = -8140317981929130344L;
	
	private Integer id;
 
    /**
     * Account of the logged-in user; AccountService.canOperating reads its accountType to decide
     * operation rights.
     */
    private Account account;
    
    private boolean isSystem;
    
    /**
     * 角色信息
     */
    private List<Roles> rolesList;
 
    /**
     * 资源字典
     */
    private Map<String,Boolean> resourceMap;
    
    /**
     * 数据权限
     */
    private List<DataPurview> listDataPurview;
 
	public AlsaVanUser(String username, String password, Collection<? extends GrantedAuthority> authorities) {
		super(username, password, authorities);
	}

    /**
     * Returns the first purview with a blank ident, which acts as the default; null when there is
     * none.
     */
    private DataPurview getRolesDataPurview(){
    	for(int i=0;i<listDataPurview.size();i++){
    		DataPurview dataPurview = listDataPurview.get(i);
    		if(StringUtils.isBlank(dataPurview.getIdent())){
    			return dataPurview;
    		}
    	}
    	return null;
    }
	/**
	 * An exact ident match wins, then the default (the account's own before its roles', as findPurview
	 * orders them), then a new purview of type 90; the list must have been set first or this throws.
	 */
	public DataPurview getDataPurview(String ident){
		for(int i=0;i<listDataPurview.size();i++){
			DataPurview dataPurview = listDataPurview.get(i);
			// ident must be non-null whenever any entry has a non-blank ident, because equals is
			// called on it.
			if(StringUtils.isNotBlank(dataPurview.getIdent()) && ident.equals(dataPurview.getIdent())){
				return dataPurview;
			}
		}
		
		DataPurview dataPurview =  getRolesDataPurview();
		if(dataPurview ==null){
			dataPurview = new DataPurview();
			/* 未授权的情况下使用默认数据权限类型 */
			dataPurview.setTypeId(90);
		}
		return dataPurview;
	}
	
	/**
	 * Must be called before getDataPurview, which iterates this list without a null check.
	 */
	public void setDataPurview(List<DataPurview> listDataPurview){
		this.listDataPurview = listDataPurview;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	
	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public List<Roles> getRolesList() {
		return rolesList;
	}

	public void setIsSystem(boolean isSystem) {
		this.isSystem = isSystem;
	}
	
	public boolean isSystem() {
		return isSystem;
	}

	public void setRolesList(List<Roles> rolesList) {
		this.rolesList = rolesList;
	}

	public Map<String, Boolean> getResourceMap() {
		return resourceMap;
	}

	public void setResourceMap(Map<String, Boolean> resourceMap) {
		this.resourceMap = resourceMap;
	}

   
}
