/*
 * Prepares the tree-plus-table layout pages under /common. treeAndTable finds the list definition
 * for the current servlet path, resolves its left navigation list and optional child list by id
 * through getUiListPath, and fills request attributes: data and edit URLs derived from the left
 * list's real path, popup form size with 1000x500 defaults, and navigation parameters parsed from
 * JSON by getLeftParams. In dialog mode the table URL is rebuilt under /dialog/dialog/ with
 * URL-encoded parameters. treeAndTableChild serves the child tree frame the same way, choosing the
 * column to show and the main list's parameter slot that refers to the child.
 */
package com.alsavan.common.controller;

import com.alibaba.fastjson.JSON;
import com.alsavan.common.config.Global;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.module.dev.entity.service.DevEntityService;
import com.alsavan.module.dev.module.service.DevTypeService;
import com.alsavan.module.dev.ui.form.entity.DevUiForm;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.entity.DevUiList;
import com.alsavan.module.dev.ui.list.service.DevUiListService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 公共的跳转
 */
@Controller
@RequestMapping(value = "/common")
public class CommonController {

	@Autowired
	private DevUiListService devUiListService;

	@Autowired
	private DevUiFormService devUiFormService;

	@Autowired
	private DevEntityService devEntityService;

	@Autowired
	private DevTypeService devTypeService;

