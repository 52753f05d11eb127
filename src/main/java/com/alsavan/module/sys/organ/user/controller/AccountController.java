/*
 * Serves account endpoints under /organ/account: list and form pages, paged queries, lookup by id,
 * save, status toggle, delete, uniqueness check, avatar-style file upload and password reset or
 * change. Before any call that reads or changes an existing account, AccountService.canOperating
 * is checked, and a failure returns DataPurviewTip without touching the record. Password endpoints
 * hash with BCrypt before anything is stored. The default password and the upload root path are
 * injected from application.properties.
 */
package com.alsavan.module.sys.organ.user.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.common.spring_security.SpringSecurity;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.alsavan.module.sys.organ.user.entity.Account;
import com.alsavan.module.sys.organ.user.service.AccountService;
import com.alsavan.module.sys.organ.user.vo.AlsaVanUser;
import com.alsavan.module.sys.purview.data.service.DataPurviewServiceCustomize;
import com.github.pagehelper.PageInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FilenameUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.ResourceUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

@Controller
@RequestMapping("/organ/account")
@PropertySource("classpath:application.properties")
public class AccountController extends BaseController<Account> {

	@Autowired
	private AccountService accountService;
	@Autowired
	protected DevUiListService devUiListService;
  /**
   * protected so that subclasses such as AccountJobController can reuse the same UI services.
   */
  @Autowired
  protected DevUiFormService devUiFormService;

	/**
	 * The plain default password from configuration. resetPassword hashes it before storing it.
	 */
	@Value("${system.default.password}")
	public String system_default_password;
	/**
	 * When this is an empty string, uploads go under the classpath static/uploadFile/user
	 * directory instead.
	 */
	@Value("${server.upload.root-path}")
	public String server_upload_root_path;


	/**
	 * 检查权限
	 *
	 * @param request
	 * @return
	 */
	@PreAuthorize("hasRole('organ:account:Select')")
	@RequestMapping("/toList")
	public String toList(HttpServletRequest request) {
		devUiListService.readyDataSetRequest(request,this);
		return "generate-templates/list_templates";
	}

  /**
   * 检查权限
   *
   * @param request
   * @return
   */
  @PreAuthorize("hasRole('organ:account:Select')")
  @RequestMapping("/toForm")
  public String toForm(Integer id, HttpServletRequest request) {
    devUiFormService.readyDataSetRequest(request,this);
    return "generate-templates/form_templates2";
  }

