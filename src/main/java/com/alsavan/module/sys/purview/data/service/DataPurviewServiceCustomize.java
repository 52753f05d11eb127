/*
 * Checks whether the signed-in user may act on an organ or area record, and builds SQL filter
 * fragments that limit queries to the ids that user may see. Both rest on the DataPurview the
 * session user holds for a permission ident. Each boolean check and toPurviewSql first takes the
 * user from SpringSecurity.getSessionUserDetails and then branches on the purview typeId: 90
 * denies, 80 allows, 70 (annotation checks and SQL only) matches the record owner, 65 uses the
 * user's custom entries, and 60 down to 10 compare against the user's own organ or area. The
 * boolean checks end in getPurviews, while toPurviewSql turns the same type codes into an " and
 * ..." clause through getRange and pingSql, with codeType 0 meaning organ and 1 meaning area
 * throughout.
 */
package com.alsavan.module.sys.purview.data.service;

import com.alsavan.common.collect.ListUtils;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.mybatis.annotation.purview.PurviewArea;
import com.alsavan.common.mybatis.annotation.purview.PurviewOrgan;
import com.alsavan.common.reflect.ReflectUtils;
import com.alsavan.common.service.CrudService;
import com.alsavan.common.spring_security.SpringSecurity;
import com.alsavan.module.sys.organ.area.entity.Area;
import com.alsavan.module.sys.organ.area.service.AreaService;
import com.alsavan.module.sys.organ.organ.entity.Organ;
import com.alsavan.module.sys.organ.organ.service.OrganService;
import com.alsavan.module.sys.organ.user.vo.AlsaVanUser;
import com.alsavan.module.sys.purview.data.dao.DataPurviewCustomizeDao;
import com.alsavan.module.sys.purview.data.entity.DataPurview;
import com.alsavan.module.sys.purview.data.entity.DataPurviewCustomize;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 授权数据权限Service
 */
@Service
public class DataPurviewServiceCustomize extends CrudService<DataPurviewCustomizeDao, DataPurviewCustomize> {

  /**
   * Resolves area children and area tree relations whenever codeType is 1.
   */
  @Autowired
  private AreaService areaService;

  /**
   * Resolves organ children and organ tree relations whenever codeType is 0.
   */
  @Autowired
  private OrganService organService;

  /**
   * Public, non-final message text for refused operations; nothing in this class reads it.
   */
  public static String DataPurviewTip = "权限不足，无法继续操作！";

  private static final Logger LOGGER = LoggerFactory.getLogger(DataPurviewServiceCustomize.class);

  /**
   * 根据数据权限id删除自定义数据权限
   *
   * @param id
   *          数据权限id
   */
  public void deleteByDataPurviewId(Integer id) {
    this.crudDao.deleteByDataPurviewId(id);
  }

  /**
   * Returns {organ level, area level} for a purview's custom entries, with 1 for any side no row
   * names. A null id, no rows or more than two rows all give {1, 1}. Each row must carry codeType
   * and codeLevel, because their toString is parsed directly.
   */
  public Integer[] getCustomizeLevel(Integer dataPurviewId) {
    if (dataPurviewId == null) {
      return new Integer[] {1, 1};
    }
    List<Map<String, Object>> list = crudDao.getCustomizeLevel(dataPurviewId);
    if (list.size() == 0) {
      return new Integer[] {1, 1};
    }
    if (list.size() == 1) {
      Map<String, Object> map = list.get(0);
      int codeType = Integer.parseInt(map.get("codeType").toString());
      int codeLevel = Integer.parseInt(map.get("codeLevel").toString());
      if (codeType == 0) {// 机构
        return new Integer[] {codeLevel, 1};
      } else {// 区域
        return new Integer[] {1, codeLevel};
      }
    }
    // With two rows the second is taken as the other kind, so only the first row's codeType sets
    // the order; rows (type 1, level 0) then (type 0, level 1) give {1, 0}.
    if (list.size() == 2) {
      Map<String, Object> map0 = list.get(0);
      Map<String, Object> map1 = list.get(1);
      int codeType0 = Integer.parseInt(map0.get("codeType").toString());
      int codeLevel0 = Integer.parseInt(map0.get("codeLevel").toString());
      int codeLevel1 = Integer.parseInt(map1.get("codeLevel").toString());
      if (codeType0 == 0) {
        return new Integer[] {codeLevel0, codeLevel1};
      } else {
        return new Integer[] {codeLevel1, codeLevel0};
      }
    }
    return new Integer[] {1, 1};
  }