	/**
	 * 树形结构跳转
	 * @param type   表名
	 * @param isDialog 是否为弹窗
	 * @return
	 */
	@RequestMapping(value = "/treeAndTable/{type}")
	public String treeAndTable(@PathVariable String type, String isDialog, HttpServletRequest request, HttpServletResponse response) {

		// Every URL built below is prefixed with this context path.
		String root_path = Global.ContextPath;
		if(type == null) {
			type = "";
		}

		List<String> list_libs = new ArrayList<>();
		list_libs.add("layer");
		list_libs.add("pace");
		list_libs.add("easyui");
		list_libs.add("tagsinput");
		list_libs.add("flow");
		list_libs.add("select2");

		request.setAttribute("root_path", root_path);
		request.setAttribute("libs", list_libs);
		request.setAttribute("isDialog", isDialog);
		// Starts as an empty list; it is replaced by the main list's child parameters only when
		// the left list resolves.
		request.setAttribute("tag_param", getLeftParams(null));

		// 是选择器还能选择
		String identChecks = request.getParameter("identCheck");
		// The identCheck attribute is never null: a blank parameter is stored as an empty string.
		if (StringUtils.isBlank(identChecks)) {
			request.setAttribute("identCheck", "");
		} else {
			request.setAttribute("identCheck", identChecks);
		}

		// 获取url匹配数据
		String mainPath = request.getServletPath();
		// The configured list is looked up by this request's servlet path, so the route itself
		// decides which list drives the page.
		DevUiList devUiListNew = devUiListService.getByPath(mainPath);
		request.setAttribute("mainDevUiList", devUiListNew);

		// 左导航栏 Id 设置
		if (devUiListNew != null) {
			// A null left navigation id gives null without querying the service.
			DevUiList devUiListLeft = getUiListPath(devUiListNew.getLeftNav());

			if (StringUtils.isBlank(devUiListNew.getLeftNavChild()) == false && StringUtils.isBlank(devUiListNew.getLeftNavChild()) == false) {
				// The child id is held as text and must parse as an integer, otherwise parseInt
				// throws and the request fails.
				DevUiList devUiListLeftChild = getUiListPath(Integer.parseInt(devUiListNew.getLeftNavChild()));
				// A child list that is not there shows no child tree.
				request.setAttribute("ifream_paramChild", getLeftParams(devUiListLeftChild == null ? null : devUiListLeftChild.getNavParam()));
				request.setAttribute("devUiListLeftChild", devUiListLeftChild);
				request.setAttribute("isLeftChild", devUiListLeftChild != null);
			} else {
				request.setAttribute("isLeftChild", false);
			}

			// If the left list is not found, the same view is returned with only the attributes
			// set above, so no data or edit URLs exist.
			if (devUiListLeft != null) {
				request.setAttribute("title", devUiListNew.getTitle());
				request.setAttribute("typeName", devUiListLeft.getTitle());
				// Example: root "/app" and real path "/sys/user/toList" give findListUrl
				// "/app/sys/user/findList" and edit_url "/app/sys/user"; replace removes every
				// occurrence of "/toList".
				request.setAttribute("findListUrl", root_path + devUiListLeft.getRealPath().replace("/toList", "") + "/findList");
				request.setAttribute("edit_url", root_path + devUiListLeft.getRealPath().replace("/toList", ""));

				// A null isDialog means an ordinary page, whose table URL is the main list's own
				// path.
				if (isDialog == null) {
					request.setAttribute("tag_url", root_path + devUiListNew.getRealPath());
				} else {
					// 弹窗就用 弹窗路径
					String title = request.getParameter("title");
					String vals = request.getParameter("vals");
					String conName = request.getParameter("conName");
					String ident = request.getParameter("ident");
					String identCheck = request.getParameter("identCheck");

					StringBuilder sbUrlParamValues = new StringBuilder();
					// Extra parameters are forwarded only when identCheck is set. urlParamName
					// lists request parameter names separated by commas; each is copied with its
					// value (blank becomes empty), then the list itself is appended, e.g. "a,b"
					// with a=1 and no b gives "&a=1&b=&urlParamName=a%2Cb".
					if (StringUtils.isNotBlank(identCheck)) {
						String urlParamName = request.getParameter("urlParamName");
						if (StringUtils.isNotBlank(urlParamName)) {
							String[] urlParamNames = urlParamName.split(",");
							for (int i = 0; i < urlParamNames.length; i++) {
								String key = urlParamNames[i];
								String value = request.getParameter(key);
								if (StringUtils.isBlank(value)) {
									value = "";
								}
								sbUrlParamValues.append("&");
								sbUrlParamValues.append(encodeUrlParam(key));
								sbUrlParamValues.append("=");
								sbUrlParamValues.append(encodeUrlParam(value));
							}
							sbUrlParamValues.append("&urlParamName=");
							sbUrlParamValues.append(encodeUrlParam(urlParamName));
						}
					}

					// encodeUrlParam turns a missing parameter into the text "null", so an absent
					// title gives "&title=null".
					String params = "?isDialog=" + encodeUrlParam(isDialog) + "&title=" + encodeUrlParam(title) + "&vals=" + encodeUrlParam(vals) + "&conName=" + encodeUrlParam(conName) + "&identCheck=" + encodeUrlParam(identCheck) + sbUrlParamValues.toString();
					request.setAttribute("tag_url", root_path + "/dialog/dialog/" + encodeUrlParam(ident) + params);
				}

				// The form path swaps "/toList" for "/toForm", e.g. "/sys/user/toList" becomes
				// "/sys/user/toForm".
				String formPath = devUiListLeft.getRealPath().replace("/toList", "/toForm");

				DevUiForm devUiForm = devUiFormService.getByPath(formPath, false);
				// Without a configured form, the popup falls back to 1000 by 500 with formPopup 1.
				if (devUiForm == null) {
					devUiForm = new DevUiForm();
					devUiForm.setFormWidth(1000);
					devUiForm.setFormHeight(500);
					devUiForm.setFormPopup(1);
				}

				// The table frame gets the main list's child parameters, while ifream_param below
				// gets its own NavParam.
				request.setAttribute("tag_param", getLeftParams(devUiListNew.getNavParamChild()));
				request.setAttribute("formTitle", devUiListLeft.getTitle());
				request.setAttribute("formWidth", devUiForm.getFormWidth());
				request.setAttribute("formHeight", devUiForm.getFormHeight());
				request.setAttribute("formPopup", devUiForm.getFormPopup());
				request.setAttribute("ident", devUiListLeft.getIdent());
				request.setAttribute("ifream_param", getLeftParams(devUiListNew.getNavParam()));


				return "layouts/default_letfTree";
			}
		}
		return "layouts/default_letfTree";
	}

