/*
 * Manages menu records on top of TreeService. Deleting a menu also removes its role and account
 * links. Creating a menu from a list function adds a child menu named 查询. getResourceByAccount
 * merges two DAO result sets into one list of resource strings per account. findMenuByAccount
 * builds the current user's menu tree with resolved icon classes, and findList rewrites each row's
 * visitUrl into a browser-ready address. A standalone main prints one SQL INSERT per icon name and
 * is not called by the service methods.
 */
package com.alsavan.module.sys.deploy.menu.service;

import com.alsavan.common.collect.ListUtils;
import com.alsavan.common.config.Global;
import com.alsavan.common.icon.ShowIcon;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.service.TreeService;
import com.alsavan.common.spring_security.SpringSecurity;
import com.alsavan.module.sys.deploy.menu.dao.MenuDao;
import com.alsavan.module.sys.deploy.menu.entity.Menu;
import com.alsavan.module.sys.organ.user.entity.Account;
import com.alsavan.module.sys.organ.user.service.AccountService;
import com.alsavan.module.sys.organ.user.vo.AlsaVanUser;
import com.alsavan.module.sys.purview.roles.service.AccountMenuService;
import com.alsavan.module.sys.purview.roles.service.RolesMenuService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 菜单Service
 * 
 */
@Service
public class MenuService extends TreeService<MenuDao, Menu> {
	/**
	 * Link services used by deleteById to drop role-menu and account-menu rows for a removed menu;
	 * accountService supplies the account type in getResourceByAccount.
	 */
	@Autowired
	private RolesMenuService rolesMenuService;
	@Autowired
	private AccountService accountService;
	@Autowired
	private AccountMenuService accountMenuService;
	public static void main(String[] args){
		String _list = "icon-user				\n"+
					"  icon-people			\n"+
					"  icon-user-female		\n"+
					"  icon-user-follow		\n"+
					"  icon-user-following	\n"+
					"  icon-user-unfollow	\n"+
					"  icon-login			\n"+
					"  icon-logout			\n"+
					"  icon-emotsmile		\n"+
					"  icon-phone			\n"+
					"  icon-call-end		\n"+
					"  icon-call-in			\n"+
					"  icon-call-out		\n"+
					"  icon-map				\n"+
					"  icon-location-pin	\n"+
					"  icon-direction		\n"+
					"  icon-directions		\n"+
					"  icon-compass			\n"+
					"  icon-layers			\n"+
					"  icon-menu			\n"+
					"  icon-list			\n"+
					"  icon-options-vertical\n"+
					"  icon-options			\n"+
					"  icon-arrow-down		\n"+
					"  icon-arrow-left		\n"+
					"  icon-arrow-right		\n"+
					"  icon-arrow-up		\n"+
					"  icon-arrow-up-circle	\n"+
					"  icon-arrow-left-circle	\n"+
					"  icon-arrow-right-circle	\n"+
					"  icon-arrow-down-circle	\n"+
					"  icon-check			\n"+
					"  icon-clock			\n"+
					"  icon-plus			\n"+
					"  icon-minus			\n"+
					"  icon-close			\n"+
					"  icon-event			\n"+
					"  icon-exclamation		\n"+
					"  icon-organization	\n"+
					"  icon-trophy			\n"+
					"  icon-screen-smartphone	\n"+
					"  icon-screen-desktop		\n"+
					"  icon-plane			\n"+
					"  icon-notebook		\n"+
					"  icon-mustache		\n"+
					"  icon-mouse			\n"+
					"  icon-magnet			\n"+
					"  icon-energy			\n"+
					"  icon-disc			\n"+
					"  icon-cursor			\n"+
					"  icon-cursor-move		\n"+
					"  icon-crop			\n"+
					"  icon-chemistry		\n"+
					"  icon-speedometer		\n"+
					"  icon-shield			\n"+
					"  icon-screen-tablet		\n"+
					"  icon-magic-wand		\n"+
					"  icon-hourglass		\n"+
					"  icon-graduation		\n"+
					"  icon-ghost			\n"+
					"  icon-game-controller	\n"+
					"  icon-fire			\n"+
					"  icon-eyeglass		\n"+
					"  icon-envelope-open	\n"+
					"  icon-envelope-letter		\n"+
					"  icon-bell			\n"+
					"  icon-badge			\n"+
					"  icon-anchor			\n"+
					"  icon-wallet			\n"+
					"  icon-vector			\n"+
					"  icon-speech			\n"+
					"  icon-puzzle			\n"+
					"  icon-printer			\n"+
					"  icon-present			\n"+
					"  icon-playlist		\n"+
					"  icon-pin				\n"+
					"  icon-picture			\n"+
					"  icon-handbag			\n"+
					"  icon-globe-alt		\n"+
					"  icon-globe			\n"+
					"  icon-folder-alt		\n"+
					"  icon-folder			\n"+
					"  icon-film			\n"+
					"  icon-feed			\n"+
					"  icon-drop			\n"+
					"  icon-drawer			\n"+
					"  icon-docs			\n"+
					"  icon-doc				\n"+
					"  icon-diamond			\n"+
					"  icon-cup				\n"+
					"  icon-calculator		\n"+
					"  icon-bubbles			\n"+
					"  icon-briefcase		\n"+
					"  icon-book-open		\n"+
					"  icon-basket-loaded	\n"+
					"  icon-basket			\n"+
					"  icon-bag				\n"+
					"  icon-action-undo		\n"+
					"  icon-action-redo		\n"+
					"  icon-wrench			\n"+
					"  icon-umbrella		\n"+
					"  icon-trash			\n"+
					"  icon-tag				\n"+
					"  icon-support			\n"+
					"  icon-frame			\n"+
					"  icon-size-fullscreen		\n"+
					"  icon-size-actual		\n"+
					"  icon-shuffle			\n"+
					"  icon-share-alt		\n"+
					"  icon-share			\n"+
					"  icon-rocket			\n"+
					"  icon-question		\n"+
					"  icon-pie-chart		\n"+
					"  icon-pencil			\n"+
					"  icon-note			\n"+
					"  icon-loop			\n"+
					"  icon-home			\n"+
					"  icon-grid			\n"+
					"  icon-graph			\n"+
					"  icon-microphone		\n"+
					"  icon-music-tone-alt	\n"+
					"  icon-music-tone		\n"+
					"  icon-earphones-alt	\n"+
					"  icon-earphones		\n"+
					"  icon-equalizer		\n"+
					"  icon-like			\n"+
					"  icon-dislike			\n"+
					"  icon-control-start	\n"+
					"  icon-control-rewind	\n"+
					"  icon-control-play	\n"+
					"  icon-control-pause	\n"+
					"  icon-control-forward	\n"+
					"  icon-control-end		\n"+
					"  icon-volume-1		\n"+
					"  icon-volume-2		\n"+
					"  icon-volume-off		\n"+
					"  icon-calendar		\n"+
					"  icon-bulb			\n"+
					"  icon-chart			\n"+
					"  icon-ban				\n"+
					"  icon-bubble			\n"+
					"  icon-camrecorder		\n"+
					"  icon-camera			\n"+
					"  icon-cloud-download	\n"+
					"  icon-cloud-upload	\n"+
					"  icon-envelope		\n"+
					"  icon-eye				\n"+
					"  icon-flag			\n"+
					"  icon-heart			\n"+
					"  icon-info			\n"+
					"  icon-key				\n"+
					"  icon-link			\n"+
					"  icon-lock			\n"+
					"  icon-lock-open		\n"+
					"  icon-magnifier		\n"+
					"  icon-magnifier-add	\n"+
					"  icon-magnifier-remove		\n"+
					"  icon-paper-clip		\n"+
					"  icon-paper-plane		\n"+
					"  icon-power			\n"+
					"  icon-refresh			\n"+
					"  icon-reload			\n"+
					"  icon-settings		\n"+
					"  icon-star			\n"+
					"  icon-symbol-female	\n"+
					"  icon-symbol-male		\n"+
					"  icon-target			\n"+
					"  icon-credit-card		\n"+
					"  icon-paypal			\n"+
					"  icon-social-tumblr	\n"+
					"  icon-social-twitter	\n"+
					"  icon-social-facebook	\n"+
					"  icon-social-instagram	\n"+
					"  icon-social-linkedin		\n"+
					"  icon-social-pinterest	\n"+
					"  icon-social-github		\n"+
					"  icon-social-google		\n"+
					"  icon-social-reddit		\n"+
					"  icon-social-skype		\n"+
					"  icon-social-dribbble		\n"+
					"  icon-social-behance		\n"+
					"  icon-social-foursqare	\n"+
					"  icon-social-soundcloud	\n"+
					"  icon-social-spotify		\n"+
					"  icon-social-stumbleupon	\n"+
					"  icon-social-youtube		\n"+
					"  icon-social-dropbox		\n"+
					"  icon-social-vkontakte	\n"+
					"  icon-social-steam		";
		// Each piece keeps the two leading spaces and trailing tabs it was written with, so the
		// loop trims it before using it as both className and ident; every row gets type 33 and
		// zero status, state and sort.
		String[] _temp_list = _list.split("\n");
		for(int i=0;i<_temp_list.length;i++){
			System.out.println("INSERT INTO alsavan.sys_front_icon(`type`, className, ident, status, state, sort) VALUES(33, '"+_temp_list[i].trim()+"', '"+_temp_list[i].trim()+"',  0, 0, 0);");
		}
	}
	@Override
	@Transactional
	public String deleteById(Menu entity){
		// A result of "0" means the delete succeeded; any other string is passed back unchanged,
		// and the link rows are then left in place.
		String result = super.deleteById(entity);
		if(result.equals("0")){
			// These run inside the same transaction as the menu delete, so a runtime exception
			// from either link deletion also rolls back the menu deletion.
			rolesMenuService.deleteByMenu(entity.getId());
			accountMenuService.deleteByMenu(entity.getId());
		}
		return result;
	}
	public String getMenuParentIdent(Integer id){
		// -1 is the parent id of top-level menus, so it ends the lookup with an empty string.
		if(id==-1){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		Menu menu = this.getById(id, false);
		// The returned string holds only this menu's own ident and a trailing colon, and only when
		// the menu has a parent. For example, ident "organ:area" with pid 5 gives "organ:area:",
		// while a top-level menu gives "".
		if(menu.getPid() != -1){
			sb.append(menu.getIdent());
			sb.append(":");
			getMenuParentIdent(menu.getPid());
		}
		return sb.toString();
	}
	public long insertFromListFun(Integer id){
		// The DAO insert's count is what the method returns. The follow-up update runs next, and
		// the menu is read only after both DAO steps.
		long l = this.crudDao.insertFromListFun(id);
		this.crudDao.update_insertFromListFun(id);
		
		Menu menu = this.getById(id, false);
		Menu menuNew = new Menu();
		menuNew.setStatus(0);
		menuNew.setType(1);
		menuNew.setName("查询");
		menuNew.setPid(id);
		// The ":Select" suffix yields permission names such as "organ:area:Select" for a menu
		// whose ident is "organ:area", which is the role the area controller's read endpoints
		// require.
		menuNew.setIdent(menu.getIdent() + ":Select");
		// The new child is a type-1, status-0 entry with sort 100 and an empty url, inserted under
		// the menu with this id.
		menuNew.setSort(100);
		menuNew.setPopupMode(0);
		menuNew.setUrl("");
		this.insert(menuNew);
		return l;
	}
	public List<String> getResourceByAccount(Integer accountId , String account){
		Account account_find = this.accountService.getAccount(account);
		boolean isSystem = true;
		// Only accountType 0 counts as non-system; every other type, including unknown ones,
		// queries as a system account.
		if(account_find.getAccountType()==0){
			isSystem = false;
		}
		List<String> list = this.crudDao.getResourceByAccount(accountId, account, isSystem);
		List<String> result = new ArrayList<String>();
		result.addAll(list);
		// Rows from this second query are comma-separated lists. Null rows are skipped, and each
		// piece is trimmed with blanks dropped, so " a:b, c:d,," contributes "a:b" and "c:d".
		List<String> list2 = this.crudDao.getResource2ByAccount(accountId, account, isSystem);
		for(int i=0;i<list2.size();i++){
			if(list2.get(i)!=null){
				String[] res2 = list2.get(i).trim().split(",");
				for(int j=0;j<res2.length;j++){
					if(StringUtils.isNotBlank(res2[j].trim())){
						result.add(res2[j].trim());
					}
				}
			}
		}
		// The two sources can name the same resource, so duplicates are removed before returning.
		result = ListUtils.removeRepeat(result);
		return result;
	}

	public List<Map<String, Object>> findMenuByAccount(Integer id ,String account){
		// The system flag here comes from the logged-in session user, not from the account passed
		// in, unlike getResourceByAccount.
		AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
		List<Map<String, Object>> list = this.crudDao.findMenuByAccount(id, account, alsaVanUser.isSystem());
		for(int i=0;i<list.size();i++){
			Map<String, Object> map = list.get(i);
			Object icon = map.get("icon");
			if(icon==null){
				icon = "";
			}
			// A missing or empty icon falls back to "fa-cog" before ShowIcon converts the stored
			// name into the class written back to the row.
			if(icon.equals("")){
				icon = "fa-cog";
			}
			map.put("icon", ShowIcon.showIconClass(icon.toString()));
		}
		// The flat rows, with their icons already rewritten, are handed to getAllTree, and its
		// nested result is returned.
		return this.getAllTree(list);
	}
	@Override
	public List<Map<String, Object>> findList(Map<String, Object> map){
		List<Map<String, Object>> list = super.findList(map);
		for(int i=0;i<list.size();i++){
			Map<String, Object> maps = list.get(i);
			// Every row must carry a non-null visitUrl, because toString is called on it directly.
			maps.put("visitUrl", setVisitUrl(maps.get("visitUrl").toString()));
		}
		return list;
	}
	public String setVisitUrl(String url){
		if(!url.startsWith("http://") && ! url.startsWith("https://")){
			if(!url.startsWith("/")){
				url = "/" + url;
			}
			url =  Global.ContextPath + url;
		}
		return url;
	}
}