  public List<Integer> findPurviewByUse(DataPurviewCustomize dataPurviewCustomize) {
    return crudDao.findPurviewByUse(dataPurviewCustomize);
  }

  /**
   * Returns null rather than an empty list when ListUtils.isNotEmpty rejects the input, so the DAO
   * is never queried with an empty list; callers must handle null.
   */
  public List<DataPurviewCustomize> findByDataId(List<DataPurview> listDataPurview) {
    List<DataPurviewCustomize> list = null;
    if (ListUtils.isNotEmpty(listDataPurview)) {
      list = crudDao.findByDataId(listDataPurview);
    }
    return list;
  }

  /**
   * 判断机构参数是否符合数据权限
   *
   * @param val
   *          机构id
   * @param ident
   *          权限标识
   */
  public boolean isOrganPermissionFilterParam(Integer val, String ident) {
    return isPermission(val, ident, 0);
  }

  /**
   * 判断区域参数是否符合数据权限
   */
  public boolean isAreaPermissionFilterParam(Integer val, String ident) {
    return isPermission(val, ident, 1);
  }

  /**
   * 主要针对方法参数返回值类型权限的判断
   */
  public boolean isOrganPermission(Object paramT, PurviewOrgan purviewOrgan) {
    // The annotation supplies the ident and the field names read from paramT; the null PurviewArea
    // is never read because codeType 0 selects only the organ annotation.
    return this.isPermission(paramT, purviewOrgan, null, 0);
  }

  public boolean isAreaPermission(Object paramT, PurviewArea purviewArea) {
    return this.isPermission(paramT, null, purviewArea, 1);
  }

  /**
   * Checks a bare id against the user's purview for ident. This variant has no typeId 70 branch,
   * so an "only self" purview falls through getPurviews and yields false.
   */
  private boolean isPermission(Integer id_val, String ident, int codeType) {
    // 1获取当前登录用户
    AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
    // 1.1如果是超级管理员直接可以操作
    if (alsaVanUser.isSystem()) {
      LOGGER.debug("超级管理员，允许通过！");
      return true;
    }
    // 2获取当前登录用户拥有的权限
    DataPurview dataPurview = alsaVanUser.getDataPurview(ident);
    // 2.1如果没有设置数据权限不允许操作
    if (dataPurview == null) {
      LOGGER.debug("没有设置权限，允许通过1！");
      // A user with no purview for this ident is refused, whatever the log text says.
      return false;
    }
    // 90 and 80 are settled here because getPurviews has no branch for either.
    if (dataPurview.getTypeId().equals(90)) {
      return false;
    }
    if (dataPurview.getTypeId().equals(80)) {
      return true;
    }
    // 5,如果权限类型不为全部禁止和全部可以
    return getPurviews(id_val, ident, codeType, alsaVanUser, dataPurview);
  }

