-- Schema: every table that an entity or the SQL names. Runs at every start (spring.sql.init).
-- status: 0 normal, 1 disabled, 2 deleted; trees: pid -1 at the roots, state 0 leaf / 1 has children.

-- SysDialog
CREATE TABLE IF NOT EXISTS sys_dialog (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    ident VARCHAR(255) COMMENT '标识',
    typeId INT COMMENT '类型',
    name VARCHAR(255) COMMENT '名称',
    dsType INT COMMENT '数据源类型',
    type INT COMMENT '类型',
    choose INT COMMENT '多选',
    listId INT COMMENT '列表',
    width INT COMMENT '宽度',
    height INT COMMENT '高度',
    isdef INT COMMENT '默认',
    status INT DEFAULT 0 COMMENT '状态',
    showField VARCHAR(255) COMMENT '显示字段',
    urlParam TEXT COMMENT '地址参数',
    conParam TEXT COMMENT '条件参数',
    sessionParam TEXT COMMENT '会话参数',
    btnTypeId INT COMMENT '按钮类型',
    sort INT COMMENT '排序',
    dsData TEXT COMMENT '数据源',
    remark VARCHAR(255) COMMENT '备注'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='对话框';

-- SysDialogBtn
CREATE TABLE IF NOT EXISTS sys_dialog_btn (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    typeId INT COMMENT '类型',
    name VARCHAR(255) COMMENT '名称',
    script TEXT COMMENT '脚本',
    status INT DEFAULT 0 COMMENT '状态',
    sort INT COMMENT '排序'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='对话框按钮';

-- SysDialogBtnType
CREATE TABLE IF NOT EXISTS sys_dialog_btn_type (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    pid INT DEFAULT -1 COMMENT '上级',
    name VARCHAR(255) COMMENT '名称',
    sort INT COMMENT '排序',
    status INT DEFAULT 0 COMMENT '状态',
    state INT DEFAULT 0 COMMENT '子节点'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='按钮类型';

-- SysDialogCheck
CREATE TABLE IF NOT EXISTS sys_dialog_check (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    dialogId INT COMMENT '对话框',
    ident VARCHAR(255) COMMENT '标识',
    urlParamType VARCHAR(255) COMMENT '地址参数类型',
    urlParam TEXT COMMENT '地址参数',
    conParam TEXT COMMENT '条件参数',
    btnTypeId INT COMMENT '按钮类型',
    status INT DEFAULT 0 COMMENT '状态',
    sqls TEXT COMMENT 'SQL',
    pid INT DEFAULT -1 COMMENT '上级',
    sort INT COMMENT '排序',
    create_by VARCHAR(64) COMMENT '创建者',
    create_date DATETIME COMMENT '创建时间',
    update_by VARCHAR(64) COMMENT '更新者',
    update_date DATETIME COMMENT '更新时间'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='关联查询';

-- DevEntity
CREATE TABLE IF NOT EXISTS dev_entity (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    typeId INT COMMENT '类型',
    dsId INT COMMENT '数据源',
    tbName VARCHAR(255) COMMENT '表名',
    title VARCHAR(255) COMMENT '标题',
    name VARCHAR(255) COMMENT '名称',
    packages VARCHAR(255) COMMENT '包名',
    author VARCHAR(255) COMMENT '作者',
    status INT DEFAULT 0 COMMENT '状态',
    sort INT COMMENT '排序',
    remark VARCHAR(255) COMMENT '备注'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='实体';

-- DevEntityForeign
CREATE TABLE IF NOT EXISTS dev_entity_foreign (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    entId INT COMMENT '实体',
    bind INT COMMENT '关系',
    fentId INT COMMENT '外键实体',
    fentInfo VARCHAR(255) COMMENT '外键属性',
    joinInsert INT COMMENT '关联新增',
    joinUpdate INT COMMENT '关联修改',
    joinDelete INT COMMENT '关联删除',
    joinSelect INT COMMENT '关联查询',
    integratedEditing INT COMMENT '集成编辑',
    status INT DEFAULT 0 COMMENT '状态'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='实体外键';

-- DevEntityInfo
CREATE TABLE IF NOT EXISTS dev_entity_info (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    entId INT COMMENT '实体',
    fieldName VARCHAR(255) COMMENT '字段名',
    infoName VARCHAR(255) COMMENT '属性名',
    infoTitle VARCHAR(255) COMMENT '标题',
    infoType INT COMMENT '类型',
    isKey INT COMMENT '主键',
    status INT DEFAULT 0 COMMENT '状态'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='实体字段';

-- DevI18n
CREATE TABLE IF NOT EXISTS dev_i18n (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    ident VARCHAR(255) COMMENT '标识',
    status INT DEFAULT 0 COMMENT '状态',
    lang VARCHAR(10) COMMENT '语言',
    `values` TEXT COMMENT '文本'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='国际化';

-- DevType
CREATE TABLE IF NOT EXISTS dev_type (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    pid INT DEFAULT -1 COMMENT '上级',
    name VARCHAR(255) COMMENT '名称',
    packages VARCHAR(255) COMMENT '包名',
    sort INT COMMENT '排序',
    status INT DEFAULT 0 COMMENT '状态',
    state INT DEFAULT 0 COMMENT '子节点'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='模块类型';

-- DevUiForm
CREATE TABLE IF NOT EXISTS dev_ui_form (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    typeId INT COMMENT '类型',
    entId INT COMMENT '实体',
    title VARCHAR(255) COMMENT '标题',
    path VARCHAR(255) COMMENT '路径',
    formPopup INT COMMENT '弹出',
    formWidth INT COMMENT '表单宽度',
    formHeight INT COMMENT '表单高度',
    flowKey VARCHAR(255) COMMENT '流程',
    status INT DEFAULT 0 COMMENT '状态',
    sort INT COMMENT '排序',
    remark VARCHAR(255) COMMENT '备注',
    script TEXT COMMENT '脚本',
    structJson LONGTEXT COMMENT '表单结构'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='表单';

-- DevUiFormFun
CREATE TABLE IF NOT EXISTS dev_ui_form_fun (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    form_id INT COMMENT '表单',
    icon INT COMMENT '图标',
    iconName VARCHAR(255) COMMENT '图标名称',
    name VARCHAR(255) COMMENT '名称',
    fun VARCHAR(255) COMMENT '方法',
    color VARCHAR(255) COMMENT '颜色',
    sort INT COMMENT '排序',
    status INT DEFAULT 0 COMMENT '状态',
    execScript TEXT COMMENT '执行脚本'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='表单按钮';

-- Icon
CREATE TABLE IF NOT EXISTS sys_front_icon (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    type INT COMMENT '图标类型',
    className VARCHAR(255) COMMENT '样式名',
    ident VARCHAR(255) COMMENT '标识',
    status INT DEFAULT 0 COMMENT '状态',
    sort INT COMMENT '排序',
    state INT DEFAULT 0 COMMENT '子节点'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='图标';

-- DevUiList
CREATE TABLE IF NOT EXISTS dev_ui_list (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    typeId INT COMMENT '类型',
    entId INT COMMENT '实体',
    ident VARCHAR(255) COMMENT '标识',
    title VARCHAR(255) COMMENT '标题',
    path VARCHAR(255) COMMENT '路径',
    realPath VARCHAR(255) COMMENT '真实路径',
    isNav INT COMMENT '导航',
    leftNav INT COMMENT '左导航',
    navParam TEXT COMMENT '导航参数',
    leftNavChild VARCHAR(255) COMMENT '子导航',
    navParamChild TEXT COMMENT '子导航参数',
    synBack INT COMMENT '后端同步',
    synFront INT COMMENT '前端同步',
    isEdit INT COMMENT '可编辑',
    isSelect INT COMMENT '可选择',
    isPage INT COMMENT '分页',
    showType INT COMMENT '显示方式',
    isCount INT COMMENT '合计',
    status INT DEFAULT 0 COMMENT '状态',
    sort INT COMMENT '排序',
    sqls TEXT COMMENT 'SQL',
    script TEXT COMMENT '脚本',
    remark VARCHAR(255) COMMENT '备注'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='列表';

-- DevUiListColumn
CREATE TABLE IF NOT EXISTS dev_ui_list_column (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    pid INT DEFAULT -1 COMMENT '上级',
    listId INT COMMENT '列表',
    title VARCHAR(255) COMMENT '标题',
    name VARCHAR(255) COMMENT '名称',
    type INT COMMENT '类型',
    format VARCHAR(255) COMMENT '格式',
    width VARCHAR(255) COMMENT '宽度',
    sort INT COMMENT '排序',
    contentAlign INT COMMENT '内容对齐',
    titleAlign INT COMMENT '标题对齐',
    url VARCHAR(255) COMMENT '地址',
    urlType INT COMMENT '地址类型',
    isSort INT COMMENT '可排序',
    status INT DEFAULT 0 COMMENT '状态',
    script TEXT COMMENT '脚本',
    state INT DEFAULT 0 COMMENT '子节点'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='列表列';

-- DevUiListFun
CREATE TABLE IF NOT EXISTS dev_ui_list_fun (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    listId INT COMMENT '列表',
    type INT COMMENT '位置',
    icon INT COMMENT '图标',
    iconName VARCHAR(255) COMMENT '图标名称',
    ident VARCHAR(255) COMMENT '标识',
    name VARCHAR(255) COMMENT '名称',
    fun VARCHAR(255) COMMENT '方法',
    color VARCHAR(255) COMMENT '颜色',
    sort INT COMMENT '排序',
    status INT DEFAULT 0 COMMENT '状态',
    showScript TEXT COMMENT '显示脚本',
    execScript TEXT COMMENT '执行脚本'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='列表按钮';

-- DevUiListSearch
CREATE TABLE IF NOT EXISTS dev_ui_list_search (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    listId INT COMMENT '列表',
    icon VARCHAR(255) COMMENT '图标',
    title VARCHAR(255) COMMENT '标题',
    name VARCHAR(255) COMMENT '名称',
    conType INT COMMENT '控件类型',
    conParam1 VARCHAR(255) COMMENT '参数1',
    conParam2 VARCHAR(255) COMMENT '参数2',
    conParam3 VARCHAR(255) COMMENT '参数3',
    sort INT COMMENT '排序',
    status INT DEFAULT 0 COMMENT '状态'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='列表查询条件';

-- SysDictData
CREATE TABLE IF NOT EXISTS sys_dict_data (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    pid INT DEFAULT -1 COMMENT '上级',
    name VARCHAR(255) COMMENT '名称',
    ident VARCHAR(255) COMMENT '字典标识',
    type INT COMMENT '类型',
    isSystem INT COMMENT '系统数据',
    dictTypeId INT COMMENT '字典类型',
    sort INT COMMENT '排序',
    status INT DEFAULT 0 COMMENT '状态'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='数据字典';

-- SysDictType
CREATE TABLE IF NOT EXISTS sys_dict_type (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    pid INT DEFAULT -1 COMMENT '上级',
    name VARCHAR(255) COMMENT '名称',
    sort INT COMMENT '排序',
    status INT DEFAULT 0 COMMENT '状态',
    state INT DEFAULT 0 COMMENT '子节点'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='字典类型';

-- SysDictValue
CREATE TABLE IF NOT EXISTS sys_dict_value (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    ident VARCHAR(255) COMMENT '字典标识',
    pid INT DEFAULT -1 COMMENT '上级',
    text VARCHAR(255) COMMENT '名称',
    vals VARCHAR(255) COMMENT '值',
    status INT DEFAULT 0 COMMENT '状态',
    sort INT COMMENT '排序',
    remark VARCHAR(255) COMMENT '备注',
    state INT DEFAULT 0 COMMENT '子节点'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='字典值';

-- SysConfig
CREATE TABLE IF NOT EXISTS sys_config (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    name VARCHAR(255) COMMENT '名称',
    code VARCHAR(255) COMMENT '编码',
    vals VARCHAR(255) COMMENT '值',
    status INT DEFAULT 0 COMMENT '状态'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统配置';

-- Menu
CREATE TABLE IF NOT EXISTS sys_menu (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    pid INT DEFAULT -1 COMMENT '上级',
    type INT COMMENT '类型',
    ident VARCHAR(255) COMMENT '标识',
    ident2 VARCHAR(255) COMMENT '标识2',
    name VARCHAR(255) COMMENT '名称',
    listId INT COMMENT '列表',
    popupMode INT COMMENT '弹出方式',
    isPurview INT COMMENT '权限控制',
    url VARCHAR(255) COMMENT '地址',
    icon INT COMMENT '图标',
    iconName VARCHAR(255) COMMENT '图标名称',
    status INT DEFAULT 0 COMMENT '状态',
    sort INT COMMENT '排序',
    remark VARCHAR(255) COMMENT '备注',
    state INT DEFAULT 0 COMMENT '子节点'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='菜单';

-- Area
CREATE TABLE IF NOT EXISTS sys_organ_area (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    pid INT DEFAULT -1 COMMENT '上级',
    name VARCHAR(255) COMMENT '名称',
    sort INT COMMENT '排序',
    status INT DEFAULT 0 COMMENT '状态',
    state INT DEFAULT 0 COMMENT '子节点'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='区域';

-- Job
CREATE TABLE IF NOT EXISTS sys_organ_job (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    organId INT COMMENT '机构',
    code VARCHAR(255) COMMENT '编码',
    name VARCHAR(255) COMMENT '名称',
    pid INT DEFAULT -1 COMMENT '上级',
    type VARCHAR(255) COMMENT '岗位类型',
    status INT DEFAULT 0 COMMENT '状态',
    sort INT COMMENT '排序',
    remark VARCHAR(255) COMMENT '备注'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='岗位';

-- UserJob
CREATE TABLE IF NOT EXISTS sys_organ_user_job (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    userId INT COMMENT '用户',
    jobId INT COMMENT '岗位',
    status INT DEFAULT 0 COMMENT '状态'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用户岗位';

-- Organ
CREATE TABLE IF NOT EXISTS sys_organ_organ (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    pid INT DEFAULT -1 COMMENT '上级',
    name VARCHAR(255) COMMENT '名称',
    sort INT COMMENT '排序',
    status INT DEFAULT 0 COMMENT '状态',
    state INT DEFAULT 0 COMMENT '子节点'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='机构';

-- Account
CREATE TABLE IF NOT EXISTS sys_organ_account (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    account VARCHAR(255) COMMENT '账号',
    name VARCHAR(255) COMMENT '姓名',
    password VARCHAR(255) COMMENT '密码',
    userId INT COMMENT '用户',
    accountType INT COMMENT '账号类型',
    status INT DEFAULT 0 COMMENT '状态'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='账号';

-- User
CREATE TABLE IF NOT EXISTS sys_organ_user (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    accountId INT COMMENT '账号',
    organId INT COMMENT '机构',
    phone1 VARCHAR(255) COMMENT '电话1',
    phone2 VARCHAR(255) COMMENT '电话2',
    fax VARCHAR(255) COMMENT '传真',
    email VARCHAR(255) COMMENT '邮箱',
    idCard VARCHAR(255) COMMENT '身份证',
    sex INT COMMENT '性别',
    qq VARCHAR(255) COMMENT 'QQ',
    birthDate VARCHAR(255) COMMENT '出生日期',
    address VARCHAR(255) COMMENT '地址',
    photo VARCHAR(255) COMMENT '照片',
    status INT DEFAULT 0 COMMENT '状态'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用户';

-- DataPurview
CREATE TABLE IF NOT EXISTS sys_data_purview (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    typeId INT COMMENT '类型',
    useType INT COMMENT '使用类型',
    useId INT COMMENT '使用者',
    menuId INT COMMENT '菜单',
    status INT DEFAULT 0 COMMENT '状态'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='数据权限';

-- DataPurviewCustomize
CREATE TABLE IF NOT EXISTS sys_data_purview_customize (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    code INT COMMENT '编码',
    codeType INT COMMENT '编码类型',
    codeLevel INT COMMENT '编码级别',
    dataPurviewId INT COMMENT '数据权限',
    status INT DEFAULT 0 COMMENT '状态'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='自定义数据权限';

-- AccountMenu
CREATE TABLE IF NOT EXISTS sys_account_menu (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    accountId INT COMMENT '账号',
    menuId INT COMMENT '菜单',
    status INT DEFAULT 0 COMMENT '状态'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='账号菜单';

-- AccountRoles
CREATE TABLE IF NOT EXISTS sys_account_roles (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    accountId INT COMMENT '账号',
    rolesId INT COMMENT '角色',
    status INT DEFAULT 0 COMMENT '状态'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='账号角色';

-- Roles
CREATE TABLE IF NOT EXISTS sys_roles (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    code VARCHAR(255) COMMENT '编码',
    name VARCHAR(255) COMMENT '名称',
    isSystem INT COMMENT '系统数据',
    sort INT COMMENT '排序',
    remark VARCHAR(255) COMMENT '备注',
    status INT DEFAULT 0 COMMENT '状态'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='角色';

-- RolesMenu
CREATE TABLE IF NOT EXISTS sys_roles_menu (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    rolesId INT COMMENT '角色',
    menuId INT COMMENT '菜单',
    status INT DEFAULT 0 COMMENT '状态'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='角色菜单';

-- TimerJob
CREATE TABLE IF NOT EXISTS sys_timer_job (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    runTime VARCHAR(255) COMMENT '运行时间',
    runClass VARCHAR(255) COMMENT '运行类',
    runParams TEXT COMMENT '运行参数',
    status INT DEFAULT 0 COMMENT '状态',
    sort INT COMMENT '排序',
    state INT DEFAULT 0 COMMENT '子节点'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='定时任务';

-- TimerJobHistory
CREATE TABLE IF NOT EXISTS sys_timer_job_history (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT '主键',
    timerJobId INT COMMENT '定时任务',
    runTime VARCHAR(255) COMMENT '运行时间',
    endTime VARCHAR(255) COMMENT '结束时间',
    message TEXT COMMENT '消息',
    status INT DEFAULT 0 COMMENT '状态'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='定时任务记录';