	/**
	 * 查询列表
	 *
	 * @return json
	 */
	@PreAuthorize("hasRole('organ:account:Select')")
	@RequestMapping("/findList")
	@ResponseBody
	public String findList(@RequestParam Map<String, Object> map) {
		// Unlike getById, the list endpoints call canOperating on no row.
		List<Map<String, Object>> listAccount = accountService.findList(map);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listAccount);
	}

	/**
	 * 查询分页列表
	 *
	 * @return json
	 */
	@PreAuthorize("hasRole('organ:account:Select')")
	@RequestMapping("/findPageList")
	@ResponseBody
	public String findPageList(@RequestParam Map<String, Object> map) {
		PageInfo<List<Map<String, Object>>> pageInfo = accountService.findPageList(map, true, false);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
	}

	/**
	 * 查询总行数
	 *
	 * @return json
	 */
	@PreAuthorize("hasRole('organ:account:Select')")
	@RequestMapping("/findPageTotal")
	@ResponseBody
	public String findPageTotal(@RequestParam Map<String, Object> map) {
		PageInfo<List<Map<String, Object>>> pageInfo = accountService.findPageList(map, false, true);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
	}

	/*
	 * 流程中的账户实体
	 *
	 * @return json
	 */
	@RequestMapping("/getFlowAccount")
	@ResponseBody
	public String getFlowAccount() {
		// Builds the account view used by a flow component from the logged-in user, not from a
		// request parameter. firstName holds the account name, while lastName and fullName are
		// always empty strings.
		AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
		Map<String, Object> map = new HashMap<>();
		map.put("id", alsaVanUser.getId());
		map.put("firstName", alsaVanUser.getAccount().getName());
		map.put("lastName", "");
		map.put("email", alsaVanUser.getAccount().getUser().getEmail());
		map.put("fullName", "");
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), map);
	}

	/*
	 * Id查询
	 *
	 * @return json
	 */
	@PreAuthorize("hasRole('organ:account:Select')")
	@RequestMapping("/getById")
	@ResponseBody
	public String getById(String id) {
		// id must be non-null and, without commas, must parse as an integer.
		Account account = new Account();
		if (id.indexOf(",") == -1) {
			account.setId(Integer.parseInt(id));
			// For a single id, the permission check runs before the record is loaded, so a denied
			// caller never triggers the fetch.
			if (!accountService.canOperating(account.getId())) {
				return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
			}
			Account accountResult = accountService.getById(account);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), accountResult);
		} else {
			// 只查询状态为0的数据
			account.setStatus(0);
			List<Account> accountResult = accountService.getByIds(id, account);
			// Every returned account is checked, and the first one the caller may not operate on
			// rejects the whole response. For example, if "3,5" is requested and 5 is denied,
			// nothing is returned for 3 either.
			for (Account accountOne : accountResult) {
				if (!accountService.canOperating(accountOne.getId())) {
					return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
				}
			}
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), accountResult);
		}
	}

	/**
	 * 文件上传
	 * @param request
	 * @return
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	@PreAuthorize("hasRole('organ:account:Update') ")
	@RequestMapping("userUpload")
	@ResponseBody
	public String springUpload(HttpServletRequest request) throws IllegalStateException, IOException {
		// Collects the generated file names. This list, not the full paths, is what the client
		// receives.
		List<String> fileList = new ArrayList<>();
		//将当前上下文初始化给 CommonsMutipartResolver （多部分解析器）
		CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(
				request.getSession().getServletContext());
		//检查form中是否有enctype="multipart/form-data"
		if (multipartResolver.isMultipart(request)) {
			//将request变成多部分request
			MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest) request;
			//获取multiRequest 中所有的文件名
			Iterator iter = multiRequest.getFileNames();

			// Every file field in the form is stored, so one request can upload several files.
			while (iter.hasNext()) {
				//一次遍历所有文件
				MultipartFile file = multiRequest.getFile(iter.next().toString());
				if (file != null) {
					//上传到指定的服务器
					String path = "";
					// ResourceUtils.getFile on a classpath location needs the resource to exist as
					// a real directory in the file system.
					if (server_upload_root_path.equals("")) {
						File templates = ResourceUtils.getFile("classpath:static/uploadFile");
						path = templates.getPath() + "/user";
					} else {
						path = server_upload_root_path;
					}
					String filename = file.getOriginalFilename();
					// A random UUID replaces the client's file name, so two uploads with the same
					// original name do not overwrite each other.
					String fileUUIDname = UUID.randomUUID().toString();
					String prefix = FilenameUtils.getExtension(filename);
					// Keeps only the extension. For example, "photo.PNG" becomes "/<uuid>.PNG",
					// and a name without an extension becomes "/<uuid>".
					String NewFileName = "/" + fileUUIDname + (prefix.isEmpty() ? "" : "." + prefix);
					path = path + NewFileName;

					fileList.add(NewFileName);
					// The file is written after its name is added to the list, so if transferTo
					// throws, the method exits with the exception and no result is rendered.
					file.transferTo(new File(path));
				}

			}
		}
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_uploadSuccess_tip"), fileList);
	}

	/**
	 * 重置为配置文件中配置的默认密码
	 */
	@PreAuthorize("hasRole('organ:account:Update') ")
	@RequestMapping("/resetPassword")
	@ResponseBody
	public String resetPassword(Account account) {
		// The data-permission check comes first, so a denied caller cannot reset the password.
		if (!accountService.canOperating(account.getId())) {
			return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
		}
		// Each encode call produces a new salted hash, so the stored value differs on every reset
		// even though the password is the same.
		BCryptPasswordEncoder passwordEncoder = new BCryptPasswordEncoder();
		accountService.updatePassword(account.getId(), passwordEncoder.encode(system_default_password));
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_resetSuccess_tip"));
	}

	/**
	 * 修改密码页面
	 */
	@RequestMapping("/toUpdatePassword")
	public String toUpdatePassword(Model model) {
		AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
		model.addAttribute("userName", alsaVanUser.getAccount().getAccount());
		return "modules/sys/organ/account/updatePassword";
	}

	/**
	 * 密码修改操作
	 */
	@RequestMapping("/uploadPassword")
	@ResponseBody
	public String uploadPassword(String oldPassword, String newPassword1, String newPassword2) {
		// Works only on the logged-in user's own account, so it needs no permission check.
		// newPassword1 must be non-null.
		AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
		// The two new entries are compared before any database read, so a mismatch returns at
		// once.
		if (!newPassword1.equals(newPassword2)) {
			return renderResult(Global.FALSE, "2次密码不一致！");
		}
		String password = accountService.findPassword(alsaVanUser.getId());
		BCryptPasswordEncoder passwordEncoder = new BCryptPasswordEncoder();
		// matches hashes oldPassword with the salt stored in the existing BCrypt hash and compares
		// the results. Only on a match is the new password hashed and saved.
		if (passwordEncoder.matches(oldPassword, password)) {
			BCryptPasswordEncoder passwordEncoderNew = new BCryptPasswordEncoder();
			accountService.updatePassword(alsaVanUser.getId(), passwordEncoderNew.encode(newPassword1));
		} else {
			return renderResult(Global.FALSE, "旧密码输入错误！");
		}
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"));
	}

	/*
	 * 新增或修改数据
	 *
	 * @return json
	 */
	@PreAuthorize("hasRole('organ:account:Update') or hasRole('organ:account:Add') ")
	@RequestMapping("/save")
	@ResponseBody
	public String save(Account account) {

		// A missing account type defaults to 0, and any other non-zero value is rejected with the
		// data-permission message. Only type-0 accounts can be saved here.
		if (account.getAccountType() == null) {
			// 账户类型为空时设为0
			account.setAccountType(0);
		} else {
			if (account.getAccountType() != 0) {
				return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
			}
		}

		// New accounts are inserted without a canOperating check. Updates must pass it first,
		// because they target an existing id.
		if (account.getId() == null) {
			accountService.insert(account);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), account, Operating.Add);
		} else {
			if (!accountService.canOperating(account.getId())) {
				return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
			}
			accountService.updateById(account);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), account, Operating.Update);
		}

	}

	/**
	 * 切换状态
	 */
	@PreAuthorize("hasRole('organ:account:Status') ")
	@RequestMapping("/toggleStatus")
	@ResponseBody
	public String toggleStatus(Account account) {
		// The check runs before the toggle, so a denied caller leaves the status unchanged.
		if (!accountService.canOperating(account.getId())) {
			return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
		}
		accountService.toggleStatus(account);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
	}

	/**
	 * 删除
	 *
	 * @return json
	 */
	@PreAuthorize("hasRole('organ:account:Delete')")
	@RequestMapping("/deleteById")
	@ResponseBody
	public String deleteById(Account account) {
		// The delete result is not inspected, unlike OrganController.deleteById.
		if (!accountService.canOperating(account.getId())) {
			return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
		}
		accountService.deleteById(account);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
	}

	/**
	 * 验证名称是否重复
	 *
	 * @param account
	 * @param name
	 * @return
	 */
	@PreAuthorize("hasRole('organ:account:Select')")
	@RequestMapping("/remoteExist")
	@ResponseBody
	public String remoteExist(Account account, @RequestParam("fidname") String name) {
		// Returns a plain "true" or "false" string for client-side validators.
		boolean flag = accountService.remoteExist(account, name);
		if (flag) {
			return "true";
		} else {
			return "false";
		}
	}
}