  /**
   * Final decision shared by typeId 65 and 10 to 60. Any other type, or a type and codeType pair
   * without a branch (for example 40 with codeType 1), reaches the closing return false.
   */
  private boolean getPurviews(Integer id_val, String ident, int codeType, AlsaVanUser alsaVanUser, DataPurview dataPurview) {
    // 6.1用户自定义数据权限
    if (dataPurview.getTypeId().equals(65)) {
      // Level 0 entries grant only the exact code of the same kind. Level 1 entries grant whatever
      // toUpRecursiveById(id_val, code) relates to the configured code in that kind's tree.
      // Entries of the other codeType are skipped.
      List<DataPurviewCustomize> listDataPurviewCustomize = dataPurview.getListDataPurviewCustomize();
      for (int i = 0; i < listDataPurviewCustomize.size(); i++) {
        DataPurviewCustomize dataPurviewCustomize = listDataPurviewCustomize.get(i);
        // 6.1.1如果有类型和参数的id相等
        if (dataPurviewCustomize.getCodeLevel().equals(0) && dataPurviewCustomize.getCodeType().equals(codeType)
            && dataPurviewCustomize.getCode().equals(id_val)) {
          LOGGER.debug("数据权限在范围中，允许通过2！");
          return true;
        }
        if (dataPurviewCustomize.getCodeLevel().equals(1) && dataPurviewCustomize.getCodeType().equals(codeType)) {
          boolean flag = false;
          if (codeType == 0) {// 需要验证的id与数据权限配置的值id
                              // dataPurviewCustomize.getCode()的上下级关系
            flag = this.organService.toUpRecursiveById(id_val, dataPurviewCustomize.getCode());
          }
          if (codeType == 1) {
            flag = this.areaService.toUpRecursiveById(id_val, dataPurviewCustomize.getCode());
          }
          if (flag) {
            LOGGER.debug("数据权限在范围中，允许通过3！");
            return true;
          }
        }
      }
    }

    // 如果当前用户没有机构则不允许操作当前数据
    if (codeType == 0 && alsaVanUser.getAccount().getUser().getOrganId() == null) {
      // A custom purview with no matching entry also arrives here and ends in false, since 65 is
      // above 60. Refusing users without an organ or area also keeps getOrganId and getAreaId
      // non-null for the equals calls below.
      return false;
    }

    // 如果当前用户没有区域则不允许操作当前数据
    if (codeType == 1 && alsaVanUser.getAccount().getUser().getAreaId() == null) {
      return false;
    }

    // 6,如果权限类型为60本级，50本级和下级，40本机构，30本机构和子机构，20本区域，10本区域和子区域
    if (dataPurview.getTypeId() <= 60) {
      // 当前需要验证的参数的id
      int id_real = id_val.intValue();

      // 60 and 50 serve both kinds, using the user's organ for codeType 0 and the user's area for
      // codeType 1; 40 and 30 are organ-only and 20 and 10 are area-only.
      if (dataPurview.getTypeId().equals(60)) {
        if (codeType == 0) {// 本机构：
                            // 机构树中，本机构与子机构之间的数据划分为一条线，即父机构看到的信息有本身
                            // + 子机构信息，而子机构看到的信息仅限于本身信息
          return alsaVanUser.getAccount().getUser().getOrganId().equals(id_val);
        } else if (codeType == 1) {
          return alsaVanUser.getAccount().getUser().getAreaId().equals(id_val);
        }
      }
      if (dataPurview.getTypeId().equals(50)) {// 本机构和子机构：
                                               // 数据范围含本机构及以下本机构的子机构
        if (codeType == 0) {
          // Subtree membership is decided by toUpRecursiveById(id_val, userOrgan): a user in organ
          // 3 checking organ 12 passes only if the organ service relates 12 to 3.
          return this.organService.toUpRecursiveById(id_val, alsaVanUser.getAccount().getUser().getOrganId());
        } else if (codeType == 1) {
          return this.areaService.toUpRecursiveById(id_val, alsaVanUser.getAccount().getUser().getAreaId());
        } else {
          return false;
        }
      }
      if (dataPurview.getTypeId().equals(40) && codeType == 0) {// 仅本机构
        return alsaVanUser.getAccount().getUser().getOrganId().equals(id_val);
      }
      if (dataPurview.getTypeId().equals(30) && codeType == 0) {// 本机构和子机构
        return this.organService.toUpRecursiveById(id_val, alsaVanUser.getAccount().getUser().getOrganId());
      }
      if (dataPurview.getTypeId().equals(20) && codeType == 1) {// 本区域
        return alsaVanUser.getAccount().getUser().getAreaId().equals(id_val);
      }
      if (dataPurview.getTypeId().equals(10) && codeType == 1) {// 本区域和子区域
        // 当前权限机构或者区域id 和当前需要验证的id是否在父子辈分上，在则允许操作
        return areaService.toUpRecursiveById(id_val, alsaVanUser.getAccount().getUser().getAreaId());
      }
    }
    // Also reached by typeId 70 in this path and by unmatched type and kind pairs.
    return false;
  }

