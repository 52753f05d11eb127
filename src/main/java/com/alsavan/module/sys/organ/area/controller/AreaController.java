/*
 * Exposes the area module over HTTP under /organ/area. Two endpoints return template view names
 * after the dev UI services have filled the request. The rest are JSON endpoints that delegate to
 * AreaService and wrap the outcome with renderResult plus a localized message fetched by key from
 * DevI18nTool. Read endpoints require the organ:area:Select role, and writes require Add, Update,
 * Status or Delete roles.
 */
package com.alsavan.module.sys.organ.area.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.alsavan.module.sys.organ.area.entity.Area;
import com.alsavan.module.sys.organ.area.service.AreaService;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * areaController
 *
 */
@Controller
@RequestMapping(value ="/organ/area")
public class AreaController extends BaseController<Area>{
	@Autowired
	private AreaService areaService;
	/**
	 * These prepare the request attributes that the generic list and form templates read.
	 */
	@Autowired
	private DevUiListService devUiListService;
	@Autowired
	private DevUiFormService devUiFormService;
	
	
	/**
	 * 跳转至列表页面
	 * @param request
	 * @return
	 */
	@PreAuthorize("hasRole('organ:area:Select')")
	@RequestMapping(value = "/toList")
	public String toList(HttpServletRequest request) {
		//判断选择了哪种模板以及选择了哪个表之后，请求数据到这
		devUiListService.readyDataSetRequest(request, this);
		// The view is shared by generated list pages, so this handler only supplies data through
		// devUiListService.
		return "generate-templates/list_templates";
	}
	/**
	 * 跳转至FORM页面
	 * @param id
	 * @param request
	 * @return
	 */
	@PreAuthorize("hasRole('organ:area:Select')")
	@RequestMapping(value = "/toForm")
	public String toForm(Integer id ,HttpServletRequest request) {
		//判断选择了哪种模板以及选择了哪个表之后，请求数据到这
		devUiFormService.readyDataSetRequest(request, this);
		// The id parameter is not read here; any form data comes from devUiFormService's work on
		// the request.
		return "generate-templates/form_templates2";
	}
	
	@PreAuthorize("hasRole('organ:area:Select')")
	@RequestMapping(value = "/testt")
	@ResponseBody
	public String testt(Integer id){

		// The service result is sent back unchanged as the data part of the envelope.
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), this.areaService.testt(id));
	}

	@RequestMapping(value = "/findListAll")
	@ResponseBody
	public String findListAll(@RequestParam Map<String,Object> map){

		// Unlike the other read endpoints, this one carries no PreAuthorize annotation.
		List<Map<String, Object>> listArea = this.areaService.findListAll(map);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listArea);
	}
	/**
	 * 查询列表
	 * @param map
	 * @return
	 */
	@PreAuthorize("hasRole('organ:area:Select')")
	@RequestMapping(value = "/findList")
	@ResponseBody
	public String findList(@RequestParam Map<String,Object> map){

		List<Map<String, Object>> listArea = this.areaService.findList(map);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listArea);
	}

	
	/**
	 * 查询列表 分页
	 * @param map查询条件赛选
	 * @return
	 */
	@PreAuthorize("hasRole('organ:area:Select')")
	@RequestMapping(value = "/findPageList")
	@ResponseBody
	public String findPageList(@RequestParam Map<String,Object> map){

		// The same service call is used with its two flags reversed in findPageTotal. This
		// endpoint sends only getList, while that one sends only getTotal.
		PageInfo<List<Map<String, Object>>> pageInfo = this.areaService.findPageList(map, true, false);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
	}
	/**
	 * 查询总条数
	 * @param map查询条件赛选
	 * @return
	 */
	@PreAuthorize("hasRole('organ:area:Select')")
	@RequestMapping(value = "/findPageTotal")
	@ResponseBody
	public String findPageTotal(@RequestParam Map<String,Object> map){
		PageInfo<List<Map<String, Object>>> pageInfo = this.areaService.findPageList(map, false, true);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
	}
	/**
	 * 通过id查找
	 *
	 * @param id
	 */
	@PreAuthorize("hasRole('organ:area:Select')")
	@RequestMapping(value = "/getById")
	@ResponseBody
	public String getById(String id){
		Area area = new Area();
		// A single id such as "3" is parsed and looked up alone, while "3,7" goes to getByIds as
		// the raw string. A null id or a non-numeric single id throws before any lookup.
		if(id.indexOf(",") == -1){
			area.setId(Integer.parseInt(id));
			Area areaResult = this.areaService.getById(area);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), areaResult);
		}else{
			//获取复选框需要设置状态为0
			area.setStatus(0);
			List<Area> areaResult = this.areaService.getByIds(id, area);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), areaResult);
		}
	}
	

	/**
	 * 保存　/ 更新
	 * @param area
	 * @return
	 */
	@PreAuthorize("hasRole('organ:area:Update') or hasRole('organ:area:Add') ")
	@RequestMapping(value = "/save")
	@ResponseBody
	public String save(Area area){
		// A missing id means a new record; any id present means an update. The Operating tag sent
		// back tells the caller which of the two happened.
		if(area.getId()==null){
			this.areaService.insert(area);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), area, Operating.Add);
		}else{
			this.areaService.updateById(area);
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), area, Operating.Update);
		}
	}
	/**
	 * 更改State/Status状态
	 * @param area
	 */
	@PreAuthorize("hasRole('organ:area:Status') ")
	@RequestMapping(value = "/toggleStatus")
	@ResponseBody
	public String toggleStatus(Area area){
		// The area passed in carries the id and new State/Status values; only a success envelope
		// is returned.
		this.areaService.toggleStatus(area);
		return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
	}
	
	/**
	 * 删除
	 *
	 * @param area
	 */
	@PreAuthorize("hasRole('organ:area:Delete')")
	@RequestMapping(value = "/deleteById")
	@ResponseBody
	public String deleteById(Area area){
		String result = this.areaService.deleteById(area);
		// A result of "0" means success; any other result text is appended to the failure message
		// so the caller sees the reason.
		if(result.equals("0")){
			return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
		}else{
			return renderResult(Global.FALSE, DevI18nTool.getByValues("sys_message_delFalse_tip") +result, null, Operating.Delete);
		}
	}
	@PreAuthorize("hasRole('organ:area:Select')")
	@RequestMapping(value = "/remoteExist")
	@ResponseBody
	public String remoteExist(Area area, @RequestParam("fidname")String name){
		// The field being checked is named by the fidname request parameter.
		boolean flag = this.areaService.remoteExist(area, name);
		// Answers with the bare text true or false instead of a renderResult envelope.
		if(flag){
			return "true";
		}else{
			return "false";
		}
	}
}