	/**
	 * URL 参数编码
	 * @param value
	 * @return
	 */
	private static String encodeUrlParam(String value) {
		try {
			// String.valueOf maps null to "null" rather than throwing. UTF-8 is a charset every
			// Java platform must support, so the checked exception is only rethrown as unchecked.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 拼凑左侧参数
	 * @param navParam
	 * @return
	 */
	private List<String[]> getLeftParams(String navParam) {

		// 右侧iframe参数设置
		List<String[]> list_ifream_param = new ArrayList<>();
		// A blank value gives an empty list, never null.
		if (StringUtils.isBlank(navParam)) {
			return list_ifream_param;
		}

		// navParam must be a JSON array of arrays: [["id","1"],["type","a"]] gives two entries,
		// {"id","1"} and {"type","a"}.
		Object[] objs = JSON.parseArray(navParam).toArray();
		for (int i = 0; i < objs.length; i++) {
			Object o = objs[i];
			String[] objs2 = JSON.parseArray(o.toString()).toArray(new String[]{});
			list_ifream_param.add(objs2);
		}

		return list_ifream_param;
	}

	/**
	 * 左侧树形选择中的子列表
	 * @param listId
	 * @return
	 */
	@RequestMapping(value = "/treeAndTableChild")
	public String treeAndTableChild(Integer listId, Integer mainListId, String isDialog, HttpServletRequest request, HttpServletResponse response) {

		// The child frame loads fewer libraries than the main page.
		List<String> list_libs = new ArrayList<>();
		list_libs.add("layer");
		list_libs.add("pace");
		list_libs.add("easyui");
		list_libs.add("select2");

		request.setAttribute("libs", list_libs);
		request.setAttribute("isDialog", isDialog);

		DevUiList devUiListLeftChild = devUiListService.getById(listId, true);
		DevUiList devUiListMainList = getUiListPath(mainListId);

		// Shows "text" by default; if the list has columns, a column named "text" is preferred,
		// otherwise the first column's name, e.g. columns [name, code] give "name".
		String showColumn = "text";
		if (devUiListLeftChild != null && devUiListLeftChild.getListDevUiListColumn().size() != 0) {
			boolean flag = false;
			for (int i = 0; i < devUiListLeftChild.getListDevUiListColumn().size(); i++) {
				if (devUiListLeftChild.getListDevUiListColumn().get(i).getName().equals("text")) {
					showColumn = devUiListLeftChild.getListDevUiListColumn().get(i).getName();
					flag = true;
					break;
				}
			}

			if (!flag) {
				showColumn = devUiListLeftChild.getListDevUiListColumn().get(0).getName();
			}
		}
		request.setAttribute("showColumn", showColumn);

		// 左侧导航设置
		if (devUiListLeftChild != null) {
			String root_path = Global.ContextPath;
			List<String[]> list_ifream_param = new ArrayList<>();
			request.setAttribute("typeName", devUiListLeftChild.getTitle());
			request.setAttribute("findListUrl", root_path + devUiListLeftChild.getRealPath().replace("/toList", "") + "/findList");

			String formPath = devUiListLeftChild.getRealPath().replace("/toList", "/toForm");

			request.setAttribute("edit_url", root_path + devUiListLeftChild.getRealPath().replace("/toList", ""));
			String navParam = "";
			// Picks the main list's parameter slot that refers to this child; if both slots match,
			// the child slot checked next wins.
			if (devUiListMainList != null && Objects.equals(devUiListMainList.getLeftNav(), listId)) {
				navParam = devUiListMainList.getNavParam();
			}
			// LeftNavChild is text, so it is compared with the id's decimal form: 12 matches "12"
			// but not " 12".
			if (devUiListMainList != null && Objects.equals(devUiListMainList.getLeftNavChild(), listId.toString())) {
				navParam = devUiListMainList.getNavParamChild();
			}

			// A blank navParam (no slot holds this child id, or its param is empty) gives no parameters.
			Object[] objs = StringUtils.isBlank(navParam) ? new Object[0] : JSON.parseArray(navParam).toArray();
			for (int i = 0; i < objs.length; i++) {
				Object o = objs[i];
				String[] objs2 = JSON.parseArray(o.toString()).toArray(new String[]{});
				list_ifream_param.add(objs2);
			}

			// Same 1000 by 500 fallback as the main page when no form is configured.
			DevUiForm devUiForm = devUiFormService.getByPath(formPath, false);
			if (devUiForm == null) {
				devUiForm = new DevUiForm();
				devUiForm.setFormWidth(1000);
				devUiForm.setFormHeight(500);
				devUiForm.setFormPopup(1);
			}

			request.setAttribute("formTitle", devUiListLeftChild.getTitle());
			request.setAttribute("formWidth", devUiForm.getFormWidth());
			request.setAttribute("formHeight", devUiForm.getFormHeight());
			request.setAttribute("formPopup", devUiForm.getFormPopup());
			request.setAttribute("ident", devUiListLeftChild.getIdent());
			request.setAttribute("ifream_param", list_ifream_param);
		}
		return "layouts/default_letfTreeChild";
	}

	/**
	 * 左侧树形选择器中的子路径的跳转
	 * @param leftNav
	 * @return
	 */
	private DevUiList getUiListPath(Integer leftNav) {
		// A null id short-circuits to null so callers need no separate check.
		if (leftNav == null) {
			return null;
		}
		return devUiListService.getById(leftNav, false);
	}

}