  /**
   * 机构或区域数据权限判断
   *
   * @param target
   * @param purviewOrgan
   * @param purviewArea
   */
  private boolean isPermission(Object target, PurviewOrgan purviewOrgan, PurviewArea purviewArea, int codeType) {
    // 1获取当前登录用户
    AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
    // 1.1如果是超级管理员直接可以操作
    if (alsaVanUser.isSystem()) {
      LOGGER.debug("超级管理员，允许通过！");
      return true;
    }
    // 2根据传入的字段和参数值获取参数的id
    int id_val = 0;
    // 3.1获取注解的需要判断当前登录用户的数据权限
    String ident = "";
    // 3.2获取需要判断的权限参数字段
    String relationName = "";
    // 3.3得到需要判断用户是否为本人的字段
    String accountId = "";
    // codeType picks which annotation is read, so the caller must pass the non-null annotation
    // that matches codeType.
    if (codeType == 0) {
      ident = purviewOrgan.ident();
      relationName = purviewOrgan.relationName();
      accountId = purviewOrgan.accountId();
    }
    if (codeType == 1) {
      ident = purviewArea.ident();
      relationName = purviewArea.relationName();
      accountId = purviewArea.accountId();
    }
    // 3.4得到需要判断的权限参数id值
    Object id_temp = ReflectUtils.getFieldValue(target, relationName);
    // A target whose relation field is null passes before the purview is looked up, so it is
    // allowed whatever the user's rights.
    if (id_temp == null) {
      // 如果id为空返回真
      LOGGER.debug("id为空，允许通过1！");
      return true;
    }
    // The field value is parsed from its toString, so it must print as an integer; a Long 12
    // becomes 12.
    id_val = Integer.parseInt(id_temp.toString());
    // 3获取当前登录用户拥有的权限
    DataPurview dataPurview = alsaVanUser.getDataPurview(ident);
    // 2.1如果没有设置数据权限不允许操作
    if (dataPurview == null) {
      LOGGER.debug("没有设置权限，允许通过1！");
      return false;
    }
    // 3.5如果权限类型为全部禁止操作
    if (dataPurview.getTypeId().equals(90)) {
      return false;
    }
    // 3.6如果权限类型为全部可以操作
    if (dataPurview.getTypeId().equals(80)) {
      return true;
    }
    // 3.7如果权限类型为本人
    if (dataPurview.getTypeId().equals(70)) {
      // 得到本人字段的值
      Object accountId_temp = ReflectUtils.getFieldValue(target, accountId);
      if (accountId_temp == null) {
        // 没法验证了直接返回失败
        LOGGER.debug("权限为仅本人：没有找到本人的参数");
        return false;
      }
      // Owner check: the target's account field, for example 42, must equal the session user's id.
      int accountId_val = Integer.parseInt(accountId_temp.toString());
      // 判断是否是本人
      if (alsaVanUser.getId().equals(accountId_val)) {
        LOGGER.debug("是本人操作：通过");
        return true;
      }
      LOGGER.debug("非本人操作：不通过");
      return false;
    }
    // 5,如果权限类型不为全权和仅本人
    return getPurviews(id_val, ident, codeType, alsaVanUser, dataPurview);
  }

  /**
   * 根据传入的参数获取该父id下所有id范围（功能）目前不关联自定义范围中的子机构等
   *
   * @param pid
   *          父id
   * @param codeType
   *          划分类别 0机构 1区域
   * @param listDataPurviewCustomize
   *          用户拥有自定义权限的集合
   */
  private List<Integer> getRange(Integer pid, Integer codeType, List<DataPurviewCustomize> listDataPurviewCustomize) {
    // Returns the ids under parent pid that the given custom entries allow, or null when none are
    // allowed. A pid of -1 asks for the entry codes themselves instead of a parent's children.
    if (ListUtils.isEmpty(listDataPurviewCustomize)) {
      LOGGER.debug("没有设置权限2！");
      return null;
    }

    // Only entries of the requested kind count, so organ entries never widen an area range.
    List<DataPurviewCustomize> listDataPurviewCustomizeResult = new ArrayList<DataPurviewCustomize>();
    for (int i = 0; i < listDataPurviewCustomize.size(); i++) {
      DataPurviewCustomize dataPurviewCustomize = listDataPurviewCustomize.get(i);
      // 根据codeType过滤范围机构或区域自定义权限
      if (dataPurviewCustomize.getCodeType().equals(codeType)) {
        listDataPurviewCustomizeResult.add(dataPurviewCustomize);
      }
    }
    if (listDataPurviewCustomizeResult.size() == 0) {
      LOGGER.debug("没有设置权限4！");
      return null;
    }

    // For a real parent, only the leading run of level 0 entries is inspected, because the loop
    // breaks at the first other level. If that run exists and none of its codes equals pid, the
    // range is empty: entries (level 0, code 5) then (level 1, code 7) with pid 9 return null.
    if (pid != -1) {
      boolean pidCan = false;
      boolean isSyn = false;
      for (int i = 0; i < listDataPurviewCustomizeResult.size(); i++) {
        DataPurviewCustomize dataPurviewCustomize = listDataPurviewCustomizeResult.get(i);

        if (!dataPurviewCustomize.getCodeLevel().equals(0)) {
          break;
        }
        isSyn = true;

        if (dataPurviewCustomize.getCode().equals(pid)) {
          pidCan = true;
        }
      }
      if (!pidCan && isSyn) {
        LOGGER.debug("没有设置权限5！");
        return null;
      }
    }
    // 根据id获取子机构或子区域
    List<Organ> listOrganChild = null;
    // Children are fetched only for the matching kind. The other list stays null and is never
    // read, because later branches test the same codeType.
    if (codeType.equals(0)) {
      listOrganChild = this.organService.getByPid(pid);
    }
    List<Area> listAreaChild = null;
    if (codeType.equals(1)) {
      listAreaChild = this.areaService.getByPid(pid);
    }

    List<Integer> listCodeIds = new ArrayList<Integer>();
    // 当pid为-1的情况
    if (pid.equals(-1)) {
      // 如果只有一条数据，则只需要获取code就可以啦
      if (listDataPurviewCustomizeResult.size() == 1) {
        // With a single entry, its code is the only root offered at pid -1.
        listCodeIds.add(listDataPurviewCustomizeResult.get(0).getCode());
      } else {
        // With several entries, a code is dropped when toUpRecursiveById(code, otherCode) holds,
        // and the remaining codes are collected, possibly more than once, for the final dedup.
        // Codes 3 and 8, with toUpRecursiveById(3, 8) true and toUpRecursiveById(8, 3) false,
        // leave [8].
        List<Integer> listTempCode = new ArrayList<Integer>();
        for (int i = 0; i < listDataPurviewCustomizeResult.size(); i++) {
          listTempCode.add(listDataPurviewCustomizeResult.get(i).getCode());
        }
        // 遍历listTempCode，看是否存在父父等子父极其需要移除的
        for (int i = 0; i < listTempCode.size(); i++) {
          // -9 marks a code as dropped in place, so indexes in listTempCode stay aligned with
          // listDataPurviewCustomizeResult.
          if (listTempCode.get(i).equals(-9)) {// 当i被移出时无需判断，但不能改变List大小
            continue;
          }
          for (int j = 0; j < listDataPurviewCustomizeResult.size(); j++) {
            // Equal codes are never compared, so an entry is not tested against itself.
            if (listTempCode.get(i).equals(listDataPurviewCustomizeResult.get(j).getCode())) {
              continue;
            }
            int m = listDataPurviewCustomizeResult.get(j).getCode();
            int n = listTempCode.get(i);
            if (n == -9) {// 当n被移出后无需判断
              continue;
            }
            // 父n在m之上，n移除
            boolean flag;
            if (codeType.equals(0)) {
              flag = this.organService.toUpRecursiveById(n, m);
            } else {
              flag = this.areaService.toUpRecursiveById(n, m);
            }
            if (flag) {// 当n为父，m为子时，移除n
              listTempCode.set(i, -9);
              // 移除listCodeIds中的n
              for (int k = 0; k < listCodeIds.size(); k++) {
                if (listCodeIds.get(k) == n) {
                  listCodeIds.remove(k);
                  k--;
                }
              }

            } else {
              listCodeIds.add(n);
            }
          }
        }
      }

    } else {
      // For a real parent, a level 0 entry adds its own code only when that code is a direct child
      // of pid. A level 1 entry adds all of pid's children when toUpRecursiveById(pid, code)
      // holds; for pid 4 with children 6 and 7, both are added.
      for (int i = 0; i < listDataPurviewCustomizeResult.size(); i++) {
        DataPurviewCustomize dataPurviewCustomize = listDataPurviewCustomizeResult.get(i);
        // 如果设置是仅包含本机构
        if (dataPurviewCustomize.getCodeLevel().equals(0)) {
          if (codeType.equals(0)) {
            for (int j = 0; j < listOrganChild.size(); j++) {
              Organ organ = listOrganChild.get(j);
              if (organ.getId().equals(dataPurviewCustomize.getCode())) {
                listCodeIds.add(dataPurviewCustomize.getCode());
              }
            }
          }
          if (codeType.equals(1)) {
            for (int j = 0; j < listAreaChild.size(); j++) {
              Area area = listAreaChild.get(j);
              if (area.getId().equals(dataPurviewCustomize.getCode())) {
                listCodeIds.add(dataPurviewCustomize.getCode());
              }
            }
          }

        }
        // 如果设置的是包含本机构及子机构
        if (dataPurviewCustomize.getCodeLevel().equals(1)) {
          // pid在权限范围内时，其所有子机构或子区域都加入列表
          if (codeType.equals(0)) {
            if (this.organService.toUpRecursiveById(pid, dataPurviewCustomize.getCode())) {
              for (int j = 0; j < listOrganChild.size(); j++) {
                listCodeIds.add(listOrganChild.get(j).getId());
              }
            }
          }
          if (codeType.equals(1)) {
            if (this.areaService.toUpRecursiveById(pid, dataPurviewCustomize.getCode())) {
              for (int j = 0; j < listAreaChild.size(); j++) {
                listCodeIds.add(listAreaChild.get(j).getId());
              }
            }
          }
        }
      }
    }

    // Several entries can add the same id, so the list is deduplicated, and an empty list becomes
    // null.
    if (listCodeIds.size() == 0) {
      LOGGER.debug("没有设置权限6！");
      return null;
    } else {
      return ListUtils.removeRepeatInteger(listCodeIds);
    }
  }

  /**
   * 根据传入的参数获取该父id下所有id范围（功能）目前不关联自定义范围中的子机构等 根据权限标识和codetype
   * 可以从当前登录用户获取DataPurviewCustomize的范围获取机构或区域范围IDs
   *
   * @param pid
   *          父id
   * @param ident
   *          权限标识
   * @param codeType
   *          划分类别 0机构 1区域
   */
  private List<Integer> getRange(Integer pid, String ident, Integer codeType) {
    // 1获取当前登录用户
    AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
    // 2获取数据权限
    DataPurview dataPurview = alsaVanUser.getDataPurview(ident);

    if (dataPurview == null) {
      LOGGER.debug("没有设置权限1！");
      return null;
    }

    // The session user's custom entries for ident feed the list-based overload; no purview for
    // ident means no range.
    List<DataPurviewCustomize> listDataPurviewCustomize = dataPurview.getListDataPurviewCustomize();
    return this.getRange(pid, codeType, listDataPurviewCustomize);

  }

  /**
   * 根据权限标识生成sql
   *
   * @param purviewOrgan
   * @param purviewArea
   * @param alias
   * @param id_val
   *          父id
   */
  public String toPurviewSql(PurviewOrgan purviewOrgan, PurviewArea purviewArea, String alias, int id_val) {
    // Exactly one annotation must be given. Otherwise this message text is returned instead of an
    // SQL fragment.
    if (purviewOrgan != null && purviewArea != null) {
      return "purviewOrgan和purviewArea 不能同时不为空";
    }
    if (purviewOrgan == null && purviewArea == null) {
      return "purviewOrgan和purviewArea 不能同时不为空";
    }
    // codeType follows whichever annotation is present: 0 for organ, 1 for area.
    int codeType = 0;
    if (purviewOrgan != null) {
      codeType = 0;
    }
    if (purviewArea != null) {
      codeType = 1;
    }
    // Every result is an " and ..." clause to append to an existing WHERE. Cases with no allowed
    // rows become "1 = 2", so the clause still parses and matches nothing.
    StringBuilder resultSql = new StringBuilder(" and ");

    // A dot is added only to a non-blank alias, so the column becomes "t.organId" with alias "t"
    // and just "organId" with an empty alias.
    if (StringUtils.isNotBlank(alias)) {
      alias = alias + ".";
    }
    String ident = "";
    String relationName = "";
    if (codeType == 0) {
      ident = purviewOrgan.ident();
      relationName = purviewOrgan.relationName();
    }
    if (codeType == 1) {
      ident = purviewArea.ident();
      relationName = purviewArea.relationName();
    }
    relationName = alias + relationName;
    AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
    DataPurview dataPurview = alsaVanUser.getDataPurview(ident);

    // For a system user, typeId on the purview returned by getDataPurview is set to 80 so the
    // full-access branch runs. A system user with no purview for ident still gets 1 = 2 below.
    if (alsaVanUser.isSystem() && dataPurview != null) {// 超级管理员拥有这个操作数据的所有权限
      dataPurview.setTypeId(80);
    }

    if (dataPurview == null) {
      resultSql.append(" 1 = 2 ");
      return resultSql.toString();
    }

    // 权限类型为全部禁止操作
    if (dataPurview.getTypeId().equals(90)) {
      resultSql.append("1 = 2");
    }

    // 权限类型为全部可以操作
    if (dataPurview.getTypeId().equals(80)) {
      // When the filtered column is not the table's own id, the clause lists id_val's children:
      // alias "t", column organId and children 4 and 5 give " and t.organId in( 4,5 ) ". When it
      // is the id column, the parent column is matched instead, as in " and t.pid = 9 ".
      if (!relationName.equals(alias + "id")) {

        StringBuilder idss = new StringBuilder();

        // 用id 来获取子树id
        if (codeType == 0) {
          List<Organ> listOrgan = organService.getByPid(id_val);
          for (int i = 0; i < listOrgan.size(); i++) {
            if (i != 0) {
              idss.append(",");
            }
            idss.append(listOrgan.get(i).getId());
          }
        }
        if (codeType == 1) {
          List<Area> listArea = this.areaService.getByPid(id_val);
          for (int i = 0; i < listArea.size(); i++) {
            if (i != 0) {
              idss.append(",");
            }
            idss.append(listArea.get(i).getId());
          }
        }

        // No children means nothing is visible, so the clause matches no rows.
        if (idss.toString().equals("")) {
          resultSql.append("1 = 2");
        } else {
          resultSql.append(relationName);
          resultSql.append(" in( ");
          resultSql.append(idss.toString());
          resultSql.append(" ) ");
        }
      } else {
        relationName = alias + "pid";
        resultSql.append(relationName);
        resultSql.append(" = ");
        resultSql.append(id_val);
      }
    }
    // 权限类型为仅本人
    if (dataPurview.getTypeId().equals(70)) {
      // The owner column comes from the annotation's accountId, is appended without the alias, and
      // is compared with the session user's id.
      if (codeType == 0) {
        resultSql.append(purviewOrgan.accountId());
      }
      if (codeType == 1) {
        resultSql.append(purviewArea.accountId());
      }
      resultSql.append(" = ");
      resultSql.append(alsaVanUser.getId());
    }
    // 用户自定义数据权限
    if (dataPurview.getTypeId().equals(65)) {
      // Custom scope resolves the allowed ids under id_val from the user's own entries; a null
      // range turns into 1 = 2 in pingSql.
      List<Integer> listId = null;
      if (codeType == 0) {
        listId = this.getOrganRange(id_val, ident);
      }
      if (codeType == 1) {
        listId = this.getAreaRange(id_val, ident);
      }
      resultSql.append(pingSql(listId, relationName));
    }

    // 6,如果权限类型为60本级，50本级和下级，40本机构，30本机构和子机构，20本区域，10本区域和子区域
    if (dataPurview.getTypeId() <= 60) {

      // Types 10 to 60 become one synthetic custom entry for the user's own organ and area. It
      // uses level 0 for the own-only types 60, 40 and 20 and level 1 for 50, 30 and 10, so the
      // same getRange logic applies; codeType picks which entry is used.
      List<DataPurviewCustomize> organList = new ArrayList<DataPurviewCustomize>();
      DataPurviewCustomize organDataPurviewCustomize = new DataPurviewCustomize();
      organDataPurviewCustomize.setDataPurviewId(dataPurview.getId());
      organDataPurviewCustomize.setCodeType(0);
      organDataPurviewCustomize.setCode(alsaVanUser.getAccount().getUser().getOrganId());
      organDataPurviewCustomize.setCodeLevel(0);

      List<DataPurviewCustomize> areaList = new ArrayList<DataPurviewCustomize>();
      DataPurviewCustomize areaDataPurviewCustomize = new DataPurviewCustomize();
      areaDataPurviewCustomize.setDataPurviewId(dataPurview.getId());
      areaDataPurviewCustomize.setCodeType(1);
      areaDataPurviewCustomize.setCode(alsaVanUser.getAccount().getUser().getAreaId());
      areaDataPurviewCustomize.setCodeLevel(0);

      List<Integer> listId = new ArrayList<Integer>();
      if (dataPurview.getTypeId().equals(60)) {// 本机构
        if (codeType == 0) {
          // A user with no organ, or for area filters no area, gets 1=2 instead of a range.
          if (organDataPurviewCustomize.getCode() != null) {
            organList.add(organDataPurviewCustomize);
            // With one level 0 entry and id_val other than -1, getRange returns the user's organ
            // only when it is a direct child of id_val.
            listId = getRange(id_val, codeType, organList);
            resultSql.append(pingSql(listId, relationName));
          } else {
            resultSql.append("1=2");
          }
        }

        if (codeType == 1) {
          if (areaDataPurviewCustomize.getCode() != null) {
            areaList.add(areaDataPurviewCustomize);
            listId = getRange(id_val, codeType, areaList);
            resultSql.append(pingSql(listId, relationName));
          } else {
            resultSql.append("1=2");
          }
        }

      }
      if (dataPurview.getTypeId().equals(50)) {// 本机构和子机构
        if (codeType == 0) {
          if (organDataPurviewCustomize.getCode() != null) {
            // Level 1 makes getRange return all children of id_val when toUpRecursiveById(id_val,
            // userOrgan) holds.
            organDataPurviewCustomize.setCodeLevel(1);
            organList.add(organDataPurviewCustomize);
            listId = getRange(id_val, codeType, organList);
            resultSql.append(pingSql(listId, relationName));
          } else {
            resultSql.append("1=2");
          }
        }
        if (codeType == 1) {
          if (areaDataPurviewCustomize.getCode() != null) {
            areaDataPurviewCustomize.setCodeLevel(1);
            areaList.add(areaDataPurviewCustomize);
            listId = getRange(id_val, codeType, areaList);
            resultSql.append(pingSql(listId, relationName));
          } else {
            resultSql.append("1=2");
          }
        }

      }
      // 40 and 30 apply only to organ filters and 20 and 10 only to area filters; any other
      // pairing appends nothing and is caught by the final check.
      if (dataPurview.getTypeId().equals(40) && codeType == 0) {// 仅本机构
        if (organDataPurviewCustomize.getCode() != null) {
          organList.add(organDataPurviewCustomize);
          listId = getRange(id_val, codeType, organList);
          resultSql.append(pingSql(listId, relationName));
        } else {
          resultSql.append("1=2");
        }
      }
      if (dataPurview.getTypeId().equals(30) && codeType == 0) {// 本机构和子机构
        if (organDataPurviewCustomize.getCode() != null) {
          organDataPurviewCustomize.setCodeLevel(1);
          organList.add(organDataPurviewCustomize);
          listId = getRange(id_val, codeType, organList);
          resultSql.append(pingSql(listId, relationName));
        } else {
          resultSql.append("1=2");
        }
      }
      if (dataPurview.getTypeId().equals(20) && codeType == 1) {// 本区域
        if (areaDataPurviewCustomize.getCode() != null) {
          areaList.add(areaDataPurviewCustomize);
          listId = getRange(id_val, codeType, areaList);
          resultSql.append(pingSql(listId, relationName));
        } else {
          resultSql.append("1=2");
        }
      }
      if (dataPurview.getTypeId().equals(10) && codeType == 1) {// 本区域和子区域
        if (areaDataPurviewCustomize.getCode() != null) {
          areaDataPurviewCustomize.setCodeLevel(1);
          areaList.add(areaDataPurviewCustomize);
          listId = getRange(id_val, codeType, areaList);
          resultSql.append(pingSql(listId, relationName));
        } else {
          resultSql.append("1=2");
        }
      }
    }

    // If no branch added a condition, as with typeId 40 under a PurviewArea or an unlisted type,
    // the bare "and" gets 1=2 so the SQL stays valid and matches nothing.
    if (resultSql.toString().trim().equals("and")) {
      resultSql.append("1=2");
    }
    resultSql.append(" ");
    return resultSql.toString();
  }

  /**
   * Builds "column in (ids)" from the list: [4, 5] with "t.organId" gives "t.organId in (4,5)". A
   * null or empty list yields 1 = 2, so an empty IN list is never produced.
   */
  public String pingSql(List<Integer> listId, String relationName) {
    StringBuilder resultSql = new StringBuilder();
    String ids = "";
    if (ListUtils.isEmpty(listId)) {
      resultSql.append("1 = 2");
      return resultSql.toString();
    }

    for (int i = 0; i < listId.size(); i++) {
      if (i != 0) {
        ids = ids + ",";
      }
      ids = ids + listId.get(i);
    }
    resultSql.append(relationName);
    resultSql.append(" in (");

    resultSql.append(ids);
    resultSql.append(")");
    return resultSql.toString();
  }

  /**
   * Organ ids under pid allowed by the session user's custom entries for ident, or null; pid -1
   * returns the top entry codes.
   */
  public List<Integer> getOrganRange(Integer pid, String ident) {
    return getRange(pid, ident, 0);
  }

  /**
   * Area counterpart of getOrganRange, with the same null and -1 rules.
   */
  public List<Integer> getAreaRange(Integer pid, String ident) {
    return getRange(pid, ident, 1);
  }

}
